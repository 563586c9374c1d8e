/*
 * Runs the restaurant check-in posting screen, where the user may add a note and photos before
 * checking in. When restaurant data arrives, either from the launch extras or from updateResInfo,
 * the screen takes that restaurant's default campaign id, fetches the campaign detail and shows a
 * campaign tip tooltip above the share-to-Facebook action. The post action asks the check-in
 * presenter for a check-in id; the presenter reports back through onGetCheckInId and then
 * onResultGetCheckInId. The note and photo flag are captured when the user posts and are read
 * again when the result arrives, which decides between a success dialog and the detail screen.
 */
package com.pellavio.ui.functions.post.checkin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.AppConfigs;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.CancelPostCheckinEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.tooltip.Tooltip;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;
import com.pellavio.ui.functions.campaign.widget.CampaignTipView;
import com.pellavio.ui.functions.post.actionbar.PostActionPresenterImpl;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.checkin.presenter.IPostCheckInPresenter;
import com.pellavio.ui.functions.post.checkin.presenter.PostCheckInPresenterImpl;
import com.pellavio.ui.functions.post.checkin.view.IPostCheckInView;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Relies on fields from BasePostPhotoCompatActivity (campaignId, isShareWithFB, photoContents,
 * mResId and others) and adds the check-in presenter plus two values captured at post time.
 */
public class PostCheckInCompatActivity extends BasePostPhotoCompatActivity<PostActionPresenterImpl> implements IPostCheckInView {

    /**
     * Created in setUpUI; getCampaignDetail dereferences it whenever campaignId is non-empty, so
     * it must exist before any path reaches that method.
     */
    private IPostCheckInPresenter mIPostCheckInPresenter;
    /**
     * Set from the post content only when the post action runs, so onResultGetCheckInId and
     * startDetailCheckInActivity see the text as it was when the user posted.
     */
    private String mCheckInNote;
    /**
     * True when at least one photo was attached at post time; together with an empty note it
     * selects the plain success dialog over the detail screen.
     */
    private boolean hasPhoto;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // This message appears while the progress dialog is shown from onGetCheckInId.
        mProgressDialog.setMessage(getString(R.string.SCREENCHECKINACTIVITY_WAITING));
        mIPostCheckInPresenter = new PostCheckInPresenterImpl(this);
        isEdit = false;
        // Only fetches when campaignId is already non-empty at this point; otherwise nothing
        // happens until restaurant info sets it.
        getCampaignDetail();
    }

    @Override
    protected int layoutId() {
        return R.layout.base_post_photo_chekin;
    }

    @Override
    protected PostActionPresenterImpl createPostActionPresenter() {
        return new PostActionPresenterImpl(this, this);
    }

    @Override
    protected void initResInforExtras(Bundle bundle) {
        super.initResInforExtras(bundle);
        // Only a Serializable Restaurant under the "res" key drives campaign setup here; any other
        // bundle leaves campaignId as the base class set it.
        if (bundle != null && bundle.containsKey("res")) {
            Restaurant restaurant = (Restaurant) bundle.getSerializable("res");
            if (restaurant != null) {
                // Clears any campaign tip with id 111 before a new campaign fetch, so a tip from
                // an earlier restaurant does not stay on screen.
                Tooltip.remove(this, 111);
                Campaign campaign = restaurant.getDefaultCampaign();
                if (campaign != null) {
                    campaignId = campaign.getId();
                    getCampaignDetail();
                } else campaignId = "";
                // isShareWithFB is only ever switched on here, never off, so a restaurant without
                // a campaign keeps whatever value the flag already had and the icon follows it.
                if (!TextUtils.isEmpty(campaignId))
                    isShareWithFB = true;
                if (isShareWithFB)
                    icShareFacebook.setImageDrawable(ContextCompat.getDrawable(PostCheckInCompatActivity.this, R.drawable.ic_fbook));
                else
                    icShareFacebook.setImageDrawable(ContextCompat.getDrawable(PostCheckInCompatActivity.this, R.drawable.ic_fbook_2));
            }
        }
    }

    @Override
    public void updateResInfo(Restaurant restaurant) {
        super.updateResInfo(restaurant);
        if (restaurant != null) {
            Tooltip.remove(this, 111);
            Campaign campaign = restaurant.getDefaultCampaign();
            if (campaign != null) {
                campaignId = campaign.getId();
                getCampaignDetail();
            } else campaignId = "";
            if (!TextUtils.isEmpty(campaignId))
                isShareWithFB = true;
            if (isShareWithFB)
                icShareFacebook.setImageDrawable(ContextCompat.getDrawable(PostCheckInCompatActivity.this, R.drawable.ic_fbook));
            else
                icShareFacebook.setImageDrawable(ContextCompat.getDrawable(PostCheckInCompatActivity.this, R.drawable.ic_fbook_2));
        }
    }

    /**
     * Asynchronous, and it may run more than once as the restaurant changes, so the callback
     * checks campaignId again before it uses the response.
     */
    public void getCampaignDetail() {
        if (!TextUtils.isEmpty(campaignId)) {
            mIPostCheckInPresenter.getCampaign(this, campaignId, new OnAsyncTaskCallBack<DetailPlayRuleResponse>() {
                @Override
                public void onPostExecute(DetailPlayRuleResponse detailPlayRuleResponse) {
                    // campaignId can be cleared to "" by updateResInfo while the request is in
                    // flight, for example when the user switches to a restaurant with no default
                    // campaign; then any tip is removed and the response is dropped.
                    if (TextUtils.isEmpty(campaignId)) {
                        Tooltip.remove(PostCheckInCompatActivity.this, 111);
                        return;
                    }
                    // This is the fallback colour when the campaign meta has no logo, or its
                    // colour is missing or malformed.
                    int campaignColorPrimary = FUtils.getColor(com.pellavio.base.R.color.green_button_deactive);

                    Campaign campaign = CampaignUtils.findCampaignInMeta(campaignId, null);

                    // Color.parseColor throws IllegalArgumentException for an unrecognised string
                    // such as "#zz0000", which is caught so the fallback colour stays.
                    if (campaign != null && campaign.getLogo() != null && !TextUtils.isEmpty(campaign.getLogo().getBgcolor())) {
                        try {
                            campaignColorPrimary = Color.parseColor(campaign.getLogo().getBgcolor());
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    // Drops stale or empty responses: the id returned must equal the current
                    // campaignId, ignoring case, so "ABC" matches "abc", while a reply for an
                    // earlier campaign is ignored.
                    if (detailPlayRuleResponse.getCampaignDetail() == null
                            || TextUtils.isEmpty(campaignId)
                            || TextUtils.isEmpty(detailPlayRuleResponse.getCampaignDetail().getId())
                            || !campaignId.equalsIgnoreCase(detailPlayRuleResponse.getCampaignDetail().getId())) {
                        return;
                    }
                    // Stored on the activity so startDetailCheckInActivity can pass the hashtags
                    // on through CampaignLuckyDraw.
                    campaignHashTag = detailPlayRuleResponse.getCampaignDetail().getHashTags();
                    String textDes = detailPlayRuleResponse.getCampaignDetail().getTipDesc();

                    int widthView = FUtils.getScreenWidth();

                    CampaignTipView view = new CampaignTipView(PostCheckInCompatActivity.this);
                    view.setTextDesc(textDes);
                    view.setShowBtnViewCampaignRule(detailPlayRuleResponse.getCampaignDetail().isShowRuleDescription());
                    // Caps the tip at 65% of the screen width; on a 1080 px wide screen that is
                    // (int)(1080 * 0.65) = 702 px, the same value given to the builder's maxWidth.
                    view.setMaxWidth((int) (widthView * 0.65));
                    view.setColorPrimary(PostCheckInCompatActivity.this, campaignColorPrimary);

                    view.setViewClickedListener(new CampaignTipView.OnCampaignTipViewClickedListener() {
                        @Override
                        public void onBtnViewCampaignRuleClicked() {
                            // Opens the rule text from the same response, then closes the tip.
                            FoodyAction.openCampaignRuleDialog(PostCheckInCompatActivity.this, detailPlayRuleResponse.getCampaignDetail().getDescRule());
                            Tooltip.remove(PostCheckInCompatActivity.this, 111);
                            try {
                                // Analytics failures are swallowed so that a tap on the tip never
                                // breaks the screen.
                                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaignId, "Campaign_Tip_Click", mResId, getScreenName());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onBtnCloseClicked() {
                            Tooltip.remove(PostCheckInCompatActivity.this, 111);
                        }
                    });

                    // Tooltip id 111 matches every Tooltip.remove call in this class, which is how
                    // the tip is dismissed from the restaurant updates, the buttons and the
                    // empty-campaign check. It is anchored above the share-to-Facebook action with
                    // activateDelay 800, and the campaign colour is used for both the stroke and
                    // the text.
                    Tooltip.Builder builder = new Tooltip.Builder(111)
                            .withCustomView(view)
                            .anchor(actionCheckShareFacebook, Tooltip.Gravity.TOP)
                            .activateDelay(800L)
                            .withStyleId(R.style.toolTipStyle2)
                            .maxWidth((int) (widthView * 0.65))
                            .withArrow(true)
                            .setStrokeColor(campaignColorPrimary)
                            .text(textDes).build();

                    Tooltip.TooltipView tooltipView = Tooltip.make(PostCheckInCompatActivity.this, builder);
                    tooltipView.setTextColor(campaignColorPrimary);
                    tooltipView.show();

                    try {
                        CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaignId, "Campaign_Tip_Show", mResId, getScreenName());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Returns null, so every analytics event sent from this class carries a null screen name.
     */
    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String getTitleActivity() {
        return getString(R.string.TEXT_CHECKIN);
    }

    @Override
    protected boolean isShowPostContent() {
        return true;
    }

    @Override
    protected boolean isShowActionShareFacebook() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home with a note or photos entered asks for confirmation and consumes the event. With
        // nothing entered it publishes CancelPostCheckinEvent and still falls through to the
        // superclass handler.
        if (android.R.id.home == item.getItemId()) {
            DeviceUtil.getInstance(PostCheckInCompatActivity.this).hideKeyboard(edtPostContent);
            if (!TextUtils.isEmpty(getPostContent()) || photoContents.size() > 0) {
                showDialogConfirmCancelPostCheckIn();
                return true;
            } else {
                DefaultEventManager.getInstance().publishEvent(new CancelPostCheckinEvent(null));
            }
        } else if (R.id.action_post == item.getItemId()) {
            // With no restaurant chosen yet, posting starts a restaurant search instead and
            // nothing is sent.
            if (mResId == null) {
                doSearchResInfo();
                return true;
            }
            hideSoftKeyboard();
            // Captured into fields before the request because the result callback reads them later
            // rather than the live input.
            mCheckInNote = getPostContent();
            hasPhoto = photoContents.size() > 0;
            // The presenter drives the flow: it calls onGetCheckInId when the request starts and
            // onResultGetCheckInId with the response.
            mIPostCheckInPresenter.doGetCheckInId(this, mResId, mCheckInNote, hasPhoto, isShareWithFB);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key checks the gallery selection list, whereas the home button checks
        // photoContents; both show the same confirmation text.
        if (TextUtils.isEmpty(getPostContent()) && ValidUtil.isListEmpty(mediasSelectedFromGallery))
            super.onBackPressed();
        else showDialogConfirmCancelPost(getString(R.string.TITLE_CANCEL_CHECKIN), getString(R.string.MSG_CANCEL_CHECKIN));
    }

    private void showDialogConfirmCancelPostCheckIn() {
        showDialogConfirmCancelPost(getString(R.string.TITLE_CANCEL_CHECKIN), getString(R.string.MSG_CANCEL_CHECKIN));
    }

    @Override
    public void onGetCheckInId() {
        mProgressDialog.show();
    }

    @Override
    public void onResultGetCheckInId(PostRestaurantCheckInResponse result) {
        mProgressDialog.dismiss();
        // A null response counts as a failure and falls into the error dialog below.
        if (result != null && result.isHttpStatusOK()) {
            AppsFlyerTracker.trackCheckInEvent();
            // A bare check-in with no note and no photo ends here. Both the Close button and a
            // dialog cancel broadcast ACTON_REFRESH with resId, publish CancelPostCheckinEvent and
            // finish the screen.
            if (TextUtils.isEmpty(mCheckInNote) && !hasPhoto) {
                new AlertDialog.Builder(PostCheckInCompatActivity.this).setMessage(getResources().getString(R.string.SCREENCHECKINACTIVITY_CHECKINSUCCESS))
                        .setPositiveButton(getResources().getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                sendBroadcast(new Intent(AppConfigs.ACTON_REFRESH).putExtra("resId", mResId));
                                DefaultEventManager.getInstance().publishEvent(new CancelPostCheckinEvent(null));
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                sendBroadcast(new Intent(AppConfigs.ACTON_REFRESH).putExtra("resId", mResId));
                                DefaultEventManager.getInstance().publishEvent(new CancelPostCheckinEvent(null));
                                finish();
                            }
                        })
                        .show();
            } else {
                // With content to show, the flow continues on the detail screen, which also
                // receives the lucky-draw session.
                startDetailCheckInActivity(result.getCheckinId(), result.getActivityId(),campaignId, result.getLuckyDrawSession(), isShareWithFB);
            }
        } else {
            // Defaults to a connection-lost message; a non-null response replaces the title and
            // message with its own error texts when they are non-empty.
            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
            String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
            if (result != null) {
                if (!TextUtils.isEmpty(result.getErrorTitle()))
                    title = result.getErrorTitle();
                if (!TextUtils.isEmpty(result.getErrorMsg()))
                    mess = result.getErrorMsg();
            }
            // The dialog cannot be cancelled and only dismisses itself, so the screen stays open
            // with the user's input and the user can post again.
            new AlertDialog.Builder(PostCheckInCompatActivity.this)
                    .setTitle(title)
                    .setMessage(mess)
                    .setPositiveButton(R.string.L_ACTION_CLOSE,
                            new DialogInterface
                                    .OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * The campaignId parameter shadows the field; callers pass the field, so the two hold the same
     * value here.
     */
    private void startDetailCheckInActivity(String checkInId, String activityId, String campaignId, String session, boolean isShareWithFB) {
        Intent intent = new Intent(this, CheckInDetailScreen.class);

        intent.putExtra("resAddress", mResAddress);
        intent.putExtra("resName", mResName);
        intent.putExtra("resId", mResId);
        intent.putExtra("checkinId", checkInId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("isShareWithFB", isShareWithFB);
        // User extras are added only when a user is logged in; the detail screen then receives no
        // avatar or counts.
        if (UserManager.getInstance().getLoginUser() != null) {
            intent.putExtra("avatar", UserManager.getInstance().getLoginUser().getPhoto().getLargeImage());
            intent.putExtra("userBirthday", UserManager.getInstance().getLoginUser().getDisplayName());
            intent.putExtra("userId", UserManager.getInstance().getLoginUser().getId());
            intent.putExtra("userReviewCount", UserManager.getInstance().getLoginUser().getReviewCount());
            intent.putExtra("userPhotoCount", UserManager.getInstance().getLoginUser().getPhotoCount());
        }
        intent.putExtra("extra_campaign_id", campaignId);

        // Bundles the activity id, lucky-draw session, campaign id, hashtags from the last
        // campaign response and a photo flag recomputed from photoContents.
        CampaignLuckyDraw campaignLuckyDraw = new CampaignLuckyDraw();
        campaignLuckyDraw.setActivityId(activityId);
        campaignLuckyDraw.setLuckyDrawSession(session);
        campaignLuckyDraw.setCampaignId(campaignId);
        campaignLuckyDraw.setHashTags(campaignHashTag);
        campaignLuckyDraw.setHasPhoto(photoContents != null && photoContents.size()>0);
        intent.putExtra("extra_campaign_lucky_draw", campaignLuckyDraw);

        intent.putExtra("text", mCheckInNote);
        intent.putExtra("DETAIL_CHECKIN_TYPE", DetailCheckInCompatActivity.DETAIL_CHECKIN_TYPE.POST_CHECKIN.ordinal());

        // Only photos picked from the device still need uploading
        ArrayList<PhotoContent> photoPosts = new ArrayList<>();
        for (PhotoContent photoContent : photoContents) {
            if (photoContent.isFromLocal()) {
                photoPosts.add(photoContent);
            }
        }

        // Gson turns the filtered list into a JSON string, "[]" when no photo is local, so the
        // extra is always present.
        String json = new Gson().toJson(photoPosts);
        intent.putExtra("PhotoUpload", json);
        // The campaign check-in event is only sent when a campaign applies, and any exception from
        // it is ignored.
        if (!TextUtils.isEmpty(campaignId)) {
            try {
                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaignId, "Campaign_Place_Checkin", mResId, getScreenName());
            } catch (Exception e) {
            }
        }
        startActivity(intent);
        // Finishes after starting the detail screen, so going back from there does not return to
        // this form.
        this.finish();

    }

}
