/*
 * Requests one product list from RetrofitService, using its arguments as filters, and hands the
 * result to the list view. onCreateView caches the views. onActivityCreated, which runs after it,
 * starts the request, and the answer arrives on the main thread and fills mLoanList. Item clicks
 * open the product for a logged-in user and send others to login. initTop titles or hides the top
 * bar from the same arguments.
 */
package com.zenvavex.daixiaoer.home.fiveloan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.customview.RecommendLoanlistFirst;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;

import java.util.List;

/**
 * The product list filtered by the arguments loan_order ("apply_num", "odds") or loan_money
 * ("1", "2", "3"). With a "title" (or "loan_order_title") argument it shows the top bar, else it hides it.
 */
public class LoanListFragment extends BaseFragment {

    private RecommendLoanlistFirst mLoanList;
    private View mTopLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_list, container, false);
        mLoanList = view.findViewById(R.id.loan_list);
        mTopLayout = view.findViewById(R.id.home_top_layout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String order = getArg("loan_order");
        // Any order other than "odds", including none, uses list style 1.
        final int style = "odds".equals(order) ? 0 : 1;
        // The money filter comes from the stored "special_typestyle3" value, empty when never
        // saved. Passing false selects the request whose data is a plain product list, which the
        // cast in onSucess relies on.
        RetrofitService.getInstance().getProductList(ShareDataUtils.getString(getContext(), "special_typestyle3", ""),
                false, order, getArg("loan_money"), "", "", "", new CallBack() {
                    @Override
                    public <T> void onSucess(int code, String msg, T object) {
                        // Other codes, like onFailure, leave the list as it was.
                        if (code == 200) {
                            @SuppressWarnings("unchecked")
                            List<ProdectBean> list = (List<ProdectBean>) object;
                            mLoanList.setData(list, style, mItemOnClickListener);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
    }

    private String getArg(String key) {
        Bundle bundle = getArguments();
        // A missing bundle or key gives an empty string, which the request sends as an empty
        // filter and initTop treats as no title.
        if (bundle == null || bundle.getString(key) == null) {
            return "";
        }
        return bundle.getString(key);
    }

    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                // The clicked view's tag must hold the ProdectBean of its row.
                listener.openProduct((ProdectBean) v.getTag(), false);
            } else {
                listener.toLogin();
            }
        }
    };

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        // "title" wins over "loan_order_title"; with neither, the top bar is hidden.
        String text = getArg("title").length() > 0 ? getArg("title") : getArg("loan_order_title");
        if (text.length() > 0) {
            // the back view already calls listener.onBack() (BaseFragment)
            title.setText(text);
        } else {
            mTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initPrompt(RelativeLayout layout, ImageView img, TextView title, RelativeLayout close) {

    }

    @Override
    public void onClickback(View v) {

    }

    @Override
    public void onViewRefresh() {

    }
}
