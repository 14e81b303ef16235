/*
 * Holds a single name, read by Gson from the matching JSON key.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
