/*
 * Holds a layer's background settings as a plain mutable bean: head, repeating-unit and foot image
 * names, a color string and a page count. It has no logic of its own, and callers read and write
 * each field through its getter and setter.
 */
package com.gardetia.nuan.edit.layer.data;

/**
 * @Description: 背景图
 */
public class BgLayerData {
    //头图
    private String headFileName;
    //背景重复单元
    private String repeatFileName;
    //页数
    private int pageCount = 1;
    //颜色
    private String color;

    private String footFileName;

    public String getColor() {
        return color;
    }

    public String getFootFileName() {
        return footFileName;
    }

    public String getHeadFileName() {
        return headFileName;
    }

    /**
     * Returns 1 until setPageCount is called, because the field starts at 1. setPageCount does no
     * range check, so zero or negative values are stored as given.
     */
    public int getPageCount() {
        return pageCount;
    }

    public String getRepeatFileName() {
        return repeatFileName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFootFileName(String footFileName) {
        this.footFileName = footFileName;
    }

    public void setHeadFileName(String headFileName) {
        this.headFileName = headFileName;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRepeatFileName(String repeatFileName) {
        this.repeatFileName = repeatFileName;
    }
}
