/*
 * Shows events in three swipeable pages (running, registered and expired), each a fragment held in
 * arrayEvent and given to the pager by index. The header tabs and the bottom menu both change
 * pages through switchTab, and swipes keep the bottom menu in step. Opening the registered tab
 * asks for sign-in when no user is logged in. A successful sign-in, a city result with data, or
 * GlobalData.isRegisterEvent being set on resume refreshes all three pages.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.fragments.ExpiredEventFragment;
import com.pellavio.ui.functions.event.RegisteredEventFragment;
import com.pellavio.ui.functions.event.RunningEventFragment;
import com.pellavio.vn.activity.BaseActivity;
import com.pellavio.vn.activity.BaseFragment;

public class  ListEventActivity extends BaseActivity implements View.OnClickListener {
	
	private String cityId = "";
	/**
	 * Only switchTab writes this, so a swipe leaves it at the last tapped tab. onActivityResult
	 * reads it to decide which page gets the sign-in result.
	 */
	private int currentpageIndex=0;

	private ViewPager pager;
	private ViewPageAdapter pageAdapter;
	private BottomMenuView	bottomMenuView;
	
	private RunningEventFragment runningEventFragment = new RunningEventFragment();
	private RegisteredEventFragment registeredEventFragment = new RegisteredEventFragment();
	private ExpiredEventFragment expiredEventFragment = new ExpiredEventFragment();
	
	/**
	 * Index order is page order: 0 running, 1 registered, 2 expired.
	 */
	private RunningEventFragment[] arrayEvent = {runningEventFragment,registeredEventFragment,expiredEventFragment};

	/**
	 * Reloads every page and calls showRequiredLogin on each.
	 */
	private void onRefresh()
	{
		for (int i =0;i<arrayEvent.length;i++)
		{
			arrayEvent[i].refresh();
			arrayEvent[i].showRequiredLogin();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every page gets the launching intent's extras as arguments, before any restored
		// instances replace them.
		runningEventFragment.setArguments(getIntent().getExtras());
		registeredEventFragment.setArguments(getIntent().getExtras());
		expiredEventFragment.setArguments(getIntent().getExtras());
		
		// After recreation, the fragment manager already holds the pages under
		// FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tags. Those instances
		// replace the new ones so that refresh calls reach the attached fragments.
		if (savedInstanceState != null) {
			for (int i = 0; i < arrayEvent.length; i++) {
				Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
				if (restored instanceof RunningEventFragment)
					arrayEvent[i] = (RunningEventFragment) restored;
			}
		}
		
		createView();
	}
	
	protected void createView() {
		
		setContentViewWithAction(R.layout.screen_listevent, 0);
		bottomMenuView  = (BottomMenuView) findViewById(R.id.bottom_menu);
		bottomMenuView.setListeners(this);
		
		String title = getResources().getString(R.string.TITLE_LIST_EVENT) + " - " + GlobalData.getInstance().getCurrentCity().getName(); 
		setTitle(title);
		
		cityId =  GlobalData.getInstance().getCurrentCity().getId();
		
		pager = (ViewPager) findViewById(R.id.pager);
		pageAdapter = new ViewPageAdapter(getSupportFragmentManager());
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				((BottomMenuView)findViewById(R.id.bottom_menu)).setCurrentPosition(pos);
					
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		findViewById(R.id.llTabOutDatedEvent).setOnClickListener(this);
		findViewById(R.id.llTabPresentEvent).setOnClickListener(this);
		findViewById(R.id.llTabRegisterdEvent).setOnClickListener(this);
		
		switchTab(0);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so one registration causes only one reload.
		if (GlobalData.isRegisterEvent)
		{
			GlobalData.isRegisterEvent  = false;
			onRefresh();
		}
	}
	
	@Override
	protected String getScreenName() {
		return "List Event Screen";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llTabPresentEvent:
			switchTab(0);
			break;
		// Switches to the tab first, then starts sign-in with request code 180 if nobody is logged
		// in.
		case R.id.llTabRegisterdEvent:
			switchTab(1);
			checkAndStartLoginActivity();
			break;
		case R.id.llTabOutDatedEvent:
			switchTab(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing until createView has set the pager.
	 */
	private void switchTab(int index) {
		if (pager != null) {
			currentpageIndex=index;
			pager.setCurrentItem(index);
			bottomMenuView.setCurrentPosition(index);
		}
	}
	
	private void checkAndStartLoginActivity() {
		LoginUser user = UserManager.getInstance().getLoginUser();
		if(user == null || !user.isLoggedIn()) {
			startActivityForResult(180, SignInFoodyActivity.class);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. For 185, a result with data refreshes all pages. For
		// 180, the result is also forwarded to the running page when it was the current tab, and
		// then all pages refresh.
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == 185)
			{
				if (data != null) onRefresh();
			}
			if (requestCode == 180) {
				if (1 == currentpageIndex)  //reg events tab   
				{
					LoginUser user = UserManager.getInstance().getLoginUser();
					if (user != null && user.isLoggedIn()) {
						RunningEventFragment fragment = arrayEvent[1];
					}
				}
				else if (currentpageIndex == 0) { //RUNNING EVENTS TAB
					BaseFragment fragment = arrayEvent[0];
					if (fragment != null)
						fragment.onActivityResult(requestCode, resultCode, data);
				}
				onRefresh();
			}
		}
	}
	
	
	class ViewPageAdapter extends FragmentPagerAdapter {
		public ViewPageAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * Returns the instances held in arrayEvent rather than new ones, so the pager and
		 * onRefresh work on the same fragments.
		 */
		@Override
		public Fragment getItem(int pos) {
			return arrayEvent[pos];
		}
		
		@Override
		public int getCount() {
			return arrayEvent.length;
		}
	}
}
