/*
 * Home screen with a banner carousel in an app bar, a loan amount entry with an estimate button,
 * and a five-tab pager of loan lists. onCreateView builds the pager, wires the button and requests
 * the index config with the stored amount. The config is kept in a field and in the app state,
 * then updateHotseat turns its banner list into the carousel, or hides the carousel when there is
 * none. The estimate button requires login, a digits-only amount of at least 1000, stores that
 * amount and opens JumpActivity. The carousel is started and stopped with the fragment lifecycle,
 * but only while it is visible.
 */
package com.zenvavex.daixiaoer.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.customview.imagecycleview.ImageCycleView;
import com.zenvavex.daixiaoer.home.fiveloan.FiveloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.FourloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.OneloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.ThreeloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.TwoloanFragment;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.BannerBean;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.utils.ImageLoad;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class LoanallAppbarFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    /**
     * Rebuilt in every onCreateView; its order must match mTabTitles, since both are read by the
     * same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Five titles for the five pages, in the same order as mFragments.
     */
    private final String[] mTabTitles = {"申请人数", "通过率高","5000以内","5000~2万","2万以上"};


    private SlidingTabLayout mStl;

    private MyPagerAdapter mAdapter;

    private Fragment[] mFragmentArrays = new Fragment[2];


    private ImageCycleView cycleView;



    private EditText mLoanValue;

    private AppBarLayout appbar;


    /**
     * Set by the index config callback before updateHotseat(false) reads its banner list.
     */
    IndexConfigBean mIndexConfigBean;

    /**
     * Either replaced by the server banner list or given a default placeholder entry; the click
     * handler indexes it by the carousel position.
     */
    private ArrayList<BannerBean> infos = new ArrayList<>();

    private RelativeLayout mAdViewLayout;

    private ImageView mAdView;

    private TextView tvTitle;

    private ViewPager   viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_loanallappbar,container,false);

        viewPager=view.findViewById(R.id.tab_viewpager1);


        cycleView = view.findViewById(R.id.cycle_view);
        appbar = view.findViewById(R.id.appbar);
        tvTitle=view.findViewById(R.id.tvTitle);

        // Cleared first so a recreated view does not append a second set of five pages.
        mFragments.clear();
        mFragments.add(new OneloanFragment());
        mFragments.add(new TwoloanFragment());
        mFragments.add(new ThreeloanFragment());
        mFragments.add(new FourloanFragment());
        mFragments.add(new FiveloanFragment());
        mStl=view.findViewById(R.id.stl1);

        // The child fragment manager makes the five pages belong to this fragment rather than the
        // activity.
        mAdapter=new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);


        // The adapter is set beforehand so the tabs can take their titles from getPageTitle.
        mStl.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);

        mLoanValue=view.findViewById(R.id.loan_value);
        // The hint is sized at 16 dp across its whole length, separately from the text size of
        // typed input.
        SpannableString ss=new SpannableString("请输入贷款金额");
        AbsoluteSizeSpan ass= new AbsoluteSizeSpan(16,true);
        ss.setSpan(ass,0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoanValue.setHint(new SpannedString(ss));



        Button button=view.findViewById(R.id.estimeate_speed);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                if(DXEAppState.getInstance().getLoginBean().isLogin()){
                    // Text must not be "0" or empty, and after stripping every non-digit it must
                    // still be all digits: "5,000" becomes "5000" and passes, while "abc" becomes
                    // "" and fails.
                    if(!mLoanValue.getText().toString().equals("0")&&mLoanValue.getText()!=null&&!mLoanValue.getText().toString().equals("")&&isNumeric(mLoanValue.getText().toString().replaceAll("[^0-9]",""))){
                        // The stripped value is compared: "800" gives 800, below 1000, so only the
                        // toast is shown.
                        if(Double.parseDouble(mLoanValue.getText().toString().replaceAll("[^0-9]",""))<1000){
                            Toast.makeText(getContext(),"输入金额不小于1000",Toast.LENGTH_LONG).show();
                        }else{
                            MobclickAgent.onEvent(getContext(), "首页完善信息");
                            // The raw text goes out as expect_money and is stored under
                            // "except_money"; the digit-only form under "special_typestyle3" is
                            // the amount sent with the config and product-list requests.
                            bundle.putInt("type",34);
                            bundle.putString("expect_money",mLoanValue.getText().toString());
                            ShareDataUtils.setString(getContext(),"special_typestyle3",mLoanValue.getText().toString().replaceAll("[^0-9]",""));
                            ShareDataUtils.setString(getContext(),"except_money",mLoanValue.getText().toString());
                            listener.startActivity(JumpActivity.class,bundle);
                        }

                    }else{
                        Toast.makeText(getContext(),"请输入金额",Toast.LENGTH_LONG).show();
                        // Empty or invalid input moves focus to the field and opens the soft
                        // keyboard.
                        mLoanValue.setFocusable(true);
                        mLoanValue.setFocusableInTouchMode(true);
                        mLoanValue.requestFocus();
                        InputMethodManager im = ( InputMethodManager )mLoanValue.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.showSoftInput(mLoanValue, 0);
                    }
                }else{
                    // Without a login the host is asked to start the login flow.
                    listener.toLogin();
                }

            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("appBarLayout vertical",verticalOffset+"");
            }
        });
        // The stored amount, or "" if none, is passed with two empty values.
        RetrofitService.getInstance().getIndexConfig(ShareDataUtils.getString(getContext(), "special_typestyle3", ""), "" ,"", new CallBack() {
            @Override
            public <T> void onSucess(int state, String message, T result) {
                    // The config is stored before updateHotseat, whose non-default branch reads
                    // mIndexConfigBean; the state code is then handed to UpdateUtils.
                    mIndexConfigBean = (IndexConfigBean) result;
                    DXEAppState.getInstance().setIndexConfigBean(mIndexConfigBean);

                updateHotseat(false);
                UpdateUtils.getInstance().updateApp(state);
            }

            // On failure nothing changes, so the carousel keeps its layout state.
            @Override
            public void onFailure(int state, String message) {

            }
        });

        return view;
    }

    /**
     * initTop only calls initView, which has no body.
     */
    @Override
    public void initTop(View backView, TextView titleView, TextView titleExt) {
        initView();

    }

    @Override
    public void initPrompt(RelativeLayout promptView, ImageView imgView, TextView txtView, RelativeLayout closeLayout) {

    }

    @Override
    public void onClickback(View v) {

    }

    @Override
    public void onViewRefresh() {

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
     * Serves mFragments by position, so its count is that list's size and titles come from
     * mTabTitles at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public int getCount(){
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position){
            return mTabTitles[position];
        }
        @Override
        public Fragment getItem(int position){
            return mFragments.get(position);
        }
    }

    private void initView() {


    }
    /**
     * True only when the whole string is one or more ASCII digits, so "" gives false.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Carousel cycling is paused on stop and started on resume only while visible; a carousel
        // hidden by updateHotseat is never started.
        if (cycleView.getVisibility() == View.VISIBLE)
            cycleView.pushImageCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cycleView.getVisibility() == View.VISIBLE)
            cycleView.startImageCycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The visibility check mirrors onStop, so a hidden carousel is left alone.
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.pushImageCycle();
        }
    }
    /**
     * 首页轮播图更新
     */
    public void updateHotseat(boolean isDefault) {
        // The default branch appends one placeholder drawable to the current list.
        if (isDefault) {
            BannerBean info = new BannerBean();
            info.setDrawableId(R.drawable.banner_default);
            infos.add(info);
        } else {
            // A null banner list hides the carousel and returns before any layout or image setup.
            infos = mIndexConfigBean.getBanner();
            if (infos == null) {
                cycleView.setVisibility(View.GONE);
                return;
            }

        }
        if (cycleView.getVisibility() == View.VISIBLE) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(cycleView.getLayoutParams());
            // Height is two fifths of the screen width, for example 1080 px wide gives 1080 * 2 /
            // 5 = 432 px.
            mLayoutParams.height = width * 2 / 5;
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cycleView.setLayoutParams(mLayoutParams);
            cycleView.setImageResources(infos,new ImageCycleView.ImageCycleViewListener() {
                @Override
                public void onImageClick(BannerBean info, int position, View imageView) {
                    // Clicks act only when the host is TrueHomeActivity: the banner title is
                    // logged and the product is opened through the listener.
                    if (getActivity() instanceof TrueHomeActivity) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", infos.get(position).getTitle());
                        MobclickAgent.onEvent(getContext(), "banner",map);
                        listener.openProduct(infos.get(position), false);
                        MobclickAgent.onEvent(getContext(), "首页banner点击");
                    }
                }
                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    // Banner images are fetched by URL through ImageLoad.
                    ImageLoad.ImageDownload(getContext(), imageURL, imageView);
                }
            });


        }

    }
}
