package com.gardetia.nuan.common.utils;

/**
 * Kinds of stored resources; each has its own folder under the storage root.
 */
public enum ResourceType {
    AccountData, AccountPreview, Cover, Fonts, Bg, Image, Sticker, Line, Straight;

    public String getPath() {
        return name();
    }
}
