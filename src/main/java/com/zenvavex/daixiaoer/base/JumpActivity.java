/*
 * Generic container activity: BaseActivity builds intents whose "type" extra picks a fragment
 * through createFragment, and the same factory serves BaseActivity.JumpFragment for in-place
 * swaps.
 */
package com.zenvavex.daixiaoer.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.home.LoanWebViewFragment;
import com.zenvavex.daixiaoer.home.LoanallFragment;
import com.zenvavex.daixiaoer.home.LoanallselectFragment;
import com.zenvavex.daixiaoer.home.LoginFragment;
import com.zenvavex.daixiaoer.home.MyFragment;
import com.zenvavex.daixiaoer.home.fiveloan.LoanListFragment;

/**
 * Shows the fragment named by the extras' "type", with the extras as its arguments. A type this
 * program has no screen for closes the activity.
 */
public class JumpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        Bundle bundle = getIntent().getExtras();
        // Missing extras count as an unknown type and finish the activity; getInt gives 0 for a
        // missing type, which also maps to null.
        Fragment fragment = bundle == null ? null : createFragment(bundle.getInt("type"));
        if (fragment == null) {
            finish();
        } else if (savedInstanceState == null) {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * Package-private factory returning a new fragment per call, or null for any unmapped type;
     * with TYPE_LOGIN 2 and TYPE_PRODUCT 5, the mapped types are 1, 2, 3, 5, 41, 42 and 45.
     */
    static Fragment createFragment(int type) {
        switch (type) {
            case 1:
                return new MyFragment();
            case TYPE_LOGIN:
                return new LoginFragment();
            case 3:
                return new WebViewFragment();
            case TYPE_PRODUCT:
                return new LoanWebViewFragment();
            case 41:
                return new LoanallFragment();
            case 42:
                return new LoanListFragment();
            case 45:
                return new LoanallselectFragment();
            default:
                return null;
        }
    }
}
