/*
 * Binds one related restaurant into a card showing its photo, name, address and categories, plus a
 * minimum-order row and a price-range row that appear only when those values are present. When
 * both the user's location and the restaurant's position are known, it also shows the distance and
 * an estimated delivery time. That time comes from per-kilometre and min/max settings in the
 * global delivery service. Tapping the card opens the restaurant's delivery menu, subject to the
 * DoubleTouchPrevent check.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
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
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.makeramen.roundedimageview.RoundedImageView;

public class RelatedResDeliveryHolder extends BaseItemViewHolder<ResDelivery> {

    public RoundedImageView imgRes;
    public TextView txtResName;
    public TextView txtAddress;
    public TextView txtStyles;

    private ImageView icTime;
    private TextView txtDistance;

    private LinearLayout llMinPrice;
    private LinearLayout llEstTime;
    private AppCompatImageView icMinPrice;
    private TextView txtMinPrice;

    private LinearLayout llAvgPrice;
    private AppCompatImageView icAvgPrice;
    private TextView txtAvgPrice;
    private TextView txtTime;
    private Activity activity;
    private int itemWidth;
    private int itemHeight;

    private DoubleTouchPrevent prevent = new DoubleTouchPrevent(1000);

    /**
     * Sets the width to half of screenWidth from the base holder and leaves itemHeight at 0.
     * Because of that, renderData never overrides the layout width for holders built this way.
     */
    public RelatedResDeliveryHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity) {
        super(parentView, resId);
        this.activity = activity;
        itemWidth = (int) (screenWidth / 2);
    }

    /**
     * Applies the given size only if both values are positive. Even then, only the width is
     * written to the layout params, and the height just acts as a gate.
     */
    public RelatedResDeliveryHolder(ViewGroup parentView, @LayoutRes int resId, Activity activity, int itemWidth, int itemHeight) {
        super(parentView, resId);
        this.activity = activity;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void initView() {
        imgRes = (RoundedImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtStyles = (TextView) findViewById(R.id.txt_styles);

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
    }

    @Override
    protected void renderData(@NonNull ResDelivery data, int position) {
        if (data.getPhoto() != null) {
            // Asks the photo for the resource best suited to the card's width.
            String url = data.getPhoto().getBestResourceURLForSize(itemWidth);
            // Shows the photo's background colour while the image loads; a missing or invalid
            // colour string leaves the background transparent.
            int bgColor = Color.TRANSPARENT;
            String strBgColor = data.getPhoto().getBgcolor();
            if (!TextUtils.isEmpty(strBgColor)) {
                try {
                    bgColor = Color.parseColor(strBgColor);
                } catch (IllegalArgumentException ignored) {
                }
            }
            imgRes.setBackgroundColor(bgColor);
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        }

        // Both sizes must be positive, which only the second constructor can make true.
        if (itemWidth > 0 && itemHeight > 0) {
            itemView.getLayoutParams().width = itemWidth;
        }

        txtResName.setText(data.getName());
        txtAddress.setText(data.getAddress());
        txtStyles.setText(data.getCategories());

        // If the minimum order value is empty, the whole min-price row is hidden rather than shown
        // blank.
        if (!TextUtils.isEmpty(data.getMinValue())) {
            txtMinPrice.setText(data.getMinValue());
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }

        // Same rule as the minimum value: an empty price range hides its row.
        if (!TextUtils.isEmpty(data.getPriceRange())) {
            txtAvgPrice.setText(data.getPriceRange());
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }

        Location myLocation = DNGlobalData.getInstance().getMyLocation();
        // If either location is missing, the distance is cleared and the time row is hidden.
        // Rebinding a recycled card therefore never leaves the previous restaurant's values
        // showing.
        if (myLocation != null && data.getPosition() != null) {

            float distance = data.getDistance(myLocation);
            String strDistance;

            // Distances of 1000 m or more are shown in kilometres with one decimal, so 2500
            // becomes ">2.5km". Shorter ones are rounded to whole metres, so 640.4 becomes
            // ">640m". Because String.format uses the default locale, the decimal separator can
            // vary.
            if (distance >= 1000) {
                float km = distance / 1000.0F;
                strDistance = String.format(">%.1fkm", km);
            } else {
                strDistance = String.format(">%dm", Math.round(distance));
            }

            txtDistance.setText(strDistance);
            llEstTime.setVisibility(View.VISIBLE);

            int estTime = getEstTime(data, distance);
            // Shows the estimate as whole minutes followed by an apostrophe, for example "25'".
            txtTime.setText(String.format("%d'", estTime));
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so it always opens the restaurant currently
        // bound to this card.
        itemView.setOnClickListener(view -> {
            if (prevent.check()) {
                DNFoodyAction.openMenuDeliveryNow(activity, data);
            }
        });
    }

    /**
     * Joins the minimum value and the price range with a bold, coloured " - ", but only when both
     * are present. Otherwise it returns whichever one exists, or an empty builder. For example,
     * "30k" and "50k-100k" give "30k - 50k-100k".
     */
    private SpannableStringBuilder genAvgPrice(ResDelivery resDelivery) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(resDelivery.getMinValue())) {
            sb.append(resDelivery.getMinValue());

            if (!TextUtils.isEmpty(resDelivery.getPriceRange())) {
                SpannableString dash = new SpannableString(" - ");
                dash.setSpan(new StyleSpan(Typeface.BOLD), 0, dash.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dash.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(itemView.getContext(), R.color.dialog_button_pressed)),
                        0, dash.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                sb.append(dash);
            }
        }

        if (!TextUtils.isEmpty(resDelivery.getPriceRange())) {
            sb.append(resDelivery.getPriceRange());
        }

        return sb;
    }

    /**
     * Multiplies the service's minutes per kilometre by the restaurant's estimated distance for
     * the measured distance. During rush hour it adds the rush-hour extra to the estimate and to
     * both bounds, then clamps the result into that range. For example, 5 min/km over 3 gives 15.
     * With min 20 and max 60 the result is 20, and 5 × 20 = 100 becomes 60. The maximum is applied
     * last, so it wins if min exceeds max.
     */
    private int getEstTime(ResDelivery data, float distance) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        int est_distance = data.getEstDistance(distance);
        int est_time = deliveryService.getAverageTimePer1km();
        int minDeliverTime = deliveryService.getMinDeliverTime();
        int maxDeliverTime = deliveryService.getMaxDeliverTime();

        est_time *= est_distance;

        // giờ cao điểm
        boolean rushHour = data.getRushHour() != null && data.isRushHour();
        if (rushHour) {
            est_time += deliveryService.getRushHourTimePlus();
            minDeliverTime += deliveryService.getRushHourTimePlus();
            maxDeliverTime += deliveryService.getRushHourTimePlus();
        }

        // Đối với quán gần => không dưới thời gian tối thiểu
        est_time = Math.max(est_time, minDeliverTime);

        // Thời gian dự kiến tối đa
        est_time = Math.min(est_time, maxDeliverTime);

        return est_time;
    }
}
