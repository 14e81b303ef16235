/*
 * An ItemBean with an open flag, filled by Gson inside index config and product list answers.
 */
package com.zenvavex.daixiaoer.network.bean;

public class AdBean extends ItemBean {

    private boolean open;

    public boolean getOpen() {
        return open;
    }
}
