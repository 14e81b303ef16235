package com.zenvavex.daixiaoer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zenvavex.daixiaoer.base.BaseActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.TrueHomeActivity;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.utils.WebPathUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageTest extends AppTestBase {

    static JumpActivity myPage() {
        return start(JumpActivity.class, bundle("type", 1));
    }

    static int realNameIcon(JumpActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.user_real)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedOutShowsLoginAndGatesEntries() throws Exception {
        JumpActivity activity = myPage();
        screenshot(activity, "my");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_name).getVisibility());
        activity.findViewById(R.id.my_info).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
        activity.findViewById(R.id.my_tool).performClick();
        Intent tool = started(activity);
        assertEquals(3, tool.getIntExtra("type", 0));
        assertEquals(WebPathUtil.getWebPath(2), tool.getStringExtra("redirect_url"));
        activity.findViewById(R.id.update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.top_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInShowsNameAndRealNameState() throws Exception {
        login("13800000001");
        JumpActivity real = myPage();
        waitFor(() -> real.findViewById(R.id.user_real).getVisibility() == View.VISIBLE);
        assertEquals("13800000001", text(real.getWindow().getDecorView(), R.id.user_name));
        assertEquals(R.drawable.real_name, realNameIcon(real));
        real.findViewById(R.id.iv_jiantou).performClick();
        Intent detail = started(real);
        assertEquals(31, detail.getIntExtra("type", 0));
        assertEquals("张三", detail.getStringExtra("name"));

        login("13900000006");
        JumpActivity notReal = myPage();
        waitFor(() -> notReal.findViewById(R.id.user_real).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.real_name_no, realNameIcon(notReal));
    }

    @Test
    public void updateCheckOffersANewerVersion() throws Exception {
        TrueHomeActivity activity = HomeTest.home();
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.check).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        DXEAppState.getInstance().setIndexConfigBean(new Gson().fromJson(
                "{\"version_code\":2,\"download_url\":\"http://127.0.0.1:8765/download/app.apk\"}", IndexConfigBean.class));
        activity.findViewById(R.id.check).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = started(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8765/download/app.apk", download.getDataString());
    }
}
