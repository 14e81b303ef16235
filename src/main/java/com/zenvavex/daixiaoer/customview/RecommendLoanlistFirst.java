/*
 * Builds product rows by inflating one layout per product into this vertical LinearLayout, filling
 * icon, title, maximum amount and one info line, and sharing a single click listener that tells
 * rows apart by their tag. formatMoney also serves IndexRv1Adapter for its amount text.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.utils.DecimalFormatUtils;
import com.zenvavex.daixiaoer.utils.ImageLoad;

import java.util.List;

/**
 * A vertical list of product rows. Style 0 shows the pass rate, style 1 the number of applicants.
 * Each row carries its product as tag.
 */
public class RecommendLoanlistFirst extends LinearLayout {

    public RecommendLoanlistFirst(Context context) {
        this(context, null);
    }

    public RecommendLoanlistFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<ProdectBean> list, int style, View.OnClickListener l) {
        // Clearing first makes each setData a full replacement, so repeated calls never append
        // duplicate rows.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ProdectBean prod : list) {
            // Passing false inflates with this layout's params but leaves the adding to addView
            // below.
            View row = inflater.inflate(R.layout.item_recommend_loan, this, false);
            ImageLoad.ImageDownload(getContext(), prod.getImg_url(), (ImageView) row.findViewById(R.id.item_loan_icon));
            ((TextView) row.findViewById(R.id.item_loan_title)).setText(prod.getTitle());
            ((TextView) row.findViewById(R.id.item_loan_money)).setText("最高额度 " + formatMoney(prod.getLoan_money_max()));
            TextView info = row.findViewById(R.id.item_loan_info);
            // Any style other than 0 takes the applicant-count branch, not only 1.
            if (style == 0) {
                info.setText("通过率 " + prod.getOdds() + "%");
            } else {
                info.setText(prod.getApply_num() + "人申请");
            }
            // The shared listener can get the clicked product back from the row with getTag.
            row.setTag(prod);
            row.setOnClickListener(l);
            addView(row);
        }
    }

    /**
     * 8000 gives "8000", 50000 gives "5万".
     */
    public static String formatMoney(int money) {
        if (money < 10000) {
            return DecimalFormatUtils.format("0", money);
        }
        // Integer division drops the remainder: 15999 becomes 1 before formatting and gains the
        // unit suffix, while 9999 stays in the branch above.
        return DecimalFormatUtils.format("0", money / 10000) + "万";
    }
}
