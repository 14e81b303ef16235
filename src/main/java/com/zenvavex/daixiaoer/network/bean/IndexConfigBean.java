/*
 * Gson's target for index/config data: banners, an ad, an estimate, broadcast lines, strategies
 * and update info. Field names equal the JSON keys, so renaming one stops it from being filled.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexConfigBean implements Serializable {

    private ArrayList<BannerBean> banner;
    private AdBean ad;
    private Estimate estimate;
    private ArrayList<String> broadcast;
    private ArrayList<Strategy> strategy;
    /**
     * UpdateUtils offers an update only when this exceeds the installed versionCode.
     */
    private int version_code;
    /**
     * Opened with ACTION_VIEW when the user accepts the update dialog.
     */
    private String download_url;

    public ArrayList<BannerBean> getBanner() {
        return banner;
    }

    public AdBean getAd() {
        return ad;
    }

    public Estimate getEstimate() {
        return estimate;
    }

    public ArrayList<String> getBroadcast() {
        return broadcast;
    }

    public ArrayList<Strategy> getStrategy() {
        return strategy;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    /**
     * Amounts and rates arrive as strings and are kept unparsed.
     */
    public static class Estimate implements Serializable {

        private String odds;
        private String money;
        private String expect_money;

        public String getOdds() {
            return odds;
        }

        public String getMoney() {
            return money;
        }

        public String getExpect_money() {
            return expect_money;
        }
    }

    public static class Strategy extends ItemBean {

        private String describe;

        public String getDescribe() {
            return describe;
        }
    }
}
