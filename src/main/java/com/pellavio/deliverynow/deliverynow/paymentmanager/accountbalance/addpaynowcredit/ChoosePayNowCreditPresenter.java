/*
 * Offers three ways to add credit: online top-up, viewing bank details for an offline transfer,
 * and a promo code. Which of the first two buttons appear is decided from global data when the
 * view is built. Each tap passes through one shared double-touch guard and sends an analytics
 * event tagged Online, Offline or Promo. When a screen started with REQUEST_CODE_ADD_PAYNOW_CREDIT
 * returns, this screen forwards the returned data to its own caller and closes.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.models.services.DeliPayService;
import com.pellavio.payment.dialog.FoodyBankInfoAccountDialog;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;

public class ChoosePayNowCreditPresenter extends BaseHFCommonPresenter<BaseViewPresenter> {

    RelativeLayout btnPaynowCredit;
    LinearLayout btnViewBankInfo;
    RelativeLayout btnPromotionCode;
    /**
     * One instance is shared by all three buttons, so a tap on one button goes through the same
     * check as taps on the others.
     */
    DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public ChoosePayNowCreditPresenter(@NonNull FragmentActivity mActivity) {
        super(mActivity);
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {

            @Override
            protected int layoutId() {
                return R.layout.dn_choose_paynow_credit_method_layout;
            }

            @Override
            protected void initUI(View view) {
                btnPaynowCredit = view.findViewById(R.id.btn_paynow_credit);
                btnViewBankInfo = view.findViewById(R.id.btn_view_bank_info);
                btnPromotionCode = view.findViewById(R.id.btn_promotion_code);

                // The DeliPay service entry is looked up by the enum constant's name and may be
                // null.
                DeliPayService service = (DeliPayService) DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.DeliPay.name());
                boolean isShowBtnPayNowCredit = DNGlobalData.getInstance().hasTopUp();
                btnPaynowCredit.setVisibility(isShowBtnPayNowCredit ? View.VISIBLE : View.GONE);
                // Bank info is hidden only when the service exists and has showOfflineTransfer
                // false. A missing service leaves the button visible.
                if(service != null && !service.showOfflineTransfer) {
                    btnViewBankInfo.setVisibility(View.GONE);
                } else {
                    btnViewBankInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void initData() {

            }

            @Override
            protected void initEvents() {
                // Here the analytics event sits outside the guard, so it is sent even for taps the
                // guard rejects. The promo button works the same way.
                btnPaynowCredit.setOnClickListener(v -> {
                    if(doubleTouchPrevent.check()) {
                        DNFoodyAction.openAddPayNowCreditScreen(getActivity());
                    }
                    // Analytics failures are only logged, so they cannot stop the click from
                    // completing.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getPaynowCreditSettingScreenName(), "AddPaynowCredit", "Online", false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                });
                btnViewBankInfo.setOnClickListener(v -> {
                    if(doubleTouchPrevent.check()) {
                        // The service is read again on each tap. notifyNumber stays null unless
                        // the service has a non-empty one.
                        String notifyNumber = null;
                        DeliPayService service  = (DeliPayService) DNGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.DeliPay.name());
                        if(service != null && !TextUtils.isEmpty(service.notifyNumber)) {
                            notifyNumber = service.notifyNumber;
                        }
                        FoodyBankInfoAccountDialog bankInfoAccountDialog = new FoodyBankInfoAccountDialog(getActivity(), notifyNumber);
                        bankInfoAccountDialog.show();
                        try {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getPaynowCreditSettingScreenName(), "AddPaynowCredit", "Offline", false);
                        } catch (Exception ex) {
                            FLog.e(ex);
                        }
                    }
                });
                btnPromotionCode.setOnClickListener(v -> {
                    if(doubleTouchPrevent.check()) {
                        DNFoodyAction.openAddTopupPromoCodeScreen(getActivity());
                    }
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getPaynowCreditSettingScreenName(), "AddPaynowCredit", "Promo", false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                });
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code, whatever its resultCode, is forwarded as RESULT_OK
        // with the same data, and this screen finishes. Other request codes go to the base
        // handling.
        if(requestCode == AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
