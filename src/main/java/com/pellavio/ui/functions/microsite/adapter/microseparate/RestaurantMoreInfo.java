/*
 * Builds the restaurant more-info block, with rows for the article, menu, wifi and more
 * facilities. The holder reads config once in its constructor to decide which rows may appear.
 * onBindViewHolder then shows or hides each row from the Restaurant it is given and fills the wifi
 * texts. Clicks on the four rows must pass a double-tap guard and a config check before the
 * matching getResMoreInfo() handler is called, and three of them also send an analytics event.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Wifi;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.TextUtils;
import com.pellavio.vn.activity.TrackingConstants;

public class RestaurantMoreInfo extends SeparaterHolder
        implements ISeparaterItem<RestaurantMoreInfo.ViewHolder, Restaurant, IMicrosite> {


    private Restaurant restaurant;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.restaurantmoreinfo;
    }

    @Override
    public RestaurantMoreInfo.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_res_more_info,parent,inflater), iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Restaurant getMainData() {
        return restaurant;
    }

    @Override
    public void setMainData(Restaurant data) {
        this.restaurant = data;
    }

    @Override
    public void onItemEvent(int viewType, IMicrosite iMicroImplEvent) {


    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Restaurant> implements View.OnClickListener{
        /**
         * The guard is built with 1000. onClick acts only when check() returns true, and all four
         * rows share this one guard.
         */
        private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
        private boolean showAddWifi;
        private boolean showViewMore;
        private boolean showMenu;
        private boolean showArticle;
        View llArticle;
        View llMenu;
        View llWifi;
        View llFacilitiesMore;
        TextView txvWifiName;
        TextView txvWifiPass;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            // All four flags come from the same isDisplayMoreBlock value and are read only here,
            // so a config change after the holder is created is not seen.
            showAddWifi = iMicroAdapterListener.getConfig().isDisplayMoreBlock();
            showViewMore = iMicroAdapterListener.getConfig().isDisplayMoreBlock();
            showMenu = iMicroAdapterListener.getConfig().isDisplayMoreBlock();
            showArticle = iMicroAdapterListener.getConfig().isDisplayMoreBlock();

            llArticle =  findId(R.id.llArticle);
            llMenu = findId(R.id.llMenu);
            llWifi = findId(R.id.llWifi);
            llFacilitiesMore = findId(R.id.llFacilitiesMore);
            txvWifiName = findId(R.id.txvWifiName);
            txvWifiPass = findId(R.id.txvWifiPass);

            llArticle.setOnClickListener(this);
            llMenu.setOnClickListener(this);
            llWifi.setOnClickListener(this);
            // One listener serves all four rows, and onClick tells them apart by view id.
            llFacilitiesMore.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Restaurant data) {
            // xem article
            if (showArticle && !TextUtils.isEmpty(data.getArticle())) {
                llArticle.setVisibility(View.VISIBLE);
            } else {
                llArticle.setVisibility(View.GONE);
            }

            // hien thi menu
            if (showMenu && (data.isHasMenu() || data.isHasMenuPhoto())) {
                llMenu.setVisibility(View.VISIBLE);
            } else {
                llMenu.setVisibility(View.GONE);
            }

            // neu an wifi thi link wifi hidden di
            if (data.isWifiHidden()) {
                llWifi.setVisibility(View.GONE);
            }

            // hien thi wifi
            Network mNetwork = data.getNetwork();
            // Only the first wifi in the list is shown. A null network, a null list or an empty
            // list all fall to the add-wifi branch.
            if (mNetwork != null && mNetwork.getListWifi() != null && mNetwork.getListWifi().size() > 0) {
                txvWifiPass.setVisibility(View.VISIBLE);
                Wifi mWifi = mNetwork.getListWifi().get(0);
                txvWifiName.setText(mWifi.getName());

                // The label comes from resources, and the password is wrapped in font and b tags
                // so Html.fromHtml renders it bold and coloured; the result is stored as
                // SPANNABLE.
                String description = txvWifiPass.getContext().getString(R.string.text_wifi_pass) + " <font color='#2a7cf7'><b>" + mWifi.getPassword() + "</b></font>";

                txvWifiPass.setText(Html.fromHtml(description), TextView.BufferType.SPANNABLE);
            } else {
                // them Wifi cho quán
                if (showAddWifi) {
                    // With no wifi data and the more block allowed, the row asks the user to add
                    // wifi; otherwise the row is hidden.
                    txvWifiName.setText(R.string.ADD_WIFI);
                    txvWifiPass.setText(R.string.ADD_PASSWORD);
                } else {
                    llWifi.setVisibility(View.GONE);
                }
            }

            // show view more
            if (showViewMore) {
                llFacilitiesMore.setVisibility(View.VISIBLE);
            } else {
                llFacilitiesMore.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            // A tap is dropped when the guard rejects it or when isOtherActionWork() is false.
            // That second check is read at click time, unlike the flags set in the constructor.
            if (doubleTouchPrevent.check()) {
                if (iMicroAdapterListener.getConfig().isOtherActionWork()) {
                    // A view id outside these four cases does nothing, since there is no default
                    // branch.
                    switch (v.getId()) {
                        case R.id.llArticle:
                            // Article is the one row that sends no analytics event.
                            iMicroAdapterListener.getResMoreInfo().onViewArticle();
                            break;
                        case R.id.llMenu:
                            iMicroAdapterListener.getResMoreInfo().onViewMenu();
                            // Each event carries the microsite screen name, an action label and
                            // the current city name.
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewMenu", CommonGlobalData.getInstance().getCurrentCityName(), false);
                            break;
                        case R.id.llWifi:
                            iMicroAdapterListener.getResMoreInfo().onViewWifi();
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewWifi", CommonGlobalData.getInstance().getCurrentCityName(), false);
                            break;
                        case R.id.llFacilitiesMore:
                            iMicroAdapterListener.getResMoreInfo().onViewMoreResInfo();
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewMoreInfo", CommonGlobalData.getInstance().getCurrentCityName(), false);
                            break;
                    }
                }
            }
        }
    }
}
