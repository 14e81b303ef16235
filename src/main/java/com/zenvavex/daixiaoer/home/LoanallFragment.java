/*
 * Hosts the five loan-list pages behind sliding tabs, without the banner or amount entry of the
 * app-bar variant. onCreateView creates the pages, hands them to a child-manager adapter and binds
 * the tab strip to the pager. The page-change callbacks and top setup do nothing.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.home.fiveloan.FiveloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.FourloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.OneloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.ThreeloanFragment;
import com.zenvavex.daixiaoer.home.fiveloan.TwoloanFragment;

import java.util.ArrayList;

public class LoanallFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    /**
     * Rebuilt in each onCreateView; its order must match mTabTitles, since the adapter reads both
     * by the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Five titles for the five pages, in page order.
     */
    private final String[] mTabTitles = {"申请人数", "通过率高","5000以内","5000~2万","2万以上"};


    private SlidingTabLayout mStl;

    private MyPagerAdapter mAdapter;

    private Fragment[] mFragmentArrays = new Fragment[2];

    private ViewPager   viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_loanall,container,false);


        viewPager=view.findViewById(R.id.tab_viewpager1);




        // Cleared first so a recreated view does not hold duplicate pages.
        mFragments.clear();
        mFragments.add(new OneloanFragment());
        mFragments.add(new TwoloanFragment());
        mFragments.add(new ThreeloanFragment());
        mFragments.add(new FourloanFragment());
        mFragments.add(new FiveloanFragment());
        mStl=view.findViewById(R.id.stl1);

        // The child fragment manager makes the pages belong to this fragment.
        mAdapter=new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);


        // Bound after the adapter is set so the tabs can read titles from getPageTitle.
        mStl.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);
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
     * Count comes from mFragments and titles from mTabTitles, so both must keep five entries in
     * the same order.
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
}
