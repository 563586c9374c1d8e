/*
 * Confirmation screen shown after an order is cancelled. newInstance packs the restaurant name
 * into the arguments, and setUpUI reads it back to build the message. The feedback text depends on
 * whether the app is on the Vietnam server. A send-report button forwards taps to an optional
 * listener, and setUpData and loadData do nothing.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FoodySettings;

public class CancelOrderSuccessFragment extends BaseFragment {

    private TextView txtOrderCode;
    private TextView txtMsgFeedBack;
    private TextView btnSendReport;

    /**
     * Optional; when it is null, taps on the report button are ignored.
     */
    private OnClickBtnSendReportListener onClickBtnSendReportListener;

    public interface OnClickBtnSendReportListener {
        void onClickSendReport();
    }

	public static CancelOrderSuccessFragment newInstance(String resName) {
        Bundle args = new Bundle();
		// Stored with putSerializable but read in setUpUI with getString; the value is a String,
		// so that read returns it.
		args.putSerializable(Constants.EXTRA_RES_NAME, resName);
		CancelOrderSuccessFragment fragment = new CancelOrderSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_cancel_order_success;
    }

    @Override
	protected void setUpUI(Bundle savedInstanceState) {
        // resName stays null if the fragment has no arguments, for example when it is created
        // without newInstance.
        String resName = null;
        if (getArguments() != null) {
            resName = getArguments().getString(Constants.EXTRA_RES_NAME);
        }

    	txtOrderCode = (TextView) findViewId(R.id.txt_order_code);
    	txtMsgFeedBack = (TextView) findViewId(R.id.txt_msg_feedback);
		btnSendReport = (TextView) findViewId(R.id.btn_send_report);

		String msgCancelOrderSuccess = getString(R.string.dn_txt_you_was_cancel_order_success);
		// The message and the restaurant name, possibly null, are handed together to UIUtil to
		// fill txtOrderCode.
		UIUtil.setBoldTextInside(txtOrderCode, msgCancelOrderSuccess, resName);

		String msgFeedback;
		// Only the Vietnam server gets dn_msg_cancel_order_success; every other server gets the
		// _th variant.
		if (FoodySettings.getInstance().isVietNamServer()) {
			msgFeedback = getString(R.string.dn_msg_cancel_order_success);
		} else {
			msgFeedback = getString(R.string.dn_msg_cancel_order_success_th);
		}


		txtMsgFeedBack.setText(msgFeedback);

		// The listener field is read at click time, so a listener set after setUpUI still receives
		// the tap.
		btnSendReport.setOnClickListener(view -> {
			if (onClickBtnSendReportListener != null) {
				onClickBtnSendReportListener.onClickSendReport();
			}
		});
    }

    /**
     * The screen is built entirely from its arguments in setUpUI, so there is no data to set up or
     * load.
     */
    @Override
	protected void setUpData() {

    }

    @Override
	protected void loadData() {

    }

	public void setOnClickBtnSendReportListener(OnClickBtnSendReportListener onClickBtnSendReportListener) {
		this.onClickBtnSendReportListener = onClickBtnSendReportListener;
	}
}
