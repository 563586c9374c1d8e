/*
 * Shows the signed-in Uber account (avatar, name, email and latest payment method) from the
 * UberManager singleton, and lets the user apply a promotion code, choose a payment method or sign
 * out. Each network action runs through a task object kept in a field, and any earlier task of
 * that kind is passed to checkAndCancelTasks before a new one starts. Sign-out is chained: if
 * UberManager holds a ride request, that request is cancelled first, and logout runs only after
 * the cancel succeeds. A successful logout resets UberManager and finishes the host activity.
 */
package com.pellavio.common.plugins.uber.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.common.plugins.uber.dialogs.DialogListPaymentMethod;
import com.pellavio.common.plugins.uber.events.UpdatePaymentMethodEvent;
import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;
import com.pellavio.common.plugins.uber.manager.UberManager;
import com.pellavio.common.plugins.uber.model.AccountInfo;
import com.pellavio.common.plugins.uber.model.PaymentMethod;
import com.pellavio.common.plugins.uber.model.PaymentMethods;
import com.pellavio.common.plugins.uber.model.RequestUber;
import com.pellavio.common.plugins.uber.model.UberPromotion;
import com.pellavio.common.plugins.uber.tasks.ApplyUberPromotionCodeTaskUber;
import com.pellavio.common.plugins.uber.tasks.CancelRequestUberTaskUber;
import com.pellavio.common.plugins.uber.tasks.LogoutUberTaskUber;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.utils.UtilFuntions;
import com.google.gson.Gson;

import okhttp3.Response;

public class UberAccountFragment extends BaseFragment implements View.OnClickListener {

    private RoundedVerified mAvatar;
    private TextView mUberName;
    private TextView mUberEmail;
    private TextView mTextPaymentMethodName;
    private EditText mEdtInputPromotionCode;
    private View mBtnApplyPromotionCode;
    private View mBtnPaymentMethod;
    private View mBtnLogOut;
    private ProgressBar mProgressBar;
    /**
     * Used only on the sign-out path. It is shown when the user confirms and dismissed by
     * whichever callback answers first, either the cancel-request callback or the logout callback.
     */
    private ProgressDialog mProgressDialog;
    /**
     * One field per kind of task, so at most one task of each kind is tracked. Starting a new one
     * replaces the field after the old task has been cancelled.
     */
    private ApplyUberPromotionCodeTaskUber mApplyUberPromotionCodeTask;
    private LogoutUberTaskUber mLogoutUberTask;
    private CancelRequestUberTaskUber mCancelRequestUberTask;

    /**
     * Keeps the payment method label current after the screen is built. Other event types are
     * ignored, and a null list or a null last method leaves the label as it was.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ev instanceof UpdatePaymentMethodEvent) {
            UpdatePaymentMethodEvent event = (UpdatePaymentMethodEvent) ev;
            PaymentMethods paymentMethods = event.getData();
            if (paymentMethods != null) {
                PaymentMethod paymentMethod = paymentMethods.getLastPaymentMethod();
                if (paymentMethod != null) {
                    mTextPaymentMethodName.setText(paymentMethod.getType());
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_uber_account;
    }

    @Override
    protected void setUpUI() {
        // The dialog's message is set further down, once the views are bound.
        mProgressDialog = new ProgressDialog(getActivity());
        mAvatar = (RoundedVerified) findViewId(R.id.avatar);
        mUberName = (TextView) findViewId(R.id.text_uber_name);
        mUberEmail = (TextView) findViewId(R.id.text_uber_email);
        mTextPaymentMethodName = (TextView) findViewId(R.id.text_uber_payment_method_name);
        mEdtInputPromotionCode = (EditText) findViewId(R.id.edt_promotion_code);
        mBtnApplyPromotionCode = findViewId(R.id.btn_apply_promotion_code);
        mBtnPaymentMethod = findViewId(R.id.btn_payment_method);
        mBtnLogOut = findViewId(R.id.ll_btn_login_out_uber);
        // This id comes from com.pellavio.login.R rather than from the R class the other views
        // use.
        mProgressBar = (ProgressBar) findViewId(com.pellavio.login.R.id.progress_bar);

        // With no cached account, the header views keep whatever text and image the layout gives
        // them.
        AccountInfo accountInfo = UberManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            final String url = accountInfo.getPicture();
            ImageLoader.getInstance().load(mAvatar.getContext(), mAvatar.getRoundImage(), url);
            mUberName.setText(accountInfo.getFullName());
            mUberEmail.setText(accountInfo.getEmail());
        }

        // Same lookup as onFoodyEvent, used here to fill the label once from the cached list.
        PaymentMethods paymentMethods = UberManager.getInstance().getPaymentMethods();
        if (paymentMethods != null) {
            PaymentMethod paymentMethod = paymentMethods.getLastPaymentMethod();
            if (paymentMethod != null) {
                mTextPaymentMethodName.setText(paymentMethod.getType());
            }
        }

        // The watcher fires only on edits, so the apply button starts with the visibility the
        // layout gives it.
        mEdtInputPromotionCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field holding only spaces still shows the button, but the code is trimmed on
                // click, so an empty string is then sent.
                mBtnApplyPromotionCode.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // A fixed logging-out message fits because this dialog is shown only from the sign-out
        // confirmation.
        mProgressDialog.setMessage(getString(com.pellavio.payment.R.string.MSG_LOGGING_OUT));

        mBtnPaymentMethod.setOnClickListener(this);
        mBtnApplyPromotionCode.setOnClickListener(this);
        mBtnLogOut.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payment_method:
                showDialogListPaymentMethod();
                break;
            case R.id.ll_btn_login_out_uber:
                // Asks for confirmation first. Only the positive button starts the sign-out chain,
                // and the negative one just closes the alert.
                QuickDialogs.showAlert(getActivity(), R.string.SLIDING_MENU_PROFILE_SIGNOUT, com.pellavio.payment.R.string.L_ACTION_NO,
                        R.string.BASE_ACTIVITY_SIGNOUT, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog stays up until a task callback dismisses it.
                                mProgressDialog.show();
                                final RequestUber requestUber = UberManager.getInstance().getRequestUber();
                                // Any ride request still held must be cancelled before logging
                                // out. cancelRequestUber moves on to logout only when the cancel
                                // response is successful.
                                if (requestUber != null) {
                                    cancelRequestUber(requestUber.getRequestId());
                                } else {
                                    logout();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;

            case R.id.btn_apply_promotion_code:
                String code = mEdtInputPromotionCode.getText().toString().trim();
                applyPromotionCode(code);
                break;
            default:
                break;
        }
    }

    private void showDialogListPaymentMethod() {
        DialogListPaymentMethod dialogListPaymentMethod = new DialogListPaymentMethod();
        dialogListPaymentMethod.setTitle(getString(com.pellavio.payment.R.string.txt_payment_method));
        // Uses the child fragment manager, so the dialog belongs to this fragment rather than to
        // the activity.
        dialogListPaymentMethod.show(getChildFragmentManager(), "DialogListPaymentMethod");
    }

    /**
     * Locks the input and button and shows the progress bar while the task runs. On any response,
     * including null, the screen is unlocked and an alert is always shown.
     */
    private void applyPromotionCode(final String code) {
        UtilFuntions.checkAndCancelTasks(mApplyUberPromotionCodeTask);
        mApplyUberPromotionCodeTask = new ApplyUberPromotionCodeTaskUber(code, new OnCallBackResponse() {
            @Override
            public void onPreExecute() {
                mProgressBar.setVisibility(View.VISIBLE);
                mEdtInputPromotionCode.setEnabled(false);
                mBtnApplyPromotionCode.setEnabled(false);
            }

            @Override
            public void onResponse(Response response) {
                // The field is cleared whatever the outcome, which also makes the watcher hide the
                // apply button.
                mEdtInputPromotionCode.setText("");
                mProgressBar.setVisibility(View.GONE);
                mEdtInputPromotionCode.setEnabled(true);
                mBtnApplyPromotionCode.setEnabled(true);
                // This default error text is what the user sees when the response is null, the
                // body fails to parse, or an error response carries no error entries.
                String msg = getString(R.string.txt_error_apply_promotion_code);
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // The body is parsed before the status is checked, because both success
                        // and error replies are read as UberPromotion. A success uses its
                        // description, and a failure uses the title of the first error.
                        UberPromotion uberPromotion = gson.fromJson((response.body().string()), UberPromotion.class);
                        if (response.isSuccessful()) {
                            msg = uberPromotion.getDescription();
                        } else {
                            if (uberPromotion.getErrors() != null && uberPromotion.getErrors().size() > 0) {
                                msg = uberPromotion.getErrors().get(0).getTitle();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                QuickDialogs.showAlert(getActivity(), msg);
            }
        });
        mApplyUberPromotionCodeTask.execute();
    }

    /**
     * Only a successful response clears the manager and closes the screen. On a null or failed
     * response the dialog is dismissed and the user stays here with no message.
     */
    private void logout() {
        UtilFuntions.checkAndCancelTasks(mLogoutUberTask);
        mLogoutUberTask = new LogoutUberTaskUber(new OnCallBackResponse() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(Response response) {
                mProgressDialog.dismiss();
                if (response != null && response.isSuccessful()) {
                    UberManager.getInstance().reset();
                    getActivity().finish();
                }
            }
        });
        mLogoutUberTask.execute();
    }

    /**
     * The progress dialog is dismissed before logout is chained, and logout does not show it
     * again, so the second step runs without it. A failed cancel shows the HTTP status message,
     * and a null response closes the dialog with no message.
     */
    private void cancelRequestUber(String requestId) {
        UtilFuntions.checkAndCancelTasks(mCancelRequestUberTask);
        mCancelRequestUberTask = new CancelRequestUberTaskUber(requestId, new OnCallBackResponse() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(Response response) {
                mProgressDialog.dismiss();
                if (response != null) {
                    if (response.isSuccessful()) {
                        logout();
                    } else {
                        QuickDialogs.showErrorDialog(getActivity(), null, response.message());
                    }
                }
            }
        });
        mCancelRequestUberTask.execute();
    }
}
