/*
 * Binds one group order status step into a list row and routes its button taps to callbacks.
 * Instances come from newInstance, which fixes the layout. initView looks up the child views, and
 * renderData runs on each bind: it first hides the optional parts, then shows or styles them from
 * the step's flags, and finally attaches click handlers. Each handler passes the row's model and
 * current adapter position to its injected listener, and a null listener turns that tap into a
 * no-op; the seniority button instead opens a dialog directly.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.stepstatus;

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
import com.pellavio.login.UserManager;

public class StepViewGroupOrderHolder extends BaseRvViewHolder<StepRvViewGroupOrderModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView txtStepNumber;
    private View line;
    private TextView txtTitle;
    private TextView txtDescription;
    private TextView vDetail;
    private View vPhone;
    private View vRateReport;
    private View btnSeniority;
    private View btnRePay;

    private final RvClickItemListener<StepRvViewGroupOrderModel> callListener;
    private final RvClickItemListener<StepRvViewGroupOrderModel> viewDetailListener;
    private RvClickItemListener<StepRvViewGroupOrderModel> showReportListener;
    private RvClickItemListener<StepRvViewGroupOrderModel> showRepayListener;

    /**
     * Public entry point; the constructor is private, so every holder built here uses the
     * dn_step_order_detail layout, and any of the four listeners may be null.
     */
    public static StepViewGroupOrderHolder newInstance(ViewGroup parentView, BaseRvViewHolderFactory factory,
                                         RvClickItemListener<StepRvViewGroupOrderModel> callListener,
                                         RvClickItemListener<StepRvViewGroupOrderModel> viewDetailListener,
                                         RvClickItemListener<StepRvViewGroupOrderModel> showReportListener,
                                         RvClickItemListener<StepRvViewGroupOrderModel> showRepayListener) {
        return new StepViewGroupOrderHolder(parentView, R.layout.dn_step_order_detail, factory, callListener, viewDetailListener, showReportListener, showRepayListener);
    }

    private StepViewGroupOrderHolder(ViewGroup parentView, @LayoutRes int layout, BaseRvViewHolderFactory factory,
                                RvClickItemListener<StepRvViewGroupOrderModel> callListener,
                                RvClickItemListener<StepRvViewGroupOrderModel> viewDetailListener,
                                RvClickItemListener<StepRvViewGroupOrderModel> showReportListener,
                                RvClickItemListener<StepRvViewGroupOrderModel> showRepayListener) {
        super(parentView, layout, factory);
        this.callListener = callListener;
        this.viewDetailListener = viewDetailListener;
        this.showReportListener = showReportListener;
        this.showRepayListener = showRepayListener;
    }

    @Override
    protected void initView() {
        txtStepNumber = (TextView) findViewById(R.id.txt_step_number);
        line = findViewById(R.id.line);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        vDetail = (TextView) findViewById(R.id.vDetail);
        vPhone = findViewById(R.id.vPhone);
        vRateReport = findViewById(R.id.vRateReport);
        btnSeniority = findViewById(R.id.btn_seniority);
        btnRePay = findViewById(R.id.btn_repay);
    }

    @Override
    protected void renderData(@NonNull final StepRvViewGroupOrderModel stepModel, int pos) {
        final StepGroupOrderModel data = stepModel.getData();
        // Holders are recycled, so these four views are hidden first and only reopened below when
        // the new step asks for them; a step with null data leaves them all hidden.
        line.setVisibility(View.GONE);
        vDetail.setVisibility(View.GONE);
        vPhone.setVisibility(View.GONE);
        vRateReport.setVisibility(View.GONE);
        if(data != null) {
            // Highlighted steps get a black title, others gray.
            txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);
            txtStepNumber.setText(String.valueOf(data.getNumberStep()));
            line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);
            txtTitle.setText(data.getTitle());
            // Description text is parsed as HTML, so tags in it become styling spans rather than
            // literal text.
            Spanned spanned = Html.fromHtml(data.getDescription().toString());
            txtDescription.setText(spanned, TextView.BufferType.SPANNABLE);
            if(data.isShowDetail()) {
                vDetail.setVisibility(View.VISIBLE);
            }
            if(data.isShowCall()) {
                vPhone.setVisibility(View.VISIBLE);
            }
            // only the group host can rate or report
            if(data.isShowReport() && data.getOrder() != null && !TextUtils.isEmpty(data.getOrder().getHostUserId()) && data
				.getOrder().getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getUserDeliveryId())){
                // Needs all of these: the report flag, a non-null order, a non-empty host id, and
                // that id equal, ignoring case, to the logged-in user's delivery id. For example,
                // host "u7" and user "U7" shows it, while a null host id hides it.
                vRateReport.setVisibility(View.VISIBLE);
            }

            // Set both ways here, since it is not among the views hidden at the top.
            btnRePay.setVisibility(data.isShowRepay() ? View.VISIBLE : View.GONE);

            // The order of checks decides the marker: can-not-connect wins even on a highlighted
            // step, clearing the number set above and showing the icon. Otherwise highlighted
            // steps get the active marker and the rest get the disabled one.
            if(data.isCanNotConnect()) {
                txtStepNumber.setText(null);
                txtStepNumber.setBackgroundResource(R.drawable.dn_ic_can_not_connect);
            } else if(data.isHighlight()) {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step);
            } else {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
            }
        }
        // Handlers are replaced on every bind so they capture the current stepModel; the position
        // is read when the view is tapped, not taken from the bind-time pos.
        vPhone.setOnClickListener(view -> {
            if(callListener != null) {
                callListener.onRvClickItem(stepModel, getAdapterPosition());
            }
        });

        vDetail.setOnClickListener(view -> {
            if(viewDetailListener != null) {
                viewDetailListener.onRvClickItem(stepModel, getAdapterPosition());
            }
        });

        vRateReport.setOnClickListener(view -> {
            if(showReportListener != null) {
                showReportListener.onRvClickItem(stepModel,getAdapterPosition());
            }
        });

        // Runs outside the null check, so a step model with null data hides the button here.
        btnSeniority.setVisibility(data != null && data.isShowSeniority() ? View.VISIBLE : View.GONE);
        // Opens the seniority dialog in the factory's activity for the order's assignee; the
        // button is visible only when data is present and its flag is set.
        btnSeniority.setOnClickListener(v -> QuickDialogs.showDialogShipperSeniority(getViewFactory().getActivity(), data.getOrder().getAssignee()));

        // Forwards repay taps the same way as the other listeners.
        btnRePay.setOnClickListener(v -> {
            if(showRepayListener != null) {
                showRepayListener.onRvClickItem(stepModel,getAdapterPosition());
            }
        });
    }
}
