/*
 * Lets the user pick a staff tip for the order passed in the intent and sends it with the card
 * label shown on the tip button. Six fixed amounts are split across two radio groups that behave
 * as one selection; the listeners keep the tip field and the button text in step with the checked
 * button. Tapping the button runs checkConfirmPassword, which either sends the tip at once through
 * tip() or first asks for the account password and checks it with a VerifyPasswordTask. On success
 * tip() shows a toast, publishes a TipEvent and closes the screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.events.TipEvent;
import com.pellavio.deliverynow.common.payment.IOrderObject;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.loader.TipLoader;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseTipForStaffGroupOrderActivity extends BaseActivity implements View.OnClickListener {
    private TipLoader tipLoader;
    private RadioGroup radio_group1;
    private RadioGroup radio_group2;
    private TextView tvTip;
    private IOrderObject order;
    /**
     * Amounts in button order: the buttons of radio_group1 map to the first indexes and those of
     * radio_group2 continue after radio_group1's child count, so the two groups together must hold
     * no more buttons than this list has entries.
     */
    List<Integer> money;
    private int tip;
    private String cardTypeAndCardNumber;
    private VerifyPasswordTask verifyPasswordTask;
    @Override
    protected int layoutId() {
        return R.layout.tip_activity_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_tip_for_staff);
        order = (IOrderObject) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        cardTypeAndCardNumber = getIntent().getStringExtra("cardTypecardNumber");
        radio_group1 = (RadioGroup) findViewId(R.id.ll_group1);
        radio_group2 = (RadioGroup) findViewId(R.id.ll_group2);
        tvTip = (TextView) findViewId(R.id.tvTip);
        tvTip.setOnClickListener(this);
        money = new ArrayList<>();
        money.add(5000);
        money.add(10000);
        money.add(15000);
        money.add(20000);
        money.add(30000);
        money.add(50000);
        // Starts at the first amount, 5000, so the button text and a tap on it have a value before
        // any radio button is checked.
        tip = money.get(0);
        // The two radio groups act as one: checking in one clears the other.
        group2Listener = (group, checkedId) -> {
            // The listener is detached before clearCheck so that clearing group 1 does not fire
            // group1Listener, which would clear this group in turn; it is reattached right after.
            radio_group1.setOnCheckedChangeListener(null);
            radio_group1.clearCheck();
            radio_group1.setOnCheckedChangeListener(group1Listener);
            int checkedRadioButtonId = radio_group2.getCheckedRadioButtonId();
            // After clearCheck the group reports -1, so this check skips the update when the
            // callback comes from the group being cleared.
            if (checkedRadioButtonId > 0) {
                View view = radio_group2.findViewById(checkedRadioButtonId);
                if (view != null) {
                    int i = radio_group2.indexOfChild(view);
                    // Group 2 indexes follow group 1: with three buttons in group 1, the second
                    // button here (i = 1) gives money.get(4) = 30000.
                    tip = money.get(i + radio_group2.getChildCount());
                    updateTipButton();
                }
            }
        };

        group1Listener = ((group, checkedId) -> {
            radio_group2.setOnCheckedChangeListener(null);
            radio_group2.clearCheck();
            radio_group2.setOnCheckedChangeListener(group2Listener);
            int checkedRadioButtonId = radio_group1.getCheckedRadioButtonId();
            if (checkedRadioButtonId > 0) {
                View view = radio_group1.findViewById(checkedRadioButtonId);
                if (view != null) {
                    int i = radio_group1.indexOfChild(view);
                    // Group 1 buttons map straight to the first entries of money.
                    tip = money.get(i);
                   updateTipButton();
                }
            }
        });


        // Each listener reinstalls the other through these fields, so both must be assigned before
        // either is attached.
        radio_group1.setOnCheckedChangeListener(group1Listener);
        radio_group2.setOnCheckedChangeListener(group2Listener);
        // Button labels are filled after the listeners are attached, and updateTipButton then
        // shows the default 5000 tip.
        doit1();
        doit2();
        updateTipButton();
    }


    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Choose Tip For Staff Screen";
    }


    /**
     * Assigned in setUpUI; the lambdas read these fields when they run, not when they are created.
     */
    RadioGroup.OnCheckedChangeListener group2Listener,group1Listener;

    @Override
    public void onClick(View v) {
        if(v ==  tvTip){
            checkConfirmPassword();
        }
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }



    /**
     * The label is the tip prefix, the formatted amount with "đ", the lowercased "by" text and the
     * card label from the intent; the builder's output is parsed as HTML, so markup it produces is
     * rendered.
     */
    private void updateTipButton(){
        SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
        spannableStringBuilder2.appendNormal(getString(R.string.dn_txt_tip));
        String moneyText = UIUtil.decimalFormat(tip);
        spannableStringBuilder2.appendNormal(" "+moneyText+"đ ");
        spannableStringBuilder2.appendNormal(getString(R.string.dn_txt_tip_by).toLowerCase()+" ");
        spannableStringBuilder2.appendNormal(cardTypeAndCardNumber);
        tvTip.setText(Html.fromHtml(spannableStringBuilder2.build().toString()), TextView.BufferType.SPANNABLE);
    }

    /**
     * Labels each group 1 button with its amount from money, the currency sign set as superscript.
     */
    private void doit1() {
        for (int i = 0; i < radio_group1.getChildCount(); i++) {
            SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
            RadioButton childAt = (RadioButton) radio_group1.getChildAt(i);
            String moneyText = UIUtil.decimalFormat(money.get(i));
            spannableStringBuilder2.appendNormal(moneyText);
            spannableStringBuilder2.appendSuperScript("đ");
            childAt.setText(spannableStringBuilder2.build());
        }
    }

    private void doit2() {
        for (int i = 0; i < radio_group2.getChildCount(); i++) {
            SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
            RadioButton childAt = (RadioButton) radio_group2.getChildAt(i);
            // Uses the same offset as group2Listener, so each label matches the amount its button
            // selects.
            String moneyText = UIUtil.decimalFormat(money.get(i+radio_group1.getChildCount()));
            spannableStringBuilder2.appendNormal(moneyText);
            spannableStringBuilder2.appendSuperScript("đ");
            childAt.setText(spannableStringBuilder2.build());
        }
    }

    private void tip() {
        // Any earlier tip request still running is cancelled first, so repeated taps leave only
        // the latest one active.
        DNUtilFuntions.checkAndCancelTasks(tipLoader);
        // The request carries the order id and the tip value at this moment.
        tipLoader = new TipLoader(this, order.getId(), tip);
        tipLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Toast.makeText(ChooseTipForStaffGroupOrderActivity.this ,R.string.txt_alert_tip_success , Toast.LENGTH_SHORT).show();
                    DefaultEventManager.getInstance().publishEvent(new TipEvent(tip));
                    // The screen closes only on a valid response; on error the dialog appears and
                    // the user stays here to retry.
                    finish();
                } else {
                    QuickDialogs.checkAndShowCloudErrorDialog(ChooseTipForStaffGroupOrderActivity.this, cloudResponse);
                }
            }
        });
        tipLoader.executeTaskMultiMode();
    }

    /**
     * Returns true when the tip was sent at once and false when the password dialog was shown
     * instead. A password is asked only if the logged-in user's settings for getPaymentType hold
     * an option setting for the order's paid option with confirmation turned on; when either
     * setting is null, the tip goes out without a password.
     */
    public boolean checkConfirmPassword() {
        boolean isConfirmPassword = false;
        PaymentSetting paymentSetting = UserManager.getInstance().getLoginUser().getPaymentSettings(getPaymentType());
        if (paymentSetting != null) {
            // Converts the order's paid option to the ordinal that indexes the option settings.
            int currentPaidOption = PaymentRequest.getPaymentOptionOrdinal(order.getPaidOption());
            PaidOptionSetting optionSetting = paymentSetting.getPaidOptionSetting(currentPaidOption);
            if (optionSetting != null) {
                isConfirmPassword = optionSetting.isConfirmViaPassword();
                if (isConfirmPassword) {
                    // A password is asked only when the option requires one and either no minimum
                    // is set (0) or the tip is at or above that minimum; a tip below a nonzero
                    // minimum is sent without confirmation.
                    isConfirmPassword = optionSetting.getMinimumAmountValue() == 0 || optionSetting.getMinimumAmountValue() <= tip;
                }
            }
        }

        if (isConfirmPassword) {
            PaymentUtils.showConfirmPasswordDialog(this, new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onClick(String password) {
                    // A verification still running from an earlier confirmation is cancelled
                    // before the new one starts.
                    FUtils.checkAndCancelTasks(verifyPasswordTask);
                    verifyPasswordTask = new VerifyPasswordTask(ChooseTipForStaffGroupOrderActivity.this, password) {
                        @Override
                        protected void onPostExecuteOverride(CloudResponse response) {
                            super.onPostExecuteOverride(response);

                            // The tip is sent only for a non-null response with HTTP OK; otherwise
                            // the response's error text is shown, or the connection-lost message
                            // when that text is missing or empty.
                            if (response != null && response.isHttpStatusOK()) {
                                tip();
                            }else{
                                String errMsg = response != null ? response.getErrorMsg() : null;
                                if(TextUtils.isEmpty(errMsg)){
                                    errMsg = FUtils.getString(com.pellavio.payment.R.string.MSG_CONNECTION_LOST);
                                }
                                AlertDialogUtils.showAlert(ChooseTipForStaffGroupOrderActivity.this, errMsg);
                            }
                        }
                    };
                    verifyPasswordTask.executeTaskMultiMode();
                }

            }, () -> DNFoodyAction.openForgotPassword(ChooseTipForStaffGroupOrderActivity.this));
            return false;
        }
        tip();
        return true;
    }

    /**
     * Key that selects which payment settings of the logged-in user apply to this tip.
     */
    public String getPaymentType() {
        return "deliverynow";
    }
}
