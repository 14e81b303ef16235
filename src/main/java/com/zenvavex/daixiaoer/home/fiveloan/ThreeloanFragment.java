/*
 * Like its sibling lists, it fixes loan_money to "1" in the constructor, so recreated instances
 * keep the filter.
 */
package com.zenvavex.daixiaoer.home.fiveloan;

import android.os.Bundle;

/**
 * 5000以内: products lending at most 5000.
 */
public class ThreeloanFragment extends LoanListFragment {

    public ThreeloanFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("loan_money", "1");
        setArguments(bundle);
    }
}
