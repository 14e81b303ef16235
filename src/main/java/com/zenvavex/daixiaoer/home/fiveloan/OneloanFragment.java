package com.zenvavex.daixiaoer.home.fiveloan;

import android.os.Bundle;

/**
 * 申请人数: ordered by the number of applicants.
 */
public class OneloanFragment extends LoanListFragment {

    public OneloanFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("loan_order", "apply_num");
        setArguments(bundle);
    }
}
