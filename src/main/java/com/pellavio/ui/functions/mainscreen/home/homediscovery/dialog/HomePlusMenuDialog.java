/*
 * Shows a list dialog of quick actions for the home discovery screen and, when a row is tapped,
 * starts the matching action and logs an analytics event. initData fills four or five rows, each
 * keyed by a PlusMenuAction constant name. onItemClicked picks the action launcher by comparing
 * the tapped row's code against those names, then hands the click to the superclass, then tracks
 * it. The analytics screen name comes from the host's current section, read at the moment of the
 * click.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.dialog.SimpleSnackBarListDialog;
import com.pellavio.common.presenter.SimpleListPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.vn.activity.TrackingConstants;

public class HomePlusMenuDialog extends SimpleSnackBarListDialog<HomePlusMenuDialog.PlusMenuAction> {
    @NonNull
    private IMainHomeDiscovery homeDescovery;

    public HomePlusMenuDialog(FragmentActivity mActivity, @NonNull IMainHomeDiscovery mainHomeDiscovery) {
        super(mActivity);

        homeDescovery = mainHomeDiscovery;
    }

    @Override
    public void onItemClicked(View view, int position, SimpleViewModel<PlusMenuAction> item) {
        // Codes are matched case-insensitively against the enum names that initData stored. A code
        // that matches none launches nothing, but the click still reaches the superclass and
        // tracking.
        if (item.getCode().equalsIgnoreCase(PlusMenuAction.scan.name())) {
            FoodyAction.openScanEcoupon(getActivity());
        } else if (item.getCode().equalsIgnoreCase(PlusMenuAction.upload.name())) {
            FoodyAction.actionPostUpload(getActivity(), null);
        } else if (item.getCode().equalsIgnoreCase(PlusMenuAction.checkin.name())) {
            FoodyAction.actionPostCheckin(getActivity(), null);
        } else if (item.getCode().equalsIgnoreCase(PlusMenuAction.write_review.name())) {
            FoodyAction.actionPostReview(getActivity(), null);
        } else if (item.getCode().equalsIgnoreCase(PlusMenuAction.add_new_place.name())) {
            FoodyAction.actionAddNewPlace(getActivity());
        }
        // The superclass click handling runs for every row, after the launch call.
        super.onItemClicked(view, position, item);

        trackDiscoveryPlusClicked(item.getCode());
    }

    @Override
    protected void initData() {
        // The scan row exists only when global data reports an e-coupon service, so the list has
        // four or five rows and positions shift. That is why onItemClicked dispatches by code
        // rather than by position.
        if (GlobalData.getInstance().hasEcouponService()) {
            // The scan label switches to a second string when UIUtil.isIndoServer() is true.
            addData(new SimpleViewModel<PlusMenuAction>(PlusMenuAction.scan.name(), FUtils.getString(UIUtil.isIndoServer() ? R.string.TEXT_SCAN_E_COUPON2 : R.string.TEXT_SCAN_E_COUPON), R.drawable.icon_home_scan_2));
        }
        addData(new SimpleViewModel<PlusMenuAction>(PlusMenuAction.upload.name(), FUtils.getString(R.string.TEXT_UPLOAD_PHOTO), R.drawable.icon_home_upload_image_2));
        addData(new SimpleViewModel<PlusMenuAction>(PlusMenuAction.checkin.name(), FUtils.getString(R.string.TEXT_CHECKIN), R.drawable.icon_home_checkin_2));
        addData(new SimpleViewModel<PlusMenuAction>(PlusMenuAction.write_review.name(), FUtils.getString(R.string.TEXT_WRITE_REVIEW), R.drawable.icon_home_review_2));
        addData(new SimpleViewModel<PlusMenuAction>(PlusMenuAction.add_new_place.name(), FUtils.getString(R.string.TEXT_SEARCH_ADD_NEW_PLACE), R.drawable.icon_home_add_new_place_2));
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The cast requires the dialog's main view presenter to be a SimpleListPresenter; any
        // other type throws ClassCastException here.
        return new DividerItemDecoration(((SimpleListPresenter) getViewPresenter().getMainViewPresenter()).getAdapter(), getNumberColumn(), 0, true);
    }

    @Override
    protected int getHeight() {
        // WRAP_CONTENT lets the dialog's height follow its four or five rows.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void trackDiscoveryPlusClicked(String typeAction) {
        String screenName = "";
        // Both a null current section and the place_feed code give the place-feed screen name.
        // Section codes use case-sensitive equals, unlike row codes. A code matching no branch
        // leaves screenName as the empty string, and the event is still sent.
        if (homeDescovery.getCurrentSection() == null || homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            screenName = TrackingConstants.getDiscoveryPlacesScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
            screenName = TrackingConstants.getDiscoveryFoodScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_collection.name())) {
            screenName = TrackingConstants.getPlaceCollectionScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_collection.name())) {
            screenName = TrackingConstants.getDiscoveryPhotoCollectionScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.video.name())) {
            screenName = TrackingConstants.getDiscoveryVideosScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.promotion.name())) {
            screenName = TrackingConstants.getDiscoveryPromotionScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.latest_review.name())) {
            screenName = TrackingConstants.getDiscoveryReviewsScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.article.name())) {
            screenName = TrackingConstants.getDiscoveryBlogsScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.game.name())) {
            screenName = TrackingConstants.getGameAFunScreenName();
        } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.top_member.name())) {
            screenName = TrackingConstants.getDiscoveryTopMemberName();
        }
        // Sends the chosen screen name with the fixed string "PlusAction", the current city name
        // and false.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(screenName, "PlusAction",
                CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

    /**
     * The constant names act as the row codes that initData stores and onItemClicked matches, so
     * renaming a constant changes both sides together.
     */
    public enum PlusMenuAction {scan, upload, checkin, write_review, add_new_place}
}
