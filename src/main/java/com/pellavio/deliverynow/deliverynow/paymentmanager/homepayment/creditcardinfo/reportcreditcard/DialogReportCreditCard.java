/*
 * Shows a three-button dialog for reporting a credit card problem. The view presenter built in
 * createViewPresenter inflates the layout, binds the three TextViews into this dialog's fields,
 * and registers the dialog itself as their click listener. onClick then tells the buttons apart by
 * comparing the clicked view by reference. Calling the support line and opening the feedback
 * screen each close the dialog afterward, as cancel does.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.reportcreditcard;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;

public class DialogReportCreditCard extends BaseDialog<BaseViewPresenter> implements View.OnClickListener {

    private TextView btnCallCs;
    private TextView btnSendFeedback;
    private TextView btnCancel;

    public DialogReportCreditCard(FragmentActivity context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_dialog_report_credit_card;
            }

            @Override
            protected void initUI(View contentViewRoot) {
                btnCallCs = (TextView)findViewById(R.id.btn_call_cs);
                btnSendFeedback = (TextView)findViewById(R.id.btn_send_feedback);
                btnCancel = (TextView)findViewById(R.id.btn_cancel);
            }

            @Override
            protected void initEvents() {
                // Uses the fields assigned in initUI, so it needs initUI to have run first.
                btnCallCs.setOnClickListener(DialogReportCreditCard.this);
                btnSendFeedback.setOnClickListener(DialogReportCreditCard.this);
                btnCancel.setOnClickListener(DialogReportCreditCard.this);
            }

            @Override
            public void initData() {

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Comparison is by reference against the bound fields; a click from any other view does
        // nothing.
        if(v == btnCallCs){
            // The number is read from the shared global delivery service data at click time, not
            // when the dialog is built.
            String phoneCs = DNGlobalData.getInstance().getDeliveryService().getCallCenter();
            DNUtilFuntions.callPhone(getContext(), phoneCs);
            dismiss();
        }else if(v == btnSendFeedback){
            DNFoodyAction.openReportCreditCard(getActivity());
            dismiss();
        }else if(v == btnCancel){
            dismiss();
        }
    }
}
