package com.zenvavex.daixiaoer.home.fiveloan;

import android.os.Bundle;

/**
 * 5000~2万: products lending more than 5000, at most 20000.
 */
public class FourloanFragment extends LoanListFragment {

    public FourloanFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("loan_money", "2");
        setArguments(bundle);
    }
}
