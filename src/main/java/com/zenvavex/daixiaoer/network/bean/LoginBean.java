/*
 * Login state and credentials returned by DXEAppState.getLoginBean. RetrofitService sends uid and
 * token as headers on every request, and LoanListFragment opens products only while login is true.
 * A fresh bean has login false, uid 0 and token null.
 */
package com.zenvavex.daixiaoer.network.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private boolean login;
    private int uid;
    private String token;
    private String username;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
