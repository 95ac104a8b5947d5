/*
 * Carries a layer layout: a background string, the list of LayerData layers, a footer visibility
 * flag and preview strings for the card head and footer, with plain getters and setters and no
 * other logic.
 */
package com.gardetia.nuan.edit.data;

import com.gardetia.nuan.edit.layer.data.LayerData;

import java.util.ArrayList;

public class LayerBean {

    private String bg;
    /**
     * getData returns the stored list itself, so changes made by a caller show up in this bean; it
     * stays null until setData is called.
     */
    private ArrayList<LayerData> data;
    /**
     * Defaults to false until setShowFooter is called.
     */
    private boolean showFooter;
    private String cardHeadPreview;
    private String cardFooterPreview;

    public String getBg() {
        return bg;
    }

    public String getCardFooterPreview() {
        return cardFooterPreview;
    }

    public String getCardHeadPreview() {
        return cardHeadPreview;
    }

    public ArrayList<LayerData> getData() {
        return data;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCardFooterPreview(String cardFooterPreview) {
        this.cardFooterPreview = cardFooterPreview;
    }

    public void setCardHeadPreview(String cardHeadPreview) {
        this.cardHeadPreview = cardHeadPreview;
    }

    public void setData(ArrayList<LayerData> data) {
        this.data = data;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
