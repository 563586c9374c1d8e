/*
 * Shows a bank account information dialog. Its presenter loads the account with GetBankAccountTask
 * and fills the company, account number and branch text plus an optional HTML note. It also offers
 * a call button for a contact number. That number comes from the constructor or, when it is empty,
 * from the cash payment service's notify number. initPageData starts loading; the interactor's
 * onRequestData runs the task, whose result goes to presenter.onDataReceived and is rendered in
 * handleSuccessDataReceived.
 */
package com.pellavio.payment.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.services.CashPaymentService;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.cloud.response.BankAccountResponse;
import com.pellavio.payment.model.BankAccount;
import com.pellavio.payment.tasks.GetBankAccountTask;
import com.pellavio.utils.FUtils;

public class FoodyBankInfoAccountDialog extends BaseDialog<BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>>> {

    /**
     * Kept on the dialog so each new request can cancel the previous task before replacing it.
     */
    GetBankAccountTask getBankAccountTask;
    /**
     * May be replaced in initPageScrollUI by the cash payment service's notify number. The call
     * button then dials whichever number was displayed.
     */
    String phoneNumber;

    public FoodyBankInfoAccountDialog(FragmentActivity context, String phoneNumber) {
        super(context, FUtils.getString(R.string.txt_bank_account_information));
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected int getHeight() {
        // Height wraps the content; width is left to BaseDialog.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getViewBackgroundResource() {
        return R.color.transparent;
    }

    @NonNull
    @Override
    public BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>> createViewPresenter() {
        // The anonymous presenter holds view references that initPageScrollUI fills and
        // handleSuccessDataReceived uses, so the views must be bound before data arrives.
        return new BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>>(getActivity()) {

            private TextView tvCompany;
            private TextView tvBankAccountNumber;
            private TextView tvBankBranchName;
            private TextView txtPhoneNumber;
            private LinearLayout llFoodyPhoneContact;
            private TextView tvCall;
            private RelativeLayout btnCall;
            private ScrollView svNote;
            private WebView tvNote;

            @Override
            protected void addHeaderFooter() {
                // Adds the dialog header layout and sets it up through initDialogHeaderUI.
                addHeaderView(com.pellavio.base.R.layout.header_fragment_dialog_layout_2, view -> initDialogHeaderUI(view));
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                return new int[]{R.id.ll_main};
            }

            @Override
            public int pageLayoutId() {
                return R.layout.foody_bank_account_info_layout;
            }

            @Override
            protected void initPageScrollUI(View view) {
                tvCompany = (TextView) findViewById(view, R.id.tvCompany);
                tvBankAccountNumber = (TextView) findViewById(view, R.id.tvBankAccountNumber);
                tvBankBranchName = (TextView) findViewById(view, R.id.tvBankBranchName);
                txtPhoneNumber = (TextView) findViewById(view, R.id.txt_phone_number);
                llFoodyPhoneContact = (LinearLayout) findViewById(view, R.id.llFoodyPhoneContact);
                tvCall = (TextView) findViewById(view, R.id.tv_call);
                btnCall = (RelativeLayout) findViewById(view, R.id.btn_call);
                svNote = (ScrollView) findViewById(view, R.id.svNote);
                tvNote = (WebView) findViewById(view, R.id.tvNote);
                // Sets the note WebView's default font size by converting a pixel dimension to dp,
                // so the HTML note uses the content text size.
                tvNote.getSettings().setDefaultFontSize(FUtils.pxToDp(FUtils.getDimensionPixelOffset(R.dimen.text_size_content_1)));

                // fall back to the cash payment service's notify number, primary first, then secondary
                if (TextUtils.isEmpty(phoneNumber)) {
                    CashPaymentService cashPaymentService = (CashPaymentService) CommonGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.CashPayment.name());
                    // The secondary service is tried when the primary one is missing or has an
                    // empty number. If both fail, phoneNumber stays empty and the contact row is
                    // hidden below.
                    if (cashPaymentService == null || TextUtils.isEmpty(cashPaymentService.notifyNumber)) {
                        cashPaymentService = (CashPaymentService) CommonGlobalData.getInstance().getSecondServiceInfo(Services.CountryServices.CashPayment.name());
                    }
                    if (cashPaymentService != null && !TextUtils.isEmpty(cashPaymentService.notifyNumber)) {
                        phoneNumber = cashPaymentService.notifyNumber;
                    }
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    llFoodyPhoneContact.setVisibility(View.VISIBLE);
                    txtPhoneNumber.setText(FUtils.formatPhoneNumber(phoneNumber));

                    // A tap asks for confirmation through CommonFUtils and closes this dialog in
                    // the same step.
                    btnCall.setOnClickListener(view1 -> {
                        CommonFUtils.confirmCallPhone(getActivity(), phoneNumber);
                        dismiss();
                    });
                } else {
                    llFoodyPhoneContact.setVisibility(View.GONE);
                }
            }

            @Override
            public void initPageData() {
                loadData();
            }

            @Override
            protected void handleSuccessDataReceived(BankAccountResponse response) {
                // Any exception while reading the response is caught and printed, for example from
                // a null account when no BankAccount element was parsed. When that happens the
                // remaining views keep their previous state.
                try {
                    BankAccount account = response.getAccount();
                    // Each value is shown after a leading space, and a null field appears as the
                    // text null after that space.
                    tvCompany.setText(" " + account.companyName);
                    tvBankAccountNumber.setText(" " + account.accountNumber);
                    tvBankBranchName.setText(" " + account.bankBranchName);
                    if (!TextUtils.isEmpty(account.note)) {
                        // The note is loaded as UTF-8 HTML with no base URL. Its scroll container
                        // is shown only when the note has text, so an empty string hides it.
                        tvNote.loadDataWithBaseURL(null, account.note, "text/html; charset=UTF-8", "UTF-8", null);
                        svNote.setVisibility(View.VISIBLE);
                    } else {
                        svNote.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public BaseDataInteractor<BankAccountResponse> createDataInteractor() {
                // Captured so the task callback, nested inside two anonymous classes, can deliver
                // the response to this presenter rather than to the interactor.
                final BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>> presenter = this;
                return new BaseDataInteractor<BankAccountResponse>((BaseCommonViewDIPresenter) this.mainViewPresenter, getTaskManager()) {
                    @Override
                    public void onRequestData() {
                        // Cancels any earlier request first, so a repeated load does not deliver
                        // two responses.
                        FUtils.checkAndCancelTasks(getBankAccountTask);
                        getBankAccountTask = new GetBankAccountTask(getActivity()) {
                            @Override
                            protected void onPostExecuteOverride(BankAccountResponse bankAccountResponse) {
                                super.onPostExecuteOverride(bankAccountResponse);
                                presenter.onDataReceived(bankAccountResponse);
                            }
                        };
                        // Turns off the task's own loading indicator.
                        getBankAccountTask.setShowLoading(false);
                        getBankAccountTask.executeTaskMultiMode();
                    }
                };
            }

            @Override
            protected int getLayoutType() {
                return 1;
            }

            @Override
            protected int getLayoutStyle() {
                return 4;
            }

            @Override
            public boolean hasSwipeRefreshLayout() {
                return false;
            }
        };
    }
}
