/*
 * Builds an H5 page address: a type code picks a base URL ending in "?", then map entries and a
 * fixed type parameter are appended.
 */
package com.zenvavex.daixiaoer.utils;

import java.util.HashMap;
import java.util.Set;

public class WebPathUtil {

    /**
     * 获取h5地址
     */
    public static String getWebPath(int type) {
        // Null skips the parameter loop, so only the fixed suffix is added.
        return getWebPath(type, null);
    }

    /**
     * 获取h5地址
     */
    public static String getWebPath(int type, HashMap<String, String> param) {
        String url = "";
        switch (type) {
            case 0:
                // 协议
                url = "https://www.loanportal.example/Api/Agreement/reg.html?";
                break;
            case 1:
                // 隐私政策
                url = "https://www.loanportal.example/Api/Agreement/privacy.html?";
                break;
            case 2:
                url = "https://www.loanportal.example/ShopV2/Strategy/cardTool.html?";
                break;
            // Unknown codes leave the base empty, so the result starts with "&".
            default:
                break;
        }
        //拼接参数
        if (null != param) {
            Set<String> parKey = param.keySet();
            // HashMap order is unspecified, so parameter order may vary; type 1 with {a=1} gives
            // "...privacy.html?&a=1&type=jihh".
            for (String key : parKey) {
                String value = param.get(key);
                url = url + "&" + key + "=" + value;
            }
        }
        url = url + "&type=jihh";
        return url;
    }
}
