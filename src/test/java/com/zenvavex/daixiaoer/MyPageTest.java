/*
 * Tests drive the personal page, opened as JumpActivity type 1, in logged-out and logged-in
 * states, and check the update check against config data. Entries that need an account lead to
 * login when logged out. Feedback opens the in-app page only while no app handles the chat scheme.
 * The update test loads a newer config into the app state before clicking again. It then expects a
 * dialog whose positive button starts a download view.
 */
package com.zenvavex.daixiaoer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        // The icon is compared by the resource id its drawable was created from.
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
        // The tool entry opens a type 3 web page at path 2.
        assertEquals(WebPathUtil.getWebPath(2), tool.getStringExtra("redirect_url"));
        activity.findViewById(R.id.update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // feedback: the in-app page (here behind the login) without a chat app, else only the chat
        activity.findViewById(R.id.yijianfankui).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
        // The null read shows that the click started nothing beyond the login screen.
        assertNull(started(activity));
        // Registering an activity that handles view intents for the chat scheme makes that scheme
        // resolvable. Feedback then opens only the chat intent, carrying the uin parameter.
        ComponentName chatApp = new ComponentName("chat.app", "chat.app.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqwpa");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chatApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chatApp, filter);
        activity.findViewById(R.id.yijianfankui).performClick();
        assertEquals("123456789", started(activity).getData().getQueryParameter("uin"));
        assertNull(started(activity));

        // While logged out, the about and update rows stay hidden. Back finishes the page.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_my_aboutus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_my_update).getVisibility());
        activity.findViewById(R.id.top_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInShowsNameAndRealNameState() throws Exception {
        // Logging in as this user shows the name and the real-name icon. The arrow opens type 31
        // with the user's name.
        login("13800000001");
        JumpActivity real = myPage();
        waitFor(() -> real.findViewById(R.id.user_real).getVisibility() == View.VISIBLE);
        assertEquals("13800000001", text(real.getWindow().getDecorView(), R.id.user_name));
        assertEquals(R.drawable.real_name, realNameIcon(real));
        real.findViewById(R.id.iv_jiantou).performClick();
        Intent detail = started(real);
        assertEquals(31, detail.getIntExtra("type", 0));
        assertEquals("张三", detail.getStringExtra("name"));

        // This second user gets the not-real-name icon.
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

        // A second server is started on another port and its config is read directly into the app
        // state. It is destroyed in finally, even when reading fails.
        Process newer = backend(new File("target/loan-server-newer.log"), "8766", "2");
        try (Reader answer = new InputStreamReader(new URL("http://127.0.0.1:8766/index/config").openStream(), StandardCharsets.UTF_8)) {
            DXEAppState.getInstance().setIndexConfigBean(new Gson().fromJson(
                    new Gson().fromJson(answer, JsonObject.class).get("data"), IndexConfigBean.class));
        } finally {
            newer.destroy();
        }
        activity.findViewById(R.id.check).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling after the click lets the posted start of the download intent run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = started(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8766/download/app.apk", download.getDataString());

        // A new personal page's update button offers a new dialog too, since it reads the same
        // replaced config.
        myPage().findViewById(R.id.update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
