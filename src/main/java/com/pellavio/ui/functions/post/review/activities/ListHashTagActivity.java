/*
 * Shows places and reviews tagged with one hashtag, passed in EXTRA_HASHTAG along with
 * EXTRA_CITY_ID. The two lists are fragments stacked in one container and toggled by a bottom tab
 * bar. Both are added once under fixed tags and looked up by tag when the activity is recreated,
 * and then only the selected one is shown. It also opens a review detail in answer to certain
 * login-request events and tracks share results returned from a share chooser.
 */
package com.pellavio.ui.functions.post.review.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.review.fragments.ListPlaceHashTagFragment;
import com.pellavio.ui.functions.post.review.fragments.ListReviewHashTagFragment;
import com.pellavio.ui.functions.post.review.viewholder.PlaceHashTagViewHolder;

public class ListHashTagActivity extends BaseCompatActivity implements FoodyEventHandler {

    ListPlaceHashTagFragment listPlaceHashTagFragment;
    ListReviewHashTagFragment listReviewHashTagFragment;
    private BottomMenuView mTabBar;
    private int mTabIndex = 0;
    private static final String TAG_PLACE_HASHTAG = "list_place_hashtag";
    private static final String TAG_REVIEW_HASHTAG = "list_review_hashtag";


    @Override
    protected int layoutId() {
        return R.layout.activity_review_hashtag;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.text_title_review_hashtag));

        // Without a hashtag there is nothing to list, so the activity finishes and returns before
        // the tab bar is set up.
        HashTag hashTag = (HashTag) getIntent().getSerializableExtra(Constants.EXTRA_HASHTAG);
        String cityId = (String) getIntent().getSerializableExtra(Constants.EXTRA_CITY_ID);
        if (hashTag != null) {
            setTitle("#" + hashTag.getValue());

            listPlaceHashTagFragment = (ListPlaceHashTagFragment) getSupportFragmentManager().findFragmentByTag(TAG_PLACE_HASHTAG);
            listReviewHashTagFragment = (ListReviewHashTagFragment) getSupportFragmentManager().findFragmentByTag(TAG_REVIEW_HASHTAG);
            // On first launch neither tag is found, so both fragments are created and added; when
            // both are restored by the fragment manager they are reused rather than added again.
            if (listPlaceHashTagFragment == null || listReviewHashTagFragment == null) {
                listPlaceHashTagFragment = ListPlaceHashTagFragment.newInstance(hashTag, cityId);
                listReviewHashTagFragment = ListReviewHashTagFragment.newInstance(hashTag, cityId);
                addFragments();
            }
        } else {
            //This activity not have a data to show
            finish();
            return;
        }

        //Tab bar switches between the place and review lists
        mTabBar = (BottomMenuView) findViewById(R.id.tabBar);
        mTabBar.setOnClickBottomMenuListener(index -> {
            // The chosen index is stored so the field reflects the tab that is currently visible.
            mTabIndex = index;

            showFragment(index);
        });

        // mTabIndex starts at 0, so the place list is shown first.
        showFragment(mTabIndex);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "List Review has Hash Tag";
    }

    private void addFragments() {
        // Both fragments share R.id.fl_content, so which one is visible is controlled with hide
        // and show rather than replace.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, listPlaceHashTagFragment, TAG_PLACE_HASHTAG).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, listReviewHashTagFragment, TAG_REVIEW_HASHTAG).commit();
    }

    private void hiddenFragments() {
        getSupportFragmentManager().beginTransaction().hide(listPlaceHashTagFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(listReviewHashTagFragment).commit();
    }

    /**
     * Both are hidden first so only one stays visible; index 0 shows the place list and any other
     * index shows the review list.
     */
    private void showFragment(int index) {
        hiddenFragments();
        getSupportFragmentManager().beginTransaction().show(index == 0 ? listPlaceHashTagFragment : listReviewHashTagFragment).commit();
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        super.onFoodyEvent(foodyEvent);
        // Only open_review_detail requests raised by PlaceHashTagViewHolder or
        // ListReviewHashTagFragment are handled here, and their event data is taken as the review
        // id.
        if (foodyEvent instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) foodyEvent;
            if (ActionLoginRequired.open_review_detail.name().equals(event.getWhat())) {
                String requestID = event.getRequestId();
                if (requestID.equals(PlaceHashTagViewHolder.class.getName()) || requestID.equals(ListReviewHashTagFragment.class.getName())) {
                    String reviewID = (String) event.getData();
                    FoodyAction.openReviewDetail(ListHashTagActivity.this, reviewID);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only shares whose Branch params carry the res action name are tracked with AppsFlyer.
        // Tracking happens when the target's result cannot be checked, or when it can and
        // shareType is true.
        ShareChooserUtil.handleResultShare(this, requestCode, resultCode, data, (item, info, shareType) -> {

            if (ShareManager.SHARE_ACTION_NAME.res.name().equals(info.getBranchIOParams().get("action"))) {
                if (!ShareManager.shareCanCheckResult(item)) {
                    AppsFlyerTracker.trackShareEvent(item.name);
                } else {
                    if (shareType) {
                        AppsFlyerTracker.trackShareEvent(item.name);
                    }
                }
            }
        });
    }
}
