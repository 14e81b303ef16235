/*
 * Drives a home screen that lists loan products and routes taps to other screens. onCreateView
 * inflates the layout, registers the fragment as click listener on most views, starts
 * getIndexThree and shows a placeholder banner. onActivityCreated and each pull-to-refresh call
 * recycleView, whose two requests fill the banner, estimate texts, broadcast scroller, strategy
 * cards, pop-up ad, a product list of at most ten rows and a four-column grid. getIndexThree
 * parses one JSON reply into five product sections and a single banner row. onClickback turns a
 * view id into a Bundle with a "type" and filter extras for JumpActivity, or into a login prompt
 * when the LoginBean reports the user as signed out; the stored responses in mIndexConfigBean,
 * mProductListResultBean and infos are read again at tap time by the click handlers.
 */
package com.zenvavex.daixiaoer.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.flyco.tablayout.SlidingTabLayout;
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
import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRv1Adapter;
import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRv2Adapter;
import com.zenvavex.daixiaoer.customview.rv.adapter.IndexRvHAdapter;
import com.zenvavex.daixiaoer.fouradapter.IndexGaotongguoAdapter;
import com.zenvavex.daixiaoer.fouradapter.RvListener;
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

/**
 * The fragment registers itself as AppBarLayout offset listener and ViewPager page listener by
 * type, but the bodies of onOffsetChanged, onPageScrolled, onPageSelected and
 * onPageScrollStateChanged are empty here, so hooking it to either widget changes nothing on
 * screen.
 */
public class IndexFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {
    /**
     * Filled by getIndexThree with the "products4" section (the apply list) in display mode 1; its
     * rows open products through openProduct after a login check.
     */
    private RecommendLoanlistFirst mIdChosenList;
    /**
     * Filled by getIndexThree with the "products5" section (the odds list) in display mode 0, the
     * same list that also backs the gaotongguo recycler view.
     */
    private RecommendLoanlistFirst mIdHighpassList;
    /**
     * Its getComingsoon() view gets a listener in onActivityCreated that opens the full list
     * ordered by "odds"; the layout itself is also a case in onClickback.
     */
    private BtnItemLayout mIdHighpass;
    private ViewPager viewPager;
    /**
     * Banner carousel fed from infos. Its visibility decides whether onResume, onStop and
     * onDestroyView start or pause cycling, and updateHotseat sets it to GONE when the config has
     * no banner list.
     */
    private ImageCycleView cycleView;
    /**
     * Starts with one placeholder entry added by updateHotseat(true) and is replaced by the
     * config's banner list on success. The carousel click handler indexes this field by position,
     * so it must stay the same list that was passed to setImageResources.
     */
    private ArrayList<BannerBean> infos = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * MyPagerAdapter pairs mFragments and mTabTitles by the same index: the count comes from
     * mFragments and each title from mTabTitles, so mFragments may hold at most as many entries as
     * there are titles.
     */
    private MyPagerAdapter mAdapter;
    private SlidingTabLayout mStl;
    /**
     * Five tab titles; getPageTitle indexes this array directly, so a sixth fragment would throw
     * ArrayIndexOutOfBoundsException when its title is requested.
     */
    private final String[] mTabTitles = {"申请人数", "通过率高", "5000以内", "5000~2万", "2万以上"};
    private View mTitleBigMask;
    private View mTitleSmallMask;
    private int mMaskColor;
    private View mScrollBannerLayout;
    /**
     * Set by updateView from the estimate_money string resource with the config's estimated money;
     * mEstimateRage below gets the estimate_rage resource with the odds plus "%".
     */
    private TextView mEstimateMoney;
    private TextView mEstimateRage;
    /**
     * Rotating broadcast text: updateView gives it the config's broadcast list and starts it,
     * onResume restarts it and onStop stops it.
     */
    private ScrollBanner mScrollBanner;
    private MyRecyclerView mIdRecomendCardList;
    /**
     * Image of the pop-up ad; a tap reaches the ad_view case of onClickback, which hides the
     * overlay and opens mShownAd.
     */
    private ImageView mAdView;
    /** The ad that mAdView shows last: the index config's or the product list's. */
    private ItemBean mShownAd;
    /**
     * Overlay around the pop-up ad. Either response callback may show it, each at most once per
     * stored-day check; the close button and a tap on the ad both hide it and re-enable
     * pull-to-refresh.
     */
    private RelativeLayout mAdViewLayout;
    private NestedScrollView mAllScrollView;
    private ImageView mIcTopMessage;
    private View mScrollBannerMask;
    private ImageView ic_top_message2;
    /**
     * Shown by updateView instead of the index ad when the key_new_funciton_show preference reads
     * false; its close button only hides it.
     */
    private RelativeLayout mNewFunctionLayout;
    private RelativeLayout mLoanTitle;
    /**
     * Pull-to-refresh wrapper whose gesture reruns recycleView. updateView disables it while the
     * index ad overlay is up, and closing that overlay turns it back on.
     */
    private PullRefreshLayout mSwipeRefreshLayout;
    /**
     * Loan amount input. updateView prefills it from the config estimate's expect_money, and the
     * estimeate_speed case reads and checks it before submitting.
     */
    private EditText mLoanValue;
    /**
     * Mixed list of products and header rows driven by adapterItemView. recycleView sets its
     * height to 90dp per row, because nested scrolling is off and the outer scroll view does the
     * scrolling.
     */
    private Mystyle6recycleView mProductList;
    /**
     * Last product-list response with code 200. It stays null until such a response arrives, and
     * the grid's click handler reads products from it by position at tap time.
     */
    ProductListResultBean mProductListResultBean;
    /**
     * Root coordinator layout; onResume asks it for focus on every resume.
     */
    private CoordinatorLayout coor;
    /**
     * Last index config response. It is also stored in DXEAppState, and updateView,
     * updateIntroduction and updateHotseat(false) all read it, so it must be assigned before they
     * run.
     */
    IndexConfigBean mIndexConfigBean;
    private BtnItemLayout mIdChosen;
    private TextView title;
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
    private ImageView nb_icon;
    private TextView nb_text;
    private ImageView nb_bg;
    private LinearLayout nb_ll;
    private View login;
    private TextView username;
    private RelativeLayout nav_view;
    private TextView mIntroductionMoreTitle;
    private ImageView realName;
    /**
     * Passed with name and card as the "real", "name" and "card" extras when the user_head case
     * opens the user screen.
     */
    private boolean real;
    private String name, card;
    /**
     * Five recycler views that getIndexThree fills from the products1, products2, products3 and
     * products5 sections and the guide list.
     */
    private RecyclerView rv_liangwanyishang, rv_wuqianliangwan, rv_wuqianyixia, gaotongguo, rv_gonglve;
    /**
     * Four-column grid built from the full product list in recycleView's product callback, unlike
     * mProductList, which is capped at ten rows.
     */
    private RecyclerView ry;
    /**
     * View types returned by getItemViewType: VIEW for a ProdectBean row and SORT for an OrderBean
     * or MoneyBean row; every other item gets type 0 and becomes a title row.
     */
    private final int VIEW = 5;
    private final int SORT = 6;
    /**
     * Callbacks Mystyle6recycleView uses to create and bind its rows. getItemViewType picks the
     * type from the item's class, onCreateViewHolder inflates the matching layout, and
     * onBindViewHolder casts the item to the type that holder expects.
     */
    private Mystyle6recycleView.adapterItemView adapterItemView = new Mystyle6recycleView.adapterItemView() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            // Stays null when viewType matches none of the three branches; getItemViewType only
            // ever returns VIEW, SORT or 0, so each type it hands out has a layout.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW) {
                View view = layoutInflater.inflate(R.layout.fragment_toloanstyle6, viewGroup, false);
                viewHolder = new ViewHolder(view);
            } else if (viewType == SORT) {
                View view = layoutInflater.inflate(R.layout.fragment_card_sort, viewGroup, false);
                viewHolder = new SortHolder(view);
            } else if (viewType == 0) {
                View view = layoutInflater.inflate(R.layout.fragment_card_sort_name, viewGroup, false);
                viewHolder = new TitleHolder(view);
            }
            return viewHolder;
        }

        @Override
        public boolean onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
            // Becomes true only when a product row is bound and is returned to Mystyle6recycleView
            // as the method's result.
            boolean isProductRow = false;
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                ProdectBean mine = (ProdectBean) item;
                ImageLoad.ImageDownload(IndexFragment.this, mine.getImg_url(), holder.img);
                holder.name.setText(mine.getTitle());
                // Each product row hides its background view on every bind.
                holder.view_ry_background.setVisibility(View.GONE);
                holder.need.setText(mine.getApply_condition());
                String mon;
                // Amounts below 10000 are shown as they are, larger ones are divided by 10000 and
                // get the 万 suffix: 8000 shows as 8000, while 30000 becomes 3 followed by 万.
                if (mine.getLoan_money_max() < 10000) {
                    mon = DecimalFormatUtils.format("0", mine.getLoan_money_max());
                } else {
                    mon = DecimalFormatUtils.format("0", mine.getLoan_money_max() / 10000) + "万";
                }
                holder.money.setText(mon);
                // The %1$s placeholder takes the loan term as its first and only argument.
                holder.term.setText(String.format("贷款期限 %1$s", mine.getLoan_term()));
                holder.number.setText(mine.getApply_num());
                holder.odds.setText(mine.getOdds() + "%");
                // Both branches set the badge, because RecyclerView reuses holders: without the
                // GONE branch a reused row would keep the badge of the product bound to it before.
                if (mine.getIs_top()) {
                    holder.recommend.setVisibility(View.VISIBLE);
                } else {
                    holder.recommend.setVisibility(View.GONE);
                }
                // The tag carries the bound product, so the click listener reads the row's current
                // item from the view instead of from the list by position, and each new bind
                // overwrites it.
                holder.itemView.setTag(mine);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login state is read at tap time. A signed-in user gets an analytics
                        // event with the product title and the product opens with
                        // openProduct(prod, false); otherwise the login screen opens.
                        LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                        if (loginBean.isLogin()) {
                            ProdectBean prod = (ProdectBean) view.getTag();
                            HashMap<String, String> map = new HashMap();
                            map.put("title", prod.getTitle());
                            MobclickAgent.onEvent(getContext(), "极速申请列表点击", map);
                            listener.openProduct(prod, false);
                        } else {
                            listener.toLogin();

                        }
                    }
                });

                isProductRow = true;
            } else if (viewHolder instanceof TitleHolder) {
                TitleHolder holder = (TitleHolder) viewHolder;
                holder.name.setText((String) item);
            } else if (viewHolder instanceof SortHolder) {
                SortHolder holder = (SortHolder) viewHolder;
                boolean uncheck = false;
                if (item instanceof OrderBean) {
                    OrderBean list = (OrderBean) item;
                    holder.sort.setText(list.getName());
                } else if (item instanceof MoneyBean) {
                    MoneyBean list = (MoneyBean) item;
                    holder.sort.setText(list.getName());
                }
                // The tag holds the OrderBean or MoneyBean for the click listener below, which
                // reads it back with instanceof checks.
                holder.sort.setTag(item);
                if (uncheck) {
                    holder.sort.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    holder.sort.setCompoundDrawables(null, null, null, null);
                    holder.sort.setTextColor(getResources().getColor(R.color.colorPrimary_text));
                }
                holder.sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof OrderBean) {
                            OrderBean list = (OrderBean) v.getTag();
                        } else if (v.getTag() instanceof MoneyBean) {
                            MoneyBean list = (MoneyBean) v.getTag();
                        }
                        onViewRefresh();
                    }
                });
            }
            return isProductRow;

        }

        @Override
        public int getItemViewType(Object item, int position) {
            // Item class decides the type: ProdectBean gives VIEW, OrderBean or MoneyBean gives
            // SORT, and anything else, such as a String header, gives 0.
            return item instanceof ProdectBean ? VIEW : (item instanceof OrderBean || item instanceof MoneyBean) ? SORT : 0;
        }
    };
    /**
     * Products parsed from the "products4" section; getIndexThree clears it before refilling, so
     * repeated replies don't pile up duplicates.
     */
    private ArrayList<ProdectBean> apply = new ArrayList<>();
    /**
     * Products parsed from the "products5" section, cleared on each reply; the gaotongguo
     * adapter's click handler looks up products in this list by position.
     */
    private ArrayList<ProdectBean> odds = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view registered below with setOnClickListener(this) has its id listed in
        // onClickback's switch, except that ids without a case, such as nav_view, fall to default
        // and do nothing.
        View view = inflater.inflate(R.layout.fragment_index2, container, false);
        login = view.findViewById(R.id.user_login);
        login.setOnClickListener(this);
        nav_view = view.findViewById(R.id.nav_view);

        ry = view.findViewById(R.id.ry);

        // The request starts before the remaining views are looked up, and its callback writes to
        // views assigned further down (mIdChosenList, gaotongguo, nb_icon and others), so it
        // relies on the reply arriving after this method returns.
        getIndexThree();
        getResources().getDisplayMetrics();
        username = view.findViewById(R.id.user_name);
        realName = view.findViewById(R.id.user_real);
        view.findViewById(R.id.user_head).setOnClickListener(this);
        view.findViewById(R.id.id_highpass1).setOnClickListener(this);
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
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        mEstimateMoney = view.findViewById(R.id.estimate_money);
        mEstimateRage = view.findViewById(R.id.estimate_rage);
        view.findViewById(R.id.loan_edit_button).setOnClickListener(this);
        mIdHighpass = view.findViewById(R.id.id_highpass);
        rv_liangwanyishang = view.findViewById(R.id.rv_liangwanyishang);
        rv_wuqianyixia = view.findViewById(R.id.rv_wuqianyixia);
        rv_wuqianliangwan = view.findViewById(R.id.rv_wuqianliangwan);
        gaotongguo = view.findViewById(R.id.gaotongguo);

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
        // The item callbacks are installed before any data exists; recycleView's product callback
        // supplies the rows later through setData.
        mProductList.setAdapterItemView(adapterItemView);
        // With nested scrolling off the list doesn't scroll by itself, which is why recycleView
        // gives it an explicit height of 90dp per row.
        mProductList.setNestedScrollingEnabled(false);
        SpannableString ss = new SpannableString("请输入贷款金额");
        // The second argument true makes 16 a size in dip, and the span covers the whole hint
        // text, so only the hint gets this size, not the typed amount.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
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

        // A pull reruns only recycleView, not getIndexThree. Only the config callback stops the
        // spinner, on both success and failure; the product-list callback doesn't touch it.
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recycleView();
            }
        });
        mAdView.setOnClickListener(this);
        // Shows the placeholder banner until the config arrives and updateHotseat(false) replaces
        // it.
        updateHotseat(true);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first data load happens here, after onCreateView has assigned every view field the
        // callbacks use.
        recycleView();
        // When the host is a TrueHomeActivity, the high-pass section's extra view opens
        // JumpActivity with type 42 and the list ordered by "odds", the same extras as the
        // id_highpass1 case of onClickback.
        mIdHighpass.getComingsoon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TrueHomeActivity) {
                    HashMap<String, String> map = new HashMap();
                    map.put("title", "更多");
                    MobclickAgent.onEvent(getContext(), "首页高通过");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_top_show", false);
                    bundle.putString("loan_order", "odds");
                    bundle.putString("title", "高通过率下载");
                    bundle.putInt("type", 42);
                    listener.startActivity(JumpActivity.class, bundle);
                }
            }
        });
        // Same pattern for the chosen section, ordered by "apply_num" instead.
        mIdChosen.getComingsoon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TrueHomeActivity) {
                    HashMap<String, String> map = new HashMap();
                    map.put("title", "更多");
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
        // Logs an analytics event each time the fragment starts, not only on first creation.
        MobclickAgent.onEvent(getContext(), "首页展示");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scrolling and banner cycling pause while stopped and onResume restarts them; the
        // visibility check skips the carousel once updateHotseat has hidden it for a missing
        // banner list.
        mScrollBanner.stopScroll();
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
        coor.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses the carousel when the view is torn down, with the same visibility check as
        // onStop.
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.pushImageCycle();
        }
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
    }

    @Override
    public void initPrompt(RelativeLayout prompt, ImageView promptImage, TextView promptText, RelativeLayout promptLayout) {

    }

    /**
     * Each tap gets a fresh Bundle and analytics map. Most cases put a "type" plus filter extras
     * and call listener.startActivity(JumpActivity.class, bundle); list filters use "loan_order"
     * ("apply_num" or "odds") or "loan_money" ("1", "2" or "3", matching the titles 5000以内,
     * 5000~2万 and 2万以上).
     */
    @Override
    public void onClickback(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        Map<String, String> map = new HashMap();
        // Cases that need a signed-in user check the LoginBean in DXEAppState first and call
        // listener.toLogin() otherwise; the others open their screen without a check.
        switch (id) {
            // mAdViewLayout only becomes visible after a config or product-list response, which
            // also sets the ad it shows.
            case R.id.ad_view:
                // Undoes what showing the overlay did: the layout goes away and pull-to-refresh
                // works again, then the product behind the ad opens.
                mAdViewLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                listener.openProduct(mShownAd, false);
                MobclickAgent.onEvent(getContext(), "首页弹框点击");
                break;
            case R.id.ad_close_button:
                mAdViewLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                break;
            case R.id.iv_icon_1:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "apply_num");
                bundle.putString("title", "热门精选");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_2:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_3:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "odds");
                bundle.putString("title", "高通过率");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_4:
                // When the host isn't a TrueHomeActivity, the tap does nothing.
                if (getActivity() instanceof TrueHomeActivity) {
                    bundle.putInt("type", 33);
                    listener.startActivity(JumpActivity.class, bundle);
                }
                break;
            case R.id.iv_icon_5:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_6:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_1:
                MobclickAgent.onEvent(getContext(), "首页极速借贷");
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "odds");
                bundle.putString("title", "高通过率");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_2:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "apply_num");
                bundle.putString("title", "热门精选");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            // Opens type 41 with no login check and no other extras.
            case R.id.rl_loan:
                bundle.putInt("type", 41);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            // ic_top_message, ic_top_message2 and my_message all run the same steps: type 39 for a
            // signed-in user, the login screen otherwise.
            case R.id.ic_top_message:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();
                }
                break;
            case R.id.ic_top_message2:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 39);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "首页消息中心点击");
                } else {
                    listener.toLogin();

                }
                break;
            case R.id.estimeate_up:
                MobclickAgent.onEvent(getContext(), "首页极速申请");
                bundle.putBoolean("is_top_show", false);
                bundle.putInt("type", 38);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.jisujiedai:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order_title", "急速申请，秒批");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.loan_edit_button:
                // The field is made focusable and focused before showSoftInput, because the input
                // method only shows a keyboard for the view that has focus.
                mLoanValue.setFocusable(true);
                mLoanValue.setFocusableInTouchMode(true);
                mLoanValue.requestFocus();
                InputMethodManager imm = (InputMethodManager) mLoanValue.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mLoanValue, 0);
                break;
            // The digits are taken from the text by deleting every non-digit, so "5,000" becomes
            // "5000". A raw "0" or empty text fails, as does text with no digits, since the
            // stripped string is empty; "00" passes this check and then fails the 1000 minimum.
            case R.id.estimeate_speed:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    if (!mLoanValue.getText().toString().equals("0") && mLoanValue.getText() != null && !mLoanValue.getText().toString().equals("") && isNumeric(mLoanValue.getText().toString().replaceAll("[^0-9]", ""))) {
                        // The stripped value is compared as a number: "800" shows the
                        // minimum-amount toast and stops, while "5,000" goes on with 5000.
                        if (Double.parseDouble(mLoanValue.getText().toString().replaceAll("[^0-9]", "")) < 1000) {
                            Toast.makeText(getContext(), "输入金额不小于1000", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            MobclickAgent.onEvent(getContext(), "首页完善信息");
                            // The extras keep the raw text, such as "5,000", while
                            // special_typestyle3 stores only the digits, "5000".
                            bundle.putInt("type", 34);
                            bundle.putString("expect_money", mLoanValue.getText().toString());
                            // recycleView reads special_typestyle3 as the first argument of both
                            // of its requests, so the next load sends this amount.
                            ShareDataUtils.setString(getContext(), "special_typestyle3", mLoanValue.getText().toString().replaceAll("[^0-9]", ""));
                            ShareDataUtils.setString(getContext(), "except_money", mLoanValue.getText().toString());
                            listener.startActivity(JumpActivity.class, bundle);
                            break;
                        }
                    } else {
                        // Empty or digit-free input: a toast, then the field is focused with the
                        // keyboard up so the user can type an amount.
                        Toast.makeText(getContext(), "请输入金额", Toast.LENGTH_LONG).show();
                        mLoanValue.setFocusable(true);
                        mLoanValue.setFocusableInTouchMode(true);
                        mLoanValue.requestFocus();
                        InputMethodManager im = (InputMethodManager) mLoanValue.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.showSoftInput(mLoanValue, 0);

                    }
                } else {
                    listener.toLogin();

                }
                break;
            case R.id.new_function_close_button:
                // Only hides the panel; the preference that controls it is written by updateView
                // when the panel is shown.
                mNewFunctionLayout.setVisibility(View.GONE);
                break;
            case R.id.index_my:
                bundle.putInt("type", 1);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_12:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "apply_num");
                bundle.putString("title", "热门精选");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            // iv_icon_11 and iv_icon_15 both open type 45 and differ only in the "position" extra,
            // 1 or 4.
            case R.id.iv_icon_11:
                bundle.putInt("position", 1);
                bundle.putInt("type", 45);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_13:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_14:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.iv_icon_15:
                bundle.putInt("position", 4);
                bundle.putInt("type", 45);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.nb_iv1:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.nb_iv2:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.nb_iv3:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            // Same destination and extras as the listener on mIdHighpass's extra view set in
            // onActivityCreated.
            case R.id.id_highpass1:
                map.put("title", "更多");
                MobclickAgent.onEvent(getContext(), "首页高通过");
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order", "odds");
                bundle.putString("title", "高通过率下载");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);

                break;
            case R.id.id_liangwanyishang:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "3");
                bundle.putString("title", "2万以上");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.id_wuqianliangwan:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "2");
                bundle.putString("title", "5000~2万");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.id_wuqianyixia:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_money", "1");
                bundle.putString("title", "5000以内");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;

            case R.id.id_gonglve:
                map.put("mode", "查看全部");
                MobclickAgent.onEvent(getContext(), "首页借贷攻略", map);
                bundle.putInt("type", 37);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.jisujiedai1:
                bundle.putBoolean("is_top_show", false);
                bundle.putString("loan_order_title", "急速申请，秒批");
                bundle.putInt("type", 42);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            // For a signed-in user, opens type 31 with the phone taken from the username text and
            // the real, name and card fields.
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
                    map.put("mode", "个人中心");
                    MobclickAgent.onEvent(getContext(), "我的点击", map);
                    bundle.putInt("type", 33);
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

            case R.id.yijianfankui:
                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 4);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "意见反馈点击");
                } else {
                    listener.toLogin();

                }
                break;

            case R.id.about:

                if (DXEAppState.getInstance().getLoginBean().isLogin()) {
                    bundle.putInt("type", 6);
                    listener.startActivity(JumpActivity.class, bundle);
                    MobclickAgent.onEvent(getContext(), "关于我们");
                } else {
                    listener.toLogin();

                }

                break;
            case R.id.check:
                // Calls updateApp() with no arguments, while the config callback calls
                // updateApp(code).
                UpdateUtils.getInstance().updateApp();

                break;
            case R.id.iv_scan_big:
                MobclickAgent.onEvent(getContext(), "首页极速借贷");
                if (getActivity() instanceof TrueHomeActivity) {
                    bundle.putBoolean("is_top_show", true);
                    bundle.putInt("type", 38);
                    listener.startActivity(JumpActivity.class, bundle);
                }
                break;
            // iv_pay_big and iv_pay share this branch: the event is logged before the login check,
            // so it is logged even when the login screen opens.
            case R.id.iv_pay_big:
            case R.id.iv_pay:
                MobclickAgent.onEvent(getContext(), "首页信用卡收款");
                LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                if (loginBean.isLogin()) {
                    bundle.putInt("type", 21);
                    listener.startActivity(JumpActivity.class, bundle);
                } else {
                    listener.toLogin();
                }
                break;
            // iv_charge_big and iv_charge share this branch; it needs a TrueHomeActivity host but
            // no login.
            case R.id.iv_charge_big:
            case R.id.iv_charge:
                MobclickAgent.onEvent(getContext(), "首页办信用卡");
                if (getActivity() instanceof TrueHomeActivity) {
                    bundle.putInt("type", 32);
                    listener.startActivity(JumpActivity.class, bundle);
                }
                break;
            case R.id.tv_jisu:
                MobclickAgent.onEvent(getContext(), "首页极速申请");
                bundle.putBoolean("is_top_show", false);
                bundle.putInt("type", 38);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            // Same destination and analytics as the id_gonglve case.
            case R.id.introduction_more_title:
                map.put("mode", "查看全部");
                MobclickAgent.onEvent(getContext(), "首页借贷攻略", map);
                bundle.putInt("type", 37);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Converts dp to pixels with the screen density and rounds by adding 0.5 before the int cast,
     * which rounds correctly for positive values; at density 1.33, 90dp gives 119.7 + 0.5 = 120.2,
     * so 120.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onViewRefresh() {

    }


    /**
     * Products parsed from "products1", "products2" and "products3"; each is cleared before
     * refilling, and its adapter's click handler looks up products in it by position.
     */
    private List<ProdectBean> listIndex1 = new ArrayList<>();
    private List<ProdectBean> listIndex2 = new ArrayList<>();
    private List<ProdectBean> listIndex3 = new ArrayList<>();

    /**
     * Sends two independent requests with the amount saved under special_typestyle3 (empty by
     * default) and the listener's recommend ids. Their replies may come back in either order; both
     * can show the pop-up ad, so the one that shows last decides mShownAd.
     */
    public void recycleView() {
        RetrofitService.getInstance().getIndexConfig(ShareDataUtils.getString(getContext(), "special_typestyle3", ""), listener.getRecommendId("type_loan"), listener.getRecommendId("xinyongka"), new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // The spinner stops on success and on failure alike.
                mSwipeRefreshLayout.setRefreshing(false);
                mIndexConfigBean = (IndexConfigBean) object;
                // Stores the config app-wide in DXEAppState as well as in this field.
                DXEAppState.getInstance().setIndexConfigBean(mIndexConfigBean);
                // The banner is rebuilt before updateView, and both need mIndexConfigBean, which
                // is why it is assigned first.
                updateHotseat(false);
                updateView();
                // The reply's code is passed on to the update check.
                UpdateUtils.getInstance().updateApp(code);
            }

            @Override
            public void onFailure(int code, String error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        RetrofitService.getInstance().getProductList(ShareDataUtils.getString(getContext(), "special_typestyle3", ""), true, "", "", "", "", "", new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // Rows are added only for a code 200 reply of the expected type; in any other case
                // the empty list below clears mProductList.
                ArrayList<Object> objectList = new ArrayList<>();
                if (code == 200) {
                    if (object instanceof ProductListResultBean) {
                        mProductListResultBean = (ProductListResultBean) object;
                        // at most the first ten products
                        for (int i = 0; i < 10 && i < mProductListResultBean.getData().size(); i++) {
                            objectList.add(mProductListResultBean.getData().get(i));
                        }

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mProductList.getLayoutParams();
                        // The height grows with the row count: ten rows at density 3.0 take 270 *
                        // 10 = 2700 px. It is set only when a list arrives, so an empty result
                        // keeps the previous height.
                        layoutParams.height = dip2px(getContext(), 90) * objectList.size();
                        mProductList.setLayoutParams(layoutParams);
                        // The ad appears only when the server marks it open and
                        // ShareDataUtils.isSameDay returns false for the time stored under
                        // key_toloan_ad_show. The current time is stored before the ad shows, so
                        // the next check compares against this showing; unlike the index ad, this
                        // one leaves pull-to-refresh enabled.
                        if (mProductListResultBean.getAd().getOpen()) {
                            if (!ShareDataUtils.isSameDay(ShareDataUtils.getLong(getContext(), "key_toloan_ad_show", 0))) {
                                ShareDataUtils.setLong(getContext(), "key_toloan_ad_show", System.currentTimeMillis());
                                ImageLoad.ImageDownload(getContext(), mProductListResultBean.getAd().getImg_url(), mAdView);
                                mShownAd = mProductListResultBean.getAd();
                                mAdViewLayout.setVisibility(View.VISIBLE);
                                MobclickAgent.onEvent(getContext(), "借贷弹框展示");
                            }
                        }
                    }
                }
                mProductList.setData(objectList);
                // The grid needs at least one earlier successful reply. Because the field keeps
                // its last value, a later non-200 reply still rebuilds the grid from the previous
                // data.
                if (mProductListResultBean == null) {
                    return;
                }

                // The grid gets the full data list, not the first ten rows, and its click handler
                // opens the product without a login check.
                IndexGaotongguoAdapter ig = new IndexGaotongguoAdapter(getActivity(), mProductListResultBean.getData(), new RvListener() {
                    @Override
                    public void onItemClick(int id, int position) {
                        ProdectBean mine = mProductListResultBean.getData().get(position);
                        HashMap<String, String> map = new HashMap();
                        map.put("title", mine.getTitle());
                        MobclickAgent.onEvent(getContext(), "极速申请列表点击", map);
                        listener.openProduct(mine, false);
                    }
                });
                // A new layout manager and adapter are created on every successful reply.
                ry.setLayoutManager(new GridLayoutManager(getContext(), 4));
                ry.setAdapter(ig);

            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    private void updateView() {
        // Nothing on the screen changes until a config has arrived.
        if (mIndexConfigBean != null) {
            // The @SuppressLint on this method silences lint's format-string check for these two
            // resources, which are filled with String.format.
            String rage = getString(R.string.estimate_rage);
            rage = String.format(rage, mIndexConfigBean.getEstimate().getOdds() + "%");
            String money = getString(R.string.estimate_money);
            money = String.format(money, mIndexConfigBean.getEstimate().getMoney());
            mEstimateMoney.setText(money);
            mEstimateRage.setText(rage);

            // A non-empty expect_money other than "0" fills the field and puts the cursor at the
            // end: "20000" gives length 5. "0" clears the field, and a null or empty value leaves
            // what the user typed.
            if (!TextUtils.isEmpty(mIndexConfigBean.getEstimate().getExpect_money())) {
                if (!mIndexConfigBean.getEstimate().getExpect_money().equals("0")&&!mIndexConfigBean.getEstimate().getExpect_money().equals("")){
                    mLoanValue.setText(mIndexConfigBean.getEstimate().getExpect_money());
                    mLoanValue.setSelection(mIndexConfigBean.getEstimate().getExpect_money().length());
                } else {
                    mLoanValue.setText("");
                }
            }
            // Loads the broadcast list and starts scrolling at once, without waiting for onResume.
            mScrollBanner.setList(mIndexConfigBean.getBroadcast());
            mScrollBanner.startScroll();
            // updateIntroduction reads strategy entries 0 to 3, so the config must carry at least
            // four.
            updateIntroduction();
            // The new-function panel and the index ad are alternatives: when the flag reads false
            // the panel shows, the flag is stored as true and the ad is skipped this time.
            if (!ShareDataUtils.getBoolean(getContext(), "key_new_funciton_show", true)) {
                mNewFunctionLayout.setVisibility(View.VISIBLE);
                ShareDataUtils.setBoolean(getContext(), "key_new_funciton_show", true);
            } else {
                // Shown once per stored-day check under key_index_ad_show, like the product-list
                // ad. It also disables pull-to-refresh until the overlay is closed or tapped, and
                // logs two analytics events.
                if (mIndexConfigBean.getAd().getOpen()) {
                    if (!ShareDataUtils.isSameDay(ShareDataUtils.getLong(getContext(), "key_index_ad_show", 0))) {
                        ShareDataUtils.setLong(getContext(), "key_index_ad_show", System.currentTimeMillis());
                        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getAd().getImg_url(), mAdView);
                        mShownAd = mIndexConfigBean.getAd();
                        MobclickAgent.onEvent(getContext(), "首页弹框展示");
                        mAdViewLayout.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(getContext(), "Interstitial_show");
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                }
            }

            // The preference defaults to true, so the new-message icon shows until something
            // stores false.
            if (ShareDataUtils.getBoolean(getContext(), "key_has_new_message", true)) {
                mIcTopMessage.setImageResource(R.drawable.ic_top_new_message);
            } else {
                mIcTopMessage.setImageResource(R.drawable.ic_top_message);
            }
        }
    }

    /**
     * Fills four fixed slots from strategy entries 0 to 3; fewer entries throw
     * IndexOutOfBoundsException. The click listeners read mIndexConfigBean when tapped, so a
     * refresh that replaces the config also changes what they open.
     */
    private void updateIntroduction() {
        title.setText("贷款/办卡攻略");
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(0).getImg_url(), mIntroductionOneImage);
        mIntroductionOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                HashMap<String, String> map = new HashMap();
                map.put("title", mIndexConfigBean.getStrategy().get(0).getTitle());
                map.put("mode", "首页0");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", map);
                bundle.putString("title", mIndexConfigBean.getStrategy().get(0).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(0).getRedirect_url());
                // Each slot opens type 3 with the entry's title and redirect_url, and its
                // analytics mode "首页0" to "首页3" records which slot was tapped.
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(1).getImg_url(), mIntroductionTwoImage);
        mIntroductionTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                HashMap<String, String> map = new HashMap();
                map.put("title", mIndexConfigBean.getStrategy().get(1).getTitle());
                map.put("mode", "首页1");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", map);
                bundle.putString("title", mIndexConfigBean.getStrategy().get(1).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(1).getRedirect_url());
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(2).getImg_url(), mIntroductionThreeImage);
        mIntroductionThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                HashMap<String, String> map = new HashMap();
                map.put("title", mIndexConfigBean.getStrategy().get(2).getTitle());
                map.put("mode", "首页2");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", map);
                bundle.putString("title", mIndexConfigBean.getStrategy().get(2).getTitle());
                bundle.putString("redirect_url", mIndexConfigBean.getStrategy().get(2).getRedirect_url());
                bundle.putInt("type", 3);
                listener.startActivity(JumpActivity.class, bundle);
            }
        });
        ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getStrategy().get(3).getImg_url(), mIntroductionFourImage);
        mIntroductionFourImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                HashMap<String, String> map = new HashMap();
                map.put("title", mIndexConfigBean.getStrategy().get(3).getTitle());
                map.put("mode", "首页3");
                MobclickAgent.onEvent(getContext(), "首页贷款攻略", map);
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

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * isDefault true appends one placeholder to infos, so every extra call adds another. false
     * replaces infos with the config's banner list, and a null list hides the carousel for good:
     * nothing here sets it back to VISIBLE, so later calls skip the layout step below.
     */
    public void updateHotseat(boolean isDefault) {
        if (isDefault) {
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
            // The height is two fifths of the display width, computed in integers: a 1080 px wide
            // display gives 1080 * 2 / 5 = 432 px.
            int width = wm.getDefaultDisplay().getWidth();
            // The new params copy the carousel's current ones, so only height and width change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cycleView.getLayoutParams());
            layoutParams.height = width * 2 / 5;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            cycleView.setLayoutParams(layoutParams);
            cycleView.setImageResources(infos, new ImageCycleView.ImageCycleViewListener() {

                @Override
                public void onImageClick(BannerBean info, int position, View imageView) {
                    // When the host is a TrueHomeActivity, the tap logs the banner title and opens
                    // the banner through openProduct; it reads infos at tap time, not the info
                    // argument.
                    if (getActivity() instanceof TrueHomeActivity) {
                        HashMap<String, String> map = new HashMap();
                        map.put("name", infos.get(position).getTitle());
                        MobclickAgent.onEvent(getContext(), "banner", map);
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

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Views of one product row from fragment_toloanstyle6. Its itemView field hides the inherited
     * one but holds the same view that was passed to super.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView img;
        public TextView name, need, money, term, number, odds, apply;
        public View recommend, view_ry_background;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            need = itemView.findViewById(R.id.need);
            money = itemView.findViewById(R.id.money);
            term = itemView.findViewById(R.id.term);
            number = itemView.findViewById(R.id.number);
            odds = itemView.findViewById(R.id.odds);
            apply = itemView.findViewById(R.id.apply);
            recommend = itemView.findViewById(R.id.recommend);
            view_ry_background = itemView.findViewById(R.id.view_ry_background);

        }
    }

    /**
     * Header row from fragment_card_sort_name whose text is the String item.
     */
    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public TitleHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);

        }
    }

    /**
     * Sort row from fragment_card_sort showing an OrderBean's or MoneyBean's name.
     */
    private class SortHolder extends RecyclerView.ViewHolder {
        private TextView sort;

        public SortHolder(View itemView) {
            super(itemView);
            sort = itemView.findViewById(R.id.sort);
        }
    }

    /**
     * Serves mFragments as pages and mTabTitles as their titles, matched by index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    public boolean isNumeric(String str) {
        // matches() must cover the whole string, so only ASCII digits pass. Signs, spaces and
        // decimal points fail, and so does the empty string.
        Pattern pattern = Pattern.compile("[0-9]+");
        // The estimeate_speed case calls this after deleting every non-digit, so there it returns
        // false only when the stripped string is empty.
        return pattern.matcher(str).matches();
    }


    /**
     * Makes one request whose reply holds a "data" object with products1 to products5 and
     * newbanner. Sections are parsed in the order products4, products5, products1, products2,
     * products3, newbanner, and a missing key throws JSONException, which ends parsing: earlier
     * sections show the new data, later ones keep what they had.
     */
    private void getIndexThree() {
        RetrofitService.getInstance().getIndexList(new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // The reply object's toString() must be the JSON text of the whole response.
                String json = object.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject_Data = new JSONObject(data);

                    String products4 = jsonObject_Data.getString("products4");
                    JSONArray jsonArray4 = new JSONArray(products4);
                    // Cleared before refilling, so the list holds only this reply's products.
                    apply.clear();
                    for (int i = 0; i < jsonArray4.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray4.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(jsonObject1.getString("img_url"));
                        prodectBean.setLoan_money_max(jsonObject1.getInt("loan_money_max"));
                        prodectBean.setOdds(jsonObject1.getString("odds"));
                        prodectBean.setApply_num(jsonObject1.getString("apply_num"));
                        prodectBean.setId(jsonObject1.getInt("id"));
                        prodectBean.setType(jsonObject1.getInt("type"));
                        prodectBean.setTitle(jsonObject1.getString("title"));
                        prodectBean.setRedirect_url(jsonObject1.getString("redirect_url"));
                        apply.add(prodectBean);
                    }
                    // The click handler expects each view's tag to be its ProdectBean; signed-in
                    // users get an analytics event with the product's position and title, then the
                    // product opens.
                    mIdChosenList.setData(apply, 1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                            if (loginBean.isLogin()) {
                                ProdectBean prod = (ProdectBean) v.getTag();
                                HashMap<String, String> map = new HashMap();
                                map.put("position", prod.getPosition());
                                map.put("title", prod.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页精选大额", map);
                                listener.openProduct(prod, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    // Unlike products4, this section also reads apply_condition for each product.
                    String products5 = jsonObject_Data.getString("products5");
                    JSONArray jsonArray5 = new JSONArray(products5);
                    odds.clear();
                    for (int i = 0; i < jsonArray5.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray5.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(jsonObject1.getString("img_url"));
                        prodectBean.setLoan_money_max(jsonObject1.getInt("loan_money_max"));
                        prodectBean.setOdds(jsonObject1.getString("odds"));
                        prodectBean.setApply_num(jsonObject1.getString("apply_num"));
                        prodectBean.setId(jsonObject1.getInt("id"));
                        prodectBean.setType(jsonObject1.getInt("type"));
                        prodectBean.setTitle(jsonObject1.getString("title"));
                        prodectBean.setRedirect_url(jsonObject1.getString("redirect_url"));
                        prodectBean.setApply_condition(jsonObject1.getString("apply_condition"));
                        odds.add(prodectBean);
                    }
                    // The same odds list backs both this view and the gaotongguo adapter below.
                    mIdHighpassList.setData(odds, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                            if (loginBean.isLogin()) {
                                ProdectBean prod = (ProdectBean) v.getTag();
                                HashMap<String, String> map = new HashMap();
                                map.put("position", prod.getPosition());
                                map.put("title", prod.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", map);
                                listener.openProduct(prod, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    // The click handler looks up odds by position, so odds must match what the
                    // adapter shows.
                    IndexRvHAdapter normalAdapter4 = new IndexRvHAdapter(getContext(), odds, new com.zenvavex.daixiaoer.customview.rv.RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                            if (loginBean.isLogin()) {
                                ProdectBean prod = odds.get(position);
                                HashMap<String, String> map = new HashMap();
                                map.put("position", prod.getPosition());
                                map.put("title", prod.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", map);
                                listener.openProduct(prod, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    // A vertical list, while products1 and products2 use three-column grids.
                    gaotongguo.setLayoutManager(new LinearLayoutManager(getContext()));
                    gaotongguo.setAdapter(normalAdapter4);


                    // products1 goes to rv_wuqianyixia through IndexRv1Adapter.
                    String products1 = jsonObject_Data.getString("products1");
                    JSONArray jsonArray = new JSONArray(products1);
                    listIndex1.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(jsonObject1.getString("img_url"));
                        prodectBean.setLoan_money_max(jsonObject1.getInt("loan_money_max"));
                        prodectBean.setOdds(jsonObject1.getString("odds"));
                        prodectBean.setApply_num(jsonObject1.getString("apply_num"));
                        prodectBean.setId(jsonObject1.getInt("id"));
                        prodectBean.setType(jsonObject1.getInt("type"));
                        prodectBean.setRedirect_url(jsonObject1.getString("redirect_url"));
                        prodectBean.setTitle(jsonObject1.getString("title"));
                        listIndex1.add(prodectBean);
                    }
                    IndexRv1Adapter normalAdapter = new IndexRv1Adapter(getContext(), listIndex1, new com.zenvavex.daixiaoer.customview.rv.RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {

                            LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                            if (loginBean.isLogin()) {
                                ProdectBean prod = listIndex1.get(position);
                                HashMap<String, String> map = new HashMap();
                                map.put("position", prod.getPosition());
                                map.put("title", prod.getTitle());
                                // Every product section here logs the same event name, "首页高通过",
                                // with the position and title.
                                MobclickAgent.onEvent(getContext(), "首页高通过", map);
                                listener.openProduct(prod, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    rv_wuqianyixia.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rv_wuqianyixia.setAdapter(normalAdapter);

                    // products2 goes to rv_wuqianliangwan through IndexRv2Adapter in a
                    // three-column grid.
                    String products2 = jsonObject_Data.getString("products2");
                    JSONArray jsonArray2 = new JSONArray(products2);
                    listIndex2.clear();
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray2.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(jsonObject1.getString("img_url"));
                        prodectBean.setLoan_money_max(jsonObject1.getInt("loan_money_max"));
                        prodectBean.setOdds(jsonObject1.getString("odds"));
                        prodectBean.setApply_num(jsonObject1.getString("apply_num"));
                        prodectBean.setId(jsonObject1.getInt("id"));
                        prodectBean.setType(jsonObject1.getInt("type"));
                        prodectBean.setRedirect_url(jsonObject1.getString("redirect_url"));
                        prodectBean.setTitle(jsonObject1.getString("title"));
                        listIndex2.add(prodectBean);
                    }
                    IndexRv2Adapter normalAdapter2 = new IndexRv2Adapter(getContext(), listIndex2, new com.zenvavex.daixiaoer.customview.rv.RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                            if (loginBean.isLogin()) {
                                ProdectBean prod = listIndex2.get(position);
                                HashMap<String, String> map = new HashMap();
                                map.put("position", prod.getPosition());
                                map.put("title", prod.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", map);
                                listener.openProduct(prod, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    rv_wuqianliangwan.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rv_wuqianliangwan.setAdapter(normalAdapter2);

                    // products3, which also reads apply_condition, goes to rv_liangwanyishang
                    // through IndexRvHAdapter in a vertical list.
                    String products3 = jsonObject_Data.getString("products3");
                    JSONArray jsonArray3 = new JSONArray(products3);
                    listIndex3.clear();
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray3.get(i);
                        ProdectBean prodectBean = new ProdectBean();
                        prodectBean.setImg_url(jsonObject1.getString("img_url"));
                        prodectBean.setLoan_money_max(jsonObject1.getInt("loan_money_max"));
                        prodectBean.setOdds(jsonObject1.getString("odds"));
                        prodectBean.setApply_num(jsonObject1.getString("apply_num"));
                        prodectBean.setId(jsonObject1.getInt("id"));
                        prodectBean.setType(jsonObject1.getInt("type"));
                        prodectBean.setRedirect_url(jsonObject1.getString("redirect_url"));
                        prodectBean.setTitle(jsonObject1.getString("title"));
                        prodectBean.setApply_condition(jsonObject1.getString("apply_condition"));
                        listIndex3.add(prodectBean);
                    }
                    IndexRvHAdapter normalAdapter3 = new IndexRvHAdapter(getContext(), listIndex3, new com.zenvavex.daixiaoer.customview.rv.RvListener() {
                        @Override
                        public void onItemClick(int id, int position) {
                            LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                            if (loginBean.isLogin()) {
                                ProdectBean prod = listIndex3.get(position);
                                HashMap<String, String> map = new HashMap();
                                map.put("position", prod.getPosition());
                                map.put("title", prod.getTitle());
                                MobclickAgent.onEvent(getContext(), "首页高通过", map);
                                listener.openProduct(prod, false);
                            } else {
                                listener.toLogin();
                            }
                        }
                    });
                    rv_liangwanyishang.setLayoutManager(new LinearLayoutManager(getContext()));
                    rv_liangwanyishang.setAdapter(normalAdapter3);


                    // A single object, not an array: it gives the title, icon and link target of
                    // the banner row.
                    String newbanner = jsonObject_Data.getString("newbanner");
                    JSONObject jsonObject_newbanner = new JSONObject(newbanner);


                    // The listeners below capture this bean, which works because the local
                    // variable is never reassigned.
                    ItemBean itemBean = new ItemBean();
                    itemBean.setId(jsonObject_newbanner.getInt("id"));
                    itemBean.setTitle(jsonObject_newbanner.getString("title"));
                    itemBean.setType(jsonObject_newbanner.getInt("type"));
                    itemBean.setRedirect_url(jsonObject_newbanner.getString("redirect_url"));

                    // Only nb_icon gets the image; nb_bg is given just a click listener.
                    Glide.with(getContext()).load(jsonObject_newbanner.getString("img_url")).into(nb_icon);
                    nb_text.setText(jsonObject_newbanner.getString("title"));
                    // nb_ll and nb_bg open the same web view screen with the title, the
                    // redirect_url and the whole bean as the "recommend" extra, which requires
                    // ItemBean to be Serializable or Parcelable. No login check is made.
                    nb_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), NewwebviewAcitivity.class);
                            intent.putExtra("title", itemBean.getTitle());
                            intent.putExtra("redirect_url", itemBean.getRedirect_url());
                            intent.putExtra("recommend", itemBean);
                            // Starts the activity through the fragment itself, not through
                            // listener like the other product taps.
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
                    // Only the stack trace is printed; sections parsed before the bad key keep
                    // their new data.
                    e.printStackTrace();
                }
            }

            // On failure every section keeps its current content.
            @Override
            public void onFailure(int code, String error) {

            }
        });
    }
}
