/*
 * The arguments are set in the no-argument constructor, so any instance, including one the
 * framework recreates, asks for loan_money "3".
 */
package com.zenvavex.daixiaoer.home.fiveloan;

import android.os.Bundle;

/**
 * 2万以上: products lending more than 20000.
 */
public class FiveloanFragment extends LoanListFragment {

    public FiveloanFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("loan_money", "3");
        setArguments(bundle);
    }
}
