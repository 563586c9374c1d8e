/*
 * Asks the user to re-enter a password, with a forgot-password link, in a non-cancelable dialog
 * 90% of the screen wide. An anonymous presenter inflates the password layout, hides the close
 * button and adds a negative/positive footer. Each footer button hides the keyboard, calls the
 * confirm listener and dismisses, but only when that listener is set. The keyboard is opened for
 * the password field 200 ms after the footer is set up.
 */
package com.pellavio.common.dialog;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseAlertDialog;
import com.pellavio.base.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class ConfirmAndForgotPasswordDialog extends BaseAlertDialog {
    ConfirmDialogListener confirmDialogListener;
    OnClickForgotPasswordListener onClickForgotPasswordListener;

    public ConfirmAndForgotPasswordDialog(FragmentActivity context, ConfirmDialogListener confirmDialogListener, OnClickForgotPasswordListener onClickForgotPasswordListener) {
        super(context);
        this.confirmDialogListener = confirmDialogListener;
        this.onClickForgotPasswordListener = onClickForgotPasswordListener;
        // Non-cancelable, and the close button is hidden in the header, so the dialog is meant to
        // be closed through the footer buttons.
        setCancelable(false);
    }

    @Override
    public String getTitle() {
        return FUtils.getString(R.string.txt_title_confirm_password_dialog);
    }

    @Override
    protected int getWidth() {
        // Takes 90% of the screen width, truncated to an int; for example, 1080 px becomes 972 px.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.9);
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initDialogHeaderUI(View viewRoot) {
        // Null checks allow header layouts that lack a close button or a title view.
        View btnClose = findViewById(viewRoot, R.id.btn_close);
        if (btnClose != null) {
            btnClose.setVisibility(View.GONE);
        }
        TextView txtTitleDialog = (TextView) findViewById(viewRoot, R.id.txtTitleDialog);
        if (txtTitleDialog != null && !TextUtils.isEmpty(getTitle())) {
            txtTitleDialog.setGravity(Gravity.CENTER);
            txtTitleDialog.setText(getTitle());
        }
    }

    @Override
    @NonNull
    public BaseDialogPresenter createViewPresenter() {

        return new BaseDialogPresenter(getActivity()) {

            public EditText getEditTextPassword() {
                return (EditText) viewPresenter.findViewById(R.id.editTextPassword);
            }

            @Override
            public void initUI(View viewRoot) {
                super.initUI(viewRoot);

                View btnForgetPwd = viewPresenter.findViewById(R.id.btnForgetPwd);
                if (btnForgetPwd != null) {
                    // Only notifies the listener; it does not dismiss the dialog.
                    btnForgetPwd.setOnClickListener(v -> onClickForgotPasswordListener.onClickForgotPassword());
                }
            }

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // Registers the footer layout with initFooterUI as the callback that wires its
                // buttons.
                addFooterView(R.layout.footer_positive_negative_button_layout, this::initFooterUI);
            }

            @Override
            protected void initHeaderUI(View viewRoot) {
                super.initHeaderUI(viewRoot);
                if (findViewById(viewRoot, R.id.btn_close) != null) {
                    findViewById(viewRoot, R.id.btn_close).setVisibility(View.GONE);
                }
            }

            @Override
            public void initData() {

            }

            @Override
            protected View createPageView() {
                return inflaterPageView(R.layout.simple_edittext_password_layout_forgot_password);
            }

            @Override
            protected void initFooterUI(View view) {
                if (findViewById(view, R.id.btn_negative) != null) {
                    findViewById(view, R.id.btn_negative).setOnClickListener(v -> {
                        FUtils.hideKeyboard(getEditTextPassword());
                        // When confirmDialogListener is null, the button hides the keyboard but
                        // leaves the dialog open.
                        if (confirmDialogListener != null) {
                            confirmDialogListener.onCancel();
                            ConfirmAndForgotPasswordDialog.this.dismiss();
                        }
                    });
                }
                if (findViewById(view, R.id.btn_positive) != null) {
                    findViewById(view, R.id.btn_positive).setOnClickListener(v -> {
                        FUtils.hideKeyboard(getEditTextPassword());
                        if (confirmDialogListener != null) {
                            // Passes the raw field text, untrimmed, and an empty string if nothing
                            // was typed.
                            confirmDialogListener.onClick(getEditTextPassword().getText().toString());
                            ConfirmAndForgotPasswordDialog.this.dismiss();
                        }
                    });
                }
                // Handler() binds to the current thread's looper, so the keyboard opens on that
                // thread 200 ms after the footer is wired.
                new Handler().postDelayed(() -> FUtils.openKeyboard(getEditTextPassword()), 200L);
            }
        };
    }

    public interface ConfirmDialogListener {
        void onClick(String password);

        void onCancel();
    }

    public interface OnClickForgotPasswordListener {
        void onClickForgotPassword();
    }
}
