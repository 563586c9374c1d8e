/*
 * Binds one ResDelivery item to a brand card: photo, name, place count, categories or promotion,
 * price rows, distance with estimated time, operating status, pickup and recommend badges, and a
 * campaign payment line. initView looks up the child views into fields, and renderData fills them,
 * setting each optional row visible or gone on every call so a holder bound again keeps nothing
 * from its previous item. Distance and time read the device location and the delivery service
 * timings from DNGlobalData. Taps go to the supplied listener, or open the delivery menu through
 * DNFoodyAction when there is none, and are gated by one DoubleTouchPrevent per holder.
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

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.ListPlaceOrderDeliveryFragment;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FUtils;

@Deprecated
public class ItemResBrandHolder extends BaseItemViewHolder<ResDelivery> {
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
    /**
     * Not assigned or read anywhere in this class.
     */
    protected DnCategory rootCategory;
    private ImageView icPickup;
    private View btnRecommend;
    /**
     * Created once per holder and kept across binds, so every click handler set in renderData asks
     * the same instance through check() before acting.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    /**
     * Used as the Context for the status drawable and for opening the menu, and cast to
     * FragmentActivity for the recommend dialog, so it must be a FragmentActivity whenever a
     * recommended brand is bound.
     */
    private Activity activity;
    /**
     * May be null; clicks then fall back to DNFoodyAction.openMenuDeliveryNow.
     */
    private OnItemClickListener<ResDelivery> onItemClickListener;
    private AppCompatImageView iconPayment;

    private TextView txtDescPayment;

    /**
     * The layout must contain the ids looked up in initView; of those, only txt_status and
     * ll_operating may be missing, since renderData null-checks only those two.
     */
    public ItemResBrandHolder(ViewGroup parentView, @LayoutRes int layout, Activity activity, OnItemClickListener<ResDelivery> onItemClickListener) {
        super(parentView, layout);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView() {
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
    protected void renderData(@NonNull ResDelivery data, final int position) {
        final Brand brand = data.getBrand();

        // The size constant chooses which of the photo's resources is loaded.
        String imgUrl = data.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_DELIVERY);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, imgUrl);

        txtResName.setText(brand.getName());

        int totalCount = brand.getRestaurantsCount().getTotalCount();
        // The count both selects the plural form and fills the placeholder, e.g. totalCount 1
        // takes the singular entry and 5 the plural one.
        String totalPlaces = String.format(FUtils.getQuantityString(R.plurals.dn_text_location, totalCount), totalCount);

        // A static flag on the fragment swaps in the cleaner wording, replacing the location text
        // computed just above.
        if(ListPlaceOrderDeliveryFragment.isCleaner){
            totalPlaces = String.format( FUtils.getQuantityString(R.plurals.dn_text_cleaner, totalCount), totalCount);
        }

        txtTotalPlaces.setText(totalPlaces);

        txtStyles.setText(data.getCategories());

        // A non-empty promotion takes the place of the categories line; the two are never shown
        // together.
        if (!TextUtils.isEmpty(data.getStrPromotion())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(data.getStrPromotion());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }

        // An empty min value or price range hides its row, so a reused holder never shows a stale
        // price.
        String minValue = brand.getMinValue();
        if (!TextUtils.isEmpty(minValue)) {
            txtMinPrice.setText(minValue);
            llMinPrice.setVisibility(View.VISIBLE);
        } else llMinPrice.setVisibility(View.GONE);

        String priceRange = brand.getPriceRange();
        if (!TextUtils.isEmpty(priceRange)) {
            txtAvgPrice.setText(priceRange);
            llAvgPrice.setVisibility(View.VISIBLE);
        } else llAvgPrice.setVisibility(View.GONE);

        Location myLocation = DNGlobalData.getInstance().getMyLocation();
        Position brandPosition = brand.getPosition();
        // Distance and time need both the device location and the brand position; without either
        // the time row is hidden and the distance text is cleared.
        if (myLocation != null && brandPosition != null) {
            float distance = brand.getDistance(myLocation);
            String distance2Display;
            // Example: 2340 gives ">2.3km", 640.6 gives ">641m". String.format uses the default
            // locale, so the decimal separator can differ.
            if (distance >= 1000) {//meter
                distance2Display = String.format(">%.1fkm", distance / 1000);
            } else {
                distance2Display = String.format(">%dm", Math.round(distance));
            }
            txtDistance.setText(distance2Display);
            llEstTime.setVisibility(View.VISIBLE);
            // The number is getEstTime's clamped result followed by an apostrophe.
            txtTime.setText(String.format("%d'", getEstTime(brand, distance)));
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        if (data.getOperating() != null) {
            showOperating(true);
            showOperatingColor(true);

            // Color.parseColor throws on a string it cannot parse. mutate() gives this row its own
            // drawable state, so setting the color does not change other users of
            // dn_border_circle.
            if (!TextUtils.isEmpty(data.getOperating().getColor())) {
                LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(activity, R.drawable.dn_border_circle).mutate();
                // The drawable must be a LayerDrawable with a GradientDrawable layer under
                // gradient_drawable, or the casts fail.
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradient_drawable);
                gradientDrawable.setColor(Color.parseColor(data.getOperating().getColor()));
                operatingColor.setBackgroundDrawable(layerDrawable);
            }

            if (txtStatus != null) {
                txtStatus.setText(data.getOperating().getText());
                if (data.getOperating() != null && !TextUtils.isEmpty(data.getOperating().getColor())) {
                    txtStatus.setTextColor(Color.parseColor(data.getOperating().getColor()));
                }
                // A non-empty delivery status replaces the operating text but keeps the operating
                // color set above.
                if (!TextUtils.isEmpty(data.getDeliveryStatus())) {
                    txtStatus.setText(data.getDeliveryStatus());
                }
            }
        } else {
            showOperating(false);
            showOperatingColor(false);
        }


        // Rebuilt on each bind so the lambda captures this bind's data and position.
        itemView.setOnClickListener(v -> {
            if (doubleTouchPrevent.check()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data, position);
                } else {
                    DNFoodyAction.openMenuDeliveryNow(activity, data);
                }
            }
        });

        if (data.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else icPickup.setVisibility(View.GONE);

        if (brand.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            // The cast fails unless activity is a FragmentActivity.
            btnRecommend.setOnClickListener(v -> RecommendDialog.newInstance((FragmentActivity) activity).show());
        } else btnRecommend.setVisibility(View.GONE);

        // Only a campaign with a non-empty message shows the payment icon and text; otherwise both
        // are hidden and cleared, with resource 0 removing the image.
        Campaign campaign =  data.getFirstCampaign();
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
        // ll_operating may be missing from the layout, unlike operating_color, which
        // showOperatingColor uses unguarded.
        if (llOperating != null)
            llOperating.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Multiplies the per-km average by the brand's estimated distance, adds the rush-hour
     * increment to the estimate and both bounds during rush hour, then clamps into the bounds.
     * Example: average 5, estimated distance 3 gives 15; with min 20 and max 60 the result is 20.
     * In rush hour with increment 10: estimate 25, bounds 30 and 70, result 30.
     */
    private int getEstTime(Brand data, float distance) {
        // Used without a null check, so the delivery service must be set in DNGlobalData before
        // any item with a location is bound.
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();

        int estDistance = data.getEstDistance(distance);
        int averageTimePer1km = deliveryService.getAverageTimePer1km();
        int minDeliverTime = deliveryService.getMinDeliverTime();
        int maxDeliverTime = deliveryService.getMaxDeliverTime();

        int estTime = averageTimePer1km * estDistance;

        // Rush hour counts only when the brand has rush-hour data and isRushHour() is true.
        boolean isRushHour = data.getRushHour() != null && data.isRushHour();
        if (isRushHour) {
            estTime += deliveryService.getRushHourTimePlus();
            minDeliverTime += deliveryService.getRushHourTimePlus();
            maxDeliverTime += deliveryService.getRushHourTimePlus();
        }

        // Math.min is applied last, so if min ever exceeds max the result is max.
        return Math.min(Math.max(estTime, minDeliverTime), maxDeliverTime);
    }

}
