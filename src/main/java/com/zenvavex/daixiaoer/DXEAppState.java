/*
 * Holds state shared by the screens: the application context, the activity last attached, the
 * login record and the index config. BaseActivity calls attach from both onCreate and onResume, so
 * the current activity follows whichever screen last came to the front. The login record is
 * rebuilt from values read through ShareDataUtils only when the application context changes, which
 * happens on the first attach in a process.
 */
package com.zenvavex.daixiaoer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;

public class DXEAppState {

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each making an
     * instance.
     */
    private static DXEAppState mInstance;
    private Context mContext;
    private Activity mCurrentActivity;
    /**
     * Starts as a fresh, logged-out record, so getLoginBean has a value before the first attach.
     */
    private LoginBean mLoginBean = new LoginBean();
    private IndexConfigBean mIndexConfigBean;

    public static synchronized DXEAppState getInstance() {
        if (mInstance == null) {
            mInstance = new DXEAppState();
        }
        return mInstance;
    }

    public void attach(Activity activity) {
        mCurrentActivity = activity;
        Context context = activity.getApplicationContext();
        // The identity check skips re-reading stored login on every resume, so a record set
        // through setLoginBean survives later attaches.
        if (mContext != context) {
            mContext = context;
            LoginBean bean = new LoginBean();
            String token = ShareDataUtils.getString(context, "key_token", "");
            // An empty token leaves the fresh record logged out; otherwise uid falls back to 0 and
            // username to an empty string when not stored.
            if (!TextUtils.isEmpty(token)) {
                bean.setLogin(true);
                bean.setUid(ShareDataUtils.getInt(context, "key_uid", 0));
                bean.setToken(token);
                bean.setUsername(ShareDataUtils.getString(context, "key_user_name", ""));
            }
            mLoginBean = bean;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public LoginBean getLoginBean() {
        return mLoginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        mLoginBean = loginBean;
    }

    public IndexConfigBean getIndexConfigBean() {
        return mIndexConfigBean;
    }

    public void setIndexConfigBean(IndexConfigBean indexConfigBean) {
        mIndexConfigBean = indexConfigBean;
    }
}
