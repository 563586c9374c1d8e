/*
 * Shows one scanned e-coupon program and lets the user redeem one coupon from it. The host
 * activity passes the program to setProgram, which stores it and calls render to fill the views
 * bound in setUpUI. Tapping the use button picks the first coupon whose status is available and
 * re-encrypts its e-code. After the user confirms, UseEcouponTask runs, and useCallBack either
 * asks ECouponScanResultActivity to refresh and shows a success alert, or shows the cloud error
 * dialog. setProgram must come after setUpUI, because render writes into those views.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.ecoupon.activities.ECouponScanResultActivity;
import com.pellavio.ui.functions.ecoupon.model.Coupon;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.Merchant;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.tasks.UseEcouponTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ECouponScanResultFragment extends BaseFragment implements View.OnClickListener {

    private ImageViewTrapezoid imgPhoto;
    private TextView txtName;
    private TextView txtAddress;
    private TextView txtPrice;
    private TextView txtQuantityBuy;
    private TextView txtAmountRemain;
    private Button btUseCoupon;
    private TextView tvDetectCoupon;
    private Button btViewCouponDetail;
    private UseEcouponTask useEcouponTask;
    private Program program;

    /**
     * A valid response first asks the host activity to refresh, then shows the success alert; the
     * message text depends on UIUtil.isIndoServer(). Any other response, including an invalid one,
     * goes to checkAndShowCloudErrorDialog.
     */
    private OnAsyncTaskCallBack<CloudResponse> useCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse response) {
            if (UtilFuntions.isValidResponse(response)) {
                refresh();
                QuickDialogs.showAlert(getActivity(), FUtils.getString(UIUtil.isIndoServer() ? R.string.text_use_coupon_success2 : R.string.text_use_coupon_success));
            } else {
                QuickDialogs.checkAndShowCloudErrorDialog(getActivity(), response);
            }
        }
    };

    /**
     * Skipped when the fragment is detached and getActivity() is null, for example when the task
     * finishes after the screen is gone. Otherwise the host must be an ECouponScanResultActivity
     * or the cast throws.
     */
    private void refresh() {
        if (getActivity() != null)
            ((ECouponScanResultActivity) getActivity()).refresh();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_scan_ecoupon;
    }

    @Override
    protected void setUpUI() {
        imgPhoto = (ImageViewTrapezoid) findViewId(R.id.imgPhoto);
        // txtName is looked up through com.pellavio.tablenow.R, not the R used for the other
        // views.
        txtName = (TextView) findViewId(com.pellavio.tablenow.R.id.txtName);
        txtAddress = (TextView) findViewId(R.id.txtAddress);
        txtPrice = (TextView) findViewId(R.id.txtPrice);
        txtAmountRemain = (TextView) findViewId(R.id.txtAmountRemain);
        txtQuantityBuy = (TextView) findViewId(R.id.txtQuantityBuy);
        btUseCoupon = (Button) findViewId(R.id.btUseCoupon);
        tvDetectCoupon = (TextView) findViewId(R.id.tvDetectCoupon);
        btViewCouponDetail = (Button) findViewId(R.id.btViewCouponDetail);
        btViewCouponDetail.setOnClickListener(this);
        btUseCoupon.setOnClickListener(this);

        // The detect-coupon and view-detail labels each have a second string variant, chosen when
        // UIUtil.isIndoServer() is true.
        tvDetectCoupon.setText(FUtils.getString(UIUtil.isIndoServer() ? R.string.TEXT_DETECTS_COUPON2 : R.string.TEXT_DETECTS_COUPON));
        btViewCouponDetail.setText(FUtils.getString(UIUtil.isIndoServer() ? R.string.TEXT_VIEW_COUPON_DETAIL2 : R.string.TEXT_VIEW_COUPON_DETAIL));
    }

    @Override
    protected void setUpData() {


    }

    @Override
    protected void loadData() {

    }


    /**
     * render runs at once and dereferences getActivity(), the views and program's photo, merchant,
     * prices and coupon data without null checks. The fragment must therefore be attached, set up
     * and given a fully populated program.
     */
    public void setProgram(Program program) {
        this.program = program;
        render();
    }

    public void render() {
        Activity context = getActivity();
        ImageLoader.getInstance().loadNoCrop(context, imgPhoto,
                program.getPhoto().getBestResourceURLForSize(UtilFuntions.getScreenWidth()));
        txtName.setText(program.getTitle());
        txtAddress.setText(context.getString(R.string.TEXT_ADDRESS_COUPON,
                program.getMerchant().getName()));
        // When the FDC price amount is above zero, the formatted amount-with-unit string is shown;
        // when it is zero or less, the free text is shown. The colour is chosen separately from
        // getPrice(): green when positive, red otherwise.
        txtPrice.setText(program.getFdcPrice().getAmountValue() > 0 ? context.getString(R.string.TEXT_PRICE_COUPON,
                program.getFdcPrice().getAmountUnitStr()) : getString(R.string.txt_coupon_free));
        txtPrice.setTextColor(getResources().getColor(program.getPrice().getAmountValue() > 0 ?
                com.pellavio.login.R.color.green_rating : com.pellavio.base.R.color.red_rating));

        // The balance line appears only for a logged-in user. If that user has no AccountBalance,
        // it shows "0" and "FDC". The resource is passed through Html.fromHtml, so markup in it is
        // rendered.
        LoginUser user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            String amount = "0";
            String unit = "FDC";
            AccountBalance accountBalance = user.getAccountBalance();
            if (accountBalance != null) {
                amount = accountBalance.getAmountDisplay();
                unit = accountBalance.getUnit();
            }
            txtAmountRemain.setText(Html.fromHtml(UtilFuntions.getString(R.string.text_fdc_in_account, new Object[]{amount, unit})));
            txtAmountRemain.setVisibility(View.VISIBLE);
        } else {
            txtAmountRemain.setVisibility(View.GONE);

        }

        // The bought-count text is always filled in. It and the use button become INVISIBLE rather
        // than GONE when the count is zero, so the layout keeps their space.
        int quantity = program.getMyCoupon().getTotalCount();
        txtQuantityBuy.setText(FUtils.getString(UIUtil.isIndoServer() ? R.string.TEXT_HAD_BUY_COUPON2 : R.string.TEXT_HAD_BUY_COUPON, quantity));

        if (quantity > 0) {
            txtQuantityBuy.setVisibility(View.VISIBLE);
            btUseCoupon.setVisibility(View.VISIBLE);
        } else {
            txtQuantityBuy.setVisibility(View.INVISIBLE);
            btUseCoupon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // useCoupon declares several checked crypto and encoding exceptions. All of them are
        // logged under the fragment tag here, and the user sees nothing.
        if (v == btUseCoupon) {
            try {
                useCoupon();
            } catch (Exception e) {
                Log.e(getTag(), "onClick: btUseCoupon", e);
            }
        } else if (v == btViewCouponDetail) {
            viewCouponDetail();
        }
    }

    private void viewCouponDetail() {
        FoodyAction.openDetailECoupon(getActivity(), program.getId());
    }

    /**
     * Nothing happens when no coupon is available or the program has no merchant. The stored
     * e-code is decrypted and then encrypted again with the client helper before the dialog
     * appears, so a crypto failure throws to onClick and no dialog is shown.
     */
    private void useCoupon() throws BadPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        Coupon coupon = find1AvailableCoupon();

        if (coupon != null) {
            final String eCode = coupon.getECode();
            String eCodePlain = UtilFuntions.decryptEcouponCode(eCode);
            final String eCodeClientEncrypted = UtilFuntions.encryptEcouponCode(eCodePlain);

            Merchant merchant = program.getMerchant();
            if (merchant != null) {
                DialogInterface.OnClickListener onUseCouponListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The request is sent only from the positive button. The coupon id is sent
                        // as a string next to the program id and the re-encrypted code.
                        sendUseEcouponCode(program.getId(), String.valueOf(coupon.getId()), eCodeClientEncrypted);
                    }
                };

                // The arguments are, in order: the OK label, the Cancel label, an empty title, the
                // request message, the OK listener, and null for Cancel, so Cancel only closes the
                // dialog.
                QuickDialogs.showAlert(getActivity(), UtilFuntions.getString(R.string.L_ACTION_OK)
                        , UtilFuntions.getString(com.pellavio.login.R.string.L_ACTION_CANCEL)
                        , ""
                        , UtilFuntions.getString(R.string.text_use_ecoupon_request_msg)
                        , onUseCouponListener, null);
            }
        }
    }

    /**
     * Returns the first available coupon of the program, or null if there is none.
     */
    private Coupon find1AvailableCoupon() {
        Coupon res = null;
        if (program != null) {
            if (program.getMyCoupon() != null) {
                if (program.getMyCoupon().getCoupons() != null) {
                    // Coupons are checked in list order and the first with status available wins.
                    // A null program, a null MyCoupon or a null coupon list each leave the result
                    // null.
                    for (Coupon coupon : program.getMyCoupon().getCoupons()) {
                        if (CouponStatus.available.equals(coupon.getStatus())) {
                            res = coupon;
                            break;
                        }
                    }
                }
            }
        }
        return res;
    }

    private void sendUseEcouponCode(String programId, String couponCode, String eCode) {
        // Any earlier use task is passed to checkAndCancelTasks before the field is replaced. The
        // UseEcouponTask constructor takes its arguments in a different order from this method:
        // eCode, callback, coupon id, program id.
        UtilFuntions.checkAndCancelTasks(useEcouponTask);
        useEcouponTask = new UseEcouponTask(getActivity(), eCode, useCallBack, couponCode, programId);
        executeTaskMultiMode(useEcouponTask);
    }
}
