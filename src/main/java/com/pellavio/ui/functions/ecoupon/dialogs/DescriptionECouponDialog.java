/*
 * Shows e-coupon description HTML. newInstance stores the content in the arguments under
 * Constants.EXTRA_STRING, which is where BaseWebViewDialog.initUI reads it.
 */
package com.pellavio.ui.functions.ecoupon.dialogs;

import android.os.Bundle;

import com.pellavio.constants.Constants;

public class DescriptionECouponDialog extends BaseWebViewDialog {

    public DescriptionECouponDialog() {
    }

    public static DescriptionECouponDialog newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_STRING, content);
        DescriptionECouponDialog fragment = new DescriptionECouponDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
