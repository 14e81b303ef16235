/*
 * Tests drive the login screen through its phone field, picture-code dialog and SMS code, and
 * check error toasts, the SMS countdown, the agreement pages and web path building. The first test
 * checks that a login survives a fresh app state: it clears the singleton by reflection and starts
 * the home screen, which must rebuild the same login from stored data.
 */
package com.zenvavex.daixiaoer;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavex.daixiaoer.base.BaseActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.base.WebViewFragment;
import com.zenvavex.daixiaoer.home.LoginFragment;
import com.zenvavex.daixiaoer.home.TrueHomeActivity;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.WebPathUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends AppTestBase {

    static JumpActivity loginScreen() {
        return start(JumpActivity.class, bundle("type", BaseActivity.TYPE_LOGIN));
    }

    @Test
    public void loginByPictureAndSmsCodeIsKeptAfterRestart() throws Exception {
        // A phone number in international format with spaces is kept verbatim as the username.
        login("+86 139 0000 0002");
        LoginBean bean = DXEAppState.getInstance().getLoginBean();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bean.getUid() > 0);
        // The token must also be saved under the token preference key.
        assertEquals(bean.getToken(), ShareDataUtils.getString(org.robolectric.RuntimeEnvironment.getApplication(), "key_token", ""));

        // Clearing the static instance field means the next getInstance cannot return the login
        // still held in memory.
        ReflectionHelpers.setStaticField(DXEAppState.class, "mInstance", null);
        start(TrueHomeActivity.class, null);
        LoginBean restored = DXEAppState.getInstance().getLoginBean();
        assertTrue(restored.isLogin());
        assertEquals(bean.getUid(), restored.getUid());
        assertEquals(bean.getToken(), restored.getToken());
        assertEquals("+86 139 0000 0002", restored.getUsername());
    }

    @Test
    public void loginErrors() throws Exception {
        JumpActivity activity = loginScreen();
        screenshot(activity, "login");
        activity.findViewById(R.id.sms_send).performClick();
        // With no phone entered, both buttons only show toasts.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.login_phone)).setText("+86 139-0000-0003");
        // A phone number with spaces and dashes is accepted and opens the picture-code layer.
        activity.findViewById(R.id.sms_send).performClick();
        View codeLayer = activity.findViewById(R.id.login_number_code);
        assertEquals(View.VISIBLE, codeLayer.getVisibility());
        TextView pictureCode = activity.findViewById(R.id.number_code);
        // It waits for the four-character picture code before using it.
        waitFor(() -> pictureCode.getText().length() == 4);
        activity.findViewById(R.id.number_confirm).performClick();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        // The entered code is chosen to differ from the one shown, whatever the shown value is.
        String wrong = pictureCode.getText().toString().equals("0000") ? "1111" : "0000";
        ((EditText) activity.findViewById(R.id.number_et)).setText(wrong);
        activity.findViewById(R.id.number_confirm).performClick();
        assertEquals("请输入正确的图形验证码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.number_cancel).performClick();
        assertEquals(View.GONE, codeLayer.getVisibility());

        ((EditText) activity.findViewById(R.id.sms_code)).setText("000000");
        // A wrong SMS code shows an error, leaves the user logged out, hides the loader and keeps
        // the screen open.
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DXEAppState.getInstance().getLoginBean().isLogin());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void smsButtonSendsAndCountsDown() throws Exception {
        JumpActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13900000005");
        TextView send = activity.findViewById(R.id.sms_send);
        send.performClick();
        TextView pictureCode = activity.findViewById(R.id.number_code);
        waitFor(() -> pictureCode.getText().length() == 4);
        ((EditText) activity.findViewById(R.id.number_et)).setText(pictureCode.getText());
        activity.findViewById(R.id.number_confirm).performClick();
        waitFor(() -> !send.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertNotNull(smsCode("13900000005"));
        // After sending, the button is disabled and counts down from 60s.
        assertEquals("60s", send.getText().toString());
        // Idling 61 seconds instead of 60 makes sure the last tick has run, so the button returns
        // to its default text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void agreementsOpenTheirPagesAndBackReturns() throws Exception {
        JumpActivity activity = loginScreen();
        TextView contract = activity.findViewById(R.id.login_contract);
        ClickableSpan[] spans = ((Spanned) contract.getText()).getSpans(0, contract.length(), ClickableSpan.class);
        // The second clickable span opens the privacy agreement. Fragment transactions are
        // asynchronous, so pending ones are run before the page is looked up.
        spans[1].onClick(contract);
        activity.getSupportFragmentManager().executePendingTransactions();
        WebViewFragment page = fragment(activity, WebViewFragment.class);
        assertEquals("用户隐私协议", text(page.getView(), R.id.top_title));
        assertEquals(WebPathUtil.getWebPath(1), shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());

        // Back on the agreement page returns to the login fragment without finishing the activity.
        page.getView().findViewById(R.id.top_back).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment(activity, LoginFragment.class).isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webPathsCarryTheirParameters() {
        // getWebPath appends a fixed type parameter. Map entries go before it, and index 9 yields
        // only that parameter.
        assertEquals("https://www.loanportal.example/ShopV2/Strategy/cardTool.html?&type=jihh", WebPathUtil.getWebPath(2));
        java.util.HashMap<String, String> param = new java.util.HashMap<>();
        param.put("uid", "7");
        assertEquals("https://www.loanportal.example/Api/Agreement/reg.html?&uid=7&type=jihh", WebPathUtil.getWebPath(0, param));
        assertEquals("&type=jihh", WebPathUtil.getWebPath(9));
    }
}
