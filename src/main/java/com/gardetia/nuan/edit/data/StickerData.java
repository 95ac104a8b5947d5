/*
 * Holds one sticker entry for a multi-type list adapter, with preview and original URLs, an MD5
 * string, a description and an int type that is also the item type the adapter reads.
 */
package com.gardetia.nuan.edit.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 图片粘贴消息数据
 */
public class StickerData implements MultiItemEntity {
    /**
     * getItemType returns type, so one of these three values picks the row layout; an entry whose
     * setType is never called keeps the default 0, which is TYPE_NORMAL.
     */
    public final static int TYPE_NORMAL = 0;//常规的
    public final static int TYPE_CREATE_STICKER = 1;//制作贴纸
    public final static int TYPE_MINE_STICKER = 2;//我的贴纸

    private String previewUrl;
    private String md5;
    private String originalUrl;
    /**
     * Only the three TYPE values above are given meaning here; no check stops other ints being
     * set.
     */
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
        // desc is left out of this string.
        return "StickerData{" +
                ", previewUrl='" + previewUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                ", type=" + type +
                '}';
    }
}
