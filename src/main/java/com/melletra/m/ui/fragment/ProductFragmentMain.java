/*
 * Hosts three product list pages in a ViewPager under a tab strip, and passes counts reported by
 * the first two pages on to that strip. onCreateView inflates the layout and injects the pager and
 * strip, then onViewCreated builds the pager, so setupPager relies on the injected views. The
 * child fragments are created once and kept in fields, so a rebuilt view reuses the same
 * instances, and onHiddenChanged and onResume forward their events to whichever children exist.
 * selectTab moves the strip to a tab and can ask that page to refresh through refreshFragment.
 */
package com.melletra.m.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.widget.SlidingTabStrip2;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductFragmentMain extends Fragment implements ProductFragment0.TextChangeNumberListener, ProductFragmentBase.TextChangeNumberListener {
	@InjectView(R.id.contentPager) ViewPager mContentPager;
	@InjectView(R.id.tabs) SlidingTabStrip2 mSlidingTabStrip;
	public ProductFragment0 firstFragment;
	public ProductFragment1 secondFragment;
	public ProductFragment2 thirdFragment;
	/**
	 * Shared by reference with FragAdapter; after setupPager it holds the first, second and third
	 * fragment at positions 0, 1 and 2, which the casts in refreshFragment rely on.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager childManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.fragment_product_tab, container, false);
		ButterKnife.inject(this, contentView);
		return contentView;
	}
	 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupPager();
	}
 
	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.e("ProductFragmentMain:"+hidden);
		// Only the change to visible is forwarded to the children; hiding is not passed on.
		if(!hidden){
			if(firstFragment != null)firstFragment.onHiddenChanged(hidden);
			if(secondFragment != null)secondFragment.onHiddenChanged(hidden);
			if(thirdFragment != null)thirdFragment.onHiddenChanged(hidden);
		}
	}
	
	@Override
	public void onResume() {
		// The children's onResume is called directly, before this fragment's own super call.
		if(firstFragment != null)firstFragment.onResume();
		if(secondFragment != null)secondFragment.onResume();
		if(thirdFragment != null)thirdFragment.onResume();
		super.onResume();
	}
	
	private void setupPager(){
		if(firstFragment == null){
			firstFragment = new ProductFragment0();
			firstFragment.setTextChangeNumberListener(this);
		}
		if(secondFragment == null){
			secondFragment = new ProductFragment1();
			secondFragment.setNumberChangeListener(this);
		}
		if(thirdFragment == null){
			thirdFragment = new ProductFragment2();
			thirdFragment.setNumberChangeListener(this);
		}
		// The child manager nests the pages under this fragment rather than under the activity.
		childManager = getChildFragmentManager();
		// Clearing first keeps the list at three entries when the view is created again; without
		// it a second onViewCreated would append the same fragments and the adapter would report
		// six pages.
		fragments.clear();
		fragments.add(firstFragment);
		fragments.add(secondFragment);  
		fragments.add(thirdFragment);  
		FragAdapter adapter = new FragAdapter(childManager, fragments);
		mContentPager.setAdapter(adapter);  
		// With three pages, a limit of 2 keeps every page alive from any position, e.g. from page
		// 0 both page 1 and page 2 are within reach.
		mContentPager.setOffscreenPageLimit(2);
		mSlidingTabStrip.setViewPager(mContentPager);
	}
	 
	/**
	 * Serves pages from the shared fragment list and titles from a fixed list of three, matched by
	 * position.
	 */
	public  class FragAdapter extends FragmentPagerAdapter {
		 
        private List<Fragment> fragments;
        private List<String> titles;
        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {  
            super(fm);  
            this.fragments = fragments; 
            titles = new ArrayList<String>();
        	titles.add("热销");
        	titles.add("怡财计划");
        	titles.add("合财计划");
        }  
        @Override  
        public Fragment getItem(int position) {  
            return fragments.get(position);  
        }  
 
        @Override  
        public int getCount() {  
            return fragments.size();  
        }  
        @Override
        public CharSequence getPageTitle(int position) {
        	return titles.get(position);
        }
    }

	@Override
	public void onFirstNumberChanged(int number) {
		// The count can arrive while no strip is injected, so it is dropped in that case.
		if (mSlidingTabStrip != null) {
			mSlidingTabStrip.setYiCaiNumber(number);
		}	
	}

	@Override
	public void onSecondNumberChanged(int number) {
		if (mSlidingTabStrip != null) {
			mSlidingTabStrip.setHeCaiNumber(number);
		}
	}
	
	/**
	 * FOR refresh current fragment;
	 */
	public void refreshFragment(int position){
		// Position 0 scrolls the first page to the top and position 1 rebuilds the second page's
		// adapter; other positions change nothing.
		switch (position) {
		case 0:
			((ProductFragment0) fragments.get(0)).scrollToTop();
			break;
		case 1:
			((ProductFragment1) fragments.get(1)).initAdapter();
			break;
		case 2:
			ProductFragment2 fragment = (ProductFragment2) fragments.get(2);
			break;
		default:
			break;
		}
	}
	/** 选择相关位元 */
	public void selectTab(int index ,boolean refresh) {
		// The strip is moved even when refresh is false; only the page refresh depends on the
		// flag.
		mSlidingTabStrip.setScllorCurrentNum(index);
		if (refresh) {
			refreshFragment(index);
		}
	}

}
