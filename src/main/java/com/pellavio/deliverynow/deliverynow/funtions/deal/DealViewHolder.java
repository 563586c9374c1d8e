/*
 * Binds one deal row: the restaurant's photo, name and address, the deal title, and then details
 * read from the restaurant. These include the opening-state colour, minimum and price-range
 * values, distance and estimated delivery time from the user's stored location, pickup,
 * recommendation and the first payment campaign. initView looks up every child view once, and
 * renderData fills them on each bind. Most blocks set both content and visibility in each branch,
 * so a reused row does not show values from a previous deal. Delivery time comes from the shared
 * DeliveryService settings held in DNGlobalData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;

public class DealViewHolder extends BaseRvViewHolder<DealViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    private ImageView imgRes;
    private View operatingColor;
    private TextView txtResName;
    private TextView txtAddress;
    private TextView txtStyles;
    private LinearLayout llPromotion;
    private TextView txtPromotion;
    private TextView txtDistance;
    private LinearLayout llEstTime;
    private ImageView icTime;
    private TextView txtTime;
    private LinearLayout llMinPrice;
    private AppCompatImageView icMinPrice;
    private TextView txtMinPrice;
    private LinearLayout llAvgPrice;
    private AppCompatImageView icAvgPrice;
    private TextView txtAvgPrice;
    private ImageView icPickup;
    private View btnRecommend;
    private AppCompatImageView iconPayment;
    private TextView txtDescPayment;
    private AppCompatImageView icFavourite;

    private boolean isRushCategory;
    /**
     * Starts true and gates whether the estimated time is shown when a distance can be computed.
     */
    private boolean isShowTime = true;
    private DealType dealType;

    public DealViewHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory, DealType dealType) {
        // Inflates dn_item_res_order_delivery; initView then finds its children.
        super(parentView, R.layout.dn_item_res_order_delivery, holderFactory);
        this.dealType = dealType;
    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        operatingColor = findViewById(R.id.operating_color);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtStyles = (TextView) findViewById(R.id.txt_styles);
        llPromotion = (LinearLayout) findViewById(R.id.ll_promotion);
        txtPromotion = (TextView) findViewById(R.id.txt_promotion);
        txtDistance = (TextView) findViewById(R.id.txt_distance);
        llEstTime = (LinearLayout) findViewById(R.id.ll_est_time);
        icTime = (ImageView) findViewById(R.id.ic_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        llMinPrice = (LinearLayout) findViewById(R.id.ll_min_price);
        icMinPrice = (AppCompatImageView) findViewById(R.id.ic_min_price);
        txtMinPrice = (TextView) findViewById(R.id.txt_min_price);
        llAvgPrice = (LinearLayout) findViewById(R.id.ll_avg_price);
        icAvgPrice = (AppCompatImageView) findViewById(R.id.ic_avg_price);
        txtAvgPrice = (TextView) findViewById(R.id.txt_avg_price);
        icPickup = (ImageView) findViewById(R.id.ic_pickup);
        btnRecommend = findViewById(R.id.btn_recommend);
        iconPayment = (AppCompatImageView) findViewById(R.id.ic_payment);
        txtDescPayment = (TextView) findViewById(R.id.txt_desc_payment);
        icFavourite = (AppCompatImageView) findViewById(R.id.ic_favourite);

        // Styles start hidden; renderData shows them only for deals with no title.
        showStyles(false);
    }

    @Override
    protected void renderData(@NonNull DealViewModel dealViewModel, int position) {
        DeliveryDeal deliveryDeal = dealViewModel.getData();
        final ResDelivery data = deliveryDeal.getResDelivery();
        // A deal with no restaurant clears the image and texts, so a reused row shows nothing from
        // its previous deal.
        if (data != null) {
            String photo = null;
            // The photo URL is picked for the item width; with no photo, null is passed, so the
            // loader gets no URL.
            if (data.getPhoto() != null)
                photo = data.getPhoto().getBestResourceURLForSize(getWidthItem());
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, photo);
            txtResName.setText(data.getName());
            txtAddress.setText(data.getAddress());
        } else {
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, (String) null);
            txtResName.setText("");
            txtAddress.setText("");
        }

        // A deal title replaces the styles line: only one of the two is visible at a time.
        if (!TextUtils.isEmpty(deliveryDeal.getPlainTitle())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(deliveryDeal.getPlainTitle());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }

        // Everything below reads the restaurant, so a row without one stops after the title block.
        if (data == null) {
            return;
        }

        // A non-null operating state shows the colour dot; the colour is applied only when its
        // string is not empty.
        if (data.getOperating() != null) {
            showOperatingColor(true);
            // A per-row copy of the drawable is tinted with the colour string; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (!TextUtils.isEmpty(data.getOperating().getColor())) {
                LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.dn_border_circle).mutate();
                // The layer with id gradient_drawable must be a GradientDrawable, or the cast
                // fails.
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradient_drawable);
                gradientDrawable.setColor(Color.parseColor(data.getOperating().getColor()));
                operatingColor.setBackgroundDrawable(layerDrawable);
            }
        } else {
            showOperatingColor(false);
        }

        // Minimum value and price range each show their own line only when the string is not
        // empty.
        if (!TextUtils.isEmpty(data.getMinValue())) {
            txtMinPrice.setText(data.getMinValue());
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getPriceRange())) {
            txtAvgPrice.setText(data.getPriceRange());
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }

        // Distance and time need both the user's stored location and the restaurant position;
        // without either, the distance is blanked and the time hidden.
        Location location = DNGlobalData.getInstance().getMyLocation();
        if (location != null && data.getPosition() != null) {
            float distanceMeter = data.getDistance(location);

            String currentDistance;
            // From 1000 m up, the distance is shown in km to one decimal, and below that in whole
            // metres: 1500 gives >1.5km and 640.4 gives >640m.
            if (distanceMeter >= 1000) {
                currentDistance = String.format(">%.1fkm", (distanceMeter / 1000));
            } else {
                currentDistance = String.format(">%dm", Math.round(distanceMeter));
            }
            txtDistance.setText(currentDistance);

            if (isShowTime) {
                llEstTime.setVisibility(View.VISIBLE);
                int estTime = getEstTime(data, distanceMeter);
                // Shown as minutes followed by an apostrophe, for example 25'.
                txtTime.setText(String.format("%d'", estTime));
            }

        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        if (data.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else {
            icPickup.setVisibility(View.GONE);
        }

        // The click listener is set again on every bind while this flag holds, and each tap opens
        // a new RecommendDialog for the row's activity.
        if (data.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            btnRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendDialog.newInstance(getActivity()).show();
                }
            });
        } else {
            btnRecommend.setVisibility(View.GONE);
        }

        // Only the first campaign is shown, and only when it has a message; otherwise both views
        // are hidden and cleared, with setImageResource(0) removing the icon.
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

    private void showStyles(boolean show) {
        txtStyles.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the minimum value and price range with a bold, coloured " - " only when both are
     * present, and always ends with a space: "50k" and "100k" give "50k - 100k ", while a range
     * alone gives "100k ".
     */
    private SpannableStringBuilder genAvgPrice(ResDelivery data) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(data.getMinValue())) {
            spannableStringBuilder.append(data.getMinValue());
            if (!TextUtils.isEmpty(data.getPriceRange())) {
                SpannableString spannableString = new SpannableString(" - ");
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, " - ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.dialog_button_pressed)), 0, " - ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
        }
        if (!TextUtils.isEmpty(data.getPriceRange())) {
            spannableStringBuilder.append(data.getPriceRange());
        }
        spannableStringBuilder.append(" ");
        return spannableStringBuilder;
    }

    /**
     * Estimates delivery minutes as estimated km times the per-km time, then clamps the result
     * between the minimum and maximum delivery times; in rush hour the same extra is added to the
     * estimate and to both bounds. Example: 3 km at 5 per km gives 15, raised to a minimum of 20;
     * with a rush extra of 10 it gives 25, raised to a minimum of 30 within a maximum of 70.
     */
    private int getEstTime(ResDelivery data, float distanceMeter) {
        int estTime;// phút
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        // The kilometre figure the restaurant derives from the metre distance; the result is an
        // int.
        int estimateKm = data.getEstDistance(distanceMeter);
        int time1km = deliveryService.getAverageTimePer1km();
        int minDeliverTime = deliveryService.getMinDeliverTime();
        int maxDeliverTime = deliveryService.getMaxDeliverTime();

        estTime = estimateKm * time1km;
        // The extra time applies only when there is a rush-hour object and isRushHour is also
        // true.
        if (data.getRushHour() != null && data.isRushHour()) {
            estTime += deliveryService.getRushHourTimePlus();
            minDeliverTime += deliveryService.getRushHourTimePlus();
            maxDeliverTime += deliveryService.getRushHourTimePlus();
        }

        // min is applied last, so if the minimum exceeds the maximum, the maximum wins.
        return Math.min(Math.max(estTime, minDeliverTime), maxDeliverTime);
    }
}
