/*
 * Binds one ResDelivery row of a list to a card showing the brand photo, name, place count,
 * categories or promotion, price info, distance with estimated delivery time, operating status,
 * pickup icon, recommend button and first campaign message. renderData writes only to the view
 * fields that initView looks up, so initView has to have run first. Beyond the bound item,
 * renderData reads shared state: the user location and delivery service from the DNGlobalData
 * singleton, and the static isCleaner flag of ListPlaceOrderDeliveryFragment. getEstTime turns the
 * brand distance into minutes bounded by the delivery service limits. A tap goes to the listener
 * from getEvent, or opens the delivery menu when there is none.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.ListPlaceOrderDeliveryFragment;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.views.PlacesOrderDeliveryHolderFactory;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FUtils;

/**
 * Holder whose view model wraps a ResDelivery and whose click events go to a
 * PlacesOrderDeliveryHolderFactory.OnItemClickListener.
 */
public class ItemResBrandHolder2 extends BaseRvViewHolder<BaseRvViewModel<ResDelivery>,
        PlacesOrderDeliveryHolderFactory.OnItemClickListener, BaseRvViewHolderFactory> {

    private ImageView imgRes;
    private TextView txtStatus;
    private View operatingColor;
    private View llOperating;
    private TextView txtResName;
    private TextView txtTotalPlaces;
    private TextView txtDistance;
    private LinearLayout llPriceInfo;
    private LinearLayout llMinPrice;
    private AppCompatImageView icMinPrice;
    private TextView txtMinPrice;
    private LinearLayout llAvgPrice;
    private AppCompatImageView icAvgPrice;
    private TextView txtAvgPrice;
    private LinearLayout llEstTime;
    private AppCompatImageView icTime;
    private TextView txtTime;
    private TextView txtStyles;
    private LinearLayout llPromotion;
    private AppCompatImageView icPromotion;
    private TextView txtPromotion;
    private ImageView icPickup;
    private View btnRecommend;
    private AppCompatImageView iconPayment;
    private TextView txtDescPayment;
    /**
     * One instance per holder, so the 1000 ms window covers repeated taps on whatever item the
     * holder currently shows; the click handler acts only when check() returns true.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    private Activity activity;
    protected DnCategory rootCategory;

    /**
     * The activity is used to load the status drawable, as the fallback target for opening the
     * menu, and is cast to FragmentActivity when the recommend button is tapped, so that tap
     * throws ClassCastException for any other activity type.
     */
    public ItemResBrandHolder2(ViewGroup parentView, @LayoutRes int resId, Activity activity) {
        super(parentView, resId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        // txtStatus and llOperating are null-checked where they are used, so the inflated layout
        // may leave them out; the other views are used without checks.
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        operatingColor = findViewById(R.id.operating_color);
        llOperating = findViewById(R.id.ll_operating);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtTotalPlaces = (TextView) findViewById(R.id.txt_total_places);
        txtDistance = (TextView) findViewById(R.id.txt_distance);
        llPriceInfo = (LinearLayout) findViewById(R.id.llPriceInfo);
        llMinPrice = (LinearLayout) findViewById(R.id.ll_min_price);
        icMinPrice = (AppCompatImageView) findViewById(R.id.ic_min_price);
        txtMinPrice = (TextView) findViewById(R.id.txt_min_price);
        llAvgPrice = (LinearLayout) findViewById(R.id.ll_avg_price);
        icAvgPrice = (AppCompatImageView) findViewById(R.id.ic_avg_price);
        txtAvgPrice = (TextView) findViewById(R.id.txt_avg_price);
        llEstTime = (LinearLayout) findViewById(R.id.ll_est_time);
        icTime = (AppCompatImageView) findViewById(R.id.ic_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtStyles = (TextView) findViewById(R.id.txt_styles);
        llPromotion = (LinearLayout) findViewById(R.id.ll_promotion);
        icPromotion = (AppCompatImageView) findViewById(R.id.ic_promotion);
        txtPromotion = (TextView) findViewById(R.id.txt_promotion);
        icPickup = (ImageView) findViewById(R.id.ic_pickup);
        btnRecommend = findViewById(R.id.btn_recommend);
        iconPayment = (AppCompatImageView) findViewById(R.id.ic_payment);
        txtDescPayment = (TextView) findViewById(R.id.txt_desc_payment);
    }

    @Override
    protected void renderData(@NonNull BaseRvViewModel<ResDelivery> res, int position) {
        final ResDelivery data = res.getData();
        final Brand brand = data.getBrand();
        // Assumes the item always has a photo; a null getPhoto() throws here.
        String url = data.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_DELIVERY);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        txtResName.setText(brand.getName());
        int count = brand.getRestaurantsCount().getTotalCount();
        String totalPlaces;
        // The plural resource picks its form from count and the format inserts the same number,
        // e.g. count 3 selects the plural form for 3 and fills in 3.
        totalPlaces = String.format(FUtils.getQuantityString(R.plurals.dn_text_location, count), count);

        // The static flag replaces the location wording with the cleaner wording for every row,
        // regardless of the item.
        if (ListPlaceOrderDeliveryFragment.isCleaner) {
            totalPlaces = String.format(FUtils.getQuantityString(R.plurals.dn_text_cleaner, count), count);
        }

        txtTotalPlaces.setText(totalPlaces);
        txtStyles.setText(data.getCategories());
        // A promotion takes the place of the category line. Both branches set both visibilities
        // because holders are recycled and may still show the previous item's state.
        if (!TextUtils.isEmpty(data.getStrPromotion())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(data.getStrPromotion());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }
        String minValue = brand.getMinValue();
        if (!TextUtils.isEmpty(minValue)) {
            txtMinPrice.setText(minValue);
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }
        String priceRange = brand.getPriceRange();
        if (!TextUtils.isEmpty(priceRange)) {
            txtAvgPrice.setText(priceRange);
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }
        Location location = DNGlobalData.getInstance().getMyLocation();
        Position pos = brand.getPosition();
        // Distance and estimated time need both the user's location and the brand position. When
        // either is missing, the time row is hidden and txtDistance is cleared.
        if (location != null && pos != null) {
            float distance = brand.getDistance(location);
            String currentDistance;
            // Values from 1000 m up show in kilometres with one decimal, e.g. 1500 becomes
            // ">1.5km"; smaller ones are rounded to whole metres, e.g. 640.4 becomes ">640m".
            // String.format uses the default locale, so the decimal separator can be a comma.
            if (distance >= 1000) {
                currentDistance = String.format(">%.1fkm", (distance / 1000));
            } else {
                currentDistance = String.format(">%dm", Math.round(distance));
            }

            txtDistance.setText(currentDistance);
            llEstTime.setVisibility(View.VISIBLE);
            // Estimated delivery minutes, followed by an apostrophe, e.g. "25'".
            txtTime.setText(String.format("%d'", getEstTime(brand, distance)));
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        // With no operating info, both the status row and the colour dot are hidden; otherwise
        // both are shown and filled below.
        if ((data.getOperating()) != null) {
            showOperating(true);
            showOperatingColor(true);
            if (!TextUtils.isEmpty(data.getOperating().getColor())) {
                // mutate() gives this holder its own copy of the drawable state, so recolouring
                // the gradient layer does not change other views that load the same drawable.
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                final LayerDrawable layerDrawable =
                        (LayerDrawable) ContextCompat.getDrawable(activity,
                                R.drawable.dn_border_circle).mutate();
                final GradientDrawable gradientDrawable =
                        (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradient_drawable);
                gradientDrawable.setColor(Color.parseColor(data.getOperating().getColor()));
                operatingColor.setBackgroundDrawable(layerDrawable);
            }
            if (txtStatus != null) {
                txtStatus.setText(data.getOperating().getText());
                if (data.getOperating() != null
                        && !TextUtils.isEmpty(data.getOperating().getColor())) {
                    txtStatus.setTextColor(Color.parseColor(data.getOperating().getColor()));
                }
                // A non-empty delivery status replaces the operating text but keeps the operating
                // colour set just above.
                if (!TextUtils.isEmpty(data.getDeliveryStatus())) {
                    txtStatus.setText(data.getDeliveryStatus());
                }
            }
        } else {
            showOperating(false);
            showOperatingColor(false);
        }

        // The listener is set again on every bind so that it captures this binding's data and
        // position rather than those of an earlier item.
        itemView.setOnClickListener((view) -> {
            if (doubleTouchPrevent.check()) {
                PlacesOrderDeliveryHolderFactory.OnItemClickListener event = getEvent();
                if (event != null) {
                    event.onItemClick(data, position);
                } else {
                    DNFoodyAction.openMenuDeliveryNow(activity, data);
                }
            }
        });

        if (data.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else {
            icPickup.setVisibility(View.GONE);
        }
        if (brand.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            // The dialog is built from the holder's activity on each tap; nothing from the brand
            // is passed to it.
            btnRecommend.setOnClickListener(v -> {
                RecommendDialog.newInstance((FragmentActivity) activity).show();
            });
        } else {
            btnRecommend.setVisibility(View.GONE);
        }

        // Only the first campaign is shown, and only when it has a non-empty message. The else
        // branch clears the icon with resource 0 and empties the text, so a recycled holder does
        // not keep the previous item's campaign.
        Campaign campaign = data.getFirstCampaign();
        if (campaign != null && !TextUtils.isEmpty(campaign.getMsg())) {
            iconPayment.setVisibility(View.VISIBLE);
            txtDescPayment.setVisibility(View.VISIBLE);
            iconPayment.setImageResource(campaign.getIcon());
            txtDescPayment.setText(campaign.getMsg());
        } else {
            iconPayment.setVisibility(View.GONE);
            txtDescPayment.setVisibility(View.GONE);
            iconPayment.setImageResource(0);
            txtDescPayment.setText("");
        }
    }

    private void showOperatingColor(boolean show) {
        operatingColor.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showOperating(boolean show) {
        if (llOperating != null) {
            llOperating.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Estimate is the per-kilometre average time multiplied by the brand's distance estimate, then
     * bounded. Example: average 5 and estDistance 3 give 15; with min 20 and max 60 the result is
     * 20. In rush hour, a plus of 10 makes it 25 with bounds 30 to 70, so the result is 30.
     */
    private int getEstTime(Brand data, float distance) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        int estDistance = data.getEstDistance(distance);
        int estTime = deliveryService.getAverageTimePer1km();
        int minDeliverTime = deliveryService.getMinDeliverTime();
        int maxDeliverTime = deliveryService.getMaxDeliverTime();

        estTime *= estDistance;
        // Rush hour applies only when the brand has rush hour data and isRushHour() returns true.
        // The plus is added to the estimate and to both bounds, so the whole allowed range shifts
        // up.
        boolean isRutHour = data.getRushHour() != null && data.isRushHour();
        if (isRutHour) {
            estTime += deliveryService.getRushHourTimePlus();
            minDeliverTime += deliveryService.getRushHourTimePlus();
            maxDeliverTime += deliveryService.getRushHourTimePlus();
        }
        // max is applied before min, so if minDeliverTime were larger than maxDeliverTime the
        // result would be maxDeliverTime.
        return Math.min(Math.max(estTime, minDeliverTime), maxDeliverTime);
    }
}
