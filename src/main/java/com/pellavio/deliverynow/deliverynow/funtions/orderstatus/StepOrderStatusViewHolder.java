/*
 * Binds one step of an order's status timeline to a list row. initView looks up the row's views
 * once, then renderData copies a StepOrderStatusModel into texts, colors, backgrounds and button
 * visibility. Button clicks go to whichever listeners the OnClickStepOrderStatus bundle given at
 * construction holds, and each listener receives the step's Order. All five buttons share one
 * DoubleTouchPrevent instance, so its check gates clicks across the whole row rather than per
 * button.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.utils.DoubleTouchPrevent;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

public class StepOrderStatusViewHolder extends BaseRvViewHolder<StepOrderStatusViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView txtStepNumber;
    private TextView txtTitle;
    private TextView txtTimeOfStatus;
    private TextView txtDescription;
    private TextView btnDetail;
    private View btnPhone;
    private View line;
    private View btnRateReport;
    private View btnSeniority;
    private View btnRePay;


    /**
     * May be null; renderData then clears the listeners of all five buttons.
     */
    private OnClickStepOrderStatus onClickStepOrderStatus;
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public StepOrderStatusViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factoryHolder, OnClickStepOrderStatus onClickStepOrderStatus) {
        // The view fields stay null until initView runs, so renderData depends on it having been
        // called first.
        super(parentView, R.layout.dn_item_step_order_status, factoryHolder);
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    @Override
    protected void initView() {
        // These ids must exist in dn_item_step_order_status, and the casts assume the step number,
        // title, time, description and detail views are TextViews.
        txtStepNumber = (TextView) findViewById(R.id.txt_step_number);
        line = findViewById(R.id.line);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTimeOfStatus = (TextView) findViewById(R.id.txt_time_of_status);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        btnDetail = (TextView) findViewById(R.id.vDetail);
        btnPhone = findViewById(R.id.vPhone);
        btnRateReport = findViewById(R.id.vRateReport);
        btnSeniority = findViewById(R.id.btn_seniority);
        btnRePay = findViewById(R.id.btn_repay);
    }

    @Override
    protected void renderData(@NonNull final StepOrderStatusViewModel item, int position) {
        final StepOrderStatusModel data = item.getData();

        // The highlight flag drives both the title color here and the step marker background
        // below.
        txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);
        txtStepNumber.setText(String.valueOf(data.getNumberStep()));
        txtTitle.setText(data.getTitle());
        txtTimeOfStatus.setText(data.getTimeOfStatus());
        // TextUtils.isEmpty treats null as empty, so a missing description renders as empty text
        // instead of calling toString on null; the text is stored as a Spannable.
        txtDescription.setText(Html.fromHtml(!TextUtils.isEmpty(data.getDescription()) ? data.getDescription().toString() : ""), TextView.BufferType.SPANNABLE);

        // Each flag maps to VISIBLE or GONE, so a hidden view takes no space. Visibility does not
        // depend on whether a click listener exists, so a button can be shown with none.
        line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);
        btnDetail.setVisibility(data.isShowDetail() ? View.VISIBLE : View.GONE);
        btnPhone.setVisibility(data.isShowCall() ? View.VISIBLE : View.GONE);
        btnRateReport.setVisibility(data.isShowReport() ? View.VISIBLE : View.GONE);
        btnRePay.setVisibility(data.isShowRepay() ? View.VISIBLE : View.GONE);
        btnSeniority.setVisibility(data.isShowSeniority() ? View.VISIBLE : View.GONE);


        // This runs after the number was set above, so a can-not-connect step has its number
        // cleared and the icon background shown instead, and highlight then only affects the title
        // color. Example: highlight true and canNotConnect true gives a black title, the
        // can-not-connect icon and no number.
        if (data.isCanNotConnect()) {
            txtStepNumber.setText(null);
            txtStepNumber.setBackgroundResource(R.drawable.dn_ic_can_not_connect);
        } else {
            if (data.isHighlight()) {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step);
            } else {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
            }
        }

        // Each render gives every button either a new listener or null, so a listener attached by
        // an earlier renderData on this holder never remains. Each lambda captures this call's
        // data and passes its Order.
        if (onClickStepOrderStatus != null) {
            if (onClickStepOrderStatus.getOnClickDetailListener() != null) {
                btnDetail.setOnClickListener(v -> {
                    if (doubleTouchPrevent.check()) {
                        onClickStepOrderStatus.getOnClickDetailListener().onClickDetail(data.getOrder());
                    }
                });
            } else {
                btnDetail.setOnClickListener(null);
            }
            if (onClickStepOrderStatus.getOnClickCallListener() != null) {
                btnPhone.setOnClickListener(v -> {
                    if (doubleTouchPrevent.check()) {
                        onClickStepOrderStatus.getOnClickCallListener().onClickCall(data.getOrder());
                    }
                });
            } else {
                btnPhone.setOnClickListener(null);
            }
            if (onClickStepOrderStatus.getOnClickRateAndReportListener() != null) {
                btnRateReport.setOnClickListener(v -> {
                    if (doubleTouchPrevent.check()) {
                        onClickStepOrderStatus.getOnClickRateAndReportListener().onClickRateAndReport(data.getOrder());
                    }
                });
            } else {
                btnRateReport.setOnClickListener(null);
            }
            if (onClickStepOrderStatus.getOnClickRepayListener() != null) {
                btnRePay.setOnClickListener(v -> {
                    if (doubleTouchPrevent.check()) {
                        onClickStepOrderStatus.getOnClickRepayListener().onClickRepay(data.getOrder());
                    }
                });
            } else {
                btnRePay.setOnClickListener(null);
            }
            if (onClickStepOrderStatus.getOnClickSeniorityListener() != null) {
                btnSeniority.setOnClickListener(v -> {
                    if (doubleTouchPrevent.check()) {
                        onClickStepOrderStatus.getOnClickSeniorityListener().onClickSeniority(data.getOrder());
                    }
                });
            } else {
                btnSeniority.setOnClickListener(null);
            }
        } else {
            // With no listener bundle at all, no button forwards clicks, though visibility still
            // follows the model flags.
            btnDetail.setOnClickListener(null);
            btnPhone.setOnClickListener(null);
            btnRateReport.setOnClickListener(null);
            btnRePay.setOnClickListener(null);
            btnSeniority.setOnClickListener(null);
        }
    }

    /**
     * Lombok generates the getters, a builder and per-field setters. Any field may be left unset
     * (null), and renderData treats that as no handler for the matching button.
     */
    @Getter
    @Builder
    public static class OnClickStepOrderStatus {
        @Setter
        private OnClickDetailListener onClickDetailListener;
        @Setter
        private OnClickCallListener onClickCallListener;
        @Setter
        private OnClickRateAndReportListener onClickRateAndReportListener;
        @Setter
        private OnClickSeniorityListener onClickSeniorityListener;
        @Setter
        private OnClickRepayListener onClickRepayListener;
    }

    /**
     * Each of these single-method interfaces receives the Order of the step whose button was
     * clicked.
     */
    public interface OnClickDetailListener {
        void onClickDetail(Order order);
    }

    public interface OnClickCallListener {
        void onClickCall(Order order);
    }

    public interface OnClickRateAndReportListener {
        void onClickRateAndReport(Order order);
    }

    public interface OnClickSeniorityListener {
        void onClickSeniority(Order order);
    }

    public interface OnClickRepayListener {
        void onClickRepay(Order order);
    }
}
