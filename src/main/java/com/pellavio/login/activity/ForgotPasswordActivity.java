/*
 * Screen where a user asks for a new password to be sent to their email. The presenter inflates
 * the layout and wires three buttons: sign-up, back and submit. Submit checks the typed email
 * locally and, if it passes, runs NewPasswordRequester, which calls the cloud service through the
 * loading task. It then shows either a success dialog that closes the screen or an error dialog
 * built from the response.
 */
package com.pellavio.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFPresenter;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.newlogin.signup.SignUpActivity;
import com.pellavio.utils.FUtils;

public class ForgotPasswordActivity extends BaseActivity {
    @NonNull
    @Override
    public BaseHFPresenter createViewPresenter() {
        return new BaseHFPresenter(this) {
            @Override
            protected View createPageView() {
                return inflaterPageView(R.layout.forgot_password_screen);
            }

            @Override
            public void initData() {

            }

            @Override
            protected void initPageUI(View pageView) {
                LoginUtils.loadLoginBackground((ImageView) findViewById(R.id.imgView));

                // Switching to sign-up also finishes this screen, so leaving sign-up does not come
                // back here.
                findViewById(R.id.buttonRegister).setOnClickListener(v -> {
                    startActivity(new Intent(ForgotPasswordActivity.this, SignUpActivity.class));
                    ForgotPasswordActivity.this.finish();
                });

                findViewById(R.id.llButtonBack).setOnClickListener(v -> {
                    ForgotPasswordActivity.this.finish();
                    FUtils.hideKeyboard(ForgotPasswordActivity.this);
                });

                findViewById(R.id.buttonSubmit).setOnClickListener(v -> {
                    String email = ((EditText) findViewById(R.id.editTextEmail)).getText().toString();
                    // Validation is local and loose: the trimmed text must be non-empty and split
                    // on @ into exactly two parts. So "a@b" passes, while "ab" and "a@b@c" fail,
                    // and "a@" also fails because split drops the trailing empty part.
                    if (email.trim().length() == 0) {
                        Toast.makeText(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getString(R.string.MSG_FORGOT_PASSWORD_EMAIL_EMPTY), Toast.LENGTH_LONG).show();
                    } else if (email.trim().split("@").length != 2) {
                        Toast.makeText(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getString(R.string.MSG_FORGOT_PASSWORD_EMAIL_INVALID), Toast.LENGTH_LONG).show();
                    } else {
                        new NewPasswordRequester(ForgotPasswordActivity.this, email).execute();
                    }
                });
            }
        };
    }

    @Override
    protected String getScreenName() {
        return "Forgot Password Screen";
    }

    /**
     * Background request that carries the email to send; the constructor sets the waiting text on
     * the base loading task before it is executed.
     */
    class NewPasswordRequester extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
        private String mEmail;

        public NewPasswordRequester(Activity activity, String mEmail) {
            super(activity);
            setLoadingText(ForgotPasswordActivity.this.getString(R.string.TEXT_PLEASE_WAITING));
            this.mEmail = mEmail;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return LoginCloudService.requestSendNewPasswordToEmail(mEmail);
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            super.onPostExecuteOverride(result);

            // Dialog work is posted to the UI thread, so it is built there whichever thread calls
            // this.
            ForgotPasswordActivity.this.runOnUiThread(() -> {
                // Only HTTP 200 counts as success: the dialog puts the email into the message
                // format string, and closing it finishes the screen. Any other code shows the
                // response's own error title and message and leaves the screen open for another
                // try.
                if (result.getHttpCode() == 200) {
                    new AlertDialog.Builder(ForgotPasswordActivity.this).setTitle(ForgotPasswordActivity.this.getString(R.string.TEXT_FORGOT_PASSWORD2))
                            .setMessage(String.format(ForgotPasswordActivity.this.getString(R.string.MSG_FORGOT_PASSWORD_RESPONSE_SUCCESS), mEmail))
                            .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                                dialog.dismiss();
                                ForgotPasswordActivity.this.finish();
                            }).show();
                } else {
                    AlertDialogUtils.showErrorDialog(ForgotPasswordActivity.this, result.getErrorTitle(), result.getErrorMsg());
                }
            });
        }
    }
}
