/*
 * Robolectric tests start the home activity, tap its views and check both what the screens show
 * and which activity each tap starts. The home() helper waits until the new-banner text, the
 * estimate rate and the grid adapter are all filled, so each test begins from a loaded screen. The
 * count() helper reads a list's size whatever its view type. Several tests rebuild a fragment's
 * view or the whole activity to check that refilled lists and restored fragments are not
 * duplicated. Some tests write shared preferences between home() calls, so the order of steps
 * inside a test matters.
 */
package com.zenvavex.daixiaoer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.baoyz.widget.PullRefreshLayout;
import com.zenvavex.daixiaoer.base.BaseActivity;
import com.zenvavex.daixiaoer.home.IndexFragment;
import com.zenvavex.daixiaoer.home.LoanallAppbarFragment;
import com.zenvavex.daixiaoer.home.NewwebviewAcitivity;
import com.zenvavex.daixiaoer.home.PersonalFragment;
import com.zenvavex.daixiaoer.home.RecommendWebView;
import com.zenvavex.daixiaoer.home.TrueHomeActivity;
import com.zenvavex.daixiaoer.home.fiveloan.OneloanFragment;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.ItemBean;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

    static TrueHomeActivity home() throws Exception {
        TrueHomeActivity activity = start(TrueHomeActivity.class, null);
        RecyclerView grid = activity.findViewById(R.id.ry);
        // Waiting on all three conditions means no test reads a screen where only some parts have
        // been filled.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.nb_text).length() > 0
                && text(activity.getWindow().getDecorView(), R.id.estimate_rage).length() > 0
                && grid.getAdapter() != null);
        return activity;
    }

    /**
     * A RecyclerView is counted by its adapter's items, because its child count covers only the
     * rows laid out. Any other id must be a ViewGroup. A missing id gives a null view, which fails
     * the instanceof check, passes the cast and throws on getChildCount.
     */
    static int count(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount() : ((ViewGroup) view).getChildCount();
    }

    @Test
    public void startFillsHomeFromBackend() throws Exception {
        TrueHomeActivity activity = home();
        View root = activity.getWindow().getDecorView();
        screenshot(activity, "home");
        // The banner pager is expected to hold three pages.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.cycle_view)).getAdapter().getCount());
        assertEquals("通过率 78%", text(root, R.id.estimate_rage));
        assertEquals("最高可借 100000 元", text(root, R.id.estimate_money));
        String line = text(root, R.id.scroll_banner);
        // Idling the main looper for three seconds lets the scrolling banner move on. The next
        // check therefore proves the line changed, not only that it was filled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(line.length() > 0 && !line.equals(text(root, R.id.scroll_banner)));
        assertTrue(text(root, R.id.introduction_four_title).length() > 0);
        assertListsNotRepeated(root);
        // Expected sizes are 4 high-pass entries, 12 grid items and 10 product rows.
        assertEquals(4, count(root, R.id.gaotongguo));
        assertEquals(12, count(root, R.id.ry));
        assertEquals(10, count(root, R.id.product_list));

        // The index fragment's view is rebuilt and then read from the fragment again, since the
        // old root no longer shows. The check is that the refill appends nothing, so each list
        // still holds 4 entries.
        recreateView(fragment(activity, IndexFragment.class));
        assertListsNotRepeated(fragment(activity, IndexFragment.class).getView());
    }

    /** The home lists hold each product once, also when filled once more after the view is made anew. */
    static void assertListsNotRepeated(View root) throws Exception {
        // It waits on this list first so that every later count sees a filled list.
        waitFor(() -> count(root, R.id.rv_liangwanyishang) > 0);
        assertEquals(4, count(root, R.id.id_chosen_list));
        assertEquals(4, count(root, R.id.id_highpass_list));
        assertEquals(4, count(root, R.id.rv_wuqianyixia));
        assertEquals(4, count(root, R.id.rv_wuqianliangwan));
        assertEquals(4, count(root, R.id.rv_liangwanyishang));
    }

    @Test
    public void productRowsShowAmountsInWan() throws Exception {
        TrueHomeActivity activity = home();
        RecyclerView rows = activity.findViewById(R.id.product_list);
        boolean small = false, large = false;
        // Only laid-out rows are checked, since a RecyclerView's children are its visible rows.
        // Each row's tag is its product. A max of 8000 must show "8000", while 25000 shows "2万"
        // because integer division drops the remainder.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int max = ((ProdectBean) row.getTag()).getLoan_money_max();
            String expected = max < 10000 ? String.valueOf(max) : max / 10000 + "万";
            assertEquals(expected, text(row, R.id.money));
            small |= max < 10000;
            large |= max >= 10000;
        }
        // Both branches must occur among the visible rows, so the data has to hold amounts on each
        // side of 10000.
        assertTrue(small && large);
    }

    @Test
    public void tabsShowLoansAndPersonalPages() throws Exception {
        TrueHomeActivity activity = home();
        activity.findViewById(R.id.tab_loan).performClick();
        waitFor(() -> fragment(activity, LoanallAppbarFragment.class) != null);
        View loans = fragment(activity, LoanallAppbarFragment.class).getView();
        ViewGroup list = loans.findViewById(R.id.loan_list);
        // The loan tab is expected to list 12 products, sorted by apply count from high to low.
        waitFor(() -> list.getChildCount() == 12);
        assertTrue(loans.isShown());
        assertOrdered(list, "apply_num");
        screenshot(activity, "loans");
        // After the loans view is rebuilt, the shared check expects five tabs and the first page's
        // list showing again.
        recreateView(fragment(activity, LoanallAppbarFragment.class));
        LoanListTest.assertPagesShownAgain(activity, OneloanFragment.class);

        activity.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> fragment(activity, PersonalFragment.class) != null);
        View personal = fragment(activity, PersonalFragment.class).getView();
        waitFor(() -> text(personal, R.id.nb_text).length() > 0 && count(personal, R.id.rv_liangwanyishang) == 4);
        // Switching to the personal tab must hide the loans view.
        assertFalse(loans.isShown());
        assertEquals(4, count(personal, R.id.id_chosen_list));
        personal.findViewById(R.id.user_login).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
        recreateView(fragment(activity, PersonalFragment.class));
        assertListsNotRepeated(fragment(activity, PersonalFragment.class).getView());

        // Recreate makes a new activity instance, so the new one is fetched from the app state and
        // the old reference is no longer used.
        activity.recreate();
        TrueHomeActivity rotated = (TrueHomeActivity) DXEAppState.getInstance().getCurrentActivity();
        // Counting the IndexFragment instances catches a restore that adds a second home fragment
        // next to the restored one.
        int homes = 0;
        for (android.support.v4.app.Fragment f : rotated.getSupportFragmentManager().getFragments())
            homes += f instanceof IndexFragment ? 1 : 0;
        assertEquals(1, homes);
        // The personal tab, selected before recreation, stays the one shown.
        assertTrue(fragment(rotated, PersonalFragment.class).isVisible());
        assertFalse(fragment(rotated, IndexFragment.class).isVisible());
    }

    /**
     * Adjacent rows must not increase, judged by odds when order is "odds" and by apply_num
     * otherwise. Values are parsed as ints, so text that is not numeric throws
     * NumberFormatException. A list with 0 or 1 rows passes. For example 90, 90, 70 passes, while
     * 70, 90 fails.
     */
    static void assertOrdered(ViewGroup list, String order) {
        for (int i = 1; i < list.getChildCount(); i++) {
            ProdectBean a = (ProdectBean) list.getChildAt(i - 1).getTag(), b = (ProdectBean) list.getChildAt(i).getTag();
            String x = order.equals("odds") ? a.getOdds() : a.getApply_num(), y = order.equals("odds") ? b.getOdds() : b.getApply_num();
            assertTrue(Integer.parseInt(x) >= Integer.parseInt(y));
        }
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        TrueHomeActivity activity = home();
        PullRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);
        // The listener is read from the private field and called directly, so the reload path
        // runs. The test then waits until the reload clears the refreshing state.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void estimateNeedsLoginThenValidAmountIsKeptAndSent() throws Exception {
        TrueHomeActivity activity = home();
        // While logged out, the estimate button only leads to the login screen.
        activity.findViewById(R.id.estimeate_speed).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));

        login("13900000004");
        activity = home();
        EditText amount = activity.findViewById(R.id.loan_value);
        // "0" gets the enter-an-amount toast, and "500" gets the minimum-1000 toast. Neither
        // starts an activity.
        amount.setText("0");
        activity.findViewById(R.id.estimeate_speed).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("500");
        activity.findViewById(R.id.estimeate_speed).performClick();
        assertEquals("输入金额不小于1000", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(activity));
        // A valid 30000 starts type 34 with the amount and also stores it under the preference
        // key.
        amount.setText("30000");
        activity.findViewById(R.id.estimeate_speed).performClick();
        Intent intent = started(activity);
        assertEquals(34, intent.getIntExtra("type", 0));
        assertEquals("30000", intent.getStringExtra("expect_money"));
        assertEquals("30000", ShareDataUtils.getString(activity, "special_typestyle3", ""));

        // A new home screen reads the stored amount back into the field, and the rate shown
        // changes to 65% for it.
        TrueHomeActivity again = home();
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.loan_value).equals("30000"));
        assertEquals("通过率 65%", text(again.getWindow().getDecorView(), R.id.estimate_rage));

        // text without digits on each tab's estimate
        again.findViewById(R.id.tab_loan).performClick();
        // Both tabs are opened once so that all three fragments exist before the loop.
        again.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> fragment(again, PersonalFragment.class) != null && fragment(again, LoanallAppbarFragment.class) != null);
        for (Class<? extends Fragment> tab : Arrays.asList(IndexFragment.class, LoanallAppbarFragment.class, PersonalFragment.class)) {
            View root = fragment(again, tab).getView();
            // The toast record is reset so that each assertion sees the toast from this tab's
            // click, not one left from the last tab.
            ShadowToast.reset();
            ((EditText) root.findViewById(R.id.loan_value)).setText("元");
            root.findViewById(R.id.estimeate_speed).performClick();
            assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dailyAdShowsOncePerDayClosesAndOpens() throws Exception {
        TrueHomeActivity activity = home();
        View ad = activity.findViewById(R.id.ad_view_layout);
        // While the daily ad shows, pull-to-refresh is disabled; closing the ad enables it again.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertFalse(activity.findViewById(R.id.refresh_layout).isEnabled());
        activity.findViewById(R.id.ad_close_button).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertTrue(activity.findViewById(R.id.refresh_layout).isEnabled());

        // A second home screen the same day does not show the ad again.
        assertEquals(View.GONE, home().findViewById(R.id.ad_view_layout).getVisibility());

        // Setting the stored show time to 0 makes the ad due again.
        ShareDataUtils.setLong(activity, "key_index_ad_show", 0);
        TrueHomeActivity next = home();
        // Tapping the ad also closes it, and it opens product 5.
        next.findViewById(R.id.ad_view).performClick();
        assertTrue(next.findViewById(R.id.refresh_layout).isEnabled());
        Intent intent = started(next);
        assertEquals(BaseActivity.TYPE_PRODUCT, intent.getIntExtra("type", 0));
        assertEquals(5, ((ItemBean) intent.getSerializableExtra("itemInfo")).getId());

        // the product list's own ad (the index ad was shown today): a tap opens that ad, on both tabs
        ShareDataUtils.setLong(activity, "key_toloan_ad_show", 0);
        TrueHomeActivity third = home();
        third.findViewById(R.id.ad_view).performClick();
        assertEquals(9, ((ItemBean) started(third).getSerializableExtra("itemInfo")).getId());
        // The stored time is cleared again before the personal tab opens, so that tab's ad is
        // shown as well.
        ShareDataUtils.setLong(activity, "key_toloan_ad_show", 0);
        third.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> fragment(third, PersonalFragment.class) != null && fragment(third, PersonalFragment.class).getView()
                .findViewById(R.id.ad_view_layout).getVisibility() == View.VISIBLE);
        fragment(third, PersonalFragment.class).getView().findViewById(R.id.ad_view).performClick();
        assertEquals(9, ((ItemBean) started(third).getSerializableExtra("itemInfo")).getId());
    }

    @Test
    public void bannerClickOpensItsProduct() throws Exception {
        TrueHomeActivity activity = home();
        ((ViewGroup) activity.findViewById(R.id.cycle_view)).getChildAt(0).performClick();
        ItemBean item = (ItemBean) started(activity).getSerializableExtra("itemInfo");
        // The first banner page opens the item whose id matches the first banner in the loaded
        // config.
        assertEquals(DXEAppState.getInstance().getIndexConfigBean().getBanner().get(0).getId(), item.getId());
    }

    @Test
    public void strategyCardOpensItsWebPage() throws Exception {
        TrueHomeActivity activity = home();
        activity.findViewById(R.id.introduction_two_image).performClick();
        Intent intent = started(activity);
        // The second image maps to the strategy card at index 1, which opens as a type 3 page
        // carrying the card's title.
        IndexConfigBean.Strategy card = DXEAppState.getInstance().getIndexConfigBean().getStrategy().get(1);
        assertEquals(3, intent.getIntExtra("type", 0));
        assertEquals(card.getTitle(), intent.getStringExtra("title"));
        // Following the intent checks that the started page shows that title and loads the card's
        // URL in its web view.
        android.app.Activity page = follow(intent);
        assertEquals(card.getTitle(), text(page.getWindow().getDecorView(), R.id.top_title));
        assertEquals(card.getRedirect_url(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void newBannerOpensRecommendPage() throws Exception {
        TrueHomeActivity activity = home();
        activity.findViewById(R.id.nb_ll).performClick();
        Intent intent = started(activity);
        assertEquals(NewwebviewAcitivity.class.getName(), intent.getComponent().getClassName());
        android.app.Activity page = follow(intent);
        assertEquals(intent.getStringExtra("title"), text(page.getWindow().getDecorView(), R.id.top_title));
        ItemBean banner = (ItemBean) intent.getSerializableExtra("recommend");
        // The recommend item must be type 2. Reloading the page's RecommendWebView fragment must
        // load that item's redirect URL.
        assertEquals(2, banner.getType());
        assertEquals(banner.getRedirect_url(), reload(fragment((NewwebviewAcitivity) page, RecommendWebView.class)).url);
    }

    @Test
    public void shortcutsAndLoginGatedEntries() throws Exception {
        TrueHomeActivity activity = home();
        activity.findViewById(R.id.iv_icon_12).performClick();
        Intent intent = started(activity);
        // Shortcut 12 opens the type 42 list sorted by apply count.
        assertEquals(42, intent.getIntExtra("type", 0));
        assertEquals("apply_num", intent.getStringExtra("loan_order"));
        activity.findViewById(R.id.jisujiedai).performClick();
        android.app.Activity quick = follow(started(activity));
        assertEquals("急速申请，秒批", text(quick.getWindow().getDecorView(), R.id.top_title));
        // The message, login and chosen-list entries all route a logged-out user to login.
        activity.findViewById(R.id.ic_top_message).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
        activity.findViewById(R.id.user_login).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
        ((ViewGroup) activity.findViewById(R.id.id_chosen_list)).getChildAt(0).performClick();
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
    }
}
