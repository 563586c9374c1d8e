/*
 * Renders the restaurant summary block of the microsite: address, a category and cuisine line,
 * price range, distance, a map image and a map-verified badge, plus buttons to view the map and to
 * ride with Uber. The item holds the Restaurant, and its holder fills the views from it on bind.
 * Clicks are forwarded with the view id to the IMicrosite listener. onItemEvent then routes the id
 * to the map-and-info implementation, after a shared DoubleTouchPrevent gate.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.vn.activity.TrackingConstants;

public class MapViewAndBaseInfo extends SeparaterHolder implements ISeparaterItem<MapViewAndBaseInfo.ViewHolder, Restaurant, IMicrosite> {

    private Restaurant restaurant;

    /**
     * One gate object per item, built with 1000L; events for both button ids are checked against
     * this same object.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.mapviewandbaseinfo;
    }

    @Override
    public MapViewAndBaseInfo.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_map_view_and_info, parent, inflater), iMicroAdapterListener);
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
        restaurant = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        // An event that fails check() is ignored entirely, including the analytics call.
        if (doubleTouchPrevent.check()) {
            switch (id) {
                case com.pellavio.tablenow.R.id.llViewMapMicrosite:
                    // Opens the map through the listener's map implementation, then logs a ViewMap
                    // event tagged with the current city name.
                    iMicroImplEvent.getMapViewAndBaseInfoImpl().onViewMap(iMicroImplEvent);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewMap", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    break;
                case R.id.ll_btn_ride_uber:
                    iMicroImplEvent.getMapViewAndBaseInfoImpl().onClick_BtnRideUber(iMicroImplEvent);
                    break;
            }
        }
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Restaurant> implements View.OnClickListener {
        /**
         * Java runs these initializers after super(...) returns and before the constructor body,
         * so the lookups are done before the constructor toggles visibility.
         */
        TextView resAddr = findId(com.pellavio.tablenow.R.id.resAddr);
        TextView resCuisineTarget = findId(com.pellavio.tablenow.R.id.resCuisineTarget);
        TextView txtPriceRange = findId(com.pellavio.tablenow.R.id.txtPriceRange);
        View mapVerify = findId(com.pellavio.tablenow.R.id.mapVerify);

        ImageView micro_map_display_Image = findId(com.pellavio.tablenow.R.id.micro_map_display_Image);
        View llPriceRange = findId(com.pellavio.tablenow.R.id.llPriceRange);
        View llViewMapMicrosite = findId(com.pellavio.tablenow.R.id.llViewMapMicrosite);

        View ll_btn_ride_uber = findId(R.id.ll_btn_ride_uber);
        View divider_uber = findId(R.id.divider_uber);
        TextView tvDistance = findId(R.id.tv_distance);
        LinearLayout llDistance = findId(com.pellavio.deliverynow.R.id.ll_distance);
        ImageView ivDistance = findId(R.id.iv_distance);

        public ViewHolder(View viewInstance, IMicrosite iMicroAdapterListener) {
            super(viewInstance, iMicroAdapterListener);
            // Uber availability is decided once, when the holder is created, not on each bind. The
            // button and its divider start hidden and are shown only when GlobalData reports the
            // service.
            ll_btn_ride_uber.setVisibility(View.GONE);
            divider_uber.setVisibility(View.GONE);
            if (GlobalData.getInstance().hasUberService()) {
                ll_btn_ride_uber.setVisibility(View.VISIBLE);
                divider_uber.setVisibility(View.VISIBLE);
            }
            // Only these two views get this listener, so onClick sees just their ids.
            llViewMapMicrosite.setOnClickListener(this);
            ll_btn_ride_uber.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Restaurant data) {
            String cuisine = data.getCusine();
            String resType = data.getCategories();

            // Recomputes the distance on the restaurant object itself from the current location
            // before reading its text. An empty text hides both the distance row and its icon.
            data.caculateDistance(GlobalData.getInstance().getMyLocation());
            String distance = data.getDistanceText();
            if (!TextUtils.isEmpty(distance)) {
                llDistance.setVisibility(View.VISIBLE);
                ivDistance.setVisibility(View.VISIBLE);
                tvDistance.setText(distance);
            } else {
                llDistance.setVisibility(View.GONE);
                ivDistance.setVisibility(View.GONE);
            }

            // Address, district name and city name are joined with comma separators, each part
            // only when present. Address A with district B and city C gives "A, B, C"; with no
            // district it gives "A, C".
            StringBuilder address = new StringBuilder();
            address.append(data.getAddress());
            if (data.getDistrict() != null) {
                address.append(", ");
                address.append(data.getDistrict().getName());
            }
            if (data.getCity() != null) {
                address.append(", ");
                address.append(data.getCity().getName());
            }

            resAddr.setText(address.toString());

            // Category and cuisine are joined by a dash only when both exist. Cafe and Italian
            // give "Cafe - Italian", Italian alone gives "Italian", and neither gives an empty
            // line.
            StringBuilder builder = new StringBuilder();
            boolean isTypeExist = false;
            if (!com.pellavio.utils.TextUtils.isEmpty(resType)) {
                builder.append(resType);
                isTypeExist = true;
            }
            if (!com.pellavio.utils.TextUtils.isEmpty(cuisine)) {
                if (isTypeExist)
                    builder.append(" - ");
                builder.append(cuisine);
            }
            resCuisineTarget.setText(builder.toString());

            String priceRange = data.getPriceRange();
            // An empty price range hides its whole row instead of showing a blank.
            if (com.pellavio.utils.TextUtils.isEmpty(priceRange)) {
                llPriceRange.setVisibility(View.GONE);
            } else {
                llPriceRange.setVisibility(View.VISIBLE);
                txtPriceRange.setText(priceRange);
            }
            loadMap(micro_map_display_Image, data);

            // The badge shows only for the exact lowercase string "yes"; any other value or null
            // hides it.
            if (data.getMapVerified() != null && "yes".equals(data.getMapVerified())) {
                mapVerify.setVisibility(View.VISIBLE);
            } else {
                mapVerify.setVisibility(View.GONE);
            }

        }

        private void loadMap(ImageView microMapDisplayImage, Restaurant data) {
            String mapUrl = data.getResMapUrl();
            ImageLoader.getInstance().load(microMapDisplayImage.getContext(), microMapDisplayImage, mapUrl);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's layout position and the clicked view id to the listener rather
            // than acting here.
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), view.getId());
        }
    }
}
