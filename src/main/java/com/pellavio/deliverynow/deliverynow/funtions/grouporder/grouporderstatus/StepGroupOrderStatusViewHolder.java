/*
 * Renders one step of a group order's status timeline as a list row, filling a numbered marker,
 * title, time, HTML description and a set of action buttons from a StepGroupOrderStatusModel. The
 * model's flags decide which buttons and the connector line are visible and which marker
 * background is drawn. Clicks on the buttons are forwarded with the step's GroupOrder to the
 * matching listener held in an OnClickStepOrderStatus, which is passed in once at construction and
 * reused for every item this holder renders.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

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
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.DoubleTouchPrevent;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

public class StepGroupOrderStatusViewHolder extends BaseRvViewHolder<StepGroupOrderStatusViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView txtTitle;
    private TextView txtDescription;
    private TextView txtTimeOfStatus;
    private TextView txtStepNumber;
    private TextView btnDetail;
    private View btnPhone;
    private View btnRateReport;
    private View btnSeniority;
    private View btnRePay;
    private View line;
    /**
     * One instance is shared by all five buttons, so every tap, on whichever button, goes through
     * the same check() before its listener runs.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    /**
     * May be null, in which case renderData removes every button's click handler.
     */
    private OnClickStepOrderStatus onClickStepOrderStatus;

    public StepGroupOrderStatusViewHolder(ViewGroup parentView, BaseRvViewHolderFactory viewFactory, OnClickStepOrderStatus onClickStepOrderStatus) {
        super(parentView, R.layout.dn_item_step_order_status, viewFactory);
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    @Override
    protected void initView() {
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
    protected void renderData(@NonNull StepGroupOrderStatusViewModel item, int position) {
        final StepGroupOrderStatusModel data = item.getData();

        txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);
        txtStepNumber.setText(String.valueOf(data.getNumberStep()));
        txtTitle.setText(data.getTitle());
        txtTimeOfStatus.setText(data.getTimeOfStatus());
        // TextUtils.isEmpty covers both null and an empty description, so Html.fromHtml always
        // gets a non-null String.
        String desc = TextUtils.isEmpty(data.getDescription()) ? "" : data.getDescription().toString();
        txtDescription.setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);

        line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);
        btnDetail.setVisibility(data.isShowDetail() ? View.VISIBLE : View.GONE);
        btnPhone.setVisibility(data.isShowCall() ? View.VISIBLE : View.GONE);
        btnRateReport.setVisibility(data.isShowReport() ? View.VISIBLE : View.GONE);
        btnRePay.setVisibility(data.isShowRepay() ? View.VISIBLE : View.GONE);
        btnSeniority.setVisibility(data.isShowSeniority() ? View.VISIBLE : View.GONE);

        // The can-not-connect state wins over highlight. With both flags true the marker shows the
        // icon with its number text cleared, while the title still turns black.
        if (data.isCanNotConnect()) {
            txtStepNumber.setText(null);
            txtStepNumber.setBackgroundResource(R.drawable.dn_ic_can_not_connect);
        } else if (data.isHighlight()) {
            txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step);
        } else {
            txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
        }
        if (onClickStepOrderStatus == null) {
            btnDetail.setOnClickListener(null);
            btnPhone.setOnClickListener(null);
            btnRateReport.setOnClickListener(null);
            btnRePay.setOnClickListener(null);
            btnSeniority.setOnClickListener(null);
        } else {
            if (onClickStepOrderStatus.getOnClickDetailListener() != null) {
                // The lambda captures this call's data, so a click reports the order of the item
                // last bound, not of the row's first item.
                btnDetail.setOnClickListener(v -> {
                    // The listener runs only when check() returns true.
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

        }
    }

    public interface OnClickDetailListener {
        void onClickDetail(GroupOrder data);
    }

    public interface OnClickCallListener {
        void onClickCall(GroupOrder data);
    }

    public interface OnClickRateAndReportListener {
        void onClickRateAndReport(GroupOrder data);
    }

    public interface OnClickSeniorityListener {
        void onClickSeniority(GroupOrder data);
    }

    public interface OnClickRepayListener {
        void onClickRepay(GroupOrder data);
    }

    /**
     * Built with Lombok's builder. Any listener can be left unset, and each unset one leaves its
     * button with no click handler, even if the model shows that button.
     */
    @Builder
    @Setter
    @Getter
    public static class OnClickStepOrderStatus {
        private OnClickDetailListener onClickDetailListener;
        private OnClickCallListener onClickCallListener;
        private OnClickRateAndReportListener onClickRateAndReportListener;
        private OnClickSeniorityListener onClickSeniorityListener;
        private OnClickRepayListener onClickRepayListener;
    }

}
