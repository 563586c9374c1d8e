/*
 * Shows a dialog with the bank account details for a transfer and a note field the user must fill
 * before going on. When the page data is first set up, loadData drives the data interactor. Its
 * onRequestData cancels any earlier GetBankAccountTask and runs a new one with the task's loading
 * indicator off. The task's result goes to onDataReceived, and handleSuccessDataReceived copies
 * the company, the account number and the branch into the text views. The next button checks only
 * that the note is not empty before it dismisses the dialog.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.cloud.response.BankAccountResponse;
import com.pellavio.payment.model.BankAccount;
import com.pellavio.payment.tasks.GetBankAccountTask;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class TransferToFoodyAccountDialog extends BaseDialogFragment<BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>>> {

    /**
     * Kept on the dialog rather than per request so that each new request can cancel the one
     * started before it.
     */
    GetBankAccountTask getBankAccountTask;

    public interface TransferToFoodyAccountListener {

    }

    /**
     * Set only through getInstance or setFoodyAccountListener; the interface declares no methods.
     */
    private TransferToFoodyAccountListener foodyAccountListener;

    /**
     * Builds the dialog with an empty argument bundle and the given listener, which may be null.
     */
    public static TransferToFoodyAccountDialog getInstance(TransferToFoodyAccountListener foodyAccountListener) {
        TransferToFoodyAccountDialog feedbackDialog = new TransferToFoodyAccountDialog();
        Bundle arguments = new Bundle();
        feedbackDialog.setArguments(arguments);
        feedbackDialog.setFoodyAccountListener(foodyAccountListener);
        return feedbackDialog;
    }

    public void setFoodyAccountListener(TransferToFoodyAccountListener listener) {
        this.foodyAccountListener = listener;
    }


    @Override
    protected int getHeight() {
        // The height is 45% of the screen height, cut to an int: a 1920-pixel screen gives 864.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.45);
    }


    @NonNull
    @Override
    public BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>> createViewPresenter() {
        return new BaseHFScrollViewRefreshPresenter<BankAccountResponse, BaseDataInteractor<BankAccountResponse>>(getActivity()) {
            private TextView tvCompany;
            private TextView tvBankAccountNumber;
            private TextView tvBankBranchName;
            private TextView btnNext;

            // Looks the note field up on each call rather than caching it, so the dialog's view
            // must already exist. It does by the time the button can be clicked.
            final EditText getTvNote() {
                return (EditText) getView().findViewById(R.id.tvNote);
            }

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.header_fragment_dialog_layout, view -> initDialogHeaderUI(view));
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                return new int[]{R.id.ll_main};
            }

            @Override
            public int pageLayoutId() {
                return R.layout.dn_transfer_to_foody_account_layout;
            }

            @Override
            protected void initPageScrollUI(View rootView) {
                tvCompany = (TextView) findViewById(rootView, R.id.tvCompany);
                tvBankAccountNumber = (TextView) findViewById(rootView, R.id.tvBankAccountNumber);
                tvBankBranchName = (TextView) findViewById(rootView, R.id.tvBankBranchName);
                btnNext = (TextView) findViewById(rootView, R.id.btnNext);
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty note shakes the field and keeps the dialog open. Any non-empty
                        // text dismisses it.
                        if(TextUtils.isEmpty(getTvNote().getText())) {
                            shakeView(getTvNote());
                        } else {
                            dismiss();
                        }
                    }
                });

            }

            @Override
            public void initPageData() {
                loadData();
            }

            @Override
            protected void handleSuccessDataReceived(BankAccountResponse response) {
                // If the account or a view is missing, the exception is printed here and the text
                // views keep what they showed before.
                try {
                    BankAccount bankAccount = response.getAccount();
                    tvCompany.setText(bankAccount.companyName);
                    tvBankAccountNumber.setText(" " + bankAccount.accountNumber);
                    tvBankBranchName.setText(bankAccount.bankBranchName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public BaseDataInteractor<BankAccountResponse> createDataInteractor() {
                return new BaseDataInteractor<BankAccountResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {
                    @Override
                    public void onRequestData() {
                        // Cancelling first means a refresh during a pending load replaces that
                        // load instead of running beside it.
                        FUtils.checkAndCancelTasks(getBankAccountTask);
                        getBankAccountTask = new GetBankAccountTask(getActivity()) {
                            @Override
                            protected void onPostExecuteOverride(BankAccountResponse bankAccountResponse) {
                                // Runs the base task handling first, then passes the response to
                                // the interactor unchecked, null included.
                                super.onPostExecuteOverride(bankAccountResponse);
                                onDataReceived(bankAccountResponse);
                            }
                        };
                        getBankAccountTask.setShowLoading(false);
                        getBankAccountTask.executeTaskMultiMode();
                    }
                };
            }

            @Override
            protected int getLayoutType() {
                return 1;
            }
        };
    }
}
