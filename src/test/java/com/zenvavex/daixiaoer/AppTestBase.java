package com.zenvavex.daixiaoer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavex.daixiaoer.base.BaseActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.base.WebViewFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in backend (stubs/server), started once per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final File LOG = new File("target/loan-server.log");

    @Before
    public void startBackend() throws Exception {
        ReflectionHelpers.setStaticField(DXEAppState.class, "mInstance", null);
        synchronized (System.class) {
            if (System.getProperty("loanserver.started") != null)
                return;
            Process server = backend(LOG, "8765");
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            System.setProperty("loanserver.started", "1");
        }
    }

    /** Starts the stand-in backend with these arguments and waits until it listens. */
    static Process backend(File log, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "stubs/server/LoanServer.java"));
        command.addAll(Arrays.asList(args));
        Process server = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; i < 600 && !log(log).contains("listening"); i++)
            Thread.sleep(50);
        return server;
    }

    static String log(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    static String smsCode(String phone) throws Exception {
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(log(LOG));
        String code = null;
        while (m.find())
            code = m.group(1);
        return code;
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive on it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        if (extras != null)
            intent.putExtras(extras);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    static Bundle bundle(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer)
                bundle.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            else
                bundle.putString((String) pairs[i], (String) pairs[i + 1]);
        }
        return bundle;
    }

    /** The intent the activity started last (null when none). */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would. */
    static Activity follow(Intent intent) throws Exception {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent.getExtras());
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return fragment(activity.getSupportFragmentManager(), cls);
    }

    /** The first fragment of the class in the manager or, nested, in its fragments' child managers. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> cls) {
        for (Fragment f : manager.getFragments()) {
            T found = cls.isInstance(f) ? cls.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Destroys the fragment's view and makes it anew, as a return from the back stack does. */
    static void recreateView(Fragment f) {
        FragmentManager manager = f.getFragmentManager();
        manager.beginTransaction().detach(f).commitNow();
        manager.beginTransaction().attach(f).commitNow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen: phone as typed, picture code, SMS code from the backend's log. */
    static void login(String typed) throws Exception {
        String digits = typed.replaceAll("[^0-9]", ""), phone = digits.substring(digits.length() - 11);
        Activity login = start(JumpActivity.class, bundle("type", BaseActivity.TYPE_LOGIN));
        ((EditText) login.findViewById(R.id.login_phone)).setText(typed);
        login.findViewById(R.id.sms_send).performClick();
        TextView pictureCode = login.findViewById(R.id.number_code);
        waitFor(() -> pictureCode.getText().length() == 4);
        ((EditText) login.findViewById(R.id.number_et)).setText(pictureCode.getText());
        login.findViewById(R.id.number_confirm).performClick();
        // the app has the answer to the SMS request once its button counts down; the backend logs the code before it answers
        waitFor(() -> !login.findViewById(R.id.sms_send).isEnabled());
        ((EditText) login.findViewById(R.id.sms_code)).setText(smsCode(phone));
        login.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> DXEAppState.getInstance().getLoginBean().isLogin() && login.isFinishing());
    }

    /** Stands in for the device's web view where a page is posted, which Robolectric does not record. */
    static class PostRecorder extends WebView {
        String url;
        String data;

        PostRecorder(Context context) {
            super(context);
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            this.url = url;
            this.data = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /** Loads the web screen's page again into a PostRecorder. */
    static PostRecorder reload(WebViewFragment page) {
        PostRecorder recorder = new PostRecorder(page.getContext());
        ReflectionHelpers.setField(page, "webView", recorder);
        page.doLoad();
        return recorder;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/shots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
