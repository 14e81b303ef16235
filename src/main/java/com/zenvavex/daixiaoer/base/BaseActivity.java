/*
 * Base of the app's activities: each registers itself with DXEAppState on create and resume, opens
 * other screens through JumpActivity with an integer "type" extra, swaps fragments into
 * R.id.container with back-stack entries, and offers Back to visible BaseFragments before popping
 * or finishing. The loading methods expect an R.id.loading view and the fragment swaps an
 * R.id.container view in the current layout.
 */
package com.zenvavex.daixiaoer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.network.bean.ItemBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The host of every BaseFragment (its listener): starts screens, shows the loading indicator and keeps
 * the recommend ids a user viewed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * These values must match the cases in JumpActivity.createFragment, which turns them into
     * fragments.
     */
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_PRODUCT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching on create as well as on resume means DXEAppState already points at this
        // activity before its fragments run.
        DXEAppState.getInstance().attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DXEAppState.getInstance().attach(this);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void toLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_LOGIN);
        startActivity(JumpActivity.class, bundle);
    }

    /**
     * The product goes as a Serializable under itemInfo and its title under title, which the
     * fragment created for TYPE_PRODUCT shows in its top bar.
     */
    public void openProduct(ItemBean item, boolean b) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_PRODUCT);
        bundle.putSerializable("itemInfo", item);
        bundle.putString("title", item.getTitle());
        startActivity(JumpActivity.class, bundle);
    }

    /**
     * An unknown type does nothing; a known one replaces the container's fragment and adds a
     * back-stack entry, so onBack returns to the previous fragment. The caller's bundle is changed
     * in place by adding the type.
     */
    public void JumpFragment(int type, Bundle bundle) {
        Fragment fragment = JumpActivity.createFragment(type);
        if (fragment == null)
            return;
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Pops one fragment pushed by JumpFragment; with an empty back stack the activity closes.
     */
    public void onBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // Walks the list from its end to its start so the later, topmost visible BaseFragment gets
        // the first chance to consume Back, for example a web page stepping back in its history;
        // the first one returning true stops the walk.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible() && ((BaseFragment) fragment).onBackPress())
                return;
        }
        onBack();
    }

    public void onLoding() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    public void endLoding() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * Returns the stored comma-separated id list, or an empty string when nothing is stored under
     * the key.
     */
    public String getRecommendId(String key) {
        return ShareDataUtils.getString(this, "recommend_" + key, "");
    }

    public void saveRecommendId(String key, String id) {
        String ids = getRecommendId(key);
        // Splitting an empty string yields one empty entry, so an empty store never matches a real
        // id. Example: with "3,7" stored, saving 7 changes nothing and saving 9 stores "3,7,9";
        // the first id is stored without a leading comma.
        if (!Arrays.asList(ids.split(",")).contains(id))
            ShareDataUtils.setString(this, "recommend_" + key, TextUtils.isEmpty(ids) ? id : ids + "," + id);
    }
}
