/*
 * Holds the card number and real name that the idcard request returns as its Result data.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

public class IdcardBean implements Serializable {

    private String card_number;
    private String real_name;

    public String getCard_number() {
        return card_number;
    }

    public String getReal_name() {
        return real_name;
    }
}
