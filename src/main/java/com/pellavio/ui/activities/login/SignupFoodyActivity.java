/*
 * Sign-up screen that adds a promo code field to the base registration form and sends the code
 * with the new account. The inner presenter inflates a layout with the extra field, copies its
 * text into the activity's promoCode field on every edit, and shows a tooltip explaining referral
 * codes. On register it cancels any earlier registration task, then starts a task subclass that
 * passes the promo code along with email, password and display name to the cloud call. The task's
 * result is handed back to the base presenter's handleRegisterResponse.
 */
package com.pellavio.ui.activities.login;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.id.activity.R;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.newlogin.signup.SignUpActivity;
import com.pellavio.login.newlogin.signup.SignUpPresenter;
import com.pellavio.login.newlogin.signup.SignUpResponse;
import com.pellavio.login.task.RegisterNewAccountTask;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.tablenow.views.TextWatcher2;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import it.sephiroth.android.library.tooltip.Tooltip;

public class SignupFoodyActivity extends SignUpActivity {
    /**
     * Kept so the next register call can cancel a task that is still running before starting a new
     * one.
     */
    private FRegisterNewAccountTask registerNewAccountTask;
    private EditText editTextPromoCode;
    /**
     * Stays null until the user types in the promo field; after that it holds the latest text,
     * which may be empty.
     */
    private String promoCode;

    @NonNull
    @Override
    public SignUpPresenter createViewPresenter() {
        return new SignupFoodyActivityView(this);
    }

    @Override
    protected String getScreenName() {
        return "Sign Up Screen";
    }

    /**
     * Non-static inner class, so it can write the activity's promoCode and task fields.
     */
    class SignupFoodyActivityView extends SignUpPresenter implements View.OnClickListener {
        @Override
        protected int layoutId() {
            return R.layout.sign_up_layout_promo;
        }

        public SignupFoodyActivityView(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void initUI(View parent) {
            // The base initUI runs first so the shared form fields are bound before the promo
            // field is looked up in the same parent.
            super.initUI(parent);
            editTextPromoCode = (EditText) parent.findViewById(R.id.editTextPromoCode);
            editTextPromoCode.addTextChangedListener(new TextWatcher2() {
                @Override
                public void afterTextChanged(Editable s) {
                    promoCode = s.toString();
                }
            });

            View imgWhatReferCode = parent.findViewById(R.id.imgWhatReferCode);
            imgWhatReferCode.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Base click handling runs for every view before the tooltip check, so the tooltip
            // icon is just one more case on top of it.
            super.onClick(view);
            if (view.getId() == R.id.imgWhatReferCode) {
                String referCodeInfo = FUtils.getString(R.string.WHAT_REFERCODE);
                UIUtil.showToolTip(activity, view, referCodeInfo, Tooltip.Gravity.TOP, 10000, null);
            }
        }

        @Override
        public void register(final String email, final String password, String displayName) {
            // Cancelling first stops two registrations from running at once when the user taps
            // register repeatedly.
            UtilFuntions.checkAndCancelTasks(registerNewAccountTask);
            registerNewAccountTask = new FRegisterNewAccountTask(getActivity(), email, password, displayName, new OnAsyncTaskCallBack<SignUpResponse>() {
                @Override
                public void onPostExecute(SignUpResponse response) {
                    // email and password are declared final so this callback can hand them back
                    // together with the server response.
                    handleRegisterResponse(email, password, response);
                }
            }, promoCode);
            registerNewAccountTask.setLoadingText(FUtils.getString(com.pellavio.payment.R.string.FRAGMENTMENUREGISTER_WAITINGTOCREATEACCOUNT));
            registerNewAccountTask.execute();
        }
    }


    /**
     * Static nested class, so the task holds no implicit reference to the activity and gets the
     * promo code through its constructor.
     */
    static class FRegisterNewAccountTask extends RegisterNewAccountTask {
        private String promoCode;

        FRegisterNewAccountTask(Activity activity, String username, String password, String displayName, OnAsyncTaskCallBack<SignUpResponse> onAsyncTaskCallBack, String promoCode) {
            super(activity, username, password, displayName, onAsyncTaskCallBack);
            this.promoCode = promoCode;
        }

        @Override
        protected SignUpResponse doInBackgroundOverride(Void... voids) {
            // Replaces the base task's background work with a call that also sends the promo code;
            // the email, password and displayName fields come from the base task's constructor.
            return LoginCloudService.registerNewAccount(this.email, this.password, this.displayName, promoCode);
        }
    }
}
