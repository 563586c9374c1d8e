/*
 * Shows a form that asks a campaign player for name, email, phone, card type and a note, and sends
 * it with PostInfoPlayerCampaignTask. The dialog builds an anonymous scroll presenter that
 * inflates the form, shows the caller's note text and hides the header buttons. The presenter also
 * adds a footer with Cancel and Submit. Submit checks the email and then the phone, and starts the
 * request only when both pass. The outcome goes to OnSubmitCampaignPlayerInfoListener: onSuccess
 * after an OK HTTP status and onCancel from the footer, while a failed request shows a cloud alert
 * instead.
 */
package com.pellavio.ui.functions.campaign.play;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.dialog.FooterAlertDialogPresenter;
import com.pellavio.login.LoginUtils;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class InputCampaignPlayerInfoDialog extends BaseDialog<BaseHFScrollViewPresenter<CloudResponse, BaseDataInteractor<CloudResponse>>> {

    /**
     * The empty defaults are replaced in the constructor by whatever the caller passes, null
     * included. campaignId is sent with the request, and txtNote is shown above the form.
     */
    private String campaignId = "";
    private String txtNote = "";
    /**
     * May be null. Both places that call it check for null first, so the dialog still runs without
     * a listener, but then nothing reacts to success or cancel.
     */
    private OnSubmitCampaignPlayerInfoListener submitCampaignPlayerInfoListener;



    public InputCampaignPlayerInfoDialog(FragmentActivity activity, String campaignId, String txtNote, OnSubmitCampaignPlayerInfoListener submitCampaignPlayerInfoListener) {

        super(activity);
        this.campaignId = campaignId;
        this.txtNote = txtNote;
        this.submitCampaignPlayerInfoListener = submitCampaignPlayerInfoListener;
    }

    @NonNull
    @Override
    public BaseHFScrollViewPresenter<CloudResponse, BaseDataInteractor<CloudResponse>> createViewPresenter() {
        return new BaseHFScrollViewPresenter<CloudResponse, BaseDataInteractor<CloudResponse>>(getActivity()) {
            // Holds only the most recent submission, so it can be handed to
            // FUtils.checkAndCancelTasks before a new one replaces it.
            private PostInfoPlayerCampaignTask postInfoPlayerCampaignTask;

            @Override
            protected int getLayoutStyle() {
                return 4;
            }

            @Override
            protected int pageLayoutId() {
                return com.pellavio.id.activity.R.layout.input_campaign_player_info_layout;
            }

            // An edit in username, email or phone clears the validation message, so an error shown
            // by Submit goes away once the user starts correcting it. Card type and note are not
            // watched.
            private TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    txtAlertValidation.setText("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // Each getter looks its view up again on every call rather than caching it. The ids
            // come from several different R classes.
            private EditText getEdtUsername() {
                return findViewById(com.pellavio.payment.R.id.edtUsername);
            }

            private EditText getEdtEmail() {
                return findViewById(com.pellavio.payment.R.id.edtEmail);
            }

            private EditText getEdtUserPhone() {
                return findViewById(com.pellavio.id.activity.R.id.edtUserPhone);
            }

            private EditText getEdtCardType() {
                return findViewById(com.pellavio.id.activity.R.id.edtCardType);
            }

            private EditText getEdtNote() {
                return findViewById(com.pellavio.id.activity.R.id.edtNote);
            }

            private TextView txtAlertValidation;
            private TextView tvNoteCampaignUserInfo;

            @Override
            protected void initPageScrollUI(View pageView) {
                // Both text views are assigned here; the watcher and the Submit handler write to
                // txtAlertValidation.
                txtAlertValidation = (TextView) pageView.findViewById(com.pellavio.payment.R.id.txtAlertValidation);
                tvNoteCampaignUserInfo = (TextView) pageView.findViewById(com.pellavio.id.activity.R.id.tvNoteCampaignUserInfo);
                tvNoteCampaignUserInfo.setText(txtNote);

                // The footer buttons are not part of the page layout. The footer presenter builds
                // them, and its view is appended to llMainView at the end of this method.
                LinearLayout llMainView = (LinearLayout) pageView.findViewById(com.pellavio.login.R.id.llMainView);
                // The first lambda handles Cancel and the second handles Submit, matching the
                // order of the two labels passed before them.
                FooterAlertDialogPresenter footerAlertDialogPresenter = new FooterAlertDialogPresenter(getActivity(), InputCampaignPlayerInfoDialog.this,
                        FUtils.getString(com.pellavio.login.R.string.L_ACTION_CANCEL),
                        FUtils.getString(com.pellavio.id.activity.R.string.dn_txt_submit), null,
                        (dialogInterface, i) -> {
                            if(submitCampaignPlayerInfoListener != null) {
                                submitCampaignPlayerInfoListener.onCancel(InputCampaignPlayerInfoDialog.this);
                            }
                        },
                        (dialogInterface, i) -> {
                            // Email is validated first. When both fields are wrong, only the email
                            // error is shown and only the email field is shaken, and the phone
                            // error appears on a later tap.
                            if (!LoginUtils.isValidEmail(getEdtEmail().getText().toString())) {
                                txtAlertValidation.setText(com.pellavio.payment.R.string.txt_alert_invalid_email);
                                shakeView(getEdtEmail());
                            } else if (!LoginUtils.isValidPhone(getEdtUserPhone().getText().toString())) {
                                txtAlertValidation.setText(com.pellavio.id.activity.R.string.txt_invalid_phone);
                                shakeView(getEdtUserPhone());

                            } else {
                                // Reached only when both checks pass. Username, card type and note
                                // are sent without any validation, empty values included.
                                postInfoPlayerCampaign();
                            }
                        }, null, 2, 2);

                llMainView.addView(footerAlertDialogPresenter.createView(getActivity()));
            }

            @Override
            public void initEvents() {
                super.initEvents();
                getEdtUsername().addTextChangedListener(textWatcher);
                getEdtEmail().addTextChangedListener(textWatcher);
                getEdtUserPhone().addTextChangedListener(textWatcher);
            }


            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // Reuses a header layout that has two buttons, but hides both of them. It only
                // sets the title and a gray background.
                addHeaderView(com.pellavio.login.R.layout.header_positive_negative_button_white_style_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    private TextView btnCancel;
                    private TextView btnRight;
                    private TextView txtTitle;
                    private TextView txtSubTitle;

                    @Override
                    public void initView(View view) {
                        btnCancel = (TextView) view.findViewById(com.pellavio.login.R.id.btn_cancel);
                        btnRight = (TextView) view.findViewById(com.pellavio.payment.R.id.btn_right);
                        txtTitle = (TextView) view.findViewById(com.pellavio.payment.R.id.txtTitle);
                        txtSubTitle = (TextView) view.findViewById(com.pellavio.login.R.id.txtSubTitle);
                        btnCancel.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                        txtTitle.setText(com.pellavio.id.activity.R.string.txt_submit_user_info);
                        view.setBackgroundResource(com.pellavio.base.R.color.line_gray1);
                    }
                });

            }

            @Override
            protected void handleSuccessDataReceived(CloudResponse result) {
            }

            private void postInfoPlayerCampaign() {
                FUtils.checkAndCancelTasks(postInfoPlayerCampaignTask);
                // Field values are read when Submit is tapped. The card type text lands in the
                // task's mobileOperator parameter, because arguments are matched by position.
                postInfoPlayerCampaignTask = new PostInfoPlayerCampaignTask(getActivity(), campaignId, getEdtUsername().getText().toString(), getEdtEmail().getText().toString(), getEdtUserPhone().getText().toString(), getEdtCardType().getText().toString(), getEdtNote().getText().toString()) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                        super.onPostExecuteOverride(cloudResponse);
                        // A null response takes the failure branch together with any non-OK
                        // status, and the alert receives the response as it is.
                        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                            if(submitCampaignPlayerInfoListener != null) {
                                submitCampaignPlayerInfoListener.onSuccess(InputCampaignPlayerInfoDialog.this);
                            }
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse, "",
                                    FUtils.getString(com.pellavio.payment.R.string.TEXT_UPDATE_USER_INFO_FAILED));
                        }
                    }
                };
                executeTaskMultiMode(postInfoPlayerCampaignTask);
            }
        };
    }

    /**
     * Both callbacks receive the dialog itself as a DialogInterface, so the listener can act on
     * it. Nothing in this class dismisses the dialog after success.
     */
    public interface OnSubmitCampaignPlayerInfoListener {
        void onSuccess(final DialogInterface dialogInterface);
        void onCancel(final DialogInterface dialogInterface);
    }
}
