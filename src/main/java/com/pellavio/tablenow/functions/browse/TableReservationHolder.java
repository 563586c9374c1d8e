/*
 * Binds one TableReservation to a list row: photo, name and address, the first deal's tag and
 * offer text, a count of further offers, the distance from the user, and a color swatch for its
 * operating status. initView looks up the child views once and stores them in fields, and
 * renderData then fills them for each item. Tapping the row opens the reservation's detail screen
 * through the delivery interaction in TableNowConfigs, using the activity reached through the
 * holder factory.
 */
package com.pellavio.tablenow.functions.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.network.InternetOptions;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Operating;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.views.DistanceView;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

public class TableReservationHolder extends BaseRvViewHolder<TableReservation, BaseViewListener, BaseRvViewHolderFactory> {
    private ImageView imgRes;
    private TextView txtResName;
    private TextView txtAddress;
    private DistanceView distanceView;
    private TextView txtTag;
    private TextView txtOfferText;
    private TextView txtViewMore;
    private View operatingColor;

    public TableReservationHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        // Must run before renderData, which uses these fields without null checks.
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        distanceView = (DistanceView) findViewById(R.id.distance_view);
        txtTag = (TextView) findViewById(R.id.txt_tag);
        txtOfferText = (TextView) findViewById(R.id.txt_offer_text);
        txtViewMore = (TextView) findViewById(R.id.txt_view_more);
        operatingColor = findViewById(R.id.operating_color);
    }

    @Override
    protected void renderData(@NonNull final TableReservation data, int position) {
        // With no photo, the loader is called with a null URL rather than skipped.
        String url = null;
        if (data.getPhoto() != null) {
            url = data.getPhoto().getBestResourceURLForSize(120);
        }
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        txtResName.setText(data.getName());
        txtAddress.setText(data.getAddress());

        TableBooking tableBooking = data.getTableBooking();
        if (tableBooking != null) {
            // The first deal is shown inline, so only the rest are counted: a total count of 3
            // gives 2, rendered with the plural format for 2; a total of 1 or 0 gives 0 or less
            // and clears the text.
            int totalOffer = tableBooking.getTotalCount() - 1;
            if (totalOffer > 0) {
                String formatViewMore = FUtils.getQuantityString(R.plurals.VIEW_MORE_OFFER, totalOffer);
                String strViewMore = String.format(formatViewMore, totalOffer);
                txtViewMore.setText(strViewMore);
            } else {
                txtViewMore.setText("");
            }
            Deal deal = tableBooking.getFirstDeal();
            // A deal without a tag clears both texts, even if it has offer text.
            if (deal != null && deal.getTag() != null) {
                String strOffer = deal.getStrOffer();
                // The separator is added only when offer text follows, so the tag "Hot" with offer
                // "20%" reads "Hot - 20%", and with no offer just "Hot".
                String strTag = deal.getTag().getValue() + (!TextUtils.isEmpty(strOffer) ? " - " : "");
                txtTag.setText(strTag);
                // The text color changes only when the tag has a color; otherwise the view keeps
                // whatever color it had. Color.parseColor throws IllegalArgumentException on a
                // string it cannot parse.
                if (!TextUtils.isEmpty(deal.getTag().getColor())) {
                    txtTag.setTextColor(Color.parseColor(deal.getTag().getColor()));
                }
                txtOfferText.setText(strOffer);
            } else {
                // Every text field gets an explicit value on every path, so nothing from an
                // earlier binding of this holder stays on screen.
                txtTag.setText("");
                txtOfferText.setText("");
            }
        } else {
            txtViewMore.setText("");
            txtTag.setText("");
            txtOfferText.setText("");
        }

        Location myLocation = TNGlobalData.getInstance().getMyLocation();
        InternetOptions internetOptions = new InternetOptions(getViewFactory().getActivity());
        // Distance is set only when both a last known location exists and location can be
        // detected; otherwise the distance view is left untouched.
        if (myLocation != null && internetOptions.canDetectLocation()) {
            distanceView.setDistance(data.getDistance(myLocation));
        }

        Operating operating = data.getOperating();
        if (operating != null && !TextUtils.isEmpty(operating.getColor())) {
            // Assumes the layout gives this view a GradientDrawable background; any other drawable
            // would throw ClassCastException here.
            GradientDrawable drawable = (GradientDrawable) operatingColor.getBackground();
            drawable.setColor(Color.parseColor(operating.getColor()));
        }

        // The listener captures this call's data, so each binding replaces it with one for the
        // current item.
        itemView.setOnClickListener(view -> {
            // With no delivery interaction configured, the tap does nothing.
            if (TableNowConfigs.getDeliveryInteraction() != null) {
                TableNowConfigs.getDeliveryInteraction().openDetailResBooking(getViewFactory().getActivity(), data.getId());
            }
        });
    }
}
