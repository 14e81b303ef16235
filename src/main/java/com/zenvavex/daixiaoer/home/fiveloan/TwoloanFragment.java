package com.zenvavex.daixiaoer.home.fiveloan;

import android.os.Bundle;

/**
 * 通过率高: ordered by the pass rate.
 */
public class TwoloanFragment extends LoanListFragment {

    public TwoloanFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("loan_order", "odds");
        setArguments(bundle);
    }
}
