/*
 * Shows the e-coupon market. It has a four-column grid of the current country's domains, three
 * sort tabs and a CouponList fragment filtered by domain, city and the sort code of the selected
 * tab. loadData calls buildCategory, which uses the adapter created in setUpData, so setUpData
 * must run first. Choosing a tab or pulling to refresh resets the fragment's filter and refreshes
 * it. On the Indo server, loading or refreshing also reloads the user profile and then shows the
 * credit balance.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginUser;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.GetAccountBalanceTask;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.accountbalance.rewards.RewardsScreen;
import com.pellavio.ui.functions.ecoupon.couponmarket.adapter.CategoryCouponAdapter;
import com.pellavio.ui.functions.ecoupon.couponmarket.fragment.CouponList;
import com.pellavio.ui.functions.homescreen.views.category.IChooseCategory;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class CouponMarketScreen extends BaseCompatActivity implements
		IChooseCategory, View.OnClickListener,
		NetworkViewStateAdapter.INetWorkViewStateListener,
		TabRound.ITabRound, SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
	/**
	 * Backing list shared with the category adapter. buildCategory refills this same list in
	 * place, and onCategory indexes into it.
	 */
	List<Domain> domains = new ArrayList<Domain>();
	private NetworkViewStateAdapter categoryAdapter;
	private RecyclerView listCategory;
	private LinearLayout btnScan;
	private SwipeRefreshLayout swipe_refresh_layout;
	TabRound tab_bar;
	// Sort type codes per tab: latest, top, vip
	private String[] sortType = {"1", "2", "4"};
	/**
	 * Codes used on the Indo server for the same three tabs, chosen by the same index.
	 */
	private String[] sortTypeIndo = {"1",
			"5",
			"6"};
	/**
	 * Index of the selected tab, 0 by default. It indexes both code arrays, so it must stay within
	 * 0 to 2.
	 */
	private int currentTypeIndex;
	/**
	 * A single fragment instance is reused. Each time, setFilter changes its query before refresh
	 * is called.
	 */
	CouponList couponListFragment = new CouponList();
	private AppCompatImageView imgCouponLogo;
	private TextView txtTotalCreditsBalance;

	@Override
	protected void setUpUI(Bundle savedInstanceState) {
		listCategory = (RecyclerView) findViewId(R.id.list);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		listCategory.setLayoutManager(gridLayoutManager);

		btnScan = (LinearLayout) findViewById(R.id.btn_scan);
		imgCouponLogo = (AppCompatImageView) findViewById(R.id.imgCouponLogo);
		txtTotalCreditsBalance = (TextView) findViewById(R.id.txt_total_credits_balance);
		tab_bar = (TabRound) findViewId(R.id.tab_bar);

		tab_bar.addTab(getString(R.string.txt_market_tab_latest));
		tab_bar.addTab(getString((FoodySettings.getInstance()
				.isIndoServer()) ? R.string.txt_market_tab_topcoupon_in
				: R.string.txt_market_tab_topcoupon));
		tab_bar.addTab(getString((FoodySettings.getInstance()
				.isIndoServer()) ? R.string.txt_market_tab_vip_in
				: R.string.txt_market_tab_vip));

		// Called after all three tabs are added.
		tab_bar.resetState();
		swipe_refresh_layout = (SwipeRefreshLayout) findViewId(com.pellavio.deliverynow.R.id.swipe_refresh_layout);
		// Pull-to-refresh stays off until buildCategory turns it on.
		swipe_refresh_layout.setEnabled(false);
		btnScan.setOnClickListener(v -> {
            FoodyAction.openScanEcoupon(CouponMarketScreen.this);
            ApplicationConfigs
                    .getInstance()
                    .getBaseApplication()
                    .sendEventGoogleAnalytics(
                            TrackingConstants.getCouponBrowseScreenName(),
                            "Scan", CommonGlobalData
                                    .getInstance().getCurrentCityName(),
							false);
        });

		TextView tvScanEcoupon = (TextView) findViewId(R.id.tvScanEcoupon);
		if (UIUtil.isIndoServer()) {
			tvScanEcoupon.setText(R.string.TEXT_SCAN_E_COUPON2);
			imgCouponLogo.setImageResource(R.drawable.ic_voucher_border);
		} else {
			tvScanEcoupon.setText(R.string.TEXT_SCAN_E_COUPON);
			imgCouponLogo.setImageResource(R.drawable.ic_coupon_white);
		}
	}

	private void loadFDCBalance() {
		// The view is hidden first, so it stays hidden whenever the user or the balance is
		// missing.
		txtTotalCreditsBalance.setVisibility(View.GONE);
		LoginUser loginUser = UserManager.getInstance().getLoginUser();
		if (loginUser == null || loginUser.getAccountBalance() == null) {
			return;
		}

		AccountBalance fdcBalance = loginUser.getAccountBalance();
		if (fdcBalance == null) {
			return;
		}

		String amount = fdcBalance.getAmountDisplay();

		SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
		int colorBlue = FUtils.getColor(com.pellavio.base.R.color.color_blue_0EA103);
		int subTextColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);
		spannableStringBuilder2.appendMultil(FUtils.getString(R.string.txt_your_credits_balance).toUpperCase(),
				subTextColor);
		spannableStringBuilder2.append(" ");
		// For example, an amount of "50" with unit "pts" appears after the uppercased label as "50
		// pts", in blue and bold.
		spannableStringBuilder2.appendMultil(amount + " " + fdcBalance.getUnit(), colorBlue, true, new int[]{Typeface.BOLD});
		txtTotalCreditsBalance.setText(spannableStringBuilder2.build());
		txtTotalCreditsBalance.setVisibility(View.VISIBLE);
		// The rewards screen opens only when checkLogin passes.
		txtTotalCreditsBalance.setOnClickListener(v -> {
			if (FoodyAction.checkLogin(CouponMarketScreen.this)) {
				Intent intent = new Intent(CouponMarketScreen.this, RewardsScreen.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setUpData() {
		setTitle(getTitleByHomeSection());

		// Tabs stay disabled and have no listener until buildCategory calls validTabEvent.
		tab_bar.setEnabled(false);
		categoryAdapter = new CategoryCouponAdapter(
				CouponMarketScreen.this,
				domains, this, this);
		listCategory.setAdapter(categoryAdapter);

		loadAccountBalance();
	}

	@Override
	protected void loadData() {
		// Fills the category grid and enables refresh and tabs before the first request is set up.
		buildCategory();
		initRequestProgramList();
		replaceFragment(R.id.viewContent, couponListFragment);

		// The balance line is drawn only after the profile reload calls back.
		if (UIUtil.isIndoServer()) {
			UserManager.getInstance().loadUserProfile(CouponMarketScreen.this, false, new OnAsyncTaskCallBack<UserProfileResponse>() {
				@Override
				public void onPostExecute(UserProfileResponse object) {
					loadFDCBalance();
				}
			});
		}
	}

	@Override
	public void setUpEvent() {
		swipe_refresh_layout.setOnRefreshListener(this);
	}

	@Override
	protected String getScreenName() {
		return "ECoupon Market Screen";
	}

	@Override
	protected int layoutId() {
		return R.layout.coupon_market_screen;
	}

	@Override
	public void onCategory(int pos) {
		Intent intent = new Intent(CouponMarketScreen.this, CouponMarketShortScreen.class);
		// pos indexes domains, and the chosen domain's id and name are passed on as extras.
		intent.putExtra(CouponMarketShortScreen.CATEGORY(), domains.get(pos).getId());
		intent.putExtra(CouponMarketShortScreen.CATEGORY_NAME(), domains.get(pos).getName());
		startActivity(intent);
	}

	private void refeshProgramList() {
		initRequestProgramList();
		couponListFragment.refresh();

		if (UIUtil.isIndoServer()) {
			UserManager.getInstance().loadUserProfile(CouponMarketScreen.this, false, new OnAsyncTaskCallBack<UserProfileResponse>() {
				@Override
				public void onPostExecute(UserProfileResponse object) {
					loadFDCBalance();
				}
			});
		}
	}

	private void initRequestProgramList() {
		// No single category is set, so the filter uses only the domain group, the city and the
		// sort code.
		String categoryId = null;
		String categoryGroupId = GlobalData.getInstance()
				.getCurrentDomain().getId();
		// For example, tab index 1 passes "2" normally and "5" on the Indo server.
		couponListFragment.setFilter(categoryGroupId, GlobalData
				.getInstance().getCurrentCity().getId(),
				FoodySettings.getInstance().isIndoServer() ? sortTypeIndo[currentTypeIndex] : sortType[currentTypeIndex] , categoryId);
	}

	private void buildCategory() {
		// The grid's categories are the country's domains (CategoryGroups) of the metadata.
		domains.clear();
		// Clearing and refilling in place keeps the list object the adapter holds.
		domains.addAll(GlobalData.getInstance().getCurrentCountry().getListDomain());
		categoryAdapter.setHttpStatusCode(200);
		categoryAdapter.notifyDataSetChanged();
		validSwiftRefesh();
		validTabEvent();
	}

	private void validSwiftRefesh() {
		swipe_refresh_layout.setEnabled(true);
		swipe_refresh_layout.setOnRefreshListener(CouponMarketScreen.this);
	}

	private void validTabEvent() {
		tab_bar.setEnabled(true);
		tab_bar.setiTabRound(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	public void onTabRound(int id) {
		// The tab id is used directly as the index into the sort-code arrays.
		currentTypeIndex = id;
		refeshProgramList();
	}

	@Override
	public void onRefresh() {
		refeshProgramList();
		// The spinner is stopped right after the refresh call, without waiting for the fragment to
		// finish loading.
		swipe_refresh_layout.setRefreshing(false);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		Log.v("offset", "" + verticalOffset);
		// Pull-to-refresh is allowed only while the offset is 0, and any other offset turns it
		// off.
		swipe_refresh_layout.setEnabled(verticalOffset == 0);
	}

	private GetAccountBalanceTask getAccountBalanceTask;
	public void loadAccountBalance() {
		// No task starts unless a logged-in user with a balance exists.
		if (UserManager.getInstance().getLoginUser() == null || UserManager.getInstance().getLoginUser().getAccountBalance() == null) {
			return;
		}
		// Any earlier task goes to checkAndCancelTasks before the field is replaced with a new
		// one.
		UtilFuntions.checkAndCancelTasks(getAccountBalanceTask);
		getAccountBalanceTask = new GetAccountBalanceTask(this, AppConfigs.getApiUrl());
		getAccountBalanceTask.executeTaskMultiMode();
	}

	@Override
	protected int menuId() {
		return com.pellavio.base.R.menu.menu_search;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item opens search and logs an analytics event. The call still falls through
		// to super.
		if (item.getItemId() == com.pellavio.base.R.id.item_menu_search) {
			FoodyAction.openSearchActivity(CouponMarketScreen.this, null);
			ApplicationConfigs
					.getInstance()
					.getBaseApplication()
					.sendEventGoogleAnalytics(
							TrackingConstants.getCouponBrowseScreenName(),
							"Search", CommonGlobalData
									.getInstance().getCurrentCityName(),
							false);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The search icon is replaced each time the menu is prepared.
		menu.findItem(com.pellavio.base.R.id.item_menu_search).setIcon(R.drawable.ic_search_128);
		return super.onPrepareOptionsMenu(menu);
	}

	private String getTitleByHomeSection(){
		ItemSection homeServiceSection = SectionUtils.getHomeServiceSectionByCode(ItemSection.SectionCode.ecoupon.name());
		// The ecoupon home section's name is used when that section exists. Otherwise the fixed
		// market title is used.
		return homeServiceSection != null ? homeServiceSection.getData().getName() : FUtils.getString(R.string.TEXT_TITLE_COUPON_MARKET);
	}

}
