/*
 * Decides from the cached index config whether a newer build exists and, if so, shows a dialog
 * that opens its download URL. The automatic updateApp(int) stays silent unless code is 200 and a
 * newer version code exists. The manual updateApp() also shows a toast when none is found. The
 * singleton holds no state; everything comes from DXEAppState.
 */
package com.zenvavex.daixiaoer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;

public class UpdateUtils {

    private static UpdateUtils mInstance;

    public static synchronized UpdateUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateUtils();
        }
        return mInstance;
    }

    public void updateApp(int code) {
        if (code == 200 && hasNewVersion()) {
            showDialog();
        }
    }

    public void updateApp() {
        if (hasNewVersion()) {
            showDialog();
        } else {
            Toast.makeText(DXEAppState.getInstance().getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * False when no config is cached or the package lookup fails, so both cases look like being up
     * to date.
     */
    private boolean hasNewVersion() {
        IndexConfigBean config = DXEAppState.getInstance().getIndexConfigBean();
        if (config == null) {
            return false;
        }
        Context context = DXEAppState.getInstance().getContext();
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return config.getVersion_code() > versionCode;
    }

    private void showDialog() {
        // The config is non-null here because both callers reach this only after hasNewVersion
        // found it.
        final String url = DXEAppState.getInstance().getIndexConfigBean().getDownload_url();
        // The current activity serves as the dialog's context and starts the download view.
        final Context activity = DXEAppState.getInstance().getCurrentActivity();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
