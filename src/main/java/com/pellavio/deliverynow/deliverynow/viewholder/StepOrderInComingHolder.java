/*
 * Renders one step of an order's progress into a RecyclerView row built from the
 * dn_step_order_incoming layout, including the time at which the step's status was reached. The
 * static factory builds the holder with four click listeners, any of which may be null. initView
 * must run before renderData, because renderData uses the views it looks up. renderData first
 * hides the optional controls, then shows each one from flags on the step's StepModel, and finally
 * attaches click handlers that pass the bound item back to the listeners.
 */
package com.pellavio.deliverynow.deliverynow.viewholder;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.listeners.RvClickItemListener;
import com.pellavio.deliverynow.deliverynow.models.StepModel;
import com.pellavio.deliverynow.deliverynow.models.StepRvViewModel;
import com.pellavio.login.UserManager;

public class StepOrderInComingHolder extends BaseRvViewHolder<StepRvViewModel,BaseViewListener, BaseRvViewHolderFactory> {
    private View line,vPhone;
    private TextView txtStepNumber,txtTitle,txtDescription,txtTimeOfStatus;
    private TextView  vDetail;
    private View vRateReport;
    private View btnRePay;
    private View btnSeniority;


    /**
     * Listeners are kept for the holder's lifetime and shared by every item it binds; each click
     * handler checks for null before calling one.
     */
    private final RvClickItemListener<StepRvViewModel> callListener;
    private final RvClickItemListener<StepRvViewModel> viewDetailListener;
    private RvClickItemListener<StepRvViewModel> showReportListener,showRepayListener;


    /**
     * Supplies the incoming-order step layout to the private constructor, so callers pass only the
     * parent, factory and listeners.
     */
    public static StepOrderInComingHolder newInstance(ViewGroup parentView, BaseRvViewHolderFactory factory,
                                                      RvClickItemListener<StepRvViewModel> callListener,
                                                      RvClickItemListener<StepRvViewModel> viewDetailListener,
                                                      RvClickItemListener<StepRvViewModel> showReportListener,
                                                      RvClickItemListener<StepRvViewModel> showRepayListener){
        return new StepOrderInComingHolder(parentView, R.layout.dn_step_order_incoming,factory,callListener,viewDetailListener, showReportListener,showRepayListener);
    }

    private StepOrderInComingHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory factory,
                                    RvClickItemListener<StepRvViewModel> callListener,
                                    RvClickItemListener<StepRvViewModel> viewDetailListener,
                                    RvClickItemListener<StepRvViewModel> showReportListener,
                                    RvClickItemListener<StepRvViewModel> showRepayListener) {
        super(parentView, resId, factory);
        this.callListener = callListener;
        this.viewDetailListener = viewDetailListener;
        this.showReportListener = showReportListener;
        this.showRepayListener = showRepayListener;
    }

    /**
     * The casts require that txt_step_number, txtTitle, txt_time_of_status, txtDescription and
     * vDetail are TextViews in the layout.
     */
    @Override
    protected void initView() {
        txtStepNumber = (TextView) findViewById(R.id.txt_step_number);
        line = findViewById(R.id.line);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTimeOfStatus = (TextView) findViewById(R.id.txt_time_of_status);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        vDetail = (TextView) findViewById(R.id.vDetail);
        vPhone = findViewById(R.id.vPhone);
        vRateReport = findViewById(R.id.vRateReport);
        btnSeniority = findViewById(R.id.btn_seniority);
        btnRePay = findViewById(R.id.btn_repay);
    }

    @Override
    protected void renderData(@NonNull final StepRvViewModel stepData, int pos) {
        StepModel data = stepData.getData();
        // With no model the time is set to null, so a recycled row does not keep the previous
        // step's time.
        txtTimeOfStatus.setText(data != null ? data.getTimeOfStatus() : null);
        // Holders are reused, so these views are hidden first; without this reset a view shown for
        // an earlier step would stay visible when data is null or its flag is off.
        line.setVisibility(View.GONE);
        vDetail.setVisibility(View.GONE);
        vPhone.setVisibility(View.GONE);
        vRateReport.setVisibility(View.GONE);
        if (data != null) {
            // Highlight drives both the title colour (black or gray) and, unless the step cannot
            // connect, the marker drawable chosen below.
            txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);
            txtStepNumber.setText(String.valueOf(data.getNumberStep()));
            line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);
            txtTitle.setText(data.getTitle());
            // The description is turned into a string and parsed as HTML, so any markup in it
            // renders as styled spans.
            Spanned str = Html.fromHtml(data.getDescription().toString());
            txtDescription.setText(str, TextView.BufferType.SPANNABLE);

            vDetail.setVisibility(data.isShowDetail() ? View.VISIBLE : View.GONE);
            vPhone.setVisibility(data.isShowCall() ? View.VISIBLE : View.GONE);

            // only the host of the order may rate or report
            if(data.isShowReport()) {
                // The ids are compared ignoring case, and an empty or missing host id never
                // matches; if the check fails the view stays hidden from the reset above.
                if (data.getOrder() != null
                        && !TextUtils.isEmpty(data.getOrder().getHostUserId())
                        && data.getOrder().getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId())) {
                    vRateReport.setVisibility(View.VISIBLE);
                }
            }

            btnRePay.setVisibility(data.isShowRepay() ? View.VISIBLE : View.GONE);

            // A step that cannot connect shows an icon instead of its number, clearing the number
            // set above; its highlight flag then has no effect on the marker.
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
        }
        // Handlers are reattached on every bind so they capture the current stepData;
        // getAdapterPosition is read at click time, so the listener gets the row's position then
        // rather than the pos passed to renderData.
        vPhone.setOnClickListener(v -> {
            if (callListener != null) {
                callListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });

        vDetail.setOnClickListener(v -> {
            if (viewDetailListener != null) {
                viewDetailListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });

        vRateReport.setOnClickListener(v -> {
            if (showReportListener != null) {
                showReportListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });

        // Seniority shows only when a model exists and flags it; its click opens the shipper
        // seniority dialog for the order's assignee, using the factory's activity.
        btnSeniority.setVisibility(data != null && data.isShowSeniority()?View.VISIBLE:View.GONE);
        btnSeniority.setOnClickListener(v -> {
            QuickDialogs.showDialogShipperSeniority(getViewFactory().getActivity(),data.getOrder().getAssignee());
        });

        // Repay clicks are forwarded only when a repay listener was supplied; visibility was set
        // from isShowRepay above.
        btnRePay.setOnClickListener(v -> {
            if (showRepayListener != null) {
                showRepayListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });


    }
}
