/*
 * Fills the restaurant header card of a booking detail list with its photo, name, rating, review
 * count, call button, opening hours and open status. initView looks up every child view once, and
 * renderData writes to those views, so initView has to run first. renderData passes the booking to
 * setup, which fills the photo, name, rating and call button and then hands hours and status to
 * showStatusAndPhone. Views are changed only where the booking carries data, so if renderData runs
 * again for another booking, a null field leaves what the earlier booking set.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.BaseResInfoRvViewModel;
import com.pellavio.tablenow.models.BaseResBooking;
import com.pellavio.tablenow.models.RatingOfRes;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class ResInforHolder extends BaseRvViewHolder<BaseResInfoRvViewModel, BaseViewListener, MicrositeHolderFactory> {

    private TextView tvResName;
    private ImageView ivRes;

    private SimpleRatingBar ratingBar;
    private TextView tvTotalReview;
    private LinearLayout llClock;
    private TextView resOpenStatus;
    private View operatingColor;

    private LinearLayout llCall;
    private TextView tvCall;
    /**
     * Read by the call button's click lambda when the tap happens, so a tap always dials the
     * latest value stored by setup.
     */
    protected String callNumber;
    private ViewGroup vgClock;
    private TextView txtClock;

    public ResInforHolder(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        ivRes = (ImageView) findViewById(R.id.iv_res);
        operatingColor = findViewById(R.id.operating_color);
        tvResName = (TextView) findViewById(R.id.tv_res_name);
        ratingBar = (SimpleRatingBar) findViewById(R.id.rating_bar);
        tvTotalReview = (TextView) findViewById(R.id.tv_total_review);
        llClock = (LinearLayout) findViewById(R.id.ll_clock);
        resOpenStatus = (TextView) findViewById(R.id.res_open_status);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        tvCall = (TextView) findViewById(R.id.tv_call);

        vgClock = (ViewGroup) findViewById(R.id.vgClock);
        txtClock = (TextView) findViewById(R.id.txtClock);
    }

    @Override
    protected void renderData(@NonNull BaseResInfoRvViewModel baseResInfoRvViewModel, int position) {
        // This null check runs despite the annotation; when the model or its data is null, nothing
        // is rebound and the views keep their previous contents.
        if (baseResInfoRvViewModel != null && baseResInfoRvViewModel.getData() != null) {
            BaseResBooking baseResBooking = baseResInfoRvViewModel.getData();
            setup(baseResBooking);
        }
    }

    private void setup(BaseResBooking baseResBooking) {
        // The screen width picks the photo variant closest to the display size; url stays null
        // when the booking has no photo and is still passed to the loader.
        final int screenWidth = DeviceUtils.getInstance().getScreenSize().screenWidth;
        String url = null;
        if (baseResBooking.photo != null) {
            url = baseResBooking.photo.getBestResourceURLForSize(screenWidth);
        }
        ImageLoader.getInstance().load(ivRes.getContext(), ivRes, url);

        tvResName.setText(baseResBooking.name);

        RatingOfRes ratingOfRes = baseResBooking.ratingOfRes;

        // With no rating object, the rating bar and review count keep whatever visibility and text
        // they had before.
        if (ratingOfRes != null) {
            if (ratingOfRes.getTotalCount() > 0) {
                tvTotalReview.setVisibility(View.VISIBLE);
                // The review count is formatted into a string resource, so the wording and
                // placement of the number come from that resource.
                String numViewStr = FUtils.getString(R.string.num_review_table_booking, ratingOfRes.getTotalCount());
                tvTotalReview.setText(numViewStr);
            } else {
                tvTotalReview.setVisibility(View.GONE);
            }

            // Visibility depends on the raw average, but the bar shows the rounded one; an average
            // of 0 hides the bar even though its rating is still set.
            ratingBar.setVisibility(ratingOfRes.getAvg() > 0 ? View.VISIBLE : View.GONE);
            ratingBar.setRating(ratingOfRes.getRoundAvg());
        }

        // The number comes from global app data, not from the booking, so every restaurant shows
        // the same call-center line; an empty or null number hides the button.
        callNumber = TNGlobalData.getInstance().getTableNowCallCenter();
        if (!TextUtils.isEmpty(callNumber)) {
            llCall.setVisibility(View.VISIBLE);
            tvCall.setText(callNumber);
            llCall.setOnClickListener(view -> {
                TNUtilFunctions.callPhone(getContext(), callNumber);
            });
        } else {
            llCall.setVisibility(View.GONE);
        }

        showStatusAndPhone(baseResBooking);
    }

    private void showStatusAndPhone(BaseResBooking baseResBooking) {
        // A null hours list hides the outer clock container (llClock), while a non-empty list
        // toggles only the inner vgClock; an empty list changes neither.
        if (baseResBooking.openHours != null) {
            if (baseResBooking.openHours.size() > 0) {
                String timeRage = baseResBooking.getOpenTimeRange();
                if (!TextUtils.isEmpty(timeRage)) {
                    vgClock.setVisibility(View.VISIBLE);
                    txtClock.setText(timeRage);
                } else {
                    vgClock.setVisibility(View.GONE);
                }
            }
        } else {
            llClock.setVisibility(View.GONE);
        }
        // Status text and color are applied only when openingStatus is set; the text itself comes
        // from openingStatusText.
        if (baseResBooking.openingStatus != null) {
            resOpenStatus.setText(baseResBooking.openingStatusText);
            String colorStatus = baseResBooking.openingStatusColor;
            if (!TextUtils.isEmpty(colorStatus)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                resOpenStatus.setTextColor(Color.parseColor(colorStatus));

                // The status dot's background must be a GradientDrawable (a shape drawable), or
                // this cast throws; the same color tints both the dot and the status text.
                GradientDrawable drawable =  (GradientDrawable)operatingColor.getBackground();
                drawable.setColor(Color.parseColor(colorStatus));
            }
        }
    }
}
