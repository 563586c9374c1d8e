/*
 * Binds one step of an express delivery status list to a row view: step number and marker,
 * connector line, title, HTML description and optional detail and call buttons.
 * StepExpressNowHolderFactory creates it with three click listeners and links itself so that
 * renderData can read the factory's detail switch. initView caches the child views, which
 * renderData then fills and wires to the listeners.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.RvClickItemListener;

public class StepExpressNowHolder extends BaseRvViewHolder<ItemStepExpressNow, BaseViewListener, StepExpressNowHolderFactory> {
    private TextView txtStepNumber;
    private View line;
    private TextView txtTitle;
    private TextView txtDescription;
    private TextView vDetail;
    private View vPhone;
    private View vRateReport;
    /**
     * Click callbacks passed in by the factory; any of them may be null, which turns that button's
     * click into a no-op.
     */
    private final RvClickItemListener<ItemStepExpressNow> callListener;
    private final RvClickItemListener<ItemStepExpressNow> viewDetailListener;
    private RvClickItemListener<ItemStepExpressNow> showReportListener;

    public static StepExpressNowHolder newInstance(ViewGroup parentView, RvClickItemListener<ItemStepExpressNow> callListener
            , RvClickItemListener<ItemStepExpressNow> viewDetailListener,
                                                   RvClickItemListener<ItemStepExpressNow> showReportListener) {

        // Every instance uses the dn_step_order_detail row layout, so the ids looked up in
        // initView must exist there.
        return new StepExpressNowHolder(parentView, R.layout.dn_step_order_detail, callListener, viewDetailListener
                , showReportListener);
    }

    private StepExpressNowHolder(ViewGroup parentView, @LayoutRes int resId, RvClickItemListener<ItemStepExpressNow> callListener,
                                 RvClickItemListener<ItemStepExpressNow> viewDetailListener,
                                 RvClickItemListener<ItemStepExpressNow> showReportListener) {
        super(parentView, resId);
        this.callListener = callListener;
        this.viewDetailListener = viewDetailListener;
        this.showReportListener = showReportListener;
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
    }

    @Override
    protected void renderData(@NonNull ItemStepExpressNow stepData, int pos) {
        StepExpressNow data = stepData.getData();
        // Optional views are hidden first so a recycled holder does not keep buttons shown for an
        // earlier item; when data is null they all stay hidden.
        line.setVisibility(View.GONE);
        vDetail.setVisibility(View.GONE);
        vPhone.setVisibility(View.GONE);
        vRateReport.setVisibility(View.GONE);
        if (data != null) {
            // Highlighted steps get a black title and the active marker background, others a gray
            // title and the disabled marker.
            txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);
            txtStepNumber.setText(String.valueOf(data.getNumberStep()));
            line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);
            txtTitle.setText(data.getTitle());
            // The description is turned into a string and parsed as HTML so its tags render as
            // styled spans rather than raw markup.
            Spanned spannedDescription = Html.fromHtml(data.getDescription().toString());
            txtDescription.setText(spannedDescription, TextView.BufferType.SPANNABLE);
            // Detail needs both the step's own flag and the factory-wide switch, e.g. a step
            // flagged for detail stays hidden after setShowDetail(false).
            if (data.isShowDetail() && getViewFactory().isShowDetail()) {
                vDetail.setVisibility(View.VISIBLE);
            }
            if (data.isShowCall()) {
                vPhone.setVisibility(View.VISIBLE);
            }
            if (data.isShowReport()) {
            }
            if (data.isHighlight()) {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step);
            } else {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
            }
        }

        // Click handlers are set again on each bind to capture the current stepData;
        // getAdapterPosition is read at click time, so the reported position stays current even if
        // rows moved after binding, unlike pos.
        vPhone.setOnClickListener(view -> {
            if (callListener != null) {
                callListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });
        vDetail.setOnClickListener(view -> {
            if (viewDetailListener != null) {
                viewDetailListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });
        vRateReport.setOnClickListener(view -> {
            if (showReportListener != null) {
                showReportListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });
    }


}
