/*
 * Shows the home service menu row, a ListMoreMenu filled with campaign sections followed by the
 * home sections. One entry of the menu carries a count of coming orders. initView passes the
 * current screen name to the menu. renderData rebuilds the section list on every bind and links
 * the menu to the factory's feed view and activity.
 */
package com.pellavio.ui.functions.homescreen.photofeed.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.views.AutoDetectShowHideView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.more.ListMoreMenu;
import com.pellavio.ui.functions.homescreen.photofeed.PhotoFeedFactory;
import com.pellavio.ui.functions.homescreen.photofeed.viewmodel.ServiceBoxViewModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class ServiceBoxViewHolder extends BaseRvViewHolder<ServiceBoxViewModel, BaseViewListener, PhotoFeedFactory> {

    private boolean isShowTopLine = true;
    private ListMoreMenu llListMore;
    private String screenName = "Home Place Feed";

    public ServiceBoxViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public ServiceBoxViewHolder(ViewGroup parentView, @LayoutRes int resId, PhotoFeedFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    public void setChangeVisiabllyEvent(AutoDetectShowHideView.ChangeVisiabllyEvent changeVisiabllyEvent) {
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    protected void initView() {

        llListMore = (ListMoreMenu) findViewById(R.id.llListMore);
        llListMore.setScreenName(getScreenName());
    }

    public void setShowTopLine(boolean showTopLine) {
        isShowTopLine = showTopLine;
    }

    @Override
    protected void renderData(ServiceBoxViewModel data, int position) {
        llListMore.setHomeFilter(getViewFactory().getFeedView());
        llListMore.setActivity(getViewFactory().getActivity());
        List<ItemSection> listSection = SectionUtils.createListHomeSection();
        List<ItemSection> listSectionCampaign = ListMoreMenu.createCampaignListSection();
        // Campaign sections are inserted at index 0 so they come before the home sections. addAll
        // needs the list from createListHomeSection to be modifiable.
        listSection.addAll(0, listSectionCampaign);
        llListMore.notifyData(listSection);
        if (!ValidUtil.isListEmpty(listSection)) {
            llListMore.setVisibility(View.VISIBLE);

            int totalOrderComing = data.getTotalOrderComing();
            // The subtitle is reset first so a recycled row loses an old count. For example,
            // totalOrderComing 2 then sets "2 " followed by the lowercased txt_order_coming
            // string.
            llListMore.updateSubTitle("deliverynow", "");
            if (totalOrderComing > 0) {
                String str = totalOrderComing + " " + getViewFactory().getActivity().getString(R.string.txt_order_coming).toLowerCase();
                llListMore.updateSubTitle("deliverynow", str);
            }

        } else {
            llListMore.setVisibility(View.GONE);
        }
        // Hides the menu's top line and shows its bottom line on every bind.
        llListMore.updateLineTopBottom(View.GONE, View.VISIBLE);
    }
}
