/*
 * Screen with a toolbar that switches between the current and next deal lists in a pager. The
 * starting tab comes from the EXTRA_DEAL_TYPE argument. Unlike the Foody variant, no child is
 * preloaded. Each child reports through onFragmentReady, and when the child for currentTab is
 * ready, the host asks the toolbar to perform a click on the matching button. Button handlers set
 * currentTab, move the pager and tell the chosen child it is visible, which lets it load when
 * empty.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.ViewPagerAdapter;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.listeners.OnFragmentReady;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.views.CustomViewPager;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;
import com.pellavio.deliverynow.deliverynow.views.ToolBarDealView;

public class TabDealFragment extends BaseFragment implements ToolBarDealView.OnClickBtnDealListener, OnFragmentReady {
    private ToolBarDealView toolBarDealView;
    private CustomViewPager viewPager;
    /**
     * Index into the adapter: 0 is the current deals and 1 is the next deals.
     */
    private int currentTab = 0;
    private ViewPagerAdapter adapter;

    public static TabDealFragment newInstance() {
        Bundle args = new Bundle();
        TabDealFragment fragment = new TabDealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTabVisible() {
        setTabVisibleForChild(currentTab);

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_tab_deal;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        if (getArguments() != null) {
            String type = getArguments().getString(Constants.EXTRA_DEAL_TYPE);
            if (!TextUtils.isEmpty(type)) {
                // The match ignores case, so "ONGOING" gives 0 and any other non-empty value, such
                // as "future", gives 1; a missing or empty value leaves 0.
                currentTab = DealType.ongoing.name().equalsIgnoreCase(type) ? 0 : 1;
            }
        }
        toolBarDealView = (ToolBarDealView) findViewId(R.id.toolbar_deal_view);
        viewPager = (CustomViewPager) findViewId(R.id.view_pager_deal);

        CurrentDealFragment currentDealFragment = CurrentDealFragment.newInstance();
        // Both children report back here once ready, which is how the starting tab gets selected.
        currentDealFragment.setOnFragmentReady(this);

        NextDealFragment nextDealFragment = NextDealFragment.newInstance();
        nextDealFragment.setOnFragmentReady(this);

        adapter = new ViewPagerAdapter(getChildFragmentManager(),
                currentDealFragment, nextDealFragment);
        viewPager.setAdapter(adapter);
        toolBarDealView.setOnClickBtnDealListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClickBack() {
        // Back closes the whole hosting activity rather than just this fragment.
        getActivity().finish();
    }

    @Override
    public void onClickSearch() {
        DNFoodyAction.openSearch(getActivity());
    }

    @Override
    public void onClickCurrentDealButton() {
        currentTab = 0;
        // The pager is moved first, then the child is told it is visible so it can start its first
        // fetch.
        viewPager.setCurrentItem(currentTab);
        setTabVisibleForChild(currentTab);

    }

    @Override
    public void onClickNextDealButton() {
        currentTab = 1;
        viewPager.setCurrentItem(currentTab);
        setTabVisibleForChild(currentTab);
    }

    @Override
    public void onFragmentReady(BaseFragment baseFragment, Bundle savedInstanceState) {
        // Only the child matching currentTab triggers a click, so the other child becoming ready
        // does not switch tabs.
        if (currentTab == 1 && baseFragment instanceof NextDealFragment) {
            toolBarDealView.performClickBtnRight();
        }
        else if (currentTab ==0 && baseFragment instanceof CurrentDealFragment){
            toolBarDealView.performClickBtnLeft();
        }
    }

    private void setTabVisibleForChild(int position){
        // Guards against calls made before setUpUI has created the adapter, and against positions
        // past the last page.
        if (adapter != null && position < adapter.getCount()){
            ((BaseFragment) adapter.getListFragment().get(position)).onTabVisible();
        }
    }
}
