/*
 * Switches among three tab fragments in one container by hiding and showing them, so a tab built
 * once keeps its view. Each index in TAB_IDS is also that fragment's tag and chooses its class in
 * showTab. onCreate reuses restored fragments by that tag, and the current index is saved across
 * recreation.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseActivity;

/**
 * The launcher: a bottom bar of three tabs, home, loans and the personal page.
 */
public class TrueHomeActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_loan, R.id.tab_personal};
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
            // Picks up fragments the manager restored after recreation, so showTab shows them
            // instead of adding duplicates; null on a fresh start.
            mTabs[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", mCurrent);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId())
                showTab(i);
        }
    }

    private void showTab(int index) {
        if (index == mCurrent)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0)
            transaction.hide(mTabs[mCurrent]);
        if (mTabs[index] == null) {
            // Index 0, 1 and 2 must stay in the order of TAB_IDS.
            mTabs[index] = index == 0 ? new IndexFragment() : index == 1 ? new LoanallAppbarFragment() : new PersonalFragment();
            transaction.add(R.id.container, mTabs[index], String.valueOf(index));
        } else {
            transaction.show(mTabs[index]);
        }
        transaction.commit();
        mCurrent = index;
        for (int i = 0; i < TAB_IDS.length; i++)
            findViewById(TAB_IDS[i]).setSelected(i == index);
    }
}
