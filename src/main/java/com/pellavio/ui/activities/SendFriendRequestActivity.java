/*
 * Shows an invite-a-friend screen whose rows share the same app store link, subject and message,
 * each through a different channel. createView fills one ShareInfo, and each row's click handler
 * passes it to ShareChooserUtil with that row's channel type; Facebook goes through
 * shareUrlByFacebook instead. The SMS row is hidden when the probe intent has no handler. The
 * invite code row is shown only when the e-coupon service offers referral codes. When opening the
 * invite code screen needs a login first, onFoodyEvent completes that step once the matching login
 * event arrives.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

public class SendFriendRequestActivity extends BaseActivity {

    private String contentShare = "";
    private String linkShare = "";
    private String subjectShare = "";
    private String htmlLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    protected void createView() {
        setContentViewWithAction(R.layout.send_friend_request, 0);
        setTitle(R.string.TEXT_INVITE_FRIEND);
        String appStoreLink = ApiConfigs.getAppStoreUrl();
        linkShare = appStoreLink;
        // Fallback country name for the message, used when GlobalData has no current country.
        String country = "Viet Nam";
        if (GlobalData.getInstance().getCurrentCountry() != null) {
            country = GlobalData.getInstance().getCurrentCountry().getName();
        }
        // The country name fills the format slot in CONTENT_SHARE_FRIEND.
        contentShare = String.format(getString(R.string.CONTENT_SHARE_FRIEND), country);
        subjectShare = getString(R.string.CONTENT_SHARE_SUBJECT);
        // This intent only probes for an app that can view text/html; it is never started here.
        Intent sendSMSIntent = new Intent(Intent.ACTION_VIEW);
        sendSMSIntent.setType("text/html");
        // Declared final so that all the click lambdas below capture this one instance.
        final ShareInfo shareInfo = new ShareInfo(null, null);
        shareInfo.setUrl(linkShare);
        shareInfo.setTitle(subjectShare);
        shareInfo.setContent(contentShare);

        if (!UtilFuntions.isIntentAvailable(this, sendSMSIntent))
            findViewById(R.id.llShareSms).setVisibility(View.GONE);
        else {
            findViewById(R.id.llShareSms).setOnClickListener(v -> ShareChooserUtil.shareWithShareItem(SendFriendRequestActivity.this,
                    shareInfo, ShareChooserUtil.getShareItemByType(SendFriendRequestActivity.this, ShareType.sms, shareInfo)));
        }

        findViewById(R.id.llShareEmail).setOnClickListener(v -> ShareChooserUtil.shareWithShareItem(SendFriendRequestActivity.this,
                shareInfo, ShareChooserUtil.getShareItemByType(SendFriendRequestActivity.this, ShareType.email, shareInfo)));

        findViewById(R.id.llShareFb).setOnClickListener(v -> ShareChooserUtil.shareUrlByFacebook(SendFriendRequestActivity.this,
                shareInfo));

        findViewById(R.id.llShareMessenger).setOnClickListener(v -> ShareChooserUtil.shareWithShareItem(SendFriendRequestActivity.this,
                shareInfo, ShareChooserUtil.getShareItemByType(SendFriendRequestActivity.this, ShareType.facebook_msg, shareInfo)));

        findViewById(R.id.llShareViber).setOnClickListener(v -> ShareChooserUtil.shareWithShareItem(SendFriendRequestActivity.this,
                shareInfo, ShareChooserUtil.getShareItemByType(SendFriendRequestActivity.this, ShareType.viber, shareInfo)));

        findViewById(R.id.llShareZalo).setOnClickListener(v -> ShareChooserUtil.shareWithShareItem(SendFriendRequestActivity.this,
                shareInfo, ShareChooserUtil.getShareItemByType(SendFriendRequestActivity.this, ShareType.zalo, shareInfo)));

        findViewById(R.id.llShareLink).setOnClickListener(v -> ShareChooserUtil.shareWithShareItem(SendFriendRequestActivity.this,
                shareInfo, ShareChooserUtil.getShareItemByType(SendFriendRequestActivity.this, ShareType.copy, shareInfo)));

        View viewInviteCode = findViewById(R.id.llShareInvitePromoCode);

        ECouponService ecouponServiceInfo = GlobalData.getInstance().getEcouponServiceInfo();
        // Hidden when the service info is missing or has no referral code; otherwise the click
        // handler is set and the row is made visible.
        if (ecouponServiceInfo == null || !ecouponServiceInfo.isReferralCode()) {
            viewInviteCode.setVisibility(View.GONE);
        } else {
            viewInviteCode.setOnClickListener(v -> {
                // Opens the invite code screen at once only if checkLogin passes; the
                // register_event tag passed here is what onFoodyEvent matches later.
                if (FoodyAction.checkLogin(SendFriendRequestActivity.this, ActionLoginRequired.register_event.name())) {
                    FoodyAction.openInviteCodeScreen(SendFriendRequestActivity.this);
                }
            });
            viewInviteCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {

        if (ev instanceof ActionLoginRequestEvent) {
            // The match ignores case and reacts only to login requests tagged register_event;
            // every event still reaches the base class afterwards.
            if (ActionLoginRequired.register_event.name().equalsIgnoreCase(((ActionLoginRequestEvent) ev).getWhat())) {
                FoodyAction.openInviteCodeScreen(this);
            }
        }
        super.onFoodyEvent(ev);

    }

}
