/*
 * Scrolling page presenter for the ways a payment can be confirmed: SMS, password or fingerprint.
 * initPageScrollUI looks up each method's check-mark image and row, and the show methods toggle
 * their visibility. After a fingerprint result, onPurchased runs the cipher carried by the
 * CryptoObject over a fixed message. tryEncrypt then shows the Base64 output, or a failure
 * message, in a toast.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.listpaymentconfirm;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;

import java.security.KeyStore;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class ListPaymentConfirmPresenter extends BaseHFScrollViewPresenter implements View.OnClickListener {

    /**
     * Plaintext fed to the cipher in tryEncrypt. Only whether encryption succeeds matters; the
     * result is just displayed.
     */
    private static final String SECRET_MESSAGE = "Very secret message";
    private static final String DIALOG_FRAGMENT_TAG = ListPaymentConfirmPresenter.class.getName();

    /**
     * Alias for our key in the Android Key Store
     */
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private static final String DEFAULT_KEY_NAME = "default_key";
    private ImageView btnCheckConfirmSms;
    private ImageView btnCheckConfirmPassword;
    private ImageView btnCheckConfirmFingerprint;
    private View llConfirmViaFingerprint;
    private View llConfirmViaPasswork;
    private View llConfirmViaSms;
    private KeyStore mKeyStore;
    private String mKeyName;

    public ListPaymentConfirmPresenter(FragmentActivity context) {
        super(context);
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_list_payment_confirm_layout;
    }

    @Override
    protected void initPageScrollUI(View rootView) {
        // The three check marks are cast to ImageView, so those ids must be image views in the
        // layout. The rows are kept as plain Views.
        btnCheckConfirmSms = (ImageView) findViewById(rootView, R.id.btn_check_confirm_sms);
        btnCheckConfirmPassword = (ImageView)findViewById(rootView, R.id.btn_check_confirm_password);
        btnCheckConfirmFingerprint = (ImageView)findViewById(rootView, R.id.btn_check_confirm_fingerprint);
        llConfirmViaFingerprint = findViewById(rootView, R.id.ll_confirm_via_fingerprint);
        llConfirmViaPasswork = findViewById(rootView, R.id.ll_confirm_via_password);
        llConfirmViaSms = findViewById(rootView, R.id.ll_confirm_via_sms);
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse response) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the rows found in initPageScrollUI.
        if (v == llConfirmViaFingerprint) {
        } else if (v == llConfirmViaPasswork) {
        } else if (v == llConfirmViaSms) {

        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    public void onPurchased(boolean withFingerprint, @Nullable FingerprintManager.CryptoObject cryptoObject) {
        // When withFingerprint is false, nothing happens. When it is true, cryptoObject must be
        // non-null, because getCipher is called on it directly.
        if (withFingerprint) {
            // If the user has authenticated with fingerprint, verify that using cryptography
            assert cryptoObject != null;
            tryEncrypt(cryptoObject.getCipher());
        }
    }

    /**
     * doFinal uses the cipher exactly as it was initialised by whoever built the CryptoObject.
     * Only padding and block-size failures are caught here; any other exception from doFinal
     * propagates.
     */
    private void tryEncrypt(Cipher cipher) {
        try {
            // The message is encoded with the platform default charset before encryption.
            byte[] encrypted = cipher.doFinal(SECRET_MESSAGE.getBytes());
            if (encrypted != null) {
                // Flag 0 is Base64.DEFAULT, which may insert line breaks into longer output.
                Toast.makeText(getContext(),
                        Base64.encodeToString(encrypted, 0 /* flags */), Toast.LENGTH_SHORT).show();
            }
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            // The failure toast uses the activity while the success toast uses getContext; the
            // error is also logged with the exception message.
            Toast.makeText(getActivity(), "Failed to encrypt the data with the generated key. Retry the purchase",
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, "Failed to encrypt the data with the generated key." + e.getMessage());
        }
    }

    /**
     * For SMS and password, only the check-mark image is shown or hidden; GONE also removes its
     * space from the layout.
     */
    public void showCheckConfirmViaSms(boolean isShow) {
        btnCheckConfirmSms.setVisibility(isShow ? View.VISIBLE : View.GONE );
    }

    public void showCheckConfirmViaPassword(boolean isShow) {
        btnCheckConfirmPassword.setVisibility(isShow ? View.VISIBLE : View.GONE );
    }

    /**
     * For fingerprint, the whole row is toggled rather than its check mark, so hiding it removes
     * the option entirely.
     */
    public void showCheckConfirmViaFingerPrint(boolean isShow) {
        llConfirmViaFingerprint.setVisibility(isShow ? View.VISIBLE : View.GONE );
    }
}
