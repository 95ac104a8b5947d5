/*
 * Holds one font entry for a multi-type list adapter: preview and original URLs, an MD5 string, a
 * description and an int type that also serves as the adapter's item type.
 */
package com.gardetia.nuan.edit.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FontData implements MultiItemEntity {
    /**
     * The three TYPE constants are the values meant for type; because getItemType returns that
     * same field, setType decides which row layout an entry gets.
     */
    public final static int TYPE_IMG = 0;//图片
    public final static int TYPE_GROUP = 1;//分组
    public final static int TYPE_FOOTER = 2;//底部

    private String previewUrl;
    private String md5;
    private String originalUrl;
    private int type;
    private String desc;

    public String getDesc() {
        return desc;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // desc is not part of this string.
        return "FontData{" +
                ", previewUrl='" + previewUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                ", type=" + type +
                '}';
    }
}
