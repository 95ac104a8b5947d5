/*
 * Describes one paint resource: its ResourceType, a preview string, a free flag, a list of file
 * strings, a color string and a dotted flag. It is a mutable holder whose getters return exactly
 * what the setters stored, and toString prints every field.
 */
package com.gardetia.nuan.edit.data;

import com.gardetia.nuan.common.utils.ResourceType;

import java.util.List;

public class PaintData {
    private ResourceType type;
    private String preview;
    /**
     * Boolean fields default to false, so a PaintData counts as not free and not dotted until the
     * setters say otherwise.
     */
    private boolean free;
    /**
     * getFiles hands back this same list object, not a copy, and it is null until setFiles is
     * called.
     */
    private List<String> files;
    private String color;
    private boolean dotted;

    public String getColor() {
        return color;
    }

    public List<String> getFiles() {
        return files;
    }

    public String getPreview() {
        return preview;
    }

    public ResourceType getType() {
        return type;
    }

    public boolean isDotted() {
        return dotted;
    }

    public boolean isFree() {
        return free;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDotted(boolean dotted) {
        this.dotted = dotted;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PaintData{" +
                "type=" + type +
                ", preview='" + preview + '\'' +
                ", free=" + free +
                ", files=" + files +
                ", color='" + color + '\'' +
                ", dotted=" + dotted +
                '}';
    }
}
