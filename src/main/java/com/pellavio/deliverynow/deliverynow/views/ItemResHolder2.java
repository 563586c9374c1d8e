/*
 * Binds one restaurant's delivery data onto a reused list row: photo, name, address, categories or
 * promotion, an operating-status dot, minimum and price-range labels, distance with an estimated
 * delivery time, pickup and recommend markers, and the first campaign message. initView must run
 * first to look up the child views that renderData then fills on every bind. Distance and time
 * come from the location and delivery service held in DNGlobalData, and getEstTime clamps the time
 * to the service's delivery window. A tap on the row goes to the supplied listener if there is
 * one, otherwise it opens the restaurant's delivery menu.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.views.PlacesOrderDeliveryHolderFactory;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;

public class ItemResHolder2 extends BaseRvViewHolder<BaseRvViewModel<ResDelivery>, PlacesOrderDeliveryHolderFactory.OnItemClickListener, BaseRvViewHolderFactory> {

    private boolean isRushCategory;
    private ImageView imgRes;
    private TextView txtResName;
    private TextView txtAddress;
    private TextView txtStyles;
    private View operatingColor;
    private ImageView icPickup;
    private View btnRecommend;
    private AppCompatImageView iconPayment;
    private TextView txtDescPayment;
    private AppCompatImageView icMinPrice;
    private TextView txtMinPrice;
    private AppCompatImageView icAvgPrice;
    private TextView txtAvgPrice;
    /**
     * Kept for the life of the holder, so a second tap within the interval given to
     * DoubleTouchPrevent is ignored even if the row was rebound in between.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    private Activity activity;
    private boolean isShowTime;
    private LinearLayout llEstTime;
    private View llPromotion;
    private TextView txtPromotion;
    private LinearLayout llMinPrice;
    private LinearLayout llAvgPrice;
    private AppCompatImageView icFavourite;
    private TextView txtDistance;
    private ImageView icTime;
    private TextView txtTime;
    /**
     * Optional; when null, a row tap falls back to DNFoodyAction.openMenuDeliveryNow.
     */
    private OnItemClickListener<ResDelivery> onItemClickListener;

    /**
     * Builds a row with no click listener, so taps open the delivery menu directly.
     */
    public ItemResHolder2(ViewGroup parent, @LayoutRes int layoutId, Activity activity) {
        super(parent, layoutId);
        this.activity = activity;
        isShowTime = true;
    }

    public ItemResHolder2(ViewGroup parent, @LayoutRes int layoutId, Activity activity, OnItemClickListener<ResDelivery> onItemClickListener) {
        super(parent, layoutId);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        isShowTime = true;
    }

    /**
     * Looks up child views once per holder so renderData can reuse them on every bind; each id
     * must exist in the layout given to the constructor.
     */
    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtStyles = (TextView) findViewById(R.id.txt_styles);
        operatingColor = findViewById(R.id.operating_color);
        llPromotion = findViewById(R.id.ll_promotion);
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
    }

    /**
     * Each optional part sets both its shown and its hidden state, because a recycled row would
     * otherwise keep the look of the restaurant it showed before.
     */
    @Override
    protected void renderData(@NonNull final BaseRvViewModel<ResDelivery> res, final int position) {
        final ResDelivery resDelivery = res.getData();

        String url = resDelivery.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_DELIVERY);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        txtResName.setText(resDelivery.getName());
        txtAddress.setText(resDelivery.getAddress());

        txtStyles.setText(resDelivery.getCategories());
        // A promotion text takes the place of the category line, so only one of the two is
        // visible.
        if (!TextUtils.isEmpty(resDelivery.getStrPromotion())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(resDelivery.getStrPromotion());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }

        if (resDelivery.getOperating() != null) {
            showOperatingColor(true);
            if (!TextUtils.isEmpty(resDelivery.getOperating().getColor())) {
                // mutate() gives this row its own drawable state, so recolouring does not change
                // the shared drawable used by other rows. Color.parseColor accepts forms such as
                // #RRGGBB or #AARRGGBB and throws IllegalArgumentException for other strings.
                LayerDrawable ld = (LayerDrawable)ContextCompat.getDrawable(activity, R.drawable.dn_border_circle).mutate();
                GradientDrawable myGrad = (GradientDrawable)ld.findDrawableByLayerId(R.id.gradient_drawable);
                myGrad.setColor(Color.parseColor(resDelivery.getOperating().getColor()));

                operatingColor.setBackgroundDrawable(ld);
            }
        } else {
            showOperatingColor(false);
        }

        if (!TextUtils.isEmpty(resDelivery.getMinValue())) {
            txtMinPrice.setText(resDelivery.getMinValue());
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(resDelivery.getPriceRange())) {
            txtAvgPrice.setText(resDelivery.getPriceRange());
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }


        // Distance and time need both the user's location and the restaurant's position; without
        // either, the distance text is cleared and the time row hidden.
        Location location = DNGlobalData.getInstance().getMyLocation();
        if (location != null && resDelivery.getPosition() != null) {
            float distance = resDelivery.getDistance(location);
            String currentDistance;
            // For example, 1500 m shows as ">1.5km" and 820.4 m rounds to ">820m".
            if (distance >= 1000) {
                currentDistance = String.format(">%.1fkm", distance / 1000f);
            } else {
                currentDistance = String.format(">%dm", Math.round(distance));
            }
            txtDistance.setText(currentDistance);

            if (isShowTime) {
                llEstTime.setVisibility(View.VISIBLE);
                txtTime.setText(String.format("%d'", getEstTime(resDelivery, distance)));
            }
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures the current restaurant and position
        // rather than those of an earlier bind.
        itemView.setOnClickListener(view -> {
            if (doubleTouchPrevent.check()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(resDelivery, position);
                } else {
                    DNFoodyAction.openMenuDeliveryNow(activity, resDelivery);
                }
            }
        });

        if (resDelivery.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else {
            icPickup.setVisibility(View.GONE);
        }

        if (resDelivery.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            // The cast requires the holder's activity to be a FragmentActivity whenever a
            // recommended restaurant is shown.
            btnRecommend.setOnClickListener(view -> RecommendDialog.newInstance((FragmentActivity) activity).show());
        } else {
            btnRecommend.setVisibility(View.GONE);
        }

        Campaign campaign = resDelivery.getFirstCampaign();
        // A campaign without a message counts as no campaign; the else branch also resets the
        // image and text so nothing from a recycled row remains.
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

    private void showOperatingColor(final boolean isShow) {
        operatingColor.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private SpannableStringBuilder genAvgPrice(ResDelivery resDelivery) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(resDelivery.getMinValue())) {
            ssb.append(resDelivery.getMinValue());
            if (!TextUtils.isEmpty(resDelivery.getPriceRange())) {
                SpannableString temp = new SpannableString(" - ");
                temp.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                temp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.dialog_button_pressed)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(temp);
            }
        }
        if (!TextUtils.isEmpty(resDelivery.getPriceRange())) {
            ssb.append(resDelivery.getPriceRange());
        }
        return ssb;
    }

    /**
     * Multiplies the per-kilometre average by the restaurant's estimated distance, then clamps the
     * result into the service's minimum-to-maximum window, shifting all three values by the
     * rush-hour extra when it applies. For example, 5 per km × 3 = 15 with a window of 20–60 gives
     * 20; with a rush-hour extra of 10 it becomes 25 against 30–70, giving 30.
     */
    private int getEstTime(ResDelivery resDelivery, float distance) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();

        int distanceService = resDelivery.getEstDistance(distance);
        int timeAvg1Km = deliveryService.getAverageTimePer1km();
        int timeAvgMi = deliveryService.getMinDeliverTime();
        int timeAvgMax = deliveryService.getMaxDeliverTime();
        int estTime = timeAvg1Km * distanceService;

        // The rush-hour extra applies only when the restaurant has rush-hour data and reports
        // being in it.
        if (resDelivery.getRushHour() != null && resDelivery.isRushHour()) {
            estTime += deliveryService.getRushHourTimePlus();
            timeAvgMi += deliveryService.getRushHourTimePlus();
            timeAvgMax += deliveryService.getRushHourTimePlus();
        }

        // If the minimum exceeds the maximum, the outer Math.min makes the maximum the result.
        return Math.min(Math.max(estTime, timeAvgMi), timeAvgMax);
    }

}
