/*
 * Builds the body of the invite-friends screen. An anonymous view presenter binds three buttons
 * from dn_activity_invite_friend and routes each tap to SMS, email or clipboard sharing. The share
 * text is built once, when the events are wired, and reused by the SMS and mail handlers; the copy
 * handler builds only the store link. initUI must run before initEvents, because the listeners are
 * set on the fields that initUI fills and would otherwise hit null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.invitefriend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.utils.FUtils;

public class InviteFriendPrensenter extends BaseHFCommonPresenter<BaseViewPresenter> {
    public InviteFriendPrensenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {

            private LinearLayout btnSendToSms;
            private LinearLayout btnSendToMail;
            private LinearLayout btnCopyLinkToDownloadApp;

            @Override
            protected int layoutId() {
                return R.layout.dn_activity_invite_friend;
            }

            @Override
            protected void initUI(View view) {
                btnSendToSms = (LinearLayout) findViewById(R.id.btn_send_to_sms);
                btnSendToMail = (LinearLayout) findViewById(R.id.btn_send_to_mail);
                btnCopyLinkToDownloadApp = (LinearLayout) findViewById(R.id.btn_copy_link_to_download_app);
            }

            @Override
            protected void initEvents() {
                // Joins the invite message, a comma and space, and the store link with the app id
                // appended. For message "Try it", link "L/" and id "42", the text is "Try it,
                // L/42".
                String strSend= FUtils.getString(R.string.dn_txt_content_invite_friend)+", "+FUtils.getString(R.string.link_app_store)+ AppConfigs.getAppId();
                btnSendToSms.setOnClickListener(view -> {
                    sendSms(strSend);
                });

                btnSendToMail.setOnClickListener(view -> {
                    sendMail(strSend);
                });

                btnCopyLinkToDownloadApp.setOnClickListener(view -> {
                    copyLinkDownApp();
                });
            }

            @Override
            public void initData() {

            }

            private void sendSms(String sms) {
                FUtils.sendIntentSMS(getActivity(),sms);
            }

            private void sendMail(String mail) {
                // An ACTION_SEND intent typed message/rfc822 is shown through a chooser so the
                // user can pick a mail app. If no activity can handle it, the
                // ActivityNotFoundException is caught and a short toast is shown instead of
                // crashing.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"DeliveryNow Android app");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,mail);
                try{
                    getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }catch (ActivityNotFoundException ex){
                    Toast.makeText(getActivity(), "There are no email clients installed.",Toast.LENGTH_SHORT).show();
                }

            }

            private void copyLinkDownApp(){
                // Copies only the store link plus the app id, without the invite message, and
                // passes the localized confirmation text to the clipboard helper.
                String linkAppStore=FUtils.getString(R.string.link_app_store)+ AppConfigs.getAppId();
                DNUtilFuntions.copyToClipboard(getContext(),linkAppStore,FUtils.getString(R.string.dn_msg_download_app_link_copied));
            }
        };
    }
}
