/*
 * Renders the header row of the other-collections section: a title naming the owning user and a
 * two-tab bar. initView builds the tab bar in code, adds it to the main container and forwards tab
 * taps to the holder's event. renderData sets the title and selects the tab stored in the model,
 * so a reused row shows the right tab.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.TabBarTwoButtonView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.HeaderOtherColectionAndLoadMoreEvent;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderOtherCollection;
import com.pellavio.utils.UtilFuntions;

public class HeaderOtherCollectionHolder extends BaseRvViewHolder<HeaderOtherCollection, HeaderOtherColectionAndLoadMoreEvent, BaseRvViewHolderFactory> {
    public TextView txtHeader;
    private LinearLayout llMainItem;
    private Activity activity;
    private TabBarTwoButtonView tabBarTwoButtonView;

    public HeaderOtherCollectionHolder(Activity activity, ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        llMainItem = (LinearLayout) findViewById(R.id.llMainItem);
        txtHeader = (TextView) findViewById(R.id.txt_header_other_collection);

        tabBarTwoButtonView = new TabBarTwoButtonView(llMainItem.getContext());
        tabBarTwoButtonView.setTextBar(UtilFuntions.getString(R.string.TEXT_FROM_CREATOR),
                UtilFuntions.getString(R.string.TEXT_Top_View));
        tabBarTwoButtonView.setOnPageChange(new TabBarTwoButtonView.OnTabClick() {
            @Override
            public void onTabClicked(int position) {
                // The tapped tab's position goes to the event object's onTab.
                getEvent().onTab(position);
            }

            @Override
            public void onHomeBackClicked() {

            }

            @Override
            public void onMoreClicked() {

            }
        });
        tabBarTwoButtonView.showHomeIcon(false);
        tabBarTwoButtonView.setBackgroundColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
        llMainItem.addView(tabBarTwoButtonView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void renderData(@NonNull HeaderOtherCollection data, int position) {
        // The title is the first string, a space, the second string in lower case, and then the
        // user's display name if a user is set. With strings "A" and "B" and name "N", it reads "A
        // b N". Without a user it ends after "b".
        String header = activity.getString(R.string.txt_other_collection) + " " + activity.getString(R.string.txt_of).toLowerCase();
        if (data.getUser() != null) {
            header += " " + data.getUser().getDisplayName();
        }
        txtHeader.setText(header);

        // Selection comes from the model on each bind rather than from the bar's own state.
        tabBarTwoButtonView.updatePosition(data.getCurrentTab());
    }
}
