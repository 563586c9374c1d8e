/*
 * Shows the user's saved credit cards, with the list, its header and its actions handled by a
 * CreditCardInfoPresenter that the activity creates. The activity routes the plus menu item to
 * adding a card. It feeds results from the card-linking and card-detail screens back into the
 * presenter as refreshes, or shows an error dialog. Its title comes from country service metadata.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MenuItem;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.utils.FUtils;

public class CreditCardInfoActivity extends BaseCommonActivity<CreditCardInfoPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Detail Credit Card Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getNamePayment();
    }

    @NonNull
    @Override
    public CreditCardInfoPresenter createViewPresenter() {
        // The anonymous subclass lets the presenter add the app bar layout as its header, with the
        // activity's own header setup run on the inflated view.
        return new CreditCardInfoPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the plus item starts adding a card, but super is still called for every item so the
        // base class can handle others, such as back navigation.
        if (item.getItemId() == R.id.item_menu_plus_action) {
            viewPresenter.performAddCreditCard();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_plus_gray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful link refreshes the list and applies the default card. A failed or cancelled
        // link shows an error only when the result Intent is non-null, so a plain back press with
        // no data shows nothing.
        if (requestCode == PaymentConstants.REQUEST_CODE_LINK_CCARD) {
            if (resultCode == Activity.RESULT_OK) {
                viewPresenter.refreshAndSetDefault();
            } else {
                if (data != null) {
                    String titleErr = data.getStringExtra("str_title");
                    String msgErr = data.getStringExtra("str_message");
                    // Missing or empty extras fall back to a generic error title and a
                    // connection-lost message, so the dialog never shows blank text.
                    if (TextUtils.isEmpty(titleErr)) {
                        titleErr = getString(R.string.TEXT_ERROR);
                    }
                    if (TextUtils.isEmpty(msgErr)) {
                        msgErr = getString(R.string.MSG_CONNECTION_LOST);
                    }
                    // The Close button only dismisses the dialog. The Report button opens the
                    // credit card report screen from this activity.
                    AlertDialogUtils.showAlert(this, titleErr, msgErr,
                            FUtils.getString(R.string.L_ACTION_CLOSE), FUtils.getString(R.string.dn_text_report),
                            (dialog, which) -> {
                                dialog.dismiss();
                            }, (dialog, which) -> {
                                DNFoodyAction.openReportCreditCard(CreditCardInfoActivity.this);
                            });
                }
            }

        } else if (requestCode == PaymentConstants.REQUEST_CODE_OPEN_CARD_DETAIL) {
            // A deleted card and an updated card both trigger the same refresh; any other result
            // code from the detail screen leaves the list as it is.
            if (resultCode == PaymentConstants.REQUEST_CODE_CARD_DELETED) {
                viewPresenter.refresh();
            } else if (resultCode == PaymentConstants.REQUEST_CODE_CARD_UPDATED) {
                viewPresenter.refresh();
            }
        }
    }

    /**
     * Uses the Cybersource service's payment name when its metadata exists and the name is
     * non-empty, and the dn_txt_credit_card string otherwise, so a null service or an empty name
     * both yield the default title.
     */
    private String getNamePayment() {
        String code = Services.CountryServices.Cybersource.name();
        String strDefault = FUtils.getString(R.string.dn_txt_credit_card);
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        if (countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())) {
            strDefault = countryService.getNamePayment();
        }
        return strDefault;
    }
}
