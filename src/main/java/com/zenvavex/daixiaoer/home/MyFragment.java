/*
 * Builds the "my" page: onCreateView inflates the layout, keeps the views it later changes, makes
 * this fragment the click listener of each clickable item and draws a shadow around the card
 * container. onViewRefresh follows the shared login state, showing the username and asking the
 * server for ID-card data whose result fills the real, name and card fields. onClickback then
 * passes those fields into the bundles for JumpActivity, sending logged-out users to login for
 * most entries. Analytics events are sent through MobclickAgent on clicks and in onStart.
 */
package com.zenvavex.daixiaoer.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.customview.BtnItemLayout;
import com.zenvavex.daixiaoer.home.fiveloan.BaseUtils;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.IdcardBean;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.utils.UpdateUtils;
import com.zenvavex.daixiaoer.utils.WebPathUtil;

import java.util.HashMap;

public class MyFragment extends BaseFragment {
    private View user_information;
    private View login;
    private TextView username;
    /**
     * True only after the last ID-card request returned code 200 with a non-empty card number; it
     * is sent as "real" or "isReal" to the personal-center and card pages.
     */
    private boolean real;
    /**
     * Real name and card number from the last successful ID-card response; both stay null until
     * one arrives, so the personal-center bundle may carry nulls.
     */
    private String name;
    private String card;
    private LinearLayout ll_my_come;
    private ImageView  iv_my_come;
    private LinearLayout ll_my_aboutus;
    private ImageView  iv_my_aboutus;
    private LinearLayout ll_my_update;
    private ImageView  iv_my_update;
    private BtnItemLayout  my_info;
    private BtnItemLayout  my_message;
    private ImageView realName;

    private RelativeLayout rlMy;

    /**
     * Every view the fragment reads later (login, username, realName, mIcTopMessage) must be
     * looked up here before onViewRefresh can run, because that method uses them without null
     * checks.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_style5, container, false);

        user_information = view.findViewById(R.id.user_layout);
        ll_my_come = view.findViewById(R.id.ll_my_come);
        iv_my_come = view.findViewById(R.id.iv_my_come);
        ll_my_aboutus = view.findViewById(R.id.ll_my_aboutus);
        iv_my_aboutus = view.findViewById(R.id.iv_my_aboutus);
        ll_my_update = view.findViewById(R.id.ll_my_update);
        iv_my_update = view.findViewById(R.id.iv_my_update);
        my_info = view.findViewById(R.id.my_info);
        my_message = view.findViewById(R.id.my_message);
        rlMy = view.findViewById(R.id.rlMy);
        my_message.setOnClickListener(this);
        my_info.setOnClickListener(this);
        ll_my_come.setOnClickListener(this);
        iv_my_come.setOnClickListener(this);
        user_information.setOnClickListener(this);
        login = view.findViewById(R.id.user_login);
        login.setOnClickListener(this);
        username = view.findViewById(R.id.user_name);
        mIcTopMessage = view.findViewById(R.id.ic_top_message);
        mIcTopMessage.setOnClickListener(this);
        view.findViewById(R.id.my_credit_list).setOnClickListener(this);
        view.findViewById(R.id.my_debit_list).setOnClickListener(this);
        view.findViewById(R.id.iv_jiantou).setOnClickListener(this);
        realName = view
                .findViewById(R.id.user_real);
        view.findViewById(R.id.user_head).setOnClickListener(this);
        view.findViewById(R.id.my_info).setOnClickListener(this);
        view.findViewById(R.id.yijianfankui).setOnClickListener(this);
        view.findViewById(R.id.my_receivables).setOnClickListener(this);
        view.findViewById(R.id.my_tool).setOnClickListener(this);

        view.findViewById(R.id.my_message1).setOnClickListener(this);
        view.findViewById(R.id.my_debit_list1).setOnClickListener(this);
        view.findViewById(R.id.yijianfankui1).setOnClickListener(this);

        view.findViewById(R.id.jingxuan).setOnClickListener(this);
        view.findViewById(R.id.update).setOnClickListener(this);
        // Wraps rlMy in a shadow drawable with a 5dp corner radius, a 5dp shadow range and a 5dp
        // offset on all four sides, each converted to pixels through dip2px for the current screen
        // density.
        CanShadowDrawable.Builder.on(rlMy)
                .radius(BaseUtils.dip2px(getActivity(), 5))
                .shadowColor(getResources().getColor(R.color.shadow_color))
                .shadowRange(BaseUtils.dip2px(getActivity(), 5))
                .offsetTop(BaseUtils.dip2px(getActivity(), 5))
                .offsetBottom(BaseUtils.dip2px(getActivity(), 5))
                .offsetLeft(BaseUtils.dip2px(getActivity(), 5))
                .offsetRight(BaseUtils.dip2px(getActivity(), 5)).create();


        return view;
    }

    /**
     * Dispatches on the clicked view's id. A case sends the user to login when a page needs an
     * account, and otherwise fills a bundle with a "type" code plus any extras and opens
     * JumpActivity. Several ids lead to the same page: the type 39 cases, for instance, all open
     * the same screen with the same event.
     */
    @Override
    public void onClickback(View view) {

        final Bundle bundle = new Bundle();
        HashMap<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.ic_top_message:

                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);

                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();
                }
                break;
            // The user_head and iv_jiantou cases build the same type 31 bundle. The phone is read
            // back from the username TextView, which onViewRefresh filled from the login bean, and
            // real, name and card come from the last ID-card response.
            case R.id.user_head:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("real", real);
                    bundle.putInt("type", 31);
                    bundle.putString("phone", username.getText().toString());
                    bundle.putString("name", name);
                    bundle.putString("card", card);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }

                break;
            case R.id.user_login:
                listener.toLogin();
                break;

            case R.id.my_info:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.jingxuan:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putInt("type", 37);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.my_message:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {

                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);

                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();
                }
                break;
            // The feedback entry first tries an external chat app through the mqqwpa URL scheme
            // and only falls back to the in-app feedback page when nothing resolves it.
            case R.id.yijianfankui:
                // 启动QQ客服; without a chat app, the feedback page below opens instead
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789"
                        + "&site=qq&menu=yes";
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // resolveActivity returns null when no installed app handles the scheme; checking
                // it first avoids calling startActivity for an intent that nothing can open. The
                // early break skips the fallback once the app has been launched.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                    break;
                }

                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 4);
                    listener.startActivity(JumpActivity.class, bundle);

                    MobclickAgent.onEvent(getContext(), "意见反馈点击");
                } else {
                    listener.toLogin();
                }
                break;

            // Card-list pages also receive isReal, so they can tell whether the user already
            // passed real-name verification.
            case R.id.my_credit_list:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "收款信用卡");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putInt("type", 28);
                    bundle.putBoolean("isReal",real);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            // The my_debit_list, ll_my_come, iv_my_come, my_debit_list1 and ic_daozhang cases are
            // identical: each sends the same event and opens type 22 with isReal.
            case R.id.my_debit_list:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "到账储蓄卡");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("isReal",real);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.my_receivables:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "收款记录");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putInt("type", 25);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            // The card tool is the only page entry here that opens without checking login. It
            // passes a web address from WebPathUtil instead of user data.
            case R.id.my_tool:
                map.put("mode", "卡工具");
                MobclickAgent.onEvent(getContext(), "我的点击", map);
                bundle.putInt("type", 3);
                // Type 3 pairs with redirect_url, so the opened page gets the address to load from
                // this extra.
                bundle.putString("redirect_url", WebPathUtil.getWebPath(2));
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.ll_my_come:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "到账储蓄卡");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("isReal",real);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;

            case R.id.iv_my_come:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "到账储蓄卡");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("isReal",real);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.iv_jiantou:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("real", real);
                    bundle.putInt("type", 31);
                    bundle.putString("phone", username.getText().toString());
                    bundle.putString("name", name);
                    bundle.putString("card", card);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }

                break;

            case R.id.my_message1:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {

                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);

                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();
                }
                break;

            case R.id.my_debit_list1:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "到账储蓄卡");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("isReal",real);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.my_info1:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putInt("type", 33);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.yijianfankui1:

                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 4);
                    listener.startActivity(JumpActivity.class, bundle);

                    MobclickAgent.onEvent(getContext(), "意见反馈点击");
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.ic_daozhang:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    map.put("mode", "到账储蓄卡");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putBoolean("isReal",real);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            // The update check is started directly through the UpdateUtils singleton without login
            // or a JumpActivity page.
            case R.id.update:
                UpdateUtils.getInstance().updateApp();
                break;
        }
    }

    /**
     * Shows the back arrow and the "my" title. A back tap is handed to the host listener instead
     * of being handled by this fragment.
     */
    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.my_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBack();
            }
        });
    }

    /**
     * The page uses no prompt banner, so the prompt views are left untouched.
     */
    @Override
    public void initPrompt(RelativeLayout promptTop, ImageView promptTopImgview, TextView promptTopTextview, RelativeLayout promptTopImageLayout) {

    }

    private ImageView mIcTopMessage;


    /**
     * Sends the page-shown event every time the fragment becomes visible, not only on first
     * creation.
     */
    @Override
    public void onStart() {
        super.onStart();


        MobclickAgent.onEvent(getContext(), "我的展示");
    }

    /**
     * Redraws the header from the current LoginBean. When logged in it swaps the login button for
     * the username and refreshes the verification badge from the server. When logged out it hides
     * the username and badge and shows the login button.
     */
    @Override
    public void onViewRefresh() {
        LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
        if (loginBean.isLogin()) {
            login.setVisibility(View.GONE);
            username.setVisibility(View.VISIBLE);
            username.setText(loginBean.getUsername());
            // Loading starts before the request, and every callback path below calls endLoding, so
            // the indicator is always closed whatever the response.
            listener.onLoding();
            RetrofitService.getInstance().getIdcard(new CallBack() {
                @Override
                public <T> void onSucess(int code, String msg, T object) {
                    if (code == 200 && object instanceof IdcardBean) {
                        IdcardBean card = (IdcardBean) object;
                        // An empty card number, including a null one, means the user has no
                        // verified ID, so real is cleared and the unverified badge is shown.
                        if (TextUtils.isEmpty(card.getCard_number())) {
                            real = false;
                            realName.setVisibility(View.VISIBLE);
                            realName.setImageResource(R.drawable.real_name_no);
                        } else {
                            name = card.getReal_name();
                            // The local variable named card shadows the field, so the field must
                            // be named through MyFragment.this here. Without it, the assignment
                            // would go to the local.
                            MyFragment.this.card = card.getCard_number();
                            real = true;
                            realName.setVisibility(View.VISIBLE);
                            realName.setImageResource(R.drawable.real_name);

                        }
                        listener.endLoding();
                    } else {
                        real = false;
                        realName.setImageResource(R.drawable.real_name_no);
                        listener.endLoding();
                    }
                }

                // On network failure only the loading indicator is closed, so real, name and card
                // keep whatever the previous refresh set.
                @Override
                public void onFailure(int code, String error) {
                    listener.endLoding();
                }
            });

        } else {
            login.setVisibility(View.VISIBLE);
            username.setVisibility(View.GONE);
            realName.setVisibility(View.GONE);
            realName.setImageResource(R.drawable.real_name_no);
        }
    }

    /**
     * Returns false so this fragment does not take the back press itself.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }
}
