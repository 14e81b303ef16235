/*
 * Web page screen opened with type 3: the view holds a JavaScript-enabled WebView, the page loads
 * once the host activity exists, and Back walks the page history before leaving. Subclasses can
 * override doLoad to change what is loaded and reportEv, which runs as the view is destroyed, with
 * startTime marking when loading began.
 */
package com.zenvavex.daixiaoer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;

/**
 * A web page with the top bar: loads the arguments' redirect_url under their title.
 */
public class WebViewFragment extends BaseFragment {
    protected WebView webView;
    protected TextView titleTextView;
    protected long startTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set just before doLoad so startTime marks the moment of the load request.
        startTime = System.currentTimeMillis();
        doLoad();
    }

    @Override
    public void onDestroyView() {
        // Runs before super so subclasses report while the WebView is still in place.
        reportEv();
        super.onDestroyView();
    }

    public void doLoad() {
        webView.loadUrl(getArguments().getString("redirect_url"));
    }

    /**
     * Called when the page is left.
     */
    public void reportEv() {
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        titleTextView = title;
        // Expects the layout to provide R.id.top_title; the arguments' title becomes the top bar
        // text.
        title.setText(getArguments().getString("title"));
    }

    @Override
    public void initPrompt(RelativeLayout layout, ImageView img, TextView title, RelativeLayout close) {

    }

    @Override
    public void onClickback(View view) {

    }

    @Override
    public void onViewRefresh() {

    }

    @Override
    public boolean onBackPress() {
        // Consuming Back here keeps both the top back button and the system Back key inside the
        // page history until it runs out.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
