/*
 * Holds the settings of a path layer: icon size and margin, a list of icon strings, a list of
 * point strings, a brush size and color, and a path-effect flag. copy is the only method with
 * behaviour, and the rest are accessors that store and return references as given.
 */
package com.gardetia.nuan.edit.layer.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 路径图层
 */
public class PathLayerData {
    //笔刷ICON大小
    private int iconSize;
    private float iconMargin;

    //图标
    private List<String> icons;
    //路径
    private List<String> points;

    //笔刷大小
    private float brushSize;
    private int brushColor;

    private boolean enablePathEffect;

    public PathLayerData copy() {
        PathLayerData result = new PathLayerData();
        result.setIconSize(this.iconSize);
        result.setIconMargin(this.iconMargin);
        // Both lists are copied into new ArrayLists, so adding or removing entries in the copy
        // leaves the source lists unchanged, while the String elements themselves are shared. The
        // ArrayList constructor throws a NullPointerException on a null list, so icons and points
        // must both be set before copy is called.
        result.setIcons(new ArrayList<>(this.icons));
        result.setPoints(new ArrayList<>(this.points));
        result.setBrushSize(this.brushSize);
        result.setBrushColor(this.brushColor);
        result.setEnablePathEffect(this.enablePathEffect);

        return result;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public float getIconMargin() {
        return iconMargin;
    }

    public int getIconSize() {
        return iconSize;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result are seen by
     * this object.
     */
    public List<String> getIcons() {
        return icons;
    }

    /**
     * Like getIcons, this hands out the live list held by the field.
     */
    public List<String> getPoints() {
        return points;
    }

    public boolean isEnablePathEffect() {
        return enablePathEffect;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public void setEnablePathEffect(boolean enablePathEffect) {
        this.enablePathEffect = enablePathEffect;
    }

    public void setIconMargin(float iconMargin) {
        this.iconMargin = iconMargin;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "PathLayerData{" +
                "iconSize=" + iconSize +
                ", iconMargin=" + iconMargin +
                ", icons=" + icons +
                ", points=" + points +
                ", brushSize=" + brushSize +
                ", brushColor=" + brushColor +
                ", enablePathEffect=" + enablePathEffect +
                '}';
    }
}
