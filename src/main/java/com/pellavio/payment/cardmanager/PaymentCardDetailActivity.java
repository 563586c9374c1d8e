/*
 * Shows one payment card, passed in the launching intent under "obj_ccard", and lets the user
 * remove it, switch whether it is the default card, and switch password confirmation. setUpData
 * reads the card, initPageUI wires the click handlers, and initData fills the views from it. Each
 * change runs as a background task, and its completion callback reports back to the caller through
 * setResult, with the card attached and a deleted or updated result code. The two setting updates
 * share the settingCCardTask field, so starting either one first hands the previous task to
 * FUtils.checkAndCancelTasks.
 */
package com.pellavio.payment.cardmanager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CyberCard;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.tasks.ReSettingDefaultCCardTask;
import com.pellavio.payment.tasks.RemoveCCardTask;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

import android.content.Intent;

public class PaymentCardDetailActivity extends BaseActivity<BaseActivity.BaseActivityPresenter>{
    /**
     * Card being shown, assigned in setUpData only when the "obj_ccard" extra exists, and read by
     * every click handler and by initData.
     */
    CyberCard cCard;
    /**
     * Kept so that a second remove request can pass the earlier task to FUtils.checkAndCancelTasks
     * before replacing it.
     */
    RemoveCCardTask removeCCardTask;
    /**
     * Shared by updateDefaultCardSetting and updateCardSetting, so starting either replaces
     * whatever task the other left here.
     */
    ReSettingDefaultCCardTask settingCCardTask;
    private VerifyPasswordTask verifyPasswordTask;

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_card_information);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void setUpData() {
        // When the extra is absent, cCard keeps its current value.
        if (getIntent().getSerializableExtra("obj_ccard")!=null){
            cCard = (CyberCard) getIntent().getSerializableExtra("obj_ccard");
        }
    }

    @Override
    @NonNull
    public BaseActivityPresenter createViewPresenter() {
        // The view fields below are filled in initPageUI, which must run before initData reads
        // them.
        return new BaseActivityPresenter(this) {
            private TextView txtCardType, txtCardUsername, txtCardNumber, txtCardExpired, btnRemoveCard;
            private ImageView imgIconCard;

            // Looks the checkbox up again on every call instead of caching it, so it is usable
            // from any callback once the page view exists.
            final CheckBox getCbSetDefaultCard() {
                return (CheckBox) this.findViewById(R.id.cb_setDefaultCard);
            }

            final CheckBox getCbConfirmPassword() {
                return (CheckBox) this.findViewById(R.id.cb_confirm_password);
            }

            @Override
            protected View createPageView() {
                return this.inflaterPageView(R.layout.ccard_detail_layout);
            }

            @Override
            protected void initPageUI(View viewRoot) {
                txtCardType = (TextView) this.findViewById(R.id.txt_card_type);
                txtCardUsername = (TextView) this.findViewById(R.id.txt_card_username);
                txtCardNumber = (TextView) this.findViewById(R.id.txt_card_number);
                txtCardExpired = (TextView) this.findViewById(R.id.txt_card_expired);
                btnRemoveCard = (TextView) this.findViewById(R.id.btn_remove_card);
                imgIconCard = (ImageView) this.findViewById(R.id.img_icon_card);
                // Removal asks for a yes/no confirmation first, and only the yes listener builds
                // and starts the task.
                btnRemoveCard.setOnClickListener(view -> {
                    AlertDialogUtils.showAlertYesNo(PaymentCardDetailActivity.this, FUtils.getString(R.string.TEXT_NOTICE), getString(R.string.txt_confirm_remove_ccard),
                            (di ,i)->{
                                FUtils.checkAndCancelTasks(removeCCardTask);
                                removeCCardTask = new RemoveCCardTask(PaymentCardDetailActivity.this, cCard) {
                                    @Override
                                    protected void onPostExecuteOverride(CloudResponse response) {
                                        super.onPostExecuteOverride(response);
                                        // On success the card goes back with
                                        // REQUEST_CODE_CARD_DELETED as the result code and the
                                        // screen closes, which makes the manager list reload.
                                        if (response != null && response.isHttpStatusOK()) {
                                            Intent intent = new Intent();
                                            intent.putExtra("obj_ccard", cCard);
                                            setResult(PaymentConstants.REQUEST_CODE_CARD_DELETED, intent);
                                            finish();
                                        } else {
                                            // The connection-lost text is used only when no
                                            // response arrived at all; otherwise the server's
                                            // error message is shown as it is.
                                            String msgError = FUtils.getString(R.string.MSG_CONNECTION_LOST);
                                            if (response != null) {
                                                msgError = response.getErrorMsg();
                                            }
                                            AlertDialogUtils.showAlert(PaymentCardDetailActivity.this, msgError);
                                        }
                                    }
                                };
                                removeCCardTask.executeTaskMultiMode();
                            }
                    );
                });
                getCbSetDefaultCard().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The box is disabled and shows the requested state until the task's
                        // callback resets it from cCard.isDefault and enables it again.
                        getCbSetDefaultCard().setEnabled(false);
                        getCbSetDefaultCard().setChecked(!cCard.isDefault);
                        updateDefaultCardSetting();
                    }
                });
                getCbConfirmPassword().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Turning confirmation off, when it is currently on, needs a warning
                        // dialog first; turning it on goes straight to the update.
                        if (cCard.confirmPwd) {
                            getCbConfirmPassword().setEnabled(false);
                            // Equivalent to !cCard.confirmPwd, which is false in this branch, so
                            // the box appears unchecked while the warning is open.
                            getCbConfirmPassword().setChecked(cCard.confirmPwd ? false : true);
                            AlertDialogUtils.showAlert(PaymentCardDetailActivity.this, FUtils.getString(R.string.txt_warning)
                                    , getString(R.string.txt_warning_turn_off_confirm_password),
                                    FUtils.getString(R.string.L_ACTION_OK),
                                    FUtils.getString(R.string.L_ACTION_CANCEL),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // OK starts the update, and that task's callback
                                            // re-enables the checkbox.
                                            updateCardSetting();
                                        }
                                    },
                                    (di, i) -> {
                                        // Cancel starts no task, so this listener itself must
                                        // restore the box from the model and enable it again.
                                        getCbConfirmPassword().setChecked(cCard.confirmPwd);
                                        getCbConfirmPassword().setEnabled(true);
                                        di.dismiss();
                                    }, false);
                        }else {
                            getCbConfirmPassword().setEnabled(false);
                            // Here confirmPwd is false, so the box shows checked while the update
                            // runs.
                            getCbConfirmPassword().setChecked(cCard.confirmPwd ? false : true);
                            updateCardSetting();
                        }
                    }
                });
            }

            @Override
            public void initData() {
                txtCardType.setText(cCard.cardType);
                txtCardUsername.setText(cCard.cardUserName);
                // PaymentUtils returns the formatted number as HTML, which Html.fromHtml renders
                // into styled text.
                txtCardNumber.setText(Html.fromHtml(PaymentUtils.getFormatPaymentCardNumber(cCard,false)));
                try {
                    // Rewrites an "MM-yyyy" value into "MM/yyyy"; if parsing throws for any
                    // reason, the raw stored string is shown instead.
                    txtCardExpired.setText(DateUtils.formatStrDate(cCard.expired, "MM-yyyy", "MM/yyyy"));
                } catch (Exception e) {
                    txtCardExpired.setText(cCard.expired);
                }
                getCbConfirmPassword().setChecked(cCard.confirmPwd);
                getCbSetDefaultCard().setChecked(cCard.isDefault);

                if (cCard.photo != null) {
                    // Requests the photo resource that best fits a 150 size, and loads an icon
                    // only when the card has a photo.
                    String url = cCard.photo.getBestResourceURLForSize(150);
                    ImageLoader.getInstance().load(getContext(), imgIconCard, url);
                }
            }

            // Starts a ReSettingDefaultCCardTask for cCard after handing any pending settings task
            // to FUtils.checkAndCancelTasks.
            final void updateDefaultCardSetting() {
                FUtils.checkAndCancelTasks(settingCCardTask);
                settingCCardTask = new ReSettingDefaultCCardTask(PaymentCardDetailActivity.this, cCard) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse response) {
                        super.onPostExecuteOverride(response);
                        // The checkbox is synced back to cCard.isDefault and re-enabled whether
                        // the request succeeded or failed.
                        getCbSetDefaultCard().setChecked(cCard.isDefault);
                        getCbSetDefaultCard().setEnabled(true);
                        if (response != null && response.isHttpStatusOK()) {
                            AlertDialogUtils.showAlert(PaymentCardDetailActivity.this, FUtils.getString(R.string.TEXT_NOTICE), getString(R.string.text_update_ccard_success), FUtils.getString(R.string.L_ACTION_OK));

                            Intent intent = new Intent();
                            intent.putExtra("obj_ccard", cCard);
                            // The result is set but the screen stays open; when it later closes,
                            // the caller receives REQUEST_CODE_CARD_UPDATED and reloads its list.
                            setResult(PaymentConstants.REQUEST_CODE_CARD_UPDATED, intent);
                        } else {
                            // A missing response or an empty server message both fall back to the
                            // generic update-failed text.
                            String errMsg = response != null ? response.getErrorMsg() : null;
                            if(TextUtils.isEmpty(errMsg)) errMsg = FUtils.getString(R.string.txt_update_card_setting_failed);
                            AlertDialogUtils.showAlert(PaymentCardDetailActivity.this, errMsg);
                        }
                    }
                };

                // Shows a loading indicator while the request runs.
                settingCCardTask.setShowLoading(true);
                settingCCardTask.executeTaskMultiMode();
            }

            // Same flow as updateDefaultCardSetting, using the same task class and the same field,
            // but syncing the password-confirmation checkbox from cCard.confirmPwd on completion.
            final void updateCardSetting() {
                FUtils.checkAndCancelTasks(settingCCardTask);
                settingCCardTask = new ReSettingDefaultCCardTask(PaymentCardDetailActivity.this, cCard) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse response) {
                        super.onPostExecuteOverride(response);
                        // Restores the box from the model and re-enables it on success and on
                        // failure alike.
                        getCbConfirmPassword().setChecked(cCard.confirmPwd);
                        getCbConfirmPassword().setEnabled(true);
                        if (response != null && response.isHttpStatusOK()) {
                            AlertDialogUtils.showAlert(PaymentCardDetailActivity.this, FUtils.getString(R.string.TEXT_NOTICE), getString(R.string.text_update_ccard_success), FUtils.getString(R.string.L_ACTION_OK));

                            Intent intent = new Intent();
                            intent.putExtra("obj_ccard", cCard);
                            setResult(PaymentConstants.REQUEST_CODE_CARD_UPDATED, intent);
                        } else {
                            String errMsg = response != null ? response.getErrorMsg() : null;
                            // An empty or absent server message falls back to the generic
                            // update-failed text.
                            if(TextUtils.isEmpty(errMsg)) errMsg = FUtils.getString(R.string.txt_update_card_setting_failed);
                            AlertDialogUtils.showAlert(PaymentCardDetailActivity.this, errMsg);
                        }
                    }
                };

                settingCCardTask.setShowLoading(true);
                settingCCardTask.executeTaskMultiMode();
            }
        };
    }
}
