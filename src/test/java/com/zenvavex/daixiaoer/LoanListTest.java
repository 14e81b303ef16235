/*
 * Tests open three loan screens by starting JumpActivity with a type in its bundle: the five-tab
 * list of all loans, the select screen opened at a given page, and a shortcut list filtered by
 * amount. list() waits until a page's loan list has rows. assertAmounts checks four rows in an
 * amount range. assertPagesShownAgain, also used by HomeTest, checks a tabbed screen after its
 * view is rebuilt.
 */
package com.zenvavex.daixiaoer;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavex.daixiaoer.base.BaseActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.LoanallFragment;
import com.zenvavex.daixiaoer.home.LoanallselectFragment;
import com.zenvavex.daixiaoer.home.fiveloan.FiveloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.LoanListFragment;
import com.zenvavex.daixiaoer.home.fiveloan.OneloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.TwoloanFragment;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoanListTest extends AppTestBase {

    static ViewGroup list(LoanListFragment page) throws Exception {
        // The && chain short-circuits, so a fragment or view that does not exist yet reads as not
        // ready instead of throwing.
        waitFor(() -> page != null && page.getView() != null && ((ViewGroup) page.getView().findViewById(R.id.loan_list)).getChildCount() > 0);
        return page.getView().findViewById(R.id.loan_list);
    }

    /**
     * The range excludes min and includes max. With 5000 and 20000, an amount of 20000 passes and
     * 5000 fails.
     */
    static void assertAmounts(ViewGroup list, int min, int max) {
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            int amount = ((ProdectBean) list.getChildAt(i).getTag()).getLoan_money_max();
            assertTrue(amount > min && amount <= max);
        }
    }

    /** After the tabbed screen's view is made anew: still five tabs, and the current page shows its list in the new pager. */
    static void assertPagesShownAgain(FragmentActivity activity, Class<? extends LoanListFragment> current) throws Exception {
        // The tab strip's first child holds the tab views.
        assertEquals(5, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.stl1)).getChildAt(0)).getChildCount());
        LoanListFragment page = fragment(activity, current);
        list(page);
        assertTrue(page.getView().isShown());
    }

    @Test
    public void allLoansHasFiveTabsEachListingItsProducts() throws Exception {
        // Type 41 opens the all-loans screen.
        JumpActivity activity = start(JumpActivity.class, bundle("type", 41));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stl1)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        assertEquals("通过率高", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Selecting the second tab shows TwoloanFragment, whose rows must be sorted by odds from
        // high to low.
        tabs.getChildAt(1).performClick();
        HomeTest.assertOrdered(list(fragment(activity, TwoloanFragment.class)), "odds");
        screenshot(activity, "loanall");

        recreateView(fragment(activity, LoanallFragment.class));
        assertPagesShownAgain(activity, OneloanFragment.class);
    }

    @Test
    public void selectOpensAtItsPosition() throws Exception {
        // Type 45 with position 4 opens on the fifth page, whose products all lend above 20000.
        JumpActivity activity = start(JumpActivity.class, bundle("type", 45, "position", 4));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.tab_viewpager1)).getCurrentItem());
        assertAmounts(list(fragment(activity, FiveloanFragment.class)), 20000, Integer.MAX_VALUE);

        recreateView(fragment(activity, LoanallselectFragment.class));
        assertPagesShownAgain(activity, FiveloanFragment.class);
    }

    @Test
    public void shortcutListIsFilteredByItsBundle() throws Exception {
        // Type 42 takes its amount filter from loan_money and its header from title.
        JumpActivity activity = start(JumpActivity.class, bundle("type", 42, "loan_money", "2", "title", "5000~2万"));
        LoanListFragment page = fragment(activity, LoanListFragment.class);
        assertEquals("5000~2万", text(page.getView(), R.id.top_title));
        assertAmounts(list(page), 5000, 20000);
        list(page).getChildAt(0).performClick();
        // Opening a product while logged out leads to login.
        assertEquals(BaseActivity.TYPE_LOGIN, started(activity).getIntExtra("type", 0));
    }

    @Test
    public void typeWithoutAScreenCloses() {
        // With type 34, JumpActivity finishes right after starting.
        assertTrue(start(JumpActivity.class, bundle("type", 34)).isFinishing());
    }
}
