/*
 * Single-line TextView that cycles through a list of strings: setList shows the first line,
 * startScroll begins a main-thread loop that advances every 3 s, and stopScroll ends it. The loop
 * keeps rescheduling itself until stopScroll runs.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the broadcast lines one at a time, the next every 3 s while started.
 */
public class ScrollBanner extends TextView {

    private static final long DELAY = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mList = new ArrayList<>();
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mList.isEmpty()) {
                // Wraps to the start: with three lines the index goes 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mList.size();
                setText(mList.get(mIndex));
            }
            // Reposts even while the list is empty, so a later setList starts cycling without
            // another startScroll.
            mHandler.postDelayed(this, DELAY);
        }
    };

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setList(List<String> list) {
        // A null list counts as empty, and the index resets so the next tick shows the second
        // line.
        mList = list == null ? new ArrayList<String>() : list;
        mIndex = 0;
        setText(mList.isEmpty() ? "" : mList.get(0));
    }

    public void startScroll() {
        // Removing first keeps repeated startScroll calls from running two loops at once.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, DELAY);
    }

    public void stopScroll() {
        mHandler.removeCallbacks(mNext);
    }
}
