/*
 * Shows a web page for a recommended loan item and, on the first back press, a dialog listing
 * other recommended products instead of leaving. onActivityCreated reads the item from the
 * arguments, builds the dialog and loads the product list into it. Picking a product reports the
 * current one, switches itemBean and reloads the web view through doLoad. The back flag ties
 * onBackPress, doLoad and dismiss together: a load arms the dialog, and a dismiss lets the next
 * back press through.
 */
package com.zenvavex.daixiaoer.home;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.WebViewFragment;
import com.zenvavex.daixiaoer.customview.RecommendLoanlistFirst;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.ItemBean;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class RecommendWebView extends WebViewFragment {
    /**
     * False means the next back press shows the recommendation dialog. dismiss sets it to true and
     * each doLoad resets it to false.
     */
    private boolean back = false;
    private ItemBean itemBean;
    private AlertDialog dialog;
    private View dialogView;
    private RecommendLoanlistFirst mRecommendLoanList;

    /**
     * The tag of each list entry holds its ProdectBean; assigning it to itemBean below compiles
     * only because ProdectBean can be assigned to ItemBean.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProdectBean item = (ProdectBean) v.getTag();
            // reportEv must run before startTime is reset, so it measures how long the outgoing
            // item was shown, not the new one.
            reportEv();
            startTime = System.currentTimeMillis();
            itemBean = item;
            doLoad();
            if (titleTextView != null){
                titleTextView.setText(itemBean.getTitle());
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("title", itemBean.getTitle());
            map.put("position", item.getPosition());
            MobclickAgent.onEvent(getContext(), "贷款推荐点击", map);
            MobclickAgent.onEvent(getContext(), itemBean.getTitle() + "_click");
            dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.fragment_loanweb_dialog, container, false);
        mRecommendLoanList = dialogView.findViewById(R.id.id_recomend_list1);
        dialogView.findViewById(R.id.cancel).setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * itemBean is taken from the "recommend" argument before super.onActivityCreated runs, so the
     * base setup that follows already sees the item. Without arguments, no dialog is built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemBean = (ItemBean) bundle.getSerializable("recommend");
        }
        super.onActivityCreated(savedInstanceState);
        if (bundle != null) {
            dialog = new AlertDialog.Builder(getActivity(), R.style.NoBackGroundDialog).create();
            dialog.setCanceledOnTouchOutside(true);
            // The back and settings keys only close the dialog and are consumed by returning true,
            // so the fragment's own back handling does not run for that press.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setView(dialogView);
            // Ids saved by reportEv under "type_loan" are read back and sent with the current
            // item's id and the stored style string. This request uses them to pick the products
            // listed in the dialog.
            String ids = listener.getRecommendId("type_loan");
            RetrofitService.getInstance().getProductList(
                    ShareDataUtils.getString(getContext(),"special_typestyle3",""),
                    false, "", "", "3", ids, "" + itemBean.getId(), new CallBack() {
                        @Override
                        public <T> void onSucess(int code, String msg, T object) {
                            if (code == 200) {
                                // A code of 200 is taken to mean that the body is an ArrayList of
                                // ProdectBean. The list starts at index 0 and every entry uses
                                // mItemOnClickListener.
                                ArrayList<ProdectBean> data = (ArrayList<ProdectBean>) object;
                                mRecommendLoanList.setData(data, 0, mItemOnClickListener);
                            }
                            listener.endLoding();
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            listener.endLoding();
                        }
                    });
        }
    }

    /**
     * Counts an item as shown only after more than 20 seconds. For example, with startTime at 10
     * 000 ms, a call at 35 000 ms passes (25 000 > 20 000) and saves and reports the id, while a
     * call at 25 000 ms (15 000) does nothing.
     */
    @Override
    public void reportEv() {
        super.reportEv();
        if (System.currentTimeMillis() - startTime > 20 * 1000){//展示20s才算展示
            listener.saveRecommendId("type_loan", String.valueOf(itemBean.getId()));
            RetrofitService.getInstance().onMotionEvent(String.valueOf(itemBean.getId()), 1, null);
        }
    }

    /**
     * Type 1 items also send a "<title>_click" event each time the fragment starts, the same name
     * the list listener uses after a pick.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(itemBean.getType() == 1){
            MobclickAgent.onEvent(getContext(),itemBean.getTitle()+"_click");
        }


    }

    /**
     * Type 2 pages get a POST whose body carries the user's uid, token, client fields and a
     * server-style sign. Any other type is loaded with a plain GET of the redirect URL. Both paths
     * clear back so the dialog shows again on the next back press.
     */
    @Override
    public void doLoad() {
        String url = itemBean.getRedirect_url();
        if (itemBean.getType() == 2) {
            StringBuilder builder = new StringBuilder();
            // The sign is the "sign" entry of the map that getSign builds from the same uid and
            // token appended below, so both must come from the same LoginBean.
            String sign = (String) RetrofitService.getInstance().getSign(DXEAppState.getInstance().getLoginBean().getUid(),
                    DXEAppState.getInstance().getLoginBean().getToken()).get("sign");
            builder.append("uid=").append(DXEAppState.getInstance().getLoginBean().getUid()).append("&")
                    .append("token=").append(DXEAppState.getInstance().getLoginBean().getToken()).append("&")
                    .append("source=").append("android").append("&")
                    .append("api_version=").append("9").append("&")
                    .append("mobile_brand=").append(Build.BRAND).append("&")
                    .append("type=").append("jihh").append("&")
                    .append("sign=").append(sign);
            // The body joins key=value pairs with '&', for example
            // uid=U&token=T&source=android&api_version=9&mobile_brand=BRAND&type=jihh&sign=S. The
            // values are appended as they are, without URL encoding.
            String data = builder.toString();
            // 以表单数据 POST 签名参数
            webView.postUrl(url, EncodingUtils.getBytes(data, "UTF-8"));
            back = false;
        } else {
            webView.loadUrl(url);
            back = false;
        }
    }

    /**
     * Setting back before closing the dialog lets the next back press go to the base
     * WebViewFragment handling.
     */
    private void dismiss(){
        back = true;
        dialog.dismiss();
    }

    /**
     * The base click handling runs first. The cancel button then closes the dialog and leaves the
     * page through the listener, so one tap exits.
     */
    @Override
    public void onClickback(View view) {
        super.onClickback(view);
        HashMap<String, String> map = new HashMap<>();

        switch (view.getId()) {
            case R.id.cancel:
                map.put("show", "点击叉号");//点击叉号
                MobclickAgent.onEvent(getContext(), "贷款推荐点击", map);
                dismiss();
                listener.onBack();
                break;
        }
    }

    /**
     * When the dialog is armed, the first back press is consumed to show it and send the show
     * event. Later presses, after a dismiss, fall through to the parent.
     */
    @Override
    public boolean onBackPress() {
        if (!back) {
            MobclickAgent.onEvent(getContext(), "贷款推荐展示");
            dialog.show();
            return true;
        } else {
            return super.onBackPress();
        }
    }
}
