/*
 * An ItemBean that also carries a drawable resource id, assignable through its setter.
 */
package com.zenvavex.daixiaoer.network.bean;

public class BannerBean extends ItemBean {

    private int drawableId;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
