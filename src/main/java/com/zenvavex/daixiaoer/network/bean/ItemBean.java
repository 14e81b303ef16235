/*
 * Fields shared by banners, ads, strategies and products: id, title, type, redirect URL and image
 * URL. Gson fills them by field name from the JSON keys, which is why they keep underscores. The
 * setters let code build items too.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {

    private int id;
    private String title;
    private int type;
    private String redirect_url;
    private String img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
