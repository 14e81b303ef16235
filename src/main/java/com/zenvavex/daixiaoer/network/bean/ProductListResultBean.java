/*
 * The data for product/list with index "1": the product list plus an ad, unlike the bare list for
 * index "0".
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListResultBean implements Serializable {

    private ArrayList<ProdectBean> data;
    private AdBean ad;

    public ArrayList<ProdectBean> getData() {
        return data;
    }

    public AdBean getAd() {
        return ad;
    }
}
