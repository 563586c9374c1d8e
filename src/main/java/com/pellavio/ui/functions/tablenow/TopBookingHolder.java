/*
 * Binds one TableReservation to a grid cell showing its name, address, photo and first deal, and
 * sets a click that opens the place's booking detail. Views are looked up once in initView.
 * renderData runs on every bind and clears the deal views first, because a holder is reused for
 * other items.
 */
package com.pellavio.ui.functions.tablenow;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.utils.TextUtils;

public class TopBookingHolder extends BaseRvViewHolder<TableReservation,
        BaseViewListener, TopBookingViewHolderFactory> {

    public LinearLayout linearLayoutRestaurantItem;
    public ImageView imgDescription;
    public TextView txtResName;
    public TextView txtResAddress;
    public ImageView imgLocation;
    public TextView txtCurrentDistance;
    public TextView txtDealDescription;
    public TextView txtDealSeparator;
    public TextView txtDealOffer;
    private Mobile3GView m3GView;
    /**
     * Captured in initView before any deal colour is applied, so renderData can restore the
     * layout's own colours.
     */
    private ColorStateList defaultDealDescriptionColors;

    public TopBookingHolder(ViewGroup parentView, @LayoutRes int resourceId,
                            TopBookingViewHolderFactory factory) {
        super(parentView, resourceId, factory);
    }

    @Override
    protected void initView() {
        linearLayoutRestaurantItem = (LinearLayout) findViewById(R.id.linear_layout_restaurant_item);
        imgDescription = (ImageView) findViewById(R.id.imgDescription);
        txtResName = (TextView) findViewById(R.id.txtResName);
        txtResAddress = (TextView) findViewById(R.id.txtResAddress);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        txtCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        txtDealDescription = (TextView) findViewById(R.id.txtDealDescription);
        defaultDealDescriptionColors = txtDealDescription.getTextColors();
        txtDealSeparator = (TextView) findViewById(R.id.txtDealSeparator);
        txtDealOffer = (TextView) findViewById(R.id.txtDealOffer);
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    @Override
    protected void renderData(final TableReservation item, int position) {
        txtResName.setText(item.getName());
        txtResAddress.setText(item.getAddress());

        if (item.getPhoto() != null) {
            // The URL is picked for the item width, and the same URL is passed to m3GView along
            // with the image view.
            String url = item.getPhoto().getBestResourceURLForSize(getWidthItem());
            ImageLoader.getInstance().load(imgDescription.getContext(), imgDescription, url);
            m3GView.setTargetAndUrl(imgDescription, url);
        }

        // Only the first deal is shown; places with no booking data or no deals show empty deal
        // views.
        txtDealDescription.setTextColor(defaultDealDescriptionColors);
        // Clearing the text, separator and offer here keeps a reused holder from showing the
        // previous item's deal.
        txtDealDescription.setText("");
        txtDealSeparator.setVisibility(View.GONE);
        txtDealOffer.setText("");
        // A booking whose deal list is empty leaves the views as just cleared.
        if (item.getTableBooking() != null && item.getTableBooking().getDeals().size() > 0) {
            Deal deal = item.getTableBooking().getDeals().get(0);

            if (deal.getTag() != null && !TextUtils.isEmpty(deal.getTag().getValue())) {
                try {
                    if (!TextUtils.isEmpty(deal.getTag().getColor())) {
                        // A colour string that Color.parseColor can't read throws, the exception
                        // is caught, and the tag text is still set in the default colour.
                        txtDealDescription.setTextColor(Color.parseColor(deal.getTag().getColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tag value is read as HTML, so markup in it styles the text.
                txtDealDescription.setText(Html.fromHtml(deal.getTag().getValue()));
            }
            // The separator shows only when both tag text and offer text are present; a tag with
            // an empty offer keeps it hidden.
            if (deal.getTag() != null && !TextUtils.isEmpty(deal.getTag().getValue()) && !TextUtils.isEmpty(deal.getOfferText())) {
                txtDealSeparator.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(deal.getOfferText())) {
                txtDealOffer.setText(Html.fromHtml(deal.getOfferText()));
            }
        }
        // The listener is replaced on every bind and captures this item. If no delivery
        // interaction is configured, a click does nothing.
        itemView.setOnClickListener(v -> {
            if (TableNowConfigs.getDeliveryInteraction() != null) {
                TableNowConfigs.getDeliveryInteraction().openDetailResBooking(getViewFactory().getActivity(), item.getId());
            }
        });
    }

}
