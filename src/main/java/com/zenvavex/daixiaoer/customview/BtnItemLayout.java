/*
 * Compound row view: inflates its own layout into itself, then sets the title from the XML
 * attributes; callers attach clicks to the view returned by getComingsoon.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;

/**
 * A titled row: the title from the item_title attribute and a "更多" view on the right.
 */
public class BtnItemLayout extends LinearLayout {

    private TextView mTitle;
    private View mComingsoon;

    public BtnItemLayout(Context context) {
        this(context, null);
    }

    public BtnItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Passing this with true adds the inflated views into this LinearLayout, so the horizontal
        // orientation and vertical centering set above apply to them.
        LayoutInflater.from(context).inflate(R.layout.view_btn_item, this, true);
        mTitle = findViewById(R.id.btn_item_title);
        mComingsoon = findViewById(R.id.btn_item_more);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BtnItemLayout);
        mTitle.setText(a.getString(R.styleable.BtnItemLayout_item_title));
        // Recycling returns the TypedArray for reuse; a missing item_title gives a null title,
        // which shows as empty text.
        a.recycle();
    }

    public View getComingsoon() {
        return mComingsoon;
    }
}
