/*
 * Carries a text layer's content and style: text, text and background colors, text size, a font
 * path, and a width and height. It implements Parcelable so instances can cross Android component
 * boundaries. writeToParcel and the Parcel constructor must handle the seven fields in the same
 * order, because a Parcel is read back by position rather than by name. CREATOR is the hook
 * Android uses to rebuild instances, and copy makes a field-by-field duplicate through the
 * setters.
 */
package com.gardetia.nuan.edit.layer.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TextLayerData implements Parcelable {
    //文字
    private String text;
    //文字颜色
    private int textColor;
    //背景颜色
    private int bgColor;
    //文字大小
    private int textSize;
    private String fontsPath;

    private int width;
    private int height;

    public TextLayerData() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, three ints, a string, then two
     * ints. A new field must be inserted at the same place in both methods, or every later value
     * is read into the wrong field.
     */
    public TextLayerData(Parcel in) {
        text = in.readString();
        textColor = in.readInt();
        bgColor = in.readInt();
        textSize = in.readInt();
        fontsPath = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Android's Parcelable mechanism finds this factory through a public static field that must be
     * named CREATOR. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<TextLayerData> CREATOR = new Creator<TextLayerData>() {
        @Override
        public TextLayerData createFromParcel(Parcel in) {
            return new TextLayerData(in);
        }

        @Override
        public TextLayerData[] newArray(int size) {
            return new TextLayerData[size];
        }
    };

    /**
     * Every field is either a primitive or an immutable String, so this shallow copy shares no
     * mutable state with the source.
     */
    public TextLayerData copy() {
        TextLayerData result = new TextLayerData();
        result.setText(this.text);
        result.setTextColor(this.textColor);
        result.setBgColor(this.bgColor);
        result.setTextSize(this.textSize);
        result.setFontsPath(this.fontsPath);

        result.setWidth(this.width);
        result.setHeight(this.height);
        return result;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getFontsPath() {
        return fontsPath;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setFontsPath(String fontsPath) {
        this.fontsPath = fontsPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "TextLayerData{" +
                "text='" + text + '\'' +
                ", textColor=" + textColor +
                ", bgColor=" + bgColor +
                ", textSize=" + textSize +
                ", fontsPath='" + fontsPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so a null text or font path survives
        // the round trip as null.
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(bgColor);
        dest.writeInt(textSize);
        dest.writeString(fontsPath);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
