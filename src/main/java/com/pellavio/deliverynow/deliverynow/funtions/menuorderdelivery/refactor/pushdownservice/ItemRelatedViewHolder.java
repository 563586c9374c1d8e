/*
 * Binds one related restaurant as a grid card, like ItemRelatedPushDownServiceViewHolder, but it
 * also shows a min value, a price range and an estimated time. initView looks up the views once
 * and fixes a half-screen item width. renderData, on each bind, sets margins by column parity,
 * loads the photo, fills in the texts, shows or hides the optional rows and wires the tap.
 * getEstTime derives the number shown in the time row from the DeliveryService held by
 * DNGlobalData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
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
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemRelatedViewHolder extends BaseRvViewHolder<ItemRelatedViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    public RoundedImageView imgRes;
    public TextView txtResName;
    public TextView txtAddress;
    public TextView txtStyles;

    private TextView txtDistance;
    private LinearLayout llEstTime;
    private ImageView icTime;
    private TextView txtTime;

    /**
     * Half the screen width, set once in initView. It is used for the photo request size and, less
     * twice _6sdp, for the card width.
     */
    private int itemWidth;
    private DoubleTouchPrevent prevent = new DoubleTouchPrevent(1000L);
    /**
     * Recomputed on each bind from position parity, then applied as the item's grid margins.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    /**
     * Optional rows: each LinearLayout is visible only when its text is non-empty.
     */
    private LinearLayout llMinPrice;
    private AppCompatImageView icMinPrice;
    private TextView txtMinPrice;
    private LinearLayout llAvgPrice;
    private AppCompatImageView icAvgPrice;
    private TextView txtAvgPrice;

    public ItemRelatedViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_related_delivery_res, factory);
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

        itemWidth = FUtils.getScreenWidth() / 2;
    }

    @Override
    protected void renderData(@NonNull ItemRelatedViewModel data, int position) {
        final ResDelivery resDelivery = data.getData();

        // An even position gets the full _8sdp on the left and half on the right; an odd position
        // gets the reverse. With _8sdp at 16 px, position 2 gets 16/8 and position 3 gets 8/16, so
        // adjacent cards leave 8 + 8 = 16 px between them.
        paddingLeft = position % 2 == 0 ? FUtils.getDimensionPixelOffset(R.dimen._8sdp) : FUtils.getDimensionPixelOffset(R.dimen._8sdp) / 2;
        paddingRight = position % 2 == 0 ? FUtils.getDimensionPixelOffset(R.dimen._8sdp) / 2 : FUtils.getDimensionPixelOffset(R.dimen._8sdp);
        paddingTop = 0;
        paddingBottom = FUtils.getDimensionPixelOffset(R.dimen._8sdp);

        // Color.parseColor throws IllegalArgumentException for an unrecognised string, so a photo
        // must carry a parseable bgcolor. The URL is chosen for itemWidth, not the narrower card
        // width.
        if (resDelivery.getPhoto() != null) {
            String url = resDelivery.getPhoto().getBestResourceURLForSize(itemWidth);
            imgRes.setBackgroundColor(Color.parseColor(resDelivery.getPhoto().getBgcolor()));
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        }

        // Skipped if the screen width came back as 0. The following cast assumes a
        // GridLayoutManager and throws ClassCastException under any other layout manager.
        if (itemWidth > 0) {
            itemView.getLayoutParams().width = itemWidth - FUtils.getDimensionPixelOffset(R.dimen._6sdp) * 2;
        }

        ((GridLayoutManager.LayoutParams) itemView.getLayoutParams()).setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        txtResName.setText(resDelivery.getName());
        txtAddress.setText(resDelivery.getAddress());
        txtStyles.setText(resDelivery.getCategories());
        // Both branches set visibility because holders are reused; without the GONE branch, a card
        // with no min value would keep the previous card's row. TextUtils.isEmpty treats null and
        // an empty string alike, so either one hides the row.
        if (!TextUtils.isEmpty(resDelivery.getMinValue())) {
            txtMinPrice.setText(resDelivery.getMinValue());
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }

        // The price range follows the same show-or-hide rule, for the same reuse reason.
        if (!TextUtils.isEmpty(resDelivery.getPriceRange())) {
            txtAvgPrice.setText(resDelivery.getPriceRange());
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }

        Location loc = DNGlobalData.getInstance().getMyLocation();
        // Needs both a device location and a restaurant position. Otherwise the else branch blanks
        // the distance and hides the time row, so no value from a reused holder stays on screen.
        if (loc != null && resDelivery.getPosition() != null) {
            float distance = resDelivery.getDistance(loc);

            String disStr;
            // Distances of 1000 and up print in km to one decimal (1500 gives ">1.5km"); smaller
            // ones print as rounded metres. Rounding happens after the branch, so 999.6 gives
            // ">1000m".
            if (distance >= 1000) {
                disStr = String.format(">%.1fkm", distance / 1000f);
            } else {
                disStr = String.format(">%dm", Math.round(distance));
            }

            txtDistance.setText(disStr);

            llEstTime.setVisibility(View.VISIBLE);
            // The estimate prints as the integer followed by an apostrophe; for example, 30
            // becomes "30'".
            txtTime.setText(String.format("%d'", getEstTime(resDelivery, distance)));
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        // Rebound on every bind so the tap opens this bind's restaurant. prevent.check() decides
        // whether a tap goes through.
        itemView.setOnClickListener(view -> {
            if (prevent.check()) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery);
            }
        });
    }

    /**
     * Multiplies the restaurant's estimated distance by the per-km average, applies any rush-hour
     * surcharge, then clamps the result to [min, max]. Example: estDis 3 at 5 per km gives 15;
     * with min 20 and max 60, the result is 20. In rush hour with +10, the value becomes 25 and
     * the bounds [30, 70], giving 30.
     */
    private int getEstTime(ResDelivery resDel, float distance) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        int estDis = resDel.getEstDistance(distance);
        int estTimePer1km = deliveryService.getAverageTimePer1km();
        int timeMin = deliveryService.getMinDeliverTime();
        int timeMax = deliveryService.getMaxDeliverTime();

        int time = estDis * estTimePer1km;

        // Both conditions must hold. A null getRushHour() skips the surcharge without calling
        // isRushHour(). The surcharge raises the value and both bounds together, so the clamp
        // range shifts with it.
        if (resDel.getRushHour() != null && resDel.isRushHour()) {
            time += deliveryService.getRushHourTimePlus();
            timeMin += deliveryService.getRushHourTimePlus();
            timeMax += deliveryService.getRushHourTimePlus();
        }

        // Max is applied before min, so if the bounds cross (min greater than max) the result is
        // timeMax.
        time = Math.max(time, timeMin);
        time = Math.min(time, timeMax);

        return time;
    }
}
