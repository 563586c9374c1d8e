/*
 * Binds one related restaurant as a card in a two-column grid. initView looks up the views once
 * and fixes the item width at half the screen. renderData runs on each bind: it sets margins by
 * column, loads the photo, and fills in the name, address and categories. It also shows a distance
 * when a location is known and wires a tap that opens the restaurant's delivery menu.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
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

public class ItemRelatedPushDownServiceViewHolder extends
        BaseRvViewHolder<ItemRelatedViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public RoundedImageView imgRes;
    public TextView txtResName;
    public TextView txtAddress;
    public TextView txtStyles;

    private TextView txtDistance;

    /**
     * Half the screen width in pixels, computed once in initView. It sizes both the requested
     * photo and, less twice _6sdp, the card width.
     */
    private int itemWidth;
    /**
     * Margin values are recomputed from the position on each bind, before being applied to the
     * grid layout params.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Each tap passes through prevent.check(). The instance lives with the holder, so its state
     * spans rebinds of that holder.
     */
    private DoubleTouchPrevent prevent = new DoubleTouchPrevent(1000L);

    public ItemRelatedPushDownServiceViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_related_delivery_res_push_down_service, factory);
    }

    @Override
    protected void initView() {
        imgRes = (RoundedImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtStyles = (TextView) findViewById(R.id.txt_styles);

        txtDistance = (TextView) findViewById(R.id.txt_distance);

        itemWidth = FUtils.getScreenWidth() / 2;
    }

    @Override
    protected void renderData(@NonNull ItemRelatedViewModel data, int position) {
        final ResDelivery resDelivery = data.getData();

        // Even positions take the full _8sdp on the left and half on the right; odd positions take
        // the reverse. Two neighbours therefore share one full gap. If _8sdp resolves to 16 px,
        // position 0 gets 16/8 and position 1 gets 8/16 (left/right).
        paddingLeft = position % 2 == 0 ? FUtils.getDimensionPixelOffset(R.dimen._8sdp) : FUtils.getDimensionPixelOffset(R.dimen._8sdp) / 2;
        paddingRight = position % 2 == 0 ? FUtils.getDimensionPixelOffset(R.dimen._8sdp) / 2 : FUtils.getDimensionPixelOffset(R.dimen._8sdp);
        // Only the bottom gets spacing; the top stays 0, so stacked rows are separated by a single
        // _8sdp.
        paddingTop = 0;
        paddingBottom = FUtils.getDimensionPixelOffset(R.dimen._8sdp);

        // Color.parseColor throws IllegalArgumentException for an unrecognised color string, so a
        // photo must carry a parseable bgcolor. The URL is picked for itemWidth, not the narrower
        // card width.
        if (resDelivery.getPhoto() != null) {
            String url = resDelivery.getPhoto().getBestResourceURLForSize(itemWidth);
            imgRes.setBackgroundColor(Color.parseColor(resDelivery.getPhoto().getBgcolor()));
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        }

        // The guard keeps the inflated width if the screen width came back as 0. Otherwise the
        // card loses twice _6sdp: a 1080 px screen gives itemWidth 540 and, with _6sdp at 12 px, a
        // 516 px card. The cast that follows requires a GridLayoutManager and throws
        // ClassCastException under any other layout manager.
        if (itemWidth > 0) {
            itemView.getLayoutParams().width = itemWidth - FUtils.getDimensionPixelOffset(R.dimen._6sdp) * 2;
        }

        ((GridLayoutManager.LayoutParams) itemView.getLayoutParams()).setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        txtResName.setText(resDelivery.getName());
        txtAddress.setText(resDelivery.getAddress());
        txtStyles.setText(resDelivery.getCategories());

        // Distance is written only when both the device location and the restaurant's position are
        // known.
        Location loc = DNGlobalData.getInstance().getMyLocation();
        if (loc != null && resDelivery.getPosition() != null) {
            float distance = resDelivery.getDistance(loc);

            String disStr;
            // From 1000 up, the value prints in km with one decimal; below that, it prints in
            // rounded metres. For example, 2345 becomes ">2.3km" and 512.6 becomes ">513m". The
            // decimal separator follows the default locale.
            if (distance >= 1000) {
                disStr = String.format(">%.1fkm", distance / 1000f);
            } else {
                disStr = String.format(">%dm", Math.round(distance));
            }

            txtDistance.setText(disStr);
        }

        // The listener is replaced on every bind so it captures this bind's resDelivery; otherwise
        // a recycled holder would open the restaurant it last showed. Only taps that pass
        // prevent.check() open the delivery menu.
        itemView.setOnClickListener(view -> {
            if (prevent.check()) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery);
            }
        });
    }

    private int getEstTime(ResDelivery resDel, float distance) {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        int estDis = resDel.getEstDistance(distance);
        int estTimePer1km = deliveryService.getAverageTimePer1km();
        int timeMin = deliveryService.getMinDeliverTime();
        int timeMax = deliveryService.getMaxDeliverTime();

        int time = estDis * estTimePer1km;

        if (resDel.getRushHour() != null && resDel.isRushHour()) {
            time += deliveryService.getRushHourTimePlus();
            timeMin += deliveryService.getRushHourTimePlus();
            timeMax += deliveryService.getRushHourTimePlus();
        }

        time = Math.max(time, timeMin);
        time = Math.min(time, timeMax);

        return time;
    }
}
