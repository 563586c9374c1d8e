/*
 * Sign-in screen that swaps the base presenter for one whose sign-up button chooses which sign-up
 * activity to open. When the global e-coupon service info exists and reports referral codes, the
 * promo-code sign-up screen is used; otherwise the base one is. Every other click goes to the base
 * presenter.
 */
package com.pellavio.ui.activities.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.login.newlogin.signin.SignInActivity;
import com.pellavio.login.newlogin.signin.SignInPresenter;
import com.pellavio.login.newlogin.signup.SignUpActivity;
import com.pellavio.payment.R;

public class SignInFoodyActivity extends SignInActivity {
    @NonNull
    @Override
    public SignInPresenter createViewPresenter() {
        // An anonymous subclass is used so that only onClick changes and the rest of the base
        // presenter's behaviour stays.
        return new SignInPresenter(this) {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_sign_up) {
                    ECouponService ecouponServiceInfo = GlobalData.getInstance().getEcouponServiceInfo();
                    Class<?> cl = SignUpActivity.class;
                    // Both a null service object and a false flag leave the base sign-up class in
                    // place.
                    if (ecouponServiceInfo != null && ecouponServiceInfo.isReferralCode())
                        cl = SignupFoodyActivity.class;
                    Intent intent = new Intent(getActivity(), cl);
                    // The request code is copied from the intent that started this screen, with 0
                    // when that intent has no such extra, so the result comes back under the
                    // caller's code.
                    getActivity().startActivityForResult(intent, getActivity().getIntent().getIntExtra("requestCode", 0));
                } else {
                    super.onClick(v);
                }
            }
        };
    }
}
