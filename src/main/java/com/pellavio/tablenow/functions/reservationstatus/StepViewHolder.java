/*
 * Renders one step of a reservation's progress timeline in a RecyclerView. renderData first resets
 * the line, call, report and detail views to defaults, then applies the StepModel. The highlight
 * flag picks the title colour and marker, step numbers 2 and 3 hide the detail link, and a
 * "cancelled" or "absent" status overrides the colours. The three listeners given to newInstance
 * receive the bound view model and adapter position on click. Tapping the description copies the
 * booking code only for a non-empty status other than cancelled, absent or completed.
 */
package com.pellavio.tablenow.functions.reservationstatus;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.listeners.RvClickItemListener;
import com.pellavio.tablenow.models.StepModel;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.tablenow.viewmodel.StepRvViewModel;
import com.pellavio.utils.FUtils;

public class StepViewHolder extends BaseRvViewHolder<StepRvViewModel, BaseViewListener, BaseRvViewHolderFactory> {


    /**
     * Any of these listeners may be null, in which case a click on its view does nothing.
     */
    private RvClickItemListener<StepRvViewModel> detailListener;
    private RvClickItemListener<StepRvViewModel> callListener;
    private RvClickItemListener<StepRvViewModel> showReportListener;

    private TextView txtStepNumber;

    private View line;
    private TextView txtTitle;
    private TextView txtDescription;
    private LinearLayout vPhone;
    private TextView vReport;
    private TextView vDetail;

    /**
     * The constructor is private, so this is the way in; it always inflates
     * tn_step_reservation_detail.
     */
    public static StepViewHolder newInstance(ViewGroup parentView,
                                             RvClickItemListener<StepRvViewModel> detailListener,
                                             RvClickItemListener<StepRvViewModel> callListener,
                                             RvClickItemListener<StepRvViewModel> showReportListener) {
        return new StepViewHolder(parentView, R.layout.tn_step_reservation_detail,
                detailListener, callListener, showReportListener);
    }

    private StepViewHolder(ViewGroup parentView, @LayoutRes int resId,
                           RvClickItemListener<StepRvViewModel> detailListener,
                           RvClickItemListener<StepRvViewModel> callListener,
                           RvClickItemListener<StepRvViewModel> showReportListener) {
        super(parentView, resId);
        this.callListener = callListener;
        this.showReportListener = showReportListener;
        this.detailListener = detailListener;
    }

    @Override
    protected void initView() {
        txtStepNumber = (TextView) findViewById(R.id.txt_step_number);
        line = findViewById(R.id.line);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtDescription = findViewById(R.id.txtDescription);
        vPhone = findViewById(R.id.ll_call_center);
        vReport = findViewById(R.id.vReport);
        vDetail = findViewById(R.id.vDetail);
    }

    @Override
    protected void renderData(@NonNull StepRvViewModel stepData, int position) {
        StepModel data = stepData.getData();
        // Holders are recycled, so these defaults are reapplied first; without them, a row that
        // showed the phone or report view for one step would keep showing it for the next.
        line.setVisibility(View.GONE);
        vPhone.setVisibility(View.GONE);
        vReport.setVisibility(View.GONE);
        vDetail.setVisibility(View.VISIBLE);

        if (data != null) {

            // A colour set here may be replaced further down by the cancelled or absent checks.
            txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);

            txtStepNumber.setText(String.valueOf(data.getNumberStep()));
            line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);

            txtTitle.setText(data.getTitle());
            txtDescription.setText(data.getDescription());

            if (data.isShowCall()) {
                vPhone.setVisibility(View.VISIBLE);
            }
            if (data.isShowReport()) {
                vReport.setVisibility(View.VISIBLE);
            }
            // Only steps 2 and 3 hide the detail link; any other number, such as 1 or 4, keeps it
            // visible from the reset above.
            switch (data.getNumberStep()) {
                case 2:
                case 3:
                    vDetail.setVisibility(View.GONE);
                    break;
            }
            if (data.isHighlight()) {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step);
            } else {
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
            }
            // These status checks come after the highlight branch so that they win. For example, a
            // highlighted step with status "cancelled" ends with a red title and bg_cancel_step.
            // The match here is case-sensitive, unlike the ignore-case checks in the description
            // click handler.
            if (!TextUtils.isEmpty(data.getStatus()) && data.getStatus().equals("cancelled")){
                txtTitle.setTextColor(Color.RED);
                txtStepNumber.setBackgroundResource(R.drawable.bg_cancel_step);
            }
            // "absent" forces the grey title and disabled marker even when the step is
            // highlighted.
            if (!TextUtils.isEmpty(data.getStatus()) && data.getStatus().equals("absent")){
                txtTitle.setTextColor(Color.GRAY);
                txtStepNumber.setBackgroundResource(R.drawable.bg_maker_step_disable);
            }

            // Reattached on every bind, so the lambda captures this bind's StepModel. An empty
            // status also returns early, so copying happens only for a non-empty status that is
            // not cancelled, absent or completed, in any letter case.
            txtDescription.setOnClickListener(v->{
                if (TextUtils.isEmpty(data.getStatus()) || data.getStatus().equalsIgnoreCase("cancelled") || data.getStatus().equalsIgnoreCase("absent")
                        || data.getStatus().equalsIgnoreCase("completed")) {
                    return;
                }
                copyBookingCode(data);
            });
        }
        // These are set outside the null check, so the call, report and detail clicks still fire
        // with the view model even when its StepModel is null. getAdapterPosition is read at click
        // time, so it reflects the row's current position.
        vPhone.setOnClickListener(v -> {
            if (callListener != null) {
                callListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });
        vReport.setOnClickListener(v -> {
            if (showReportListener != null) {
                showReportListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });
        vDetail.setOnClickListener(v -> {
            if (detailListener != null) {
                detailListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });
    }

    /**
     * Builds the toast as the copied label, ": " and the code; for example, code "XY9" gives
     * "<label>: XY9". The same code is the clipboard text.
     */
    private void copyBookingCode(StepModel data) {
        final String textCopy = data.getBookingCode();
        final String textToast = FUtils.getString(R.string.txt_copied_order_code) + ": " + textCopy;
        TNUtilFunctions.copyContent2Clipboard(getContext(),textCopy, textToast);

    }
}
