/*
 * Activity that hosts one RecommendWebView in the container of the shared jump layout.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseActivity;

/**
 * Shows RecommendWebView with the intent's extras (title, redirect_url, recommend) as its arguments.
 */
public class NewwebviewAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        // Added only on first creation; after recreation the fragment manager restores the
        // existing RecommendWebView along with its arguments.
        if (savedInstanceState == null) {
            RecommendWebView fragment = new RecommendWebView();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
