/*
 * Binds one restaurant delivery entry to a list row: initView looks up the child views, and
 * renderData fills them from a ResDelivery on each bind. renderData relies on those view fields
 * already being set. It reads the user's location and the delivery service from the shared
 * DNGlobalData singleton. From them it derives a distance label and an estimated delivery time,
 * which getEstTime computes and clamps. Row taps go to the supplied listener, or open the
 * restaurant menu when there is none.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;

@Deprecated
public class ItemResHolder extends BaseItemViewHolder<ResDelivery> {

    /**
     * Used to load drawables, to open the menu and, cast to FragmentActivity, to show the
     * recommend dialog, so it must be a FragmentActivity whenever a recommended entry is bound.
     */
    private Activity activity;
    private ImageView imgRes;
    private TextView txtResName;
    private TextView txtAddress;
    private TextView txtStyles;
    private View operatingColor;
    private View llPromotion;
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

    /**
     * Stays null with the three-argument constructor, in which case a row tap opens the delivery
     * menu directly.
     */
    private OnItemClickListener<ResDelivery> onItemClickListener;
    /**
     * One instance per holder, so its check() filters repeated taps across every entity this row
     * is rebound to.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    private AppCompatImageView iconPayment;
    private TextView txtDescPayment;

    private AppCompatImageView icFavourite;

    private boolean isRushCategory;

    /**
     * Both constructors set this to true, so the estimated time row is filled whenever a distance
     * can be computed.
     */
    private boolean isShowTime;

    public ItemResHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity) {
        super(parentView, resId);
        this.activity = activity;
        this.isShowTime = true;
    }

    public ItemResHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity, OnItemClickListener<ResDelivery> onItemClickListener) {
        super(parentView, resId);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.isShowTime = true;
    }

    /**
     * Looks up every child view that renderData later writes to, using the ids of the layout
     * passed to the constructor.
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

    @Override
    protected void renderData(@NonNull ResDelivery entity, int position) {
        String url = entity.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_DELIVERY);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        txtResName.setText(entity.getName());
        txtAddress.setText(entity.getAddress());
        txtStyles.setText(entity.getCategories());

        // The promotion line and the categories line share the same spot: a non-empty promotion
        // hides the categories, and an empty one shows them again.
        if (!TextUtils.isEmpty(entity.getStrPromotion())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(entity.getStrPromotion());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }

        if (entity.getOperating() != null) {
            showOperatingColor(true);
            if (!TextUtils.isEmpty(entity.getOperating().getColor())) {
                // mutate() gives this row its own drawable state, so recolouring the gradient
                // layer does not change other views using the same resource. Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                LayerDrawable backgound = (LayerDrawable) ContextCompat.getDrawable(activity, R.drawable.dn_border_circle).mutate();
                GradientDrawable gradientBg = (GradientDrawable) backgound.findDrawableByLayerId(R.id.gradient_drawable);
                gradientBg.setColor(Color.parseColor(entity.getOperating().getColor()));

                operatingColor.setBackgroundDrawable(backgound);
            }
        } else {
            showOperatingColor(false);
        }

        // The minimum price and the price range rows are each hidden when their text is empty.
        if (!TextUtils.isEmpty(entity.getMinValue())) {
            txtMinPrice.setText(entity.getMinValue());
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getPriceRange())) {
            txtAvgPrice.setText(entity.getPriceRange());
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }

        Location myLocation = DNGlobalData.getInstance().getMyLocation();
        if (myLocation != null && entity.getPosition() != null) {
            float distance = entity.getDistance(myLocation);

            // Values of 1000 or more are shown in km with one decimal, smaller ones as rounded
            // metres, for example 1500 gives ">1.5km" and 850.4 gives ">850m".
            String strDistance = distance >= 1000 ? String.format(">%.1fkm", distance / 1000) : String.format(">%dm", Math.round(distance));
            txtDistance.setText(strDistance);

            if (isShowTime) {
                llEstTime.setVisibility(View.VISIBLE);
                // The minute value comes from getEstTime and is shown with a trailing apostrophe,
                // for example "25'".
                int estTime = getEstTime(entity, distance);
                txtTime.setText(String.format("%d'", estTime));
            }
        } else {
            // Without both a user location and a shop position, the distance text is cleared and
            // the estimated time is hidden.
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so the lambda captures the current entity and
        // position.
        itemView.setOnClickListener(v -> {
            if (doubleTouchPrevent.check()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(entity, position);
                } else {
                    DNFoodyAction.openMenuDeliveryNow(activity, entity);
                }
            }
        });

        if (entity.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else {
            icPickup.setVisibility(View.GONE);
        }

        if (entity.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            // The cast here fails at tap time if the activity is not a FragmentActivity.
            btnRecommend.setOnClickListener(v -> RecommendDialog.newInstance((FragmentActivity) activity).show());
        } else {
            btnRecommend.setVisibility(View.GONE);
        }

        // Only the first campaign is shown, and only when it has a message. Otherwise the icon
        // resource is reset to 0 and the text is cleared so a recycled row shows nothing.
        Campaign firstCampaign = entity.getFirstCampaign();
        if (firstCampaign != null && !TextUtils.isEmpty(firstCampaign.getMsg())) {
            iconPayment.setVisibility(View.VISIBLE);
            txtDescPayment.setVisibility(View.VISIBLE);
            iconPayment.setImageResource(firstCampaign.getIcon());
            txtDescPayment.setText(firstCampaign.getMsg());
        } else {
            iconPayment.setVisibility(View.GONE);
            txtDescPayment.setVisibility(View.GONE);
            iconPayment.setImageResource(0);
            txtDescPayment.setText("");
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden indicator takes no layout space.
     */
    private void showOperatingColor(boolean isShow) {
        operatingColor.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the minimum value and the price range. A bold, coloured " - " goes between them only
     * when both are present, so "50k" and "100k" give "50k - 100k", and either one alone appears
     * without a separator.
     */
    private SpannableStringBuilder genAvgPrice(ResDelivery entity) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(entity.getMinValue())) {
            spannableStringBuilder.append(entity.getMinValue());
            if (!TextUtils.isEmpty(entity.getPriceRange())) {
                SpannableString spannableString = new SpannableString(" - ");
                // Spans cover indices 0 to 3, the full length of " - ".
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.dialog_button_pressed)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
        }

        if (!TextUtils.isEmpty(entity.getPriceRange())) {
            spannableStringBuilder.append(entity.getPriceRange());
        }

        return spannableStringBuilder;
    }

    /**
     * Multiplies the restaurant's estimated distance by the per-km average, then clamps the result
     * into the service's min/max window. For example, 5 per km over a distance of 3 gives 15,
     * which a minimum of 20 raises to 20.
     */
    private int getEstTime(ResDelivery res, float myDistance) {
        DeliveryService service = DNGlobalData.getInstance().getDeliveryService();
        int distance = res.getEstDistance(myDistance);
        int estTime = service.getAverageTimePer1km() * distance;
        int minDeliverTime = service.getMinDeliverTime();
        int maxDeliverTime = service.getMaxDeliverTime();
        // Rush hour applies only when the restaurant has rush-hour data and reports it as active.
        boolean isWorkingRushHour = res.getRushHour() != null && res.isRushHour();

        if (isWorkingRushHour) {
            // The same extra time is added to the estimate and to both bounds, so the clamp window
            // shifts with it. With a +10 rush-hour extra, the 15 above becomes 25, and the minimum
            // of 20 becomes 30, so the result is 30.
            estTime += service.getRushHourTimePlus();
            minDeliverTime += service.getRushHourTimePlus();
            maxDeliverTime += service.getRushHourTimePlus();
        }

        // The minimum is applied before the maximum, so if the minimum ever exceeds the maximum
        // the result is the maximum.
        if (estTime < minDeliverTime) {
            estTime = minDeliverTime;
        }

        if (estTime > maxDeliverTime) {
            estTime = maxDeliverTime;
        }

        return estTime;
    }

}
