/*
 * Binds one list row from an ItemResModel that wraps a ResDelivery and its Brand. The row shows
 * the photo, brand name, a pluralized count of places, categories or a promotion, price labels,
 * distance with an estimated time, an operating badge, a pickup icon, a recommend button and the
 * first campaign. initView caches the child views, and renderData reads them on each bind. Most
 * conditional views are set in both branches, so a recycled row drops the previous item's state.
 * Distance comes from the global current location, and getEstTime combines the brand's estimated
 * distance with delivery-service timing settings.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FUtils;

public class ItemResBrandHolder extends BaseRvViewHolder<ItemResModel, BaseViewListener, BoxTopOrderFactory> {

    private ImageView imgRes;
    private TextView txtStatus;
    private View operatingColor;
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
    private View llOperating;
    private ImageView icPickup;
    private View btnRecommend;
    private AppCompatImageView iconPayment;
    private TextView txtDescPayment;

    public ItemResBrandHolder(ViewGroup parentView, @LayoutRes int id, BoxTopOrderFactory factory) {
        super(parentView, id, factory);
    }

    /**
     * Looks up each child view once. txtStatus and llOperating are null-checked later, so a layout
     * bound here may leave them out.
     */
    @Override
    protected void initView() {
        imgRes = findViewById(R.id.img_res);
        txtStatus = findViewById(R.id.txt_status);
        operatingColor = findViewById(R.id.operating_color);
        llOperating = findViewById(R.id.ll_operating);
        txtResName = findViewById(R.id.txt_res_name);
        txtTotalPlaces = findViewById(R.id.txt_total_places);
        txtDistance = findViewById(R.id.txt_distance);
        llPriceInfo = findViewById(R.id.llPriceInfo);
        llMinPrice = findViewById(R.id.ll_min_price);
        icMinPrice = findViewById(R.id.ic_min_price);
        txtMinPrice = findViewById(R.id.txt_min_price);
        llAvgPrice = findViewById(R.id.ll_avg_price);
        icAvgPrice = findViewById(R.id.ic_avg_price);
        txtAvgPrice = findViewById(R.id.txt_avg_price);
        llEstTime = findViewById(R.id.ll_est_time);
        icTime = findViewById(R.id.ic_time);
        txtTime = findViewById(R.id.txt_time);
        txtStyles = findViewById(R.id.txt_styles);
        llPromotion = findViewById(R.id.ll_promotion);
        icPromotion = findViewById(R.id.ic_promotion);
        txtPromotion = findViewById(R.id.txt_promotion);
        icPickup = findViewById(R.id.ic_pickup);
        btnRecommend = findViewById(R.id.btn_recommend);
        iconPayment = findViewById(R.id.ic_payment);
        txtDescPayment = findViewById(R.id.txt_desc_payment);
    }

    @Override
    protected void renderData(@NonNull ItemResModel item, int position) {
        ResDelivery res = item.getData();
        Brand brand = res.getBrand();
        String url = res.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_DELIVERY);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        txtResName.setText(brand.getName());
        int totalPlaces = brand.getRestaurantsCount().getTotalCount();
        // The plural form is picked by totalPlaces, and the same count also fills the format
        // argument, so 1 and 3 can use different wordings. Cleaning items swap in the cleaner
        // plural with the same count.
        String txtLocation = String.format(FUtils.getQuantityString(R.plurals.dn_text_location, totalPlaces), totalPlaces);
        if (item.isCleaning()) {
            txtLocation = String.format(FUtils.getQuantityString(R.plurals.dn_text_cleaner, totalPlaces), totalPlaces);
        }
        txtTotalPlaces.setText(txtLocation);
        txtStyles.setText(res.getCategories());
        // Promotion and categories share one slot: a non-empty promotion hides txtStyles, and an
        // empty one shows txtStyles and hides the promotion row.
        if (!TextUtils.isEmpty(res.getStrPromotion())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(res.getStrPromotion());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }

        // Empty or null min value hides the whole min-price row rather than showing a blank label.
        String strMinPrice = brand.getMinValue();
        if (!TextUtils.isEmpty(strMinPrice)) {
            txtMinPrice.setText(strMinPrice);
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }

        String strAvgPrice = brand.getPriceRange();
        if (!TextUtils.isEmpty(strAvgPrice)) {
            txtAvgPrice.setText(strAvgPrice);
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }

        // Distance and time need both the current location and the brand's position. If either is
        // missing, the distance text is cleared and the time row is hidden.
        Location myLocation = DNGlobalData.getInstance().getMyLocation();
        Position position1 = brand.getPosition();
        if (myLocation != null && position1 != null) {
            float distance = brand.getDistance(myLocation);
            String strDistance;
            // Values of 1000 and up show in km with one decimal, so 1500 gives ">1.5km". Smaller
            // values are rounded to whole units, so 742.6 gives ">743m". String.format uses the
            // default locale, so the decimal separator can be a comma.
            if (distance >= 1000) {
                strDistance = String.format(">%.1fkm", distance / 1000);
            } else {
                strDistance = String.format(">%dm", Math.round(distance));
            }
            txtDistance.setText(strDistance);
            llEstTime.setVisibility(View.VISIBLE);
            // getEstTime receives the same raw distance value that was formatted above, and its
            // result is shown followed by an apostrophe.
            txtTime.setText(String.format("%d'", getEstTime(brand, distance)));
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        // A non-null operating object shows both the status row and the colored dot. Without one,
        // both are hidden.
        if (res.getOperating() != null) {
            showOperating(true);
            showOperatingColor(true);
            if (!TextUtils.isEmpty(res.getOperating().getColor())) {
                // mutate() gives this row its own drawable state. Without it, setting the color
                // could change the shared drawable used by other rows.
                LayerDrawable borderOperating = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.dn_border_circle).mutate();
                GradientDrawable drawable = (GradientDrawable) borderOperating.findDrawableByLayerId(R.id.gradient_drawable);
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException for a string it cannot parse.
                drawable.setColor(Color.parseColor(res.getOperating().getColor()));
                operatingColor.setBackgroundDrawable(borderOperating);
            }

            // The status text starts as the operating text, colored with the operating color when
            // one is set. A non-empty delivery status then replaces the text but keeps that color.
            if (txtStatus != null) {
                txtStatus.setText(res.getOperating().getText());

                if (res.getOperating() != null && !TextUtils.isEmpty(res.getOperating().getColor())) {
                    txtStatus.setTextColor(Color.parseColor(res.getOperating().getColor()));
                }
                if (!TextUtils.isEmpty(res.getDeliveryStatus())) {
                    txtStatus.setText(res.getDeliveryStatus());
                }
            }
        } else {
            showOperating(false);
            showOperatingColor(false);
        }

        if (res.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else {
            icPickup.setVisibility(View.GONE);
        }

        if (brand.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and replaces the one from the previous item; the
            // dialog is built from the holder's activity.
            btnRecommend.setOnClickListener(view -> RecommendDialog.newInstance(getActivity()).show());
        } else {
            btnRecommend.setVisibility(View.GONE);
        }

        // The campaign shows only when it exists and has a non-empty message. Otherwise the icon
        // is cleared with resource 0 and the text is emptied, so a recycled row keeps no old
        // campaign.
        Campaign campaign = res.getFirstCampaign();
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

    private void showOperatingColor(boolean isShow) {
        operatingColor.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showOperating(boolean isShow) {
        if (llOperating != null) {
            llOperating.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Multiplies the per-km time by the brand's estimated distance, then clamps the result into
     * the service's min and max window. Rush hour shifts the value and both bounds by the same
     * extra amount. Example: 5 per km times 3 gives 15; a window of 20 to 60 returns 20. With a
     * rush extra of 10, the value becomes 25 and the window 30 to 70, so the result is 30.
     */
    private int getEstTime(Brand res, float lengthKm) {
        DeliveryService service = DNGlobalData.getInstance().getDeliveryService();

        int distanceKm = res.getEstDistance(lengthKm);
        int averageTimePer1km = service.getAverageTimePer1km();
        int minDeliverTime = service.getMinDeliverTime();
        int maxDeliverTime = service.getMaxDeliverTime();
        int time = averageTimePer1km * distanceKm;
        // The rush-hour object must be non-null before isRushHour is consulted; a null one counts
        // as no rush hour.
        boolean isRushHour = res.getRushHour() != null && res.isRushHour();
        if (isRushHour) {
            int rushHourTimePlus = service.getRushHourTimePlus();
            time += rushHourTimePlus;
            minDeliverTime += rushHourTimePlus;
            maxDeliverTime += rushHourTimePlus;
        }
        // Clamp order matters: raise to the minimum first, then cap at the maximum. If the minimum
        // were above the maximum, the maximum would win.
        time = Math.min(Math.max(time, minDeliverTime), maxDeliverTime);
        return time;
    }
}
