/*
 * Renders a restaurant's opening hours, open status and a call button as one item in the sectioned
 * microsite list. The item holds the Restaurant given to setMainData, and the holder inflated by
 * onCreateHolder binds it. The item's onItemEvent does nothing. The call tap is handled inside the
 * holder, which asks the IMicrosite listener to report it and start the call.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TimeRange;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.InternetOptions;

import java.util.ArrayList;

public class StatusAndPhone extends SeparaterHolder implements ISeparaterItem<StatusAndPhone.ViewHolder, Restaurant, IMicrosite> {

    private Restaurant restaurant;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.statusandphone;
    }

    @Override
    public StatusAndPhone.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        View view = getViewInstance(R.layout.mc_status_and_phone, parent, inflater);
        return new StatusAndPhone.ViewHolder(view, iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Restaurant getMainData() {
        return restaurant;
    }

    @Override
    public void setMainData(Restaurant data) {
        restaurant = data;
    }

    @Override
    public void onItemEvent(int viewId, IMicrosite iMicroImplEvent) {

    }

    /**
     * Only the call layout gets a click listener, so onClick sees no other id.
     */
    static class ViewHolder extends SeparaterHolder.ViewHolder<Restaurant> implements View.OnClickListener {

        LinearLayout llClock = (LinearLayout) findId(R.id.llClock);
        LinearLayout llCall = (LinearLayout) findId(R.id.llCall);
        TextView resOpenStatus = (TextView) findId(R.id.resOpenStatus);

        public ViewHolder(View itemView, final IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            llCall.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Restaurant data) {
            // When there are no open hours, the clock row is hidden. An empty list leaves every
            // view as it was, and a non-empty list rebuilds the clock rows.
            ArrayList<TimeRange> listTime = data.getOpenHours();
            if (listTime != null) {
                if (listTime.isEmpty()) {
                } else {
                    // Removes children from the end until one remains, so the first child
                    // survives. With 3 children, index 2 and then index 1 are removed, which
                    // clears rows added by an earlier bind.
                    int dem = llClock.getChildCount();
                    while (dem > 1) {
                        llClock.removeViewAt(dem - 1);
                        dem = llClock.getChildCount();
                    }
                    resOpenStatus.setVisibility(View.VISIBLE);
                    String timeRage = data.getOpenTimeRange();
                    if (!TextUtils.isEmpty(timeRage)) {
                        LayoutInflater inflater = LayoutInflater.from(llClock.getContext());
                        // Inflating without attaching lets the row take llClock's layout params
                        // before the explicit addView; its own title is hidden, and only the time
                        // text is shown.
                        LinearLayout listTimeRange = (LinearLayout) inflater.inflate(R.layout.micro_action_timerange_item, llClock, false);
                        listTimeRange.findViewById(R.id.txtTitleTime).setVisibility(View.GONE);
                        TextView txtClock = (TextView) listTimeRange.findViewById(R.id.txtClock);
                        txtClock.setText(timeRage);
                        llClock.addView(listTimeRange);
                    }
                }
            } else {
                llClock.setVisibility(View.GONE);
            }
            // Status text and color apply only when an opening code exists. Color.parseColor
            // accepts forms such as #RRGGBB and throws IllegalArgumentException for an
            // unrecognized string.
            if (data.getOpeningCode() != null) {
                resOpenStatus.setText(data.getOpeningText());
                resOpenStatus.setVisibility(View.VISIBLE);
                String colorStatus = data.getOpeningColor();
                if (!TextUtils.isEmpty(colorStatus)) {
                    resOpenStatus.setTextColor(Color.parseColor(colorStatus));
                }
            }
        }

        @Override
        public void onClick(View v) {
            InternetOptions internetOptions;
            switch (v.getId()) {
                // With a connection, the phone view is reported first and then the call button
                // handler runs; when offline, the tap does nothing.
                case R.id.llCall:
                    internetOptions = new InternetOptions(v.getContext());
                    if (internetOptions.isConnected()) {
                        iMicroAdapterListener.getStatusAndPhoneImpl().onViewPhone();
                        iMicroAdapterListener.onClick_CallPhoneButton();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
