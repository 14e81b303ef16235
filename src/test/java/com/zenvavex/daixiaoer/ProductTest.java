/*
 * Robolectric tests of the loan product page, reached by logging in and clicking an entry in the
 * home screen's chosen list through openFromHome. product reads the ProdectBean passed to the
 * LoanWebViewFragment under "itemInfo", and each test checks the page against it: its title and
 * web view, the recommendation dialog shown on back, or how viewing time is reported.
 * recommendList reads the newest dialog, so it only works after onBackPressed has shown the
 * recommendations.
 */
package com.zenvavex.daixiaoer;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.LoanWebViewFragment;
import com.zenvavex.daixiaoer.home.TrueHomeActivity;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductTest extends AppTestBase {

    /** Logs in, then opens the product that the home's chosen list shows at the index. */
    static JumpActivity openFromHome(int index) throws Exception {
        login("13900000007");
        TrueHomeActivity home = HomeTest.home();
        ViewGroup chosen = home.findViewById(R.id.id_chosen_list);
        // The chosen list fills in later, so without this wait getChildAt(index) could return null
        // and the click would fail.
        waitFor(() -> chosen.getChildCount() > index);
        chosen.getChildAt(index).performClick();
        // The cast assumes the click started a JumpActivity.
        return (JumpActivity) follow(started(home));
    }

    static ViewGroup recommendList(JumpActivity activity) throws Exception {
        // The activity argument is not used; the list comes from the most recently shown dialog.
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.id_recomend_list1);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    static ProdectBean product(JumpActivity page) {
        return (ProdectBean) fragment(page, LoanWebViewFragment.class).getArguments().getSerializable("itemInfo");
    }

    @Test
    public void productPagesLoadOrPostTheSignedLogin() throws Exception {
        JumpActivity loaded = openFromHome(2);
        ProdectBean first = product(loaded);
        // Index 2 is expected to be a type 1 product, which the web view loads straight from its
        // redirect URL; index 0 below is type 2, which is posted with the signed login instead.
        assertEquals(1, first.getType());
        assertEquals(first.getTitle(), text(loaded.getWindow().getDecorView(), R.id.top_title));
        assertEquals(first.getRedirect_url(), shadowOf((WebView) loaded.findViewById(R.id.webview)).getLastLoadedUrl());
        screenshot(loaded, "product");

        JumpActivity posted = openFromHome(0);
        ProdectBean second = product(posted);
        assertEquals(2, second.getType());
        PostRecorder recorder = reload(fragment(posted, LoanWebViewFragment.class));
        LoginBean login = DXEAppState.getInstance().getLoginBean();
        assertEquals(second.getRedirect_url(), recorder.url);
        // Only the start and end of the posted body are fixed here, so fields between source and
        // type may change without failing the test.
        assertTrue(recorder.data.startsWith("uid=" + login.getUid() + "&token=" + login.getToken() + "&source=android"));
        // The sign must be the one RetrofitService computes from the same uid and token, so
        // changing either the signing or the body order breaks this check.
        assertTrue(recorder.data.endsWith("&type=jihh&sign=" + RetrofitService.getInstance().getSign(login.getUid(), login.getToken()).get("sign")));
    }

    @Test
    public void backShowsRecommendationsAndAPickLoadsIt() throws Exception {
        JumpActivity page = openFromHome(0);
        ProdectBean current = product(page);
        page.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup list = recommendList(page);
        // Idling lets the dialog finish layout, so the scroll check below measures real sizes;
        // true means the list is taller than the space shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.view.View) list.getParent()).canScrollVertically(1));
        for (int i = 0; i < list.getChildCount(); i++)
            assertTrue(((ProdectBean) list.getChildAt(i).getTag()).getId() != current.getId());
        ProdectBean pick = (ProdectBean) list.getChildAt(0).getTag();
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // A pick closes the dialog and loads into the same page instead of starting a new one.
        assertEquals(pick.getTitle(), text(page.getWindow().getDecorView(), R.id.top_title));
        page.onBackPressed();
        // After a pick, a second back press finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void crossLeavesThePage() throws Exception {
        JumpActivity page = openFromHome(0);
        page.onBackPressed();
        recommendList(page);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void twentySecondsAndMoreReportAndRememberTheProduct() throws Exception {
        JumpActivity brief = openFromHome(0);
        brief.onBackPressed();
        recommendList(brief).getChildAt(0).performClick();
        // A visit shorter than twenty seconds leaves the remembered id as an empty string.
        assertEquals("", brief.getRecommendId("type_loan"));

        JumpActivity page = openFromHome(1);
        ProdectBean current = product(page);
        // Moving the private startTime 21000 ms into the past makes the visit last over twenty
        // seconds without waiting, so the field name must keep matching the fragment.
        ReflectionHelpers.setField(fragment(page, LoanWebViewFragment.class), "startTime", System.currentTimeMillis() - 21000);
        page.onBackPressed();
        recommendList(page).getChildAt(0).performClick();
        assertEquals(String.valueOf(current.getId()), page.getRecommendId("type_loan"));
        // The report is logged later by the server, in the "event <id> type <t>" form, so the test
        // polls for it.
        waitFor(() -> log(LOG).contains("event " + current.getId() + " type 1"));
    }
}
