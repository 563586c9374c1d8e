/*
 * Binds one order step into a RecyclerView row built from the dn_step_order_detail layout, without
 * a status time. A static factory creates the holder with four click listeners, any of which may
 * be null. initView must run before renderData, since renderData reads the views it stores.
 * renderData hides the optional controls, shows those the StepModel flags allow, picks the marker
 * drawable, then attaches click handlers that report the bound item to the listeners.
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

@Deprecated
public class StepViewHolder extends BaseRvViewHolder<StepRvViewModel,BaseViewListener, BaseRvViewHolderFactory> {
    private View line,vPhone;
    private TextView txtStepNumber,txtTitle,txtDescription;
    private TextView  vDetail;
    private View vRateReport;
    private View btnRePay;
    private View btnSeniority;


    /**
     * Each listener may be null, in which case the matching click does nothing; they are shared by
     * every item this holder binds.
     */
    private final RvClickItemListener<StepRvViewModel> callListener;
    private final RvClickItemListener<StepRvViewModel> viewDetailListener;
    private RvClickItemListener<StepRvViewModel> showReportListener,showRepayListener;


    /**
     * Fixes the layout to the order-detail step row and passes the listeners on to the private
     * constructor.
     */
    public static StepViewHolder newInstance(ViewGroup parentView, BaseRvViewHolderFactory factory,
                                             RvClickItemListener<StepRvViewModel> callListener,
                                             RvClickItemListener<StepRvViewModel> viewDetailListener,
                                             RvClickItemListener<StepRvViewModel> showReportListener,
                                             RvClickItemListener<StepRvViewModel> showRepayListener){
        return new StepViewHolder(parentView, R.layout.dn_step_order_detail,factory,callListener,viewDetailListener, showReportListener,showRepayListener);
    }

    private StepViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory factory,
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
     * The casts require that txt_step_number, txtTitle, txtDescription and vDetail are TextViews
     * in the layout.
     */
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
    protected void renderData(@NonNull final StepRvViewModel stepData, int pos) {
        StepModel data = stepData.getData();
        // These resets matter because holders are recycled: the checks below only ever turn these
        // views on, so without them a view shown for an earlier step would stay visible.
        line.setVisibility(View.GONE);
        vDetail.setVisibility(View.GONE);
        vPhone.setVisibility(View.GONE);
        vRateReport.setVisibility(View.GONE);
        if (data != null) {
            // Highlighted steps get a black title and the bg_maker_step marker; others get gray
            // and the disabled marker, unless the step cannot connect.
            txtTitle.setTextColor(data.isHighlight() ? Color.BLACK : Color.GRAY);
            txtStepNumber.setText(String.valueOf(data.getNumberStep()));
            line.setVisibility(data.isShowLine() ? View.VISIBLE : View.GONE);
            txtTitle.setText(data.getTitle());
            // The description is converted with toString and parsed as HTML, so tags in it render
            // as styled text.
            Spanned str = Html.fromHtml(data.getDescription().toString());
            txtDescription.setText(str, TextView.BufferType.SPANNABLE);

            // Detail and call are only made visible here; when a flag is false the view keeps the
            // GONE set by the reset.
            if (data.isShowDetail()) {
                vDetail.setVisibility(View.VISIBLE);
            }

            if (data.isShowCall()) {
                vPhone.setVisibility(View.VISIBLE);
            }

            // only the host of the order may rate or report
            if(data.isShowReport()) {
                // The host id is matched against the logged-in user's id ignoring case; a missing
                // order or empty host id leaves rate/report hidden.
                if (data.getOrder() != null
                        && !TextUtils.isEmpty(data.getOrder().getHostUserId())
                        && data.getOrder().getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId())) {
                    vRateReport.setVisibility(View.VISIBLE);
                }
            }

            btnRePay.setVisibility(data.isShowRepay() ? View.VISIBLE : View.GONE);

            // Cannot-connect wins over highlight: the step number set above is cleared and an icon
            // is drawn in its place.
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
        // Click handlers are rebound on each call so they capture this stepData; the adapter
        // position is looked up when the click happens, not taken from pos.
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

        // Seniority shows only when a model exists and flags it; a click opens the shipper
        // seniority dialog for the order's assignee in the factory's activity.
        btnSeniority.setVisibility(data != null && data.isShowSeniority()?View.VISIBLE:View.GONE);
        btnSeniority.setOnClickListener(v -> {
            QuickDialogs.showDialogShipperSeniority(getViewFactory().getActivity(),data.getOrder().getAssignee());
        });

        // A repay click reaches the listener only if one was supplied; the button's visibility
        // comes from isShowRepay above.
        btnRePay.setOnClickListener(v -> {
            if (showRepayListener != null) {
                showRepayListener.onRvClickItem(stepData, getAdapterPosition());
            }
        });


    }
}
