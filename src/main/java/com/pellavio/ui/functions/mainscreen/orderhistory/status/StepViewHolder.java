/*
 * Binds a StepRvViewModel to the step_order_detail row. initView looks up the child views once per
 * holder and paints the row white. renderData then copies the model's number, title and HTML
 * description into those views and shows or hides the line and the detail, call and report views
 * from the model's flags. Clicks on those three views go to the RvClickItemListener given to
 * newInstance, together with the model and the current adapter position.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.status;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class StepViewHolder extends BaseRvViewHolder<StepRvViewModel, RvClickItemListener<StepRvViewModel>, BaseRvViewHolderFactory> {

    private TextView txtStepNumber;
    private View line;
    private TextView txtTitle;
    private TextView txtDescription;
    private TextView vDetail;
    private View vPhone;
    private View vRateReport;

    /**
     * The constructor is private, so holders are made only here, and the click listener is
     * attached before the holder is returned.
     */
    public static StepViewHolder newInstance(ViewGroup parentView, RvClickItemListener<StepRvViewModel> callListener) {
        StepViewHolder stepViewHolder = new StepViewHolder(parentView, R.layout.step_order_detail);
        stepViewHolder.setEvent(callListener);
        return stepViewHolder;
    }


    private StepViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        this.txtStepNumber = (TextView) findViewById(R.id.txt_step_number);
        this.line = findViewById(R.id.line);
        this.txtTitle = (TextView) findViewById(com.pellavio.payment.R.id.txtTitle);
        this.txtDescription = (TextView) findViewById(R.id.txtDescription);
        this.vDetail = (TextView) findViewById(R.id.vDetail);
        this.vPhone = findViewById(R.id.vPhone);
        this.vRateReport = findViewById(R.id.vRateReport);

        itemView.setBackgroundResource(com.pellavio.utils.R.color.white);

    }

    @Override
    protected void renderData(@NonNull StepRvViewModel data, int pos) {
        // All optional views are hidden first so a recycled holder does not keep views shown for
        // an earlier row; each flag below only switches its view back on.
        line.setVisibility(View.GONE);
        vDetail.setVisibility(View.GONE);
        vPhone.setVisibility(View.GONE);
        vRateReport.setVisibility(View.GONE);
        if (data != null) {
            // Highlighted steps get a black title and the bg_maker_step marker; other steps get a
            // gray title and the disabled marker.
            txtTitle.setTextColor(data.isHighlight()?Color.BLACK:Color.GRAY);
            this.txtStepNumber.setText(String.valueOf(data.getNumberStep()));
            line.setVisibility(data.isShowLine()?View.VISIBLE:View.GONE);
            txtTitle.setText(data.getTitle());
            // The description is parsed as HTML, so tags in it render as styling; the SPANNABLE
            // buffer type keeps those spans editable on the TextView.
            Spanned htmlDes = Html.fromHtml(data.getDescription().toString());
            this.txtDescription.setText(htmlDes, TextView.BufferType.SPANNABLE);
            if(data.isShowDetail()){
                vDetail.setVisibility(View.VISIBLE);
            }
            if(data.isShowCall()){
                vPhone.setVisibility(View.VISIBLE);
            }
            if(data.isShowReport()){
                vRateReport.setVisibility(View.VISIBLE);
            }
            if(data.isHighlight()){
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step);
            }else {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
            }
        }

        // Listeners are replaced on every bind, so each one captures this row's model; the
        // position is read when the click happens, not when the row is bound.
        vPhone.setOnClickListener(v -> {
            getEvent().onRvClickItemCall(data, getAdapterPosition());
        });
        vDetail.setOnClickListener(v -> {
            getEvent().onRvClickItemDetail(data, getAdapterPosition());
        });
        vRateReport.setOnClickListener(v -> {
            getEvent().onRvClickItemRerport(data, getAdapterPosition());
        });
    }

}
