/*
 * Builds the app's home and personal screen: it inflates the layout, registers this fragment as
 * the click listener on most of its views, and fills them from three network requests.
 * getIndexThree, started from onCreateView, fills the chosen and high-pass lists, three product
 * grids and a new-user banner from one JSON response. recycleView, run from onActivityCreated and
 * on pull-to-refresh, loads the index config and the product list. The config drives the estimate
 * texts, the broadcast ticker, four strategy cards, the banner carousel and the once-a-day popup
 * ad; the product list fills the ten-row list and can show its own popup. Almost every click puts
 * an int "type" extra, plus list filters, into a Bundle and hands it to the host listener's
 * startActivity with JumpActivity.
 */
package com.zenvavex.daixiaoer.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.customview.BtnItemLayout;
import com.zenvavex.daixiaoer.customview.MyRecyclerView;
import com.zenvavex.daixiaoer.customview.Mystyle6recycleView;
import com.zenvavex.daixiaoer.customview.RecommendLoanlistFirst;
import com.zenvavex.daixiaoer.customview.ScrollBanner;
import com.zenvavex.daixiaoer.customview.imagecycleview.ImageCycleView;
import com.zenvavex.daixiaoer.customview.rv.RvListener;
import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRv1Adapter;
import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRv2Adapter;
import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRv3Adapter;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.BannerBean;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.ItemBean;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.network.bean.MoneyBean;
import com.zenvavex.daixiaoer.network.bean.OrderBean;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.network.bean.ProductListResultBean;
import com.zenvavex.daixiaoer.utils.DecimalFormatUtils;
import com.zenvavex.daixiaoer.utils.ImageLoad;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Carousel data. updateHotseat(true) appends one placeholder entry; updateHotseat(false)
     * replaces the whole list with the config's banners. Click handlers read this field when
     * tapped, not when they were set up.
     */
    private ArrayList<BannerBean> infos = new ArrayList<>();
    /**
     * Last successful product-list response. recycleView reads its data and ad from it.
     */
    ProductListResultBean mProductListResultBean;
    /**
     * Set only in the index-config success callback. updateView, updateIntroduction and
     * updateHotseat(false) all read it and expect it to be non-null.
     */
    IndexConfigBean mIndexConfigBean;
    private int mMaskColor;
    private View mTitleBigMask;
    private ScrollBanner mScrollBanner;
    private View mScrollBannerLayout;
    private View mScrollBannerMask;
    private View mTitleSmallMask;
    private ImageCycleView cycleView;
    private TextView username;
    private ImageView realName;
    /**
     * name, card and real are sent as the "name", "card" and "real" extras when the avatar is
     * tapped while logged in.
     */
    private String name;
    private String card;
    private boolean real;

    /**
     * Shows at most ten products through adapterItemView. recycleView fixes its height to 90dp per
     * row.
     */
    private Mystyle6recycleView mProductList;
    /**
     * Expected loan amount. updateView can prefill it from the estimate, and the estimeate_speed
     * click reads and checks it.
     */
    private EditText mLoanValue;
    private CoordinatorLayout coor;
    /**
     * The three grids use three columns and are filled from products1, products2 and products3 in
     * getIndexThree.
     */
    private RecyclerView rv_wuqianyixia;
    private RecyclerView rv_wuqianliangwan;
    private RecyclerView rv_liangwanyishang;
    private TextView mEstimateMoney;
    private TextView mEstimateRage;
    private BtnItemLayout mIdHighpass;
    /**
     * Filled from products5 with style argument 0. mIdChosenList is filled from products4 with
     * style 1.
     */
    private RecommendLoanlistFirst mIdHighpassList;
    private BtnItemLayout mIdChosen;
    private RecommendLoanlistFirst mIdChosenList;
    private MyRecyclerView mIdRecomendCardList;

    /**
     * Converts dp to pixels by multiplying by the screen density. The added 0.5 makes the int cast
     * round to the nearest pixel instead of truncating: 90dp at density 2.75 gives 247.5 + 0.5 =
     * 248.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Popup ad container. Either recycleView callback can make it visible; tapping the ad or its
     * close button hides it.
     */
    private RelativeLayout mAdViewLayout;
    private ImageView mAdView;
    /** The ad that mAdView shows last: the index config's or the product list's. */
    private ItemBean mShownAd;
    private TextView mIntroductionMoreTitle;
    private RecyclerView rv_gonglve;
    /**
     * Pulling runs recycleView again. The index popup disables pulling while it is shown, and both
     * popup buttons enable it again.
     */
    private PullRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout nav_view;
    private ImageView mIntroductionOneImage;
    private TextView mIntroductionOneTitle;
    private TextView mIntroductionOneDesc;
    private ImageView mIntroductionTwoImage;
    private TextView mIntroductionTwoTitle;
    private TextView mIntroductionTwoDesc;
    private ImageView mIntroductionThreeImage;
    private TextView mIntroductionThreeTitle;
    private TextView mIntroductionThreeDesc;
    private ImageView mIntroductionFourImage;
    private TextView mIntroductionFourTitle;
    private TextView mIntroductionFourDesc;
    /**
     * The nb_ views show the single "newbanner" object parsed in getIndexThree. Tapping nb_ll or
     * nb_bg opens it.
     */
    private TextView nb_text;
    private ImageView nb_bg;
    private LinearLayout nb_ll;
    private ImageView nb_icon;
    private TextView title;
    private ImageView mIcTopMessage;
    private ImageView ic_top_message2;
    /**
     * Overlay shown by updateView only when the "key_new_funciton_show" preference is stored as
     * false.
     */
    private RelativeLayout mNewFunctionLayout;
    private RelativeLayout mLoanTitle;
    private View login;

    /**
     * Finds the views and wires them up, starts the getIndexThree request, and shows a placeholder
     * banner. recycleView is not called here; onActivityCreated calls it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        login = view.findViewById(R.id.user_login);
        login.setOnClickListener(this);
        nav_view = view.findViewById(R.id.nav_view);
        // The request starts before most views are looked up. Its callback writes to the grids,
        // lists and nb_ views assigned further down, so those lookups must stay in this method.
        getIndexThree();
        getResources().getDisplayMetrics();

        username = view.findViewById(R.id.user_name);
        realName = view.findViewById(R.id.user_real);
        view.findViewById(R.id.user_head).setOnClickListener(this);

        mLoanTitle = view.findViewById(R.id.rl_loan);
        mLoanTitle.setOnClickListener(this);
        mScrollBannerMask = view.findViewById(R.id.v_toolbar_search_mask);
        mTitleBigMask = view.findViewById(R.id.v_title_big_mask);
        mTitleSmallMask = view.findViewById(R.id.v_toolbar_small_mask);
        cycleView = view.findViewById(R.id.cycle_view);

        mAllScrollView = view.findViewById(R.id.all_scroll_view);

        mAdView = view.findViewById(R.id.ad_view);
        mAdViewLayout = view.findViewById(R.id.ad_view_layout);
        view.findViewById(R.id.ad_close_button).setOnClickListener(this);

        mScrollBanner = view.findViewById(R.id.scroll_banner);
        mIcTopMessage = view.findViewById(R.id.ic_top_message);
        mIcTopMessage.setOnClickListener(this);

        mNewFunctionLayout = view.findViewById(R.id.new_function_layout);
        view.findViewById(R.id.new_function_close_button).setOnClickListener(this);

        mAdViewLayout.setOnClickListener(this);
        mAdView.setOnClickListener(this);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);

        mEstimateMoney = view.findViewById(R.id.estimate_money);
        mEstimateRage = view.findViewById(R.id.estimate_rage);
        view.findViewById(R.id.loan_edit_button).setOnClickListener(this);

        mIdHighpass = view.findViewById(R.id.id_highpass);
        rv_liangwanyishang = view.findViewById(R.id.rv_liangwanyishang);
        rv_wuqianyixia = view.findViewById(R.id.rv_wuqianyixia);
        rv_wuqianliangwan = view.findViewById(R.id.rv_wuqianliangwan);

        mIdHighpass.setOnClickListener(this);
        mIdHighpassList = view.findViewById(R.id.id_highpass_list);
        mIdChosen = view.findViewById(R.id.id_chosen);
        mIdChosenList = view.findViewById(R.id.id_chosen_list);

        title = view.findViewById(R.id.title);
        rv_gonglve = view.findViewById(R.id.rv_gonglve);
        mIntroductionOneImage = view.findViewById(R.id.introduction_one_image);
        mIntroductionOneTitle = view.findViewById(R.id.introduction_one_title);
        mIntroductionOneDesc = view.findViewById(R.id.introduction_one_desc);

        mIntroductionTwoImage = view.findViewById(R.id.introduction_two_image);
        mIntroductionTwoTitle = view.findViewById(R.id.introduction_two_title);
        mIntroductionTwoDesc = view.findViewById(R.id.introduction_two_desc);

        mIntroductionThreeImage = view.findViewById(R.id.introduction_three_image);
        mIntroductionThreeTitle = view.findViewById(R.id.introduction_three_title);
        mIntroductionThreeDesc = view.findViewById(R.id.introduction_three_desc);

        mIntroductionFourImage = view.findViewById(R.id.introduction_four_image);
        mIntroductionFourTitle = view.findViewById(R.id.introduction_four_title);
        mIntroductionFourDesc = view.findViewById(R.id.introduction_four_desc);

        nb_text = view.findViewById(R.id.nb_text);
        nb_bg = view.findViewById(R.id.nb_bg);
        nb_ll = view.findViewById(R.id.nb_ll);
        nb_icon = view.findViewById(R.id.nb_icon);

        mLoanValue = view.findViewById(R.id.loan_value);

        coor = view.findViewById(R.id.coor);
        mProductList = view.findViewById(R.id.product_list);

        // The adapterItemView field is initialised when the fragment is constructed, so it is
        // already set when onCreateView runs.
        mProductList.setAdapterItemView(adapterItemView);
        SpannableString ss = new SpannableString("请输入贷款金额");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是dip
        // The span covers the whole hint, so the hint renders at 16dp whatever the field's text
        // size is.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoanValue.setHint(new SpannedString(ss));

        view.findViewById(R.id.iv_1).setOnClickListener(this);
        view.findViewById(R.id.iv_2).setOnClickListener(this);

        view.findViewById(R.id.iv_icon_1).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_2).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_3).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_4).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_5).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_6).setOnClickListener(this);

        view.findViewById(R.id.jisujiedai).setOnClickListener(this);
        view.findViewById(R.id.jisujiedai1).setOnClickListener(this);
        view.findViewById(R.id.nav_view).setOnClickListener(this);
        view.findViewById(R.id.index_my).setOnClickListener(this);

        view.findViewById(R.id.iv_icon_11).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_12).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_13).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_14).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_15).setOnClickListener(this);

        view.findViewById(R.id.id_wuqianyixia).setOnClickListener(this);
        view.findViewById(R.id.id_wuqianliangwan).setOnClickListener(this);
        view.findViewById(R.id.id_liangwanyishang).setOnClickListener(this);

        view.findViewById(R.id.iv_pay_big).setOnClickListener(this);
        view.findViewById(R.id.iv_charge_big).setOnClickListener(this);

        view.findViewById(R.id.estimeate_up).setOnClickListener(this);
        view.findViewById(R.id.estimeate_speed).setOnClickListener(this);
        view.findViewById(R.id.introduction_more_title).setOnClickListener(this);
        view.findViewById(R.id.fl_pay_big).setOnClickListener(this);
        view.findViewById(R.id.tv_jisu).setOnClickListener(this);
        view.findViewById(R.id.ic_top_message2).setOnClickListener(this);
        view.findViewById(R.id.top_back1).setOnClickListener(this);
        view.findViewById(R.id.my_info).setOnClickListener(this);
        view.findViewById(R.id.jingxuan).setOnClickListener(this);
        view.findViewById(R.id.my_message).setOnClickListener(this);
        view.findViewById(R.id.yijianfankui).setOnClickListener(this);
        view.findViewById(R.id.about).setOnClickListener(this);
        view.findViewById(R.id.check).setOnClickListener(this);
        view.findViewById(R.id.id_gonglve).setOnClickListener(this);
        view.findViewById(R.id.nb_iv1).setOnClickListener(this);
        view.findViewById(R.id.nb_iv2).setOnClickListener(this);
        view.findViewById(R.id.nb_iv3).setOnClickListener(this);
        // A pull reruns both requests in recycleView. Only the index-config callbacks stop the
        // spinner, on success and on failure.
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recycleView();
            }
        });

        mAdView.setOnClickListener(this);
        // Passing true appends the placeholder drawable, so the carousel has an image before the
        // index config arrives.
        updateHotseat(true);
        return view;
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
    }

    @Override
    public void initPrompt(RelativeLayout layout, ImageView img, TextView title, RelativeLayout close) {

    }

    /**
     * The first data load happens here, after the view exists, because the callbacks in
     * recycleView update views found in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recycleView();

        // The "more" link of the high-pass block opens the list sorted by "odds". The chosen block
        // below does the same with "apply_num". Both act only when the host activity is a
        // TrueHomeActivity.
        mIdHighpass.getComingsoon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TrueHomeActivity) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("title", "更多");
                    MobclickAgent.onEvent(getContext(), "首页高通过");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_top_show", false);
                    bundle.putString("loan_order", "odds");
                    bundle.putString("title", "高通过率贷款");
                    bundle.putInt("type", 42);
                    // "is_top_show" false, a "loan_order" key and type 42 make up the list-page
                    // Bundle that many cases in onClickback also use.
                    listener.startActivity(JumpActivity.class, bundle);
                }
            }
        });

        mIdChosen.getComingsoon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TrueHomeActivity) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("title", "更多");
                    MobclickAgent.onEvent(getContext(), "精选热门贷款");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_top_show", false);
                    bundle.putString("loan_order", "apply_num");
                    bundle.putString("title", "精选热门贷款");
                    bundle.putInt("type", 42);
                    listener.startActivity(JumpActivity.class, bundle);

                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        MobclickAgent.onEvent(getContext(), "首页展示");
    }

    /**
     * Stops the ticker and the carousel while the screen is not visible. onResume starts them
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        mScrollBanner.stopScroll();
        // Only a visible carousel is paused. updateHotseat hides it when the config has no banner
        // list.
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.pushImageCycle();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mScrollBanner.startScroll();
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.startImageCycle();
        }
        // Focus goes to the coordinator layout on each resume, not to the amount field.
        coor.requestFocus();
    }


    /**
     * Pauses the carousel again when the view is torn down, in case onStop was not the last call
     * that reached it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.pushImageCycle();
        }
    }

    /**
     * Click dispatch for every view registered with this fragment. One Bundle and one analytics
     * param map are made per click. Each case fills in a "type" int, plus any filter and title
     * extras, and passes them to the host listener's startActivity with JumpActivity. Ids with no
     * case fall through to default and do nothing.
     */
    @Override
    public void onClickback(View view) {
        int id = view.getId();
        Bundle bundle = new Bundle();
        Map<String, String> param = new HashMap<>();
        switch (id) {
            // The popup is hidden before the ad it shows, from the index config or the product
            // list, is opened.
            case R.id.ad_view: {
                mAdViewLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                // Re-enabling pull-to-refresh undoes the disable applied in updateView when the
                // index ad is shown. mShownAd is whichever ad was displayed last.
                listener.openProduct(mShownAd, false);
                MobclickAgent.onEvent(getContext(), "首页弹框点击");
            }
            break;

            case R.id.ad_close_button: {
                mAdViewLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
            }
            break;
            case R.id.iv_icon_1: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "apply_num");
                bundle.putString("title", "热门精选");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            // "loan_money" codes "1", "2" and "3" always go with the same three titles. iv_icon_13
            // to 15, nb_iv1 to 3 and the id_wuqianyixia, id_wuqianliangwan and id_liangwanyishang
            // cases repeat these pairs, so a change to one should be copied to all of them.
            case R.id.iv_icon_2: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_3: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "odds");
                bundle.putString("title", "高通过率");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_4: {
                // Type 33 is started only when hosted by TrueHomeActivity. Under any other host
                // the tap does nothing.
                if (getActivity() instanceof TrueHomeActivity) {
                    bundle.putInt("type", 33);
                    listener.startActivity(JumpActivity.class, bundle);

                }
            }
            break;
            case R.id.iv_icon_5: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_6: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;

            case R.id.iv_1: {
                MobclickAgent.onEvent(getContext(), "首页极速借贷");
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "odds");
                bundle.putString("title", "高通过率");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;

            case R.id.iv_2: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "apply_num");
                bundle.putString("title", "热门精选");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.rl_loan:
            {
                bundle.putInt("type", 41);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.ic_top_message://消息中心
            {
                // Login state comes from the app-wide DXEAppState. A logged-out user is sent to
                // login, and the message centre (type 39) opens only after login.
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();
                }
            }
            break;
            case R.id.ic_top_message2://消息中心
            {

                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();

                }


            }
            break;
            case R.id.estimeate_up: {
                MobclickAgent.onEvent(getContext(), "首页极速申请");
                bundle.putBoolean("is_top_show", false);
                bundle.putInt("type", 38);

                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.jisujiedai: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order_title", "急速借贷");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            // Focusability is switched on before requestFocus, because requestFocus has no effect
            // on a view that cannot take focus. The keyboard is then requested for the field.
            case R.id.loan_edit_button://点击输入框
            {
                mLoanValue.setFocusable(true);
                mLoanValue.setFocusableInTouchMode(true);
                mLoanValue.requestFocus();
                InputMethodManager imm = (InputMethodManager) mLoanValue.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mLoanValue, 0);
            }
            break;
            // Requires login, then a digit-only amount of at least 1000. If the checks pass, the
            // amount is sent as the "expect_money" extra and saved in two preferences before type
            // 34 is started.
            case R.id.estimeate_speed: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    // Non-digits are stripped before the number is read, so "1,500" becomes 1500,
                    // and "800元" becomes 800, which is refused as below 1000. The text "0",
                    // empty text and text without digits go to the prompt branch.
                    if (!mLoanValue.getText().toString().equals("0") && (mLoanValue.getText() != null) && !mLoanValue.getText().toString().equals("") && isNumeric(mLoanValue.getText().toString().replaceAll("[^0-9]", ""))) {
                        // Parsing as a double means a run of digits too long for an int still
                        // yields a number instead of throwing.
                        if (Double.parseDouble(mLoanValue.getText().toString().replaceAll("[^0-9]", "")) < 1000) {
                            Toast.makeText(getContext(), "输入金额不小于1000", Toast.LENGTH_LONG).show();
                            // Returning leaves onClickback. Nothing follows the switch, so this
                            // acts like the break below.
                            return;
                        } else {
                            MobclickAgent.onEvent(getContext(), "首页完善信息");
                            bundle.putInt("type", 34);
                            bundle.putString("expect_money", mLoanValue.getText().toString());
                            // "special_typestyle3" stores only the digits, and recycleView sends
                            // it with both of its requests. "except_money" and the extra keep the
                            // raw text. For input "1,500" the stored digits are "1500" and the
                            // extra is "1,500".
                            ShareDataUtils.setString(getContext(), "special_typestyle3", mLoanValue.getText().toString().replaceAll("[^0-9]", ""));
                            ShareDataUtils.setString(getContext(), "except_money", mLoanValue.getText().toString());
                            listener.startActivity(JumpActivity.class, bundle);
                        }
                    } else {
                        Toast.makeText(getContext(), "请输入金额", Toast.LENGTH_LONG).show();
                        mLoanValue.setFocusable(true);
                        mLoanValue.setFocusableInTouchMode(true);
                        mLoanValue.requestFocus();
                        InputMethodManager im = (InputMethodManager) mLoanValue.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.showSoftInput(mLoanValue, 0);
                    }
                } else {
                    listener.toLogin();
                }
            }
            break;

            case R.id.new_function_close_button: {
                mNewFunctionLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.index_my: {
                bundle.putInt("type", 1);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_12: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "apply_num");
                bundle.putString("title", "热门精选");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_11: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "odds");
                bundle.putString("title", "高通过率");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_13: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_14: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.iv_icon_15: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;

            case R.id.nb_iv1: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.nb_iv2: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.nb_iv3: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.id_liangwanyishang: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.id_wuqianliangwan: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);

            }
            break;
            case R.id.id_wuqianyixia: {
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.id_gonglve: {
                param.put("mode", "查看全部");
                MobclickAgent.onEvent(getContext(), "首页借贷攻略", param);

                bundle.putInt("type", 37);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.jisujiedai1: {
                bundle.putBoolean("is_top_show", true);
                bundle.putString("loan_order_title", "急速借贷");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            case R.id.user_head: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    param.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", param);
                    // The avatar path passes the text shown in user_name as "phone", along with
                    // the name, card and real fields.
                    bundle.putBoolean("real", real);
                    bundle.putInt("type", 31);
                    bundle.putString("phone", username.getText().toString());
                    bundle.putString("name", name);
                    bundle.putString("card", card);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
            }
            break;
            case R.id.user_login: {
                listener.toLogin();
            }
            break;
            case R.id.my_info: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    param.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", param);
                    bundle.putInt("type", 22);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
            }
            break;
            case R.id.jingxuan: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    param.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", param);
                    bundle.putInt("type", 33);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
            }
            break;
            case R.id.my_message: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();

                }
            }
            break;
            case R.id.yijianfankui: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    bundle.putInt("type", 4);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "意见反馈点击");
                } else {
                    listener.toLogin();

                }
            }
            break;
            case R.id.about: {
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    bundle.putInt("type", 6);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "关于我们");
                } else {
                    listener.toLogin();
                }
            }
            break;
            case R.id.check: {
                // The no-argument updateApp is used here for a manual check. The config callback
                // calls updateApp with the response code instead.
                UpdateUtils.getInstance().updateApp();
            }
            break;
            case R.id.iv_scan_big: {
                MobclickAgent.onEvent(getContext(), "首页极速借贷");
                if (getActivity() instanceof TrueHomeActivity) {
                    bundle.putBoolean("is_top_show", true);
                    bundle.putInt("type", 38);
                    listener.startActivity(JumpActivity.class, bundle);
                }
            }
            break;
            // Stacked case labels let the large and small pay buttons share one body. The
            // analytics event is sent before the login check, so taps by logged-out users are
            // counted too.
            case R.id.iv_pay_big:
            case R.id.iv_pay: {
                MobclickAgent.onEvent(getContext(), "首页信用卡收款");
                LoginBean bean = DXEAppState.getInstance().getLoginBean();
                if (bean.isLogin()) {
                    bundle.putInt("type", 21);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
            }
            break;

            case R.id.iv_charge_big:
            case R.id.iv_charge: {
                MobclickAgent.onEvent(getContext(), "首页办信用卡");

                // The card page (type 32) opens only under TrueHomeActivity, with no login check,
                // unlike the pay case above.
                if (getActivity() instanceof TrueHomeActivity) {
                    bundle.putInt("type", 32);
                    listener.startActivity(JumpActivity.class, bundle);
                }
            }
            break;
            case R.id.tv_jisu: {
                MobclickAgent.onEvent(getContext(), "首页极速申请");
                bundle.putBoolean("is_top_show", false);
                bundle.putInt("type", 38);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            // Same action and analytics as id_gonglve: both open type 37 with mode "查看全部".
            case R.id.introduction_more_title: {
                param.put("mode", "查看全部");
                MobclickAgent.onEvent(getContext(), "首页借贷攻略", param);
                bundle.putInt("type", 37);
                listener.startActivity(JumpActivity.class, bundle);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPress() {
        return false;

    }

    @Override
    public void onViewRefresh() {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    /**
     * Sends two independent requests, both passing the saved digit-only amount from
     * "special_typestyle3" (empty if none is saved). Either callback can set mShownAd and show the
     * popup; the one that runs later decides which ad a tap opens.
     */
    public void recycleView() {
        RetrofitService.getInstance().getIndexConfig(ShareDataUtils.getString(getContext(), "special_typestyle3", ""),
                listener.getRecommendId("type_loan"),
                listener.getRecommendId("xinyongka"),
                new CallBack() {
                    @Override
                    public <T> void onSucess(int code, String msg, T object) {
                        // The refresh spinner is stopped first, so it stops even if the view
                        // updates below throw.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIndexConfigBean = (IndexConfigBean) object;
                        // The config is also published to DXEAppState for other screens to read.
                        DXEAppState.getInstance().setIndexConfigBean(mIndexConfigBean);
                        // Banners are applied before updateView. If the banner list is null,
                        // updateHotseat hides the carousel and returns, but updateView still runs.
                        updateHotseat(false);
                        updateView();
                        // The update check receives the response code from this request.
                        UpdateUtils.getInstance().updateApp(code);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

        // The boolean true and the five empty strings are passed as fixed arguments. Only the
        // saved amount comes from state.
        RetrofitService.getInstance().getProductList(ShareDataUtils.getString(getContext(), "special_typestyle3", ""), true, "", "", "", "", "", new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                ArrayList<Object> product = new ArrayList<>();

                // Any other code or result type leaves product empty, so setData below clears the
                // list instead of keeping old rows.
                if (code == 200 && object instanceof ProductListResultBean) {
                    mProductListResultBean = (ProductListResultBean) object;
                    // at most the first 10 products are shown
                    for (int i = 0; i < 10 && i < mProductListResultBean.getData().size(); i++) {
                        product.add(mProductListResultBean.getData().get(i));
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProductList.getLayoutParams();
                    // The list gets a fixed height of 90dp per row. At density 3, dip2px(90) =
                    // 270, so ten rows take 2700px and an empty result gives height 0.
                    params.height = dip2px(getContext(), 90) * product.size();
                    mProductList.setLayoutParams(params);

                    // A daily gate. Showing the ad stores the current time under
                    // "key_toloan_ad_show", and isSameDay on that stored time blocks it until
                    // another day. Unlike the index popup, this one leaves pull-to-refresh
                    // enabled.
                    if (mProductListResultBean.getAd().getOpen() && !ShareDataUtils.isSameDay(ShareDataUtils.getLong(getContext(), "key_toloan_ad_show", 0L))) {
                        ShareDataUtils.setLong(getContext(), "key_toloan_ad_show", System.currentTimeMillis());
                        ImageLoad.ImageDownload(getContext(), mProductListResultBean.getAd().getImg_url(), mAdView);
                        mShownAd = mProductListResultBean.getAd();
                        mAdViewLayout.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(getContext(), "借贷弹框展示");
                    }
                }
                mProductList.setData(product);
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }

    /**
     * Fills the estimate texts, amount field, ticker and strategy cards from mIndexConfigBean,
     * then shows at most one overlay: the new-function layout or the index ad. The lint
     * suppression covers formatting with the estimate string resources.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateView() {
        if (mIndexConfigBean != null) {
            String rage = getString(R.string.estimate_rage);
            // The odds value gets a "%" appended before formatting, so odds 85 fills the
            // placeholder with "85%".
            rage = String.format(rage, mIndexConfigBean.getEstimate().getOdds() + "%");

            String money = getString(R.string.estimate_money);
            money = String.format(money, mIndexConfigBean.getEstimate().getMoney());

            mEstimateMoney.setText(money);
            mEstimateRage.setText(rage);
            // A null or empty expect_money leaves whatever the user typed. "0" clears the field.
            // Any other value replaces the text and moves the cursor after its last character.
            if (!TextUtils.isEmpty(mIndexConfigBean.getEstimate().getExpect_money())) {
                if (mIndexConfigBean.getEstimate().getExpect_money().equals("0") || mIndexConfigBean.getEstimate().getExpect_money().equals("")) {
                    mLoanValue.setText("");
                } else {
                    mLoanValue.setText(mIndexConfigBean.getEstimate().getExpect_money());
                    mLoanValue.setSelection(mIndexConfigBean.getEstimate().getExpect_money().length());
                }
            }
            mScrollBanner.setList(mIndexConfigBean.getBroadcast());
            mScrollBanner.startScroll();

            // updateIntroduction reads strategy entries 0 to 3 directly, so the config must
            // contain at least four of them.
            updateIntroduction();
            // The preference defaults to true when missing, so the overlay appears only after
            // something stores false. It is then set back to true, so it shows once. In the call
            // where it shows, the index ad is skipped.
            if (!ShareDataUtils.getBoolean(getContext(), "key_new_funciton_show", true)) {
                mNewFunctionLayout.setVisibility(View.VISIBLE);
                ShareDataUtils.setBoolean(getContext(), "key_new_funciton_show", true);
            } else if (mIndexConfigBean.getAd().getOpen() && !ShareDataUtils.isSameDay(ShareDataUtils.getLong(getContext(), "key_index_ad_show", 0L))) {
                ShareDataUtils.setLong(getContext(), "key_index_ad_show", System.currentTimeMillis());
                ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getAd().getImg_url(), mAdView);
                mShownAd = mIndexConfigBean.getAd();
                MobclickAgent.onEvent(getContext(), "首页弹框展示");
                mAdViewLayout.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(getContext(), "Interstitial_show");
                mSwipeRefreshLayout.setEnabled(false);
            }

            // The message icon shows the new-message drawable unless "key_has_new_message" is
            // stored as false; a missing key counts as true.
            if (ShareDataUtils.getBoolean(getContext(), "key_has_new_message", true)) {
                mIcTopMessage.setImageResource(R.drawable.ic_top_new_message);
            } else {
                mIcTopMessage.setImageResource(R.drawable.ic_top_message);
            }
        }
    }

    /**
     * Fills four fixed strategy slots from indexes 0 to 3. Each click handler reads
     * mIndexConfigBean again when tapped, so after a refresh it opens the newer config's entry.
     * Every slot opens type 3 with the entry's title and redirect_url, and logs mode "首页0" to
     * "首页3" for its slot.
     */
    private void updateIntroduction() {

        title.setText("贷款/办卡攻略");
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(0).getImg_url(), mIntroductionOneImage);
        mIntroductionOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                HashMap<String, String> param = new HashMap<>();
                param.put("title", mIndexConfigBean.getStrategy().get(0).getTitle());
                param.put("mode", "首页0");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", param);

                bundle.putString("title", mIndexConfigBean.getStrategy().get(0).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(0).getRedirect_url());
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(1).getImg_url(), mIntroductionTwoImage);
        mIntroductionTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                HashMap<String, String> param = new HashMap<>();
                param.put("title", mIndexConfigBean.getStrategy().get(1).getTitle());
                param.put("mode", "首页1");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", param);

                bundle.putString("title", mIndexConfigBean.getStrategy().get(1).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(1).getRedirect_url());
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(2).getImg_url(), mIntroductionThreeImage);
        mIntroductionThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                HashMap<String, String> param = new HashMap<>();
                param.put("title", mIndexConfigBean.getStrategy().get(2).getTitle());
                param.put("mode", "首页2");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", param);

                bundle.putString("title", mIndexConfigBean.getStrategy().get(2).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(2).getRedirect_url());
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(3).getImg_url(), mIntroductionFourImage);
        mIntroductionFourImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                HashMap<String, String> param = new HashMap<>();
                param.put("title", mIndexConfigBean.getStrategy().get(3).getTitle());
                param.put("mode", "首页3");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", param);
                bundle.putString("title", mIndexConfigBean.getStrategy().get(3).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(3).getRedirect_url());
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        mIntroductionOneTitle.setText(mIndexConfigBean.getStrategy().get(0).getTitle());
        mIntroductionTwoTitle.setText(mIndexConfigBean.getStrategy().get(1).getTitle());
        mIntroductionThreeTitle.setText(mIndexConfigBean.getStrategy().get(2).getTitle());
        mIntroductionFourTitle.setText(mIndexConfigBean.getStrategy().get(3).getTitle());

        mIntroductionOneDesc.setText(mIndexConfigBean.getStrategy().get(0).getDescribe());
        mIntroductionTwoDesc.setText(mIndexConfigBean.getStrategy().get(1).getDescribe());
        mIntroductionThreeDesc.setText(mIndexConfigBean.getStrategy().get(2).getDescribe());
        mIntroductionFourDesc.setText(mIndexConfigBean.getStrategy().get(3).getDescribe());
    }

    /**
     * true appends the built-in placeholder image; false swaps in the config's banner list or
     * hides the carousel when that list is null. Nothing in this class makes the carousel visible
     * again after that, and the sizing below runs only while it is visible.
     */
    public void updateHotseat(boolean defaultGuide) {

        if (defaultGuide) {

            BannerBean info = new BannerBean();

            info.setDrawableId(R.drawable.banner_default);
            infos.add(info);

        } else {
            infos = mIndexConfigBean.getBanner();
            if (infos == null) {
                cycleView.setVisibility(View.GONE);
                return;
            }
        }
        if (cycleView.getVisibility() == View.VISIBLE) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // The height is kept at two fifths of the screen width, multiplying before dividing: a
            // width of 1080px gives 1080 * 2 / 5 = 432px.
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cycleView.getLayoutParams());
            layoutParams.height = width * 2 / 5;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            cycleView.setLayoutParams(layoutParams);

            cycleView.setImageResources(infos, new ImageCycleView.ImageCycleViewListener() {

                @Override
                public void onImageClick(BannerBean info, int position, View imageView) {
                    if (getActivity() instanceof TrueHomeActivity) {
                        HashMap<String, String> param = new HashMap<>();
                        // The banner is looked up in the current infos field by position, not
                        // taken from the info argument.
                        param.put("name", infos.get(position).getTitle());
                        MobclickAgent.onEvent(getContext(), "banner", param);
                        listener.openProduct(infos.get(position), false);
                        MobclickAgent.onEvent(getContext(), "首页banner点击");
                    }

                }

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    ImageLoad.ImageDownload(getContext(), imageURL, imageView);
                }
            });

        }
    }

    /**
     * [0-9]+ accepts only ASCII digits and does not match the empty string, so input without
     * digits fails this check.
     */
    public boolean isNumeric(String str) {
        // matches() requires the whole string to be digits. find() would accept any single digit
        // anywhere in the string.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    private NestedScrollView mAllScrollView;

    /**
     * View type codes shared by onCreateViewHolder and getItemViewType. 0 is the title row type
     * that getItemViewType falls back to.
     */
    private final int VIEW = 5;
    private final int SORT = 6;

    /**
     * Row factory and binder that mProductList calls for its data. getItemViewType maps each data
     * object to a code, onCreateViewHolder inflates the matching layout, and onBindViewHolder
     * fills it by checking the holder's class.
     */
    private Mystyle6recycleView.adapterItemView adapterItemView = new Mystyle6recycleView.adapterItemView() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Stays null only for a type other than 0, 5 and 6. getItemViewType returns nothing
            // else.
            RecyclerView.ViewHolder holder = null;

            if (viewType == VIEW) {
                View view = inflater.inflate(R.layout.fragment_toloanstyle6, parent, false);
                holder = new ViewHolder(view);
            } else if (viewType == SORT) {
                View view = inflater.inflate(R.layout.fragment_card_sort, parent, false);
                holder = new SortHolder(view);
            } else if (viewType == 0) {
                View view = inflater.inflate(R.layout.fragment_card_sort_name, parent, false);
                holder = new TitleHolder(view);
            }

            return holder;
        }

        @Override
        public boolean onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
            // The return value is true only when a product card was bound. Title and sort rows
            // return false.
            boolean isProductRow = false;
            if (holder instanceof ViewHolder) {
                ViewHolder cardHolder = (ViewHolder) holder;
                final ProdectBean bean = (ProdectBean) data;
                ImageLoad.ImageDownload(PersonalFragment.this, bean.getImg_url(), cardHolder.img);
                cardHolder.name.setText(bean.getTitle());
                cardHolder.view_ry_background.setVisibility(View.GONE);
                cardHolder.need.setText(bean.getApply_condition());
                String moneyStr = "";
                // Amounts under 10000 are shown whole. Larger ones are divided by 10000 and
                // followed by "万", so 8000 shows "8000" and 50000 shows "5万". The "0" pattern
                // shows no decimals.
                if (bean.getLoan_money_max() < 10000) {
                    moneyStr = DecimalFormatUtils.format("0", bean.getLoan_money_max());
                } else {
                    moneyStr = DecimalFormatUtils.format("0", bean.getLoan_money_max() / 10000) + "万";
                }
                cardHolder.money.setText(moneyStr);
                cardHolder.term.setText(String.format("贷款期限 %1$s", bean.getLoan_term()));
                cardHolder.number.setText(bean.getApply_num());
                cardHolder.odds.setText(bean.getOdds() + "%");
                if (bean.getIs_top()) {
                    cardHolder.recommend.setVisibility(View.VISIBLE);
                } else {
                    cardHolder.recommend.setVisibility(View.GONE);
                }
                // The bean is stored on the row and read back from the tag on click, so a recycled
                // row opens the product it currently shows.
                cardHolder.itemView.setTag(bean);
                cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginBean bean = DXEAppState.getInstance().getLoginBean();
                        if (bean.isLogin()) {

                            ProdectBean product = (ProdectBean) v.getTag();

                            HashMap<String, String> param = new HashMap<>();
                            param.put("title", product.getTitle());
                            MobclickAgent.onEvent(getContext(), "极速申请列表点击", param);

                            listener.openProduct(product, false);
                        } else {
                            listener.toLogin();
                        }
                    }
                });
                isProductRow = true;
            } else if (holder instanceof TitleHolder) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.name.setText((String) data);

            } else if (holder instanceof SortHolder) {
                SortHolder sortHolder = (SortHolder) holder;
                // select is not changed in this branch, so every sort row takes the
                // colorPrimary_text colour with its compound drawables cleared.
                boolean select = false;
                if (data instanceof OrderBean) {
                    OrderBean order = (OrderBean) data;
                    sortHolder.sort.setText(order.getName());
                } else if (data instanceof MoneyBean) {
                    MoneyBean money = (MoneyBean) data;
                    sortHolder.sort.setText(money.getName());
                }

                // The tag lets the click handler tell an OrderBean row from a MoneyBean row.
                sortHolder.sort.setTag(data);
                if (select) {
                    sortHolder.sort.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    sortHolder.sort.setCompoundDrawables(null, null, null, null);
                    sortHolder.sort.setTextColor(getResources().getColor(R.color.colorPrimary_text));
                }
                sortHolder.sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof OrderBean) {
                            OrderBean order = (OrderBean) v.getTag();
                        } else if (v.getTag() instanceof MoneyBean) {

                            MoneyBean money = (MoneyBean) v.getTag();
                        }
                        onViewRefresh();
                    }
                });


            }
            return isProductRow;
        }

        // products use the card layout, order/money filters the sort layout, anything else a title row
        @Override
        public int getItemViewType(Object data, int position) {
            int viewType = 0;
            if (data instanceof ProdectBean) {
                viewType = VIEW;
            } else if (data instanceof OrderBean
                    || data instanceof MoneyBean) {
                viewType = SORT;
            }
            return viewType;
        }
    };


    /**
     * Holder for a product card in fragment_toloanstyle6. Its itemView field is given the same
     * view that is passed to super.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView name;
        public TextView need;
        public TextView money;
        public TextView term;
        public TextView number;
        public TextView odds;
        public TextView apply;
        public ImageView img;

        public View recommend;
        public View view_ry_background;


        public ViewHolder(View view) {
            super(view);

            itemView = view;
            img = view.findViewById(R.id.img);
            name = view
                    .findViewById(R.id.name);
            need = view
                    .findViewById(R.id.need);
            money = view
                    .findViewById(R.id.money);
            term = view
                    .findViewById(R.id.term);

            number = view.findViewById(R.id.number);
            odds = view.findViewById(R.id.odds);
            apply = view.findViewById(R.id.apply);
            recommend = view.findViewById(R.id.recommend);//运营推荐
            view_ry_background = view.findViewById(R.id.view_ry_background);

        }
    }

    /**
     * Holder for an order or money filter row (fragment_card_sort).
     */
    private class SortHolder extends RecyclerView.ViewHolder {
        private TextView sort;

        public SortHolder(View itemView) {
            super(itemView);
            sort = itemView.findViewById(R.id.sort);
        }
    }

    /**
     * Holder for a title row (fragment_card_sort_name) whose data is a plain String.
     */
    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public TitleHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }


    /**
     * apply holds products4 for the chosen list, and odds holds products5 for the high-pass list.
     * Both are cleared before each refill.
     */
    private ArrayList<ProdectBean> apply = new ArrayList<>();
    private ArrayList<ProdectBean> odds = new ArrayList<>();


    /**
     * Backing lists for the three grids. The grid click handlers read them by position when
     * tapped.
     */
    private List<ProdectBean> listIndex1 = new ArrayList<>();
    private List<ProdectBean> listIndex2 = new ArrayList<>();
    private List<ProdectBean> listIndex3 = new ArrayList<>();

    /**
     * Only onCreateView calls this, so pull-to-refresh leaves these sections as they are. The
     * response text is parsed as JSON; the "data" member holds products4, products5, products1,
     * products2, products3 and newbanner, handled in that order. A missing key or wrong type
     * throws JSONException, which is only printed, and sections after the failing one are left
     * unchanged.
     */
    private void getIndexThree() {
        RetrofitService.getInstance().getIndexList(new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                String str = object.toString();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // getString returns a nested object as its JSON text, so re-parsing works
                    // whether "data" arrives as an object or as a string.
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String products4 = jsonObject1.getString("products4");
                    JSONArray jsonArray4 = new JSONArray(products4);
                    // Clearing first means a repeated call replaces the list instead of appending
                    // duplicates.
                    apply.clear();
                    for (int i = 0; i < jsonArray4.length(); i++) {
                        JSONObject dataObject4 = (JSONObject) jsonArray4.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(dataObject4.getString("img_url"));
                        prodectBean.setLoan_money_max(dataObject4.getInt("loan_money_max"));
                        prodectBean.setOdds(dataObject4.getString("odds"));
                        prodectBean.setApply_num(dataObject4.getString("apply_num"));
                        prodectBean.setId(dataObject4.getInt("id"));
                        prodectBean.setType(dataObject4.getInt("type"));
                        prodectBean.setTitle(dataObject4.getString("title"));
                        prodectBean.setRedirect_url(dataObject4.getString("redirect_url"));
                        apply.add(prodectBean);
                    }
                    // The chosen list receives products4 with style argument 1. Its click handler
                    // requires login and reads the product from the clicked view's tag.
                    mIdChosenList.setData(apply, 1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginBean bean = DXEAppState.getInstance().getLoginBean();
                            if (bean.isLogin()) {
                                ProdectBean product = (ProdectBean) v.getTag();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("position", product.getPosition());
                                param.put("title", product.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页精选大额", param);
                                listener.openProduct(product, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    String products5 = jsonObject1.getString("products5");
                    JSONArray jsonArray5 = new JSONArray(products5);
                    odds.clear();
                    for (int i = 0; i < jsonArray5.length(); i++) {
                        JSONObject dataObject5 = (JSONObject) jsonArray5.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(dataObject5.getString("img_url"));
                        prodectBean.setLoan_money_max(dataObject5.getInt("loan_money_max"));
                        prodectBean.setOdds(dataObject5.getString("odds"));
                        prodectBean.setApply_num(dataObject5.getString("apply_num"));
                        prodectBean.setId(dataObject5.getInt("id"));
                        prodectBean.setType(dataObject5.getInt("type"));
                        prodectBean.setTitle(dataObject5.getString("title"));
                        prodectBean.setRedirect_url(dataObject5.getString("redirect_url"));
                        odds.add(prodectBean);
                    }
                    // The high-pass list receives products5 with style argument 0. Its clicks are
                    // logged under the "首页高通过" event.
                    mIdHighpassList.setData(odds, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            LoginBean bean = DXEAppState.getInstance().getLoginBean();
                            if (bean.isLogin()) {
                                ProdectBean product = (ProdectBean) v.getTag();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("position", product.getPosition());
                                param.put("title", product.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", param);
                                listener.openProduct(product, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    String products1 = jsonObject1.getString("products1");
                    JSONArray jsonArray = new JSONArray(products1);
                    listIndex1.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = (JSONObject) jsonArray.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(dataObject.getString("img_url"));
                        prodectBean.setLoan_money_max(dataObject.getInt("loan_money_max"));
                        prodectBean.setOdds(dataObject.getString("odds"));
                        prodectBean.setApply_num(dataObject.getString("apply_num"));
                        prodectBean.setId(dataObject.getInt("id"));
                        prodectBean.setType(dataObject.getInt("type"));
                        prodectBean.setRedirect_url(dataObject.getString("redirect_url"));
                        prodectBean.setTitle(dataObject.getString("title"));
                        listIndex1.add(prodectBean);
                    }
                    // The grid adapters get the field lists themselves. The click handler indexes
                    // listIndex1 by the clicked position and logs the same "首页高通过" event as the
                    // other grids.
                    IndexRv1Adapter normalAdapter = new IndexRv1Adapter(getContext(), listIndex1, new RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            LoginBean bean = DXEAppState.getInstance().getLoginBean();
                            if (bean.isLogin()) {
                                ProdectBean product = listIndex1.get(position);
                                HashMap<String, String> param = new HashMap<>();
                                param.put("position", product.getPosition());
                                param.put("title", product.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", param);
                                listener.openProduct(product, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    // A three-column grid. products2 and products3 below are set up the same way
                    // with their own adapter classes.
                    rv_wuqianyixia.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rv_wuqianyixia.setAdapter(normalAdapter);

                    String products2 = jsonObject1.getString("products2");
                    JSONArray jsonArray2 = new JSONArray(products2);
                    listIndex2.clear();
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject dataObject2 = (JSONObject) jsonArray2.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(dataObject2.getString("img_url"));
                        prodectBean.setLoan_money_max(dataObject2.getInt("loan_money_max"));
                        prodectBean.setOdds(dataObject2.getString("odds"));
                        prodectBean.setApply_num(dataObject2.getString("apply_num"));
                        prodectBean.setId(dataObject2.getInt("id"));
                        prodectBean.setType(dataObject2.getInt("type"));
                        prodectBean.setRedirect_url(dataObject2.getString("redirect_url"));
                        prodectBean.setTitle(dataObject2.getString("title"));
                        listIndex2.add(prodectBean);
                    }
                    IndexRv2Adapter normalAdapter2 = new IndexRv2Adapter(getContext(), listIndex2, new RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            LoginBean bean = DXEAppState.getInstance().getLoginBean();
                            if (bean.isLogin()) {
                                ProdectBean product = listIndex2.get(position);
                                HashMap<String, String> param = new HashMap<>();
                                param.put("position", product.getPosition());
                                param.put("title", product.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", param);
                                listener.openProduct(product, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });

                    rv_wuqianliangwan.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rv_wuqianliangwan.setAdapter(normalAdapter2);

                    String products3 = jsonObject1.getString("products3");
                    JSONArray jsonArray3 = new JSONArray(products3);
                    listIndex3.clear();
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject dataObject3 = (JSONObject) jsonArray3.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(dataObject3.getString("img_url"));
                        prodectBean.setLoan_money_max(dataObject3.getInt("loan_money_max"));
                        prodectBean.setOdds(dataObject3.getString("odds"));
                        prodectBean.setApply_num(dataObject3.getString("apply_num"));
                        prodectBean.setId(dataObject3.getInt("id"));
                        prodectBean.setType(dataObject3.getInt("type"));
                        prodectBean.setRedirect_url(dataObject3.getString("redirect_url"));
                        prodectBean.setTitle(dataObject3.getString("title"));
                        listIndex3.add(prodectBean);
                    }
                    IndexRv3Adapter normalAdapter3 = new IndexRv3Adapter(getContext(), listIndex3, new RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            LoginBean bean = DXEAppState.getInstance().getLoginBean();
                            if (bean.isLogin()) {
                                ProdectBean product = listIndex3.get(position);
                                HashMap<String, String> param = new HashMap<>();
                                param.put("position", product.getPosition());
                                param.put("title", product.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", param);
                                listener.openProduct(product, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    rv_liangwanyishang.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rv_liangwanyishang.setAdapter(normalAdapter3);

                    // newbanner is one object, not an array. It becomes a single ItemBean shared
                    // by the two click handlers below.
                    String newbanner = jsonObject1.getString("newbanner");
                    JSONObject jsonObject2 = new JSONObject(newbanner);

                    final ItemBean itemBean = new ItemBean();
                    itemBean.setId(jsonObject2.getInt("id"));
                    itemBean.setTitle(jsonObject2.getString("title"));
                    itemBean.setType(jsonObject2.getInt("type"));
                    itemBean.setRedirect_url(jsonObject2.getString("redirect_url"));
                    // Glide loads the icon straight from the JSON, while the other images go
                    // through ImageLoad.
                    Glide.with(getContext()).load(jsonObject2.getString("img_url")).into(nb_icon);
                    nb_text.setText(jsonObject2.getString("title"));

                    nb_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both nb_ll and nb_bg open NewwebviewAcitivity directly, not through
                            // JumpActivity, passing the title, redirect_url and the whole ItemBean
                            // as "recommend".
                            Intent intent = new Intent();
                            intent.setClass(getContext(), NewwebviewAcitivity.class);
                            intent.putExtra("title", itemBean.getTitle());
                            intent.putExtra("redirect_url", itemBean.getRedirect_url());
                            intent.putExtra("recommend", itemBean);
                            startActivity(intent);
                        }
                    });
                    nb_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), NewwebviewAcitivity.class);
                            intent.putExtra("title", itemBean.getTitle());
                            intent.putExtra("redirect_url", itemBean.getRedirect_url());
                            intent.putExtra("recommend", itemBean);
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int code, String error) {
            }
        });

    }
}
