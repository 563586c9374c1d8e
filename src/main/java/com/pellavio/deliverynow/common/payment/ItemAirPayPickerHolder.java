/*
 * Binds an ItemAirPayPickerModel to the AirPay row of the payment picker list. initView keeps the
 * base holder's view lookup and adds the views that exist only in the AirPay layout. renderData
 * first fills the shared parts (check icon, name, note, enabled state, campaign) and then the
 * AirPay parts, which read global state from AirPayPaymentUtils. A stored user token reveals the
 * reload and status controls. The current payment option data, cast to AirPayPaymentDetail, shows
 * the chosen cash or bank source. Clicks on those controls go through the IAirPayBridgePaymentView
 * given to setPaymentListOptionView.
 */
package com.pellavio.deliverynow.common.payment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.utils.FUtils;

public class ItemAirPayPickerHolder extends ItemPaymentPickerHolder<ItemAirPayPickerModel> {
    private LinearLayout llDesc;
    private AppCompatImageView btnReloadCredit;
    private RelativeLayout llCurrentMethod;
    private AppCompatImageView icPaymentDetail;
    private TextView tvNamePaymentDetail;
    /**
     * Bridge that performs the AirPay calls for this row; it is null until
     * setPaymentListOptionView is called.
     */
    private IAirPayBridgePaymentView mAirPayBridgePaymentView;

    public void setPaymentListOptionView(IAirPayBridgePaymentView paymentListOptionView) {
        this.mAirPayBridgePaymentView = paymentListOptionView;
    }

    public ItemAirPayPickerHolder(ViewGroup parent, ListPaymentHolderFactory viewFactory) {
        // Passes the AirPay layout to the base holder; every id looked up in initView must exist
        // in that layout.
        super(parent, R.layout.dn_item_airpay_account_payment_picker, viewFactory);
    }


    @Override
    protected void initView() {
        // Keeps the base holder's view lookup; the assignments below cover only the views specific
        // to this layout.
        super.initView();
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        btnReloadCredit = (AppCompatImageView) findViewById(R.id.btnReloadCredit);
        llCurrentMethod = (RelativeLayout) findViewById(R.id.llCurrentMethod);
        icPaymentDetail = (AppCompatImageView) findViewById(R.id.icPaymentDetail);
        tvNamePaymentDetail = (TextView) findViewById(R.id.tvNamePaymentDetail);
    }


    @Override
    protected void renderData(@NonNull final ItemAirPayPickerModel model, final int position) {
        // The checked and unchecked icon resources come from the ListPaymentHolderFactory rather
        // than from fixed drawables.
        icChecked.setImageResource(model.isSelected() ? getViewFactory().getItemIconChecked() :  getViewFactory().getItemIconUnChecked());
        txtPaymentName.setText(model.getPaymentName());

        String note = null;
        // Grey is the default note colour, replaced only by a non-empty colour string from the
        // country service. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        String colorStr = "#909090";
        if (model.getCountryService() != null) {
            note = model.getCountryService().getPaymentNote();
        }

        if (model.getCountryService() != null && !TextUtils.isEmpty(model.getCountryService().getPaymentNoteColor())) {
            colorStr = model.getCountryService().getPaymentNoteColor();
        }

        // The note line is hidden when there is no country service or when its note is empty.
        if (!TextUtils.isEmpty(note)) {
            txtPaymentNote.setVisibility(View.VISIBLE);
            txtPaymentNote.setText(note);
            txtPaymentNote.setTextColor(Color.parseColor(colorStr));
        } else {
            txtPaymentNote.setVisibility(View.GONE);
        }

        // Both branches set the enabled state, listener and background, so rebinding a row as
        // disabled also removes its click handler and turns it grey.
        if (model.isEnabled()) {
            itemView.setEnabled(true);
            itemView.setOnClickListener(v -> getEvent().onItemPaymentPickerClicked(model));
            itemView.setBackgroundResource(R.color.white);
        } else {
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
            itemView.setBackgroundResource(R.color.line_gray1);
        }

        // The stored AirPay user token decides whether the description block and the status text
        // appear. With a null or empty token both are hidden, and no listeners are set on them.
        String token= AirPayPaymentUtils.getAirPayUserToken();
        if (!TextUtils.isEmpty(token)) {
            llDesc.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.VISIBLE);
            // Reload re-checks the account with the dialog flag set and does nothing when no
            // bridge has been set. If CloudUtils.isResponseValid rejects the response, the cloud
            // alert dialog is shown; a valid response needs no handling here.
            btnReloadCredit.setOnClickListener(v -> {
                if (mAirPayBridgePaymentView != null) {
                    mAirPayBridgePaymentView.checkAirPayAccount(true, new OnAsyncTaskCallBack<AirPayPaymentDetailResponse>() {
                        @Override
                        public void onPostExecute(AirPayPaymentDetailResponse airPayPaymentDetailResponse) {
                            if (!CloudUtils.isResponseValid(airPayPaymentDetailResponse)) {
                                AlertDialogUtils.showAlertCloudDialog(getActivity(), airPayPaymentDetailResponse);
                            }
                        }
                    });
                }
            });

            // Passes a null callback, so nothing in this row reacts to the result of opening the
            // settings.
            txtStatus.setOnClickListener(v -> mAirPayBridgePaymentView.onOpenAirPaySetting(null));
        } else {
            llDesc.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
        }


        // The current option data is global in AirPayPaymentUtils and is cast to
        // AirPayPaymentDetail, so only that type may be stored there while this row is bound.
        if(AirPayPaymentUtils.getCurrentPaymentOptionData() != null){
            AirPayPaymentDetail detail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
            // Cash mode shows the cash label with the available cash text, or an empty string when
            // there is none. Otherwise the detail's name and description are shown as a bank card.
            if (detail.isUseCash()) {
                OrderPaymentOptionUtils.showCashDesc(getActivity(), tvNamePaymentDetail, FUtils.getString(R.string.dn_txt_cash), detail.getAvailabeCash() != null ? detail.getAvailabeCash().getText() : "");
                if (!TextUtils.isEmpty(detail.getIconCash())) {
                    ImageLoader.getInstance().load(icPaymentDetail.getContext(), icPaymentDetail, detail.getIconCash());
                } else {
                    // With no cash icon URL, the icon view is hidden.
                    icPaymentDetail.setVisibility(View.GONE);
                }
            } else {
                OrderPaymentOptionUtils.showBankCardDesc(getActivity(), tvNamePaymentDetail, detail.getName(), detail.getDescription());
                if (!TextUtils.isEmpty(detail.getIcon())) {
                    ImageLoader.getInstance().load(icPaymentDetail.getContext(), icPaymentDetail, detail.getIcon());
                } else {
                    icPaymentDetail.setVisibility(View.GONE);
                }
            }

            llCurrentMethod.setVisibility(View.VISIBLE);

        } else {
            llCurrentMethod.setVisibility(View.GONE);
        }


        // An empty campaign is both hidden and cleared, so no stale text remains on the row.
        if(!TextUtils.isEmpty(model.getCampaign())) {
            txtCampaign.setVisibility(View.VISIBLE);
            txtCampaign.setText(model.getCampaign());
        } else {
            txtCampaign.setVisibility(View.GONE);
            txtCampaign.setText(null);
        }
    }
}
