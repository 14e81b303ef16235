/*
 * Receives one request's outcome from RetrofitService, which calls both methods on the main
 * thread.
 */
package com.zenvavex.daixiaoer.network;

public interface CallBack {

    <T> void onSucess(int code, String msg, T object);

    void onFailure(int code, String error);
}
