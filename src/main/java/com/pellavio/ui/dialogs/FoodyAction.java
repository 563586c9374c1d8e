/*
 * Turns user actions across the app into navigation: most methods build an explicit Intent, put
 * the data the target screen needs as extras and start it, while others show a dialog or fragment
 * dialog on the caller. The login helpers read the current user from UserManager. When nobody is
 * signed in, they either start the sign-in screen for result code 180, or store an
 * ActionLoginRequestEvent in the static LoginConstants.currentRequestLogin and start sign-in. Many
 * actions call one of these first and stop when it returns false. The delivery screens read
 * GlobalData to check for cached delivery metadata, and load it with an async task before opening
 * when it is missing. Some screens start for a fixed request code, so the caller's
 * onActivityResult must match that number.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.base.WebViewConfirmDialogActivity;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Facility;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.model.Video;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.plugins.playvideo.activities.exoplayer.PlayerActivity;
import com.pellavio.common.plugins.youtube.YouTubeActivity;
import com.pellavio.common.plugins.zbar.activity.QRScanLandscapeActivity;
import com.pellavio.common.plugins.zbar.activity.QRScanPortraitActivity;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.dialogs.CallPhonesDialog;
import com.pellavio.deliverynow.deliverynow.funtions.editaddress.EditAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.manageaddress.ManageAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.NewOrderStatusActivity;
import com.pellavio.eventmanager.NextActionEventListener;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.services.updatemeta.GetDeliveryMetadataLoadingTask;
import com.pellavio.tablenow.functions.reservationstatus.SendReportBookingDialog;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.utils.TNCalendarUtils;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.ui.activities.ListArticleActivity;
import com.pellavio.ui.activities.ListDraftReviewCompatActivity;
import com.pellavio.ui.activities.ListECardOfferActivity;
import com.pellavio.ui.activities.ListEventActivity;
import com.pellavio.ui.activities.ListRestaurantReviewActivity;
import com.pellavio.ui.activities.NewListLastArticle;
import com.pellavio.ui.activities.NewMemberCardActivity;
import com.pellavio.ui.activities.PromotionDetailActivity;
import com.pellavio.ui.activities.SearchFilterDetailSelectionActivity;
import com.pellavio.ui.activities.SettingsDataAndCacheActivity;
import com.pellavio.ui.activities.SimpleWebViewActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.ecardonrestaurant.RestaurantEcardDialog;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.dialogs.savelistcollection.SavePhotoCollection;
import com.pellavio.ui.dialogs.savelistcollection.newsaveplace.SavePlaceCollectionDialog;
import com.pellavio.ui.dialogs.savelistcollection.savephoto.EditPhotoSaveCollectionDialog;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.accountbalance.FoodyCreditActivity;
import com.pellavio.ui.functions.accountbalance.deposit.TransferToFoodyAccountActivity;
import com.pellavio.ui.functions.accountbalance.rewards.RewardsScreen;
import com.pellavio.ui.functions.accountbalance.rewards.convert.RedeemRewardScreen;
import com.pellavio.ui.functions.albumrestaurant.RestaurantAlbumScreen;
import com.pellavio.ui.functions.campaign.CampaignFlashScreen;
import com.pellavio.ui.functions.campaign.StrongBowWebViewActivity;
import com.pellavio.ui.functions.campaign.intro.CampaignIntroActivity;
import com.pellavio.ui.functions.campaign.places.CampaignLandingPlacesActivity;
import com.pellavio.ui.functions.campaign.places.rule.CampaignRuleDialog;
import com.pellavio.ui.functions.campaign.places.topmember.CampaignUserProfileActivity;
import com.pellavio.ui.functions.campaign.play.CampaignPlayResponse;
import com.pellavio.ui.functions.campaign.play.InputCampaignPlayerInfoDialog;
import com.pellavio.ui.functions.campaign.play.PlayCampaignDialog;
import com.pellavio.ui.functions.chooselocation.ChooseCityActivityOld;
import com.pellavio.ui.functions.collection.CollectionScreenActivity;
import com.pellavio.ui.functions.collection.detailcollection.DetailCollectionActivity;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailActivity;
import com.pellavio.ui.functions.collection.placecollection.OfflineListActivity;
import com.pellavio.ui.functions.deliverynow.FoodyDeliveryDealActivity;
import com.pellavio.ui.functions.deliverynow.HistoryOrderDeliveryActivity;
import com.pellavio.ui.functions.deliverynow.ListPlaceOrderDeliveryActivity;
import com.pellavio.ui.functions.deliverynow.browse.BrowseDeliveryActivity;
import com.pellavio.ui.functions.deliverynow.home.HomeDeliveryActivity;
import com.pellavio.ui.functions.deliverynow.homerootcategory.ViewPagerRootCategoryActivity;
import com.pellavio.ui.functions.deliverynow.menu.MenuDeliveryFromMicrositeActivity;
import com.pellavio.ui.functions.ecard.UpgradeEcardActivity;
import com.pellavio.ui.functions.ecoupon.activities.DetailECouponActivity;
import com.pellavio.ui.functions.ecoupon.activities.ECouponScanResultActivity;
import com.pellavio.ui.functions.ecoupon.activities.ListMerChantBranchesActivity;
import com.pellavio.ui.functions.ecoupon.activities.MyECouponActivity;
import com.pellavio.ui.functions.ecoupon.activities.ReportProblemEcouponActivity;
import com.pellavio.ui.functions.ecoupon.activities.UseECouponActivity;
import com.pellavio.ui.functions.ecoupon.buycoupon.BuyCouponActivity;
import com.pellavio.ui.functions.ecoupon.couponmarket.CouponMarketScreen;
import com.pellavio.ui.functions.ecoupon.dialogs.UseEcouponDialog;
import com.pellavio.ui.functions.ecoupon.model.Coupon;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.homescreen.reataurantsaved.RestaurantsSavedFragment;
import com.pellavio.ui.functions.homescreen.views.category.CategoryScreen;
import com.pellavio.ui.functions.listcreatedplace.CreatedPlaceCompatActivity;
import com.pellavio.ui.functions.mainscreen.orderhistory.TabOrderHistoryScreenActivity;
import com.pellavio.ui.functions.merchanttool.info.FacilitiesServicesActivity;
import com.pellavio.ui.functions.merchanttool.info.GeneralInfoActivity;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.microsite.dialog.FacilityDialog;
import com.pellavio.ui.functions.microsite.dialog.PhoneDialog;
import com.pellavio.ui.functions.microsite.menu.RestaurantMenuActivity;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.pomocode.InvitePromotionCodeScreen;
import com.pellavio.ui.functions.posbooking.browse.ListResPosActivity;
import com.pellavio.ui.functions.posbooking.detail.POSOrderDetailActivity;
import com.pellavio.ui.functions.posbooking.menu.POSMenuOrderActivity;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.post.checkin.PostCheckInCompatActivity;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.oldaddnewplace.AddNewPlaceActivity;
import com.pellavio.ui.functions.post.photoedit.PhotoEditActicvity;
import com.pellavio.ui.functions.post.review.PostReviewActivity;
import com.pellavio.ui.functions.post.review.activities.ChooseHashTagActivity;
import com.pellavio.ui.functions.post.review.activities.GridPhotoActivity;
import com.pellavio.ui.functions.post.review.activities.ListHashTagActivity;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.ui.functions.post.review.detail.upload.UploadDetailScreen;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.ui.functions.post.sticker.PostStickerScreen;
import com.pellavio.ui.functions.post.uploadphoto.UploadPhotoCompatActivity;
import com.pellavio.ui.functions.relatedapp.RelatedAppActivity;
import com.pellavio.ui.functions.search2.SearchActivity;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.tablenow.ListPlaceSupportBookingActivity;
import com.pellavio.ui.functions.userprofile.LoginUserProfileData;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.MainProfileActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.MainProfileAvatarActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ContactInfoScreen;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.CreateAddressUserActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.EditAddressUserActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ManageAddressUserActivity;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.MapCreateAddressUserActivity;
import com.pellavio.ui.functions.userprofile.follow.UserProfileFollowActivity;
import com.pellavio.ui.functions.userprofile.stickermanger.StickerManagerScreen;
import com.pellavio.ui.functions.userprofile.uploadfail.UploadFailScreen;
import com.pellavio.ui.tasks.DownloadRestaurant;
import com.pellavio.ui.views.trimvideo.TrimmerActivity;
import com.pellavio.utils.AppUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no instance state. Each method works on the Context or Activity it is given, and shared
 * state comes from the singletons GlobalData, UserManager and LoginConstants.
 */
public class FoodyAction {

    /**
     * The key and its value are the same string. actionPostUpload(Activity, Restaurant) puts it as
     * a boolean true, and only when the calling activity is a MicrositeScreen.
     */
    public static final String HIDE_SHARE_FACEBOOK = "HIDE_SHARE_FACEBOOK";

    /**
     * Shortcut overload using request code 185, no default-country flag, the current city from
     * GlobalData as the preselected id, no property list and the GLOBAL setting type. GlobalData
     * must already hold a current city, because getId() is called on it without a null check.
     */
    public static void openChooseCityScreen(Activity ctx) {
        openChooseCityScreen(ctx, 185, false, GlobalData.getInstance().getCurrentCity().getId(), null, ChooseCityActivityOld.SettingType.GLOBAL);
    }

    /**
     * Reorders the arguments and fills in the property list from
     * GlobalData.getSearchFilterCities(), so the chooser offers the search-filter cities rather
     * than its own list.
     */
    public static void openChooseCityScreen(Activity context, String cityId, int requestCode, boolean setDefaultCountry, ChooseCityActivityOld.SettingType settingType) {
        openChooseCityScreen(context, requestCode, setDefaultCountry, cityId, GlobalData.getInstance().getSearchFilterCities(), settingType);
    }

    /**
     * Same as the full overload with the tourist-change check turned off.
     */
    public static void openChooseCityScreen(Activity context, int requestCode, boolean setDefaultCountry, String cityId, ArrayList<Property> properties, ChooseCityActivityOld.SettingType settingType) {
        openChooseCityScreen(context, requestCode, setDefaultCountry, cityId, properties, settingType, false);
    }

    /**
     * Every other openChooseCityScreen overload ends here. The chosen city comes back in the
     * caller's onActivityResult under the requestCode passed in.
     */
    public static void openChooseCityScreen(Activity context, int requestCode, boolean setDefaultCountry, String cityId, ArrayList<Property> properties, ChooseCityActivityOld.SettingType settingType, boolean isCheckChangeTourist) {
        Intent intent = new Intent(context, ChooseCityActivityOld.class);
        // The field, title, single_selection and meta_city extras are the same on every call; only
        // the flags and data below depend on the arguments.
        intent.putExtra("field", "thanhpho");
        intent.putExtra("title", context.getString(R.string.TITLE_LOC_THANH_PHO));
        intent.putExtra("single_selection", Boolean.TRUE);
        intent.putExtra("meta_city", Boolean.TRUE);
        intent.putExtra("isNeedCheckChangeTourist", isCheckChangeTourist);
        // The enum is sent as its name() string, keyed by the enum's class name, so the receiver
        // gets a String rather than the enum itself.
        intent.putExtra(ChooseCityActivityOld.SettingType.class.getName(), settingType.name());
        // The key is left out entirely when the flag is false, rather than being put as false.
        if (setDefaultCountry) {
            intent.putExtra("set_default_country_city", Boolean.TRUE);
        }
        // cityId may be null, for example when GlobalData has no search city; putExtra accepts a
        // null String.
        intent.putExtra("array_id_selected", cityId);
        // When properties is null, the extra is not put at all, so the chooser cannot tell "no
        // list" apart from "list not sent".
        if (properties != null) {
            intent.putExtra("properties", properties);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Detects the Google Maps app by asking PackageManager for its ApplicationInfo. A
     * NameNotFoundException means the package is absent, and false is returned.
     */
    public static boolean isGoogleMapsInstalled(Activity activity) {
        try {
            activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up the platform dimension named status_bar_height by name. getIdentifier returns 0
     * when no such resource exists, in which case the method returns 0 instead of a pixel size.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Scans the whole installed-application list and stops at the first exact package-name match.
     * An empty list or no match gives false. Unlike isGoogleMapsInstalled, the cost grows with the
     * number of installed apps.
     */
    public static boolean isPackageExisted(String targetPackage, Activity activity) {
        boolean isExist = false;
        PackageManager pm = activity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * <b>open resId to show detail of restaurant</b>
     *
     * @param activity open microsite sreen
     */
    public static void openMicrosite(String resId, Context activity) {
        // A null context is ignored silently. Otherwise the microsite opens in online mode by
        // passing false as the offline flag.
        if (activity != null) {
            openMicrositeWithOfflineFlag(resId, activity, false);
        }
    }

    public static void openMicrositeWithOfflineFlag(String resId, Context activity, boolean isOffline) {
        // A null or empty resId starts nothing and gives the user no feedback.
        if (!TextUtils.isEmpty(resId)) {
            Intent intent = new Intent(activity, MicrositeScreen.class);
            intent.putExtra("resId", resId);
            // is_offline is put on every call, so MicrositeScreen receives an explicit false as
            // well as true.
            intent.putExtra("is_offline", isOffline);
            activity.startActivity(intent);
        }
    }

    /**
     * Both conditions must hold: a LoginUser object can exist in UserManager while isLoggedIn() is
     * false, and that case counts as logged out.
     */
    public static boolean isLogin() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        return loginUser != null && loginUser.isLoggedIn();
    }

    /**
     * Same test as isLogin. On failure it starts the sign-in screen for result with code 180 and
     * returns false at once. Nothing is stored in LoginConstants.currentRequestLogin, so the
     * caller's action is not queued, and the caller has to react to the result itself.
     */
    public static boolean checkLogin(Activity activity) {
        boolean isLogin = false;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            isLogin = true;
        } else {
            Intent intent = new Intent(activity, SignInFoodyActivity.class);
            activity.startActivityForResult(intent, 180);
        }
        return isLogin;
    }

    /**
     * Picks the gallery by review type. "pr", "qa" and "review" are matched case-sensitively with
     * equals, while "checkin" and "upload" ignore case. For example, type "Review" matches none of
     * the branches and nothing opens. A null review, an empty type or an unknown type also does
     * nothing.
     */
    public static void showPhotoOnGallery(UserReview review, int currentPos, Activity activity, boolean clickFromVideo) {
        if (review != null) {
            String type = review.getType();
            if (!TextUtils.isEmpty(type)) {
                // restaurantId stays null when the review has no restaurant, and is passed on as
                // null.
                String restaurantId = null;
                Restaurant restaurant = review.getRestaurant();
                if (restaurant != null)
                    restaurantId = restaurant.getId();

                if ("pr".equals(type)
                        || "qa".equals(type)
                        || "review".equals(type)) {
                    // Only this branch passes the review's video and the clickFromVideo flag; the
                    // check-in and upload galleries get photos only.
                    PhotoSlideDetailActivity.openPhotosFromReview(activity, review.getId(),
                            restaurantId, review.getPhotos(),review.getVideo(), review.getPhotoCount(), currentPos, clickFromVideo);

                } else if ("checkin".equalsIgnoreCase(type)) {

                    PhotoSlideDetailActivity.openPhotosFromCheckIn(activity, review.getId(),
                            restaurantId, review.getPhotos(), review.getPhotoCount(), currentPos);
                } else if ("upload".equalsIgnoreCase(type)) {

                    PhotoSlideDetailActivity.openPhotosFromUpload(activity, review.getId(),
                            restaurantId, review.getPhotos(), review.getPhotoCount(), currentPos);
                }
            }
        }
    }

    /**
     * No type dispatch here: any non-null Review opens the review-style gallery, using the
     * review's own getResId() instead of a nested restaurant.
     */
    public static void showPhotoOnGallery(Review review, int currentPos, Activity activity, boolean clickFromReview) {
        if (review != null) {
            PhotoSlideDetailActivity.openPhotosFromReview(activity, review.getId(), review.getResId(),
                    review.getPhotos(),review.getVideo() , review.getPhotoCount(), currentPos, clickFromReview );
        }
    }

    /**
     * review must be non-null, because getRestaurant() is called before any check. When the
     * check-in has no restaurant, the gallery does not open at all.
     */
    public static void showPhotoOnGallery(Checkin review, int currentPos, Activity activity) {
        Restaurant restaurant = review.getRestaurant();
        if (restaurant != null) {
            final String resId = restaurant.getId();
            PhotoSlideDetailActivity.openPhotosFromCheckIn(activity, review.getId(),
                    resId, review.getPhotos(), review.getPhotoCount(), currentPos);
        }
    }

    /**
     * <b> The method opens a review_detail page</b>
     *
     * @param showBoxComment whether open box comment or not
     */
    public static void openReviewCheckIn(Context activity, Review review, boolean showBoxComment) {
        // The intent starts without a target class; each type branch below sets the class and id
        // key. An empty type returns without starting anything.
        Intent intent = new Intent();
        String type = review.getType();
        if (!TextUtils.isEmpty(type)) {

            // The comment-box flag is put before branching, so it reaches whichever detail screen
            // the type selects.
            intent.putExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, showBoxComment);

            if ("review".equalsIgnoreCase(type)
                    || "pr".equalsIgnoreCase(type)
                    || "qa".equalsIgnoreCase(type)) {
                intent.putExtra("reviewId", review.getId());
                intent.setClass(activity, ReviewDetailScreen.class);
                // Only review-type items (review, pr, qa, in any case) need login. activity is
                // typed as Context, so checkLogin(Context, ActionLoginRequestEvent) is chosen.
                // When the user is logged out, the prepared intent is stored under this method's
                // qualified name as the pending request, and nothing starts now.
                if (checkLogin(activity, new ActionLoginRequestEvent(intent, FoodyAction.class.getName() + ".openReviewCheckIn", ActionLoginRequired.open_review_detail.name()))) {
                    activity.startActivity(intent);
                }
            } else if ("checkin".equalsIgnoreCase(type)) {
                intent.putExtra("checkinId", review.getId());
                intent.setClass(activity, CheckInDetailScreen.class);
                activity.startActivity(intent);
            } else if ("upload".equalsIgnoreCase(type)) {
                intent.putExtra("uploadId", review.getId());
                intent.setClass(activity, UploadDetailScreen.class);
                activity.startActivity(intent);
            }
        }
    }

    public static void openReviewCheckIn(Review review, Context activity) {
        openReviewCheckIn(activity, review, false);
    }

    /**
     * Builds a temporary Review holding only id and type, so the type dispatch above can be reused
     * from plain strings. The comment box is not opened.
     */
    public static void openReviewCheckIn(String id, String type, Context activity) {
        Review review = new Review();
        review.setId(id);
        review.setType(type);
        openReviewCheckIn(activity, review, false);
    }

    public static void openCollection(Context context, String listId) {
        Intent intent = new Intent(context, DetailCollectionActivity.class);
        intent.putExtra(Constants.EXTRA_COLLECTION_ID, listId);
        context.startActivity(intent);
    }

    public static void openUserProfileSetting(Activity activity) {
        activity.startActivity(new Intent(activity, MainProfileActivity.class));
    }

    public static void openUserProfileSettingForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MainProfileActivity.class), requestCode);
    }

    /**
     * Does nothing when GlobalData reports no e-card service. The STARTBY extra carries the
     * caller's simple class name, for example MainActivity.
     */
    public static void openMyEcard(Activity activity) {
        if(GlobalData.getInstance().hasEcardService()){
            Intent intent = new Intent(activity, NewMemberCardActivity.class);
            intent.putExtra("enable_scan", true);
            // getSimpleName() is used, so two activities with the same simple name in different
            // packages send the same value.
            intent.putExtra(NewMemberCardActivity.STARTBY(), activity.getClass().getSimpleName());
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the avatar editor for result with request code 199; the caller's onActivityResult
     * must check that number.
     */
    public static void openChangeAvatarScreen(Activity activity) {
        Intent intent = new Intent(activity, MainProfileAvatarActivity.class);
        activity.startActivityForResult(intent, 199);
    }

    public static void openAddPlaces(Activity activity) {
        Intent intent = new Intent(activity, CreatedPlaceCompatActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The card is put as an extra object, so MemberCard must be Serializable or Parcelable for
     * this putExtra overload to compile.
     */
    public static void openUpgradeEcardScreenForResult(Activity activity, MemberCard card, int requestCode) {
        Intent intent = new Intent(activity, UpgradeEcardActivity.class);
        intent.putExtra(Constants.EXTRA_MEMBER_CARD, card);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Login-gated. activity is a Context, so the Context overload of checkLogin runs, storing the
     * prepared intent keyed by UserProfileActivity's class name when the user is logged out.
     */
    public static void openUser(String userId, Context activity) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("userId", userId);
        if (checkLogin(activity, new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
            activity.startActivity(intent);
        }
    }

    /**
     * profileTabs must be non-null because name() is called on it. The tab is sent as a string
     * keyed by the enum class name, and childrenTab as a plain int.
     */
    public static void openUser(String userId, Context activity, UserProfileActivity.UserProfileTabs profileTabs, int childrenTab) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra(UserProfileActivity.UserProfileTabs.class.getName(), profileTabs.name());
        intent.putExtra("childrenTab", childrenTab);
        if (checkLogin(activity, new ActionLoginRequestEvent(intent, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
            activity.startActivity(intent);
        }
    }

    public static void opentFailPhotoScreen(Activity activity) {
        Intent intent = new Intent(activity, UploadFailScreen.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the review detail with no login check; openReviewDetailWithLogin adds one in front of
     * this call.
     */
    public static void openReviewDetail(Context activity, String id) {
        Intent intent = new Intent(activity, ReviewDetailScreen.class);
        intent.putExtra("reviewId", id);
        activity.startActivity(intent);
    }

    /**
     * Unlike openUser, the pending request's data is just the review id string, and the caller
     * chooses the request key.
     */
    public static void openReviewDetailWithLogin(Context activity, String reviewID, String loginRequestID) {

        if (checkLogin(activity,
                new ActionLoginRequestEvent(reviewID,
                        loginRequestID,
                        ActionLoginRequired.open_review_detail.name())
        )) {
            openReviewDetail(activity, reviewID);
        }
    }

    /**
     * Starts sign-in unconditionally with the same request code 180 that checkLogin(Activity)
     * uses, so one result handler can serve both.
     */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, SignInFoodyActivity.class);
        activity.startActivityForResult(intent, 180);
    }

    /**
     * On failure it records loginRequest in the static LoginConstants.currentRequestLogin,
     * replacing any earlier pending request. It then starts sign-in with startActivity, not for
     * result. Only the most recent blocked action is kept.
     */
    public static boolean checkLogin(Context context, ActionLoginRequestEvent loginRequest) {
        boolean isLogin = false;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            isLogin = true;
        } else {
            LoginConstants.currentRequestLogin = loginRequest;
            Intent intent = new Intent(context, SignInFoodyActivity.class);
            context.startActivity(intent);
        }
        return isLogin;
    }

    /**
     * Builds a request event from a key plus arbitrary data set through setData, then defers to
     * checkLogin(Activity, ActionLoginRequestEvent).
     */
    public static boolean checkLogin(Activity activity, String what, Object data) {
        ActionLoginRequestEvent loginRequestEvent = new ActionLoginRequestEvent<>(what);
        loginRequestEvent.setData(data);
        return checkLogin(activity, loginRequestEvent);
    }

    /**
     * Request event carrying only the key, with no data.
     */
    public static boolean checkLogin(Activity activity, String what) {
        ActionLoginRequestEvent loginRequestEvent = new ActionLoginRequestEvent(what);
        return checkLogin(activity, loginRequestEvent);
    }

    /**
     * The constructor takes data, classRequest and then what, which is a different order from this
     * method's parameters.
     */
    public static boolean checkLogin(Activity activity, String what, Object data, String classRequest) {
        ActionLoginRequestEvent loginRequest = new ActionLoginRequestEvent<>(data,
                classRequest, what);
        return checkLogin(activity, loginRequest);
    }

    /**
     * Same behaviour as the Context overload. Java chooses between the two by the static type of
     * the first argument, so callers holding an Activity come here and callers holding a Context
     * go there.
     */
    public static boolean checkLogin(Activity activity, ActionLoginRequestEvent loginRequest) {
        boolean isLogin = false;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            isLogin = true;
        } else {
            LoginConstants.currentRequestLogin = loginRequest;
            Intent intent = new Intent(activity, SignInFoodyActivity.class);
            activity.startActivity(intent);
        }
        return isLogin;
    }

    /**
     * The request event carries the restaurant, the caller's class name and the upload_photo key,
     * with a null listener. A null res still opens the upload screen, just without restaurant
     * extras.
     */
    public static void actionPostUpload(Activity activity, Restaurant res) {
        if (FoodyAction.checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.upload_photo.name(), null))) {
            Intent intent = new Intent(activity, UploadPhotoCompatActivity.class);
            if (res != null) {
                intent.putExtra("resAddress", res.getFullAddress());
                intent.putExtra("resId", res.getId());
                intent.putExtra("resName", res.getName());
                intent.putExtra("resLoc", res.getResLocation());
            }
            // instanceof also matches subclasses of MicrositeScreen.
            if (activity instanceof MicrositeScreen) {
                intent.putExtra(HIDE_SHARE_FACEBOOK, true);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the same extras as the upload action, plus the restaurant's default campaign id when it
     * has one. It starts for result with code 182, which the caller's onActivityResult must
     * handle.
     */
    public static void actionPostCheckin (Activity activity, Restaurant res) {
        if (FoodyAction.checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.check_in.name(), null))) {

            Intent intent = new Intent(activity, PostCheckInCompatActivity.class);
            if (res != null) {
                intent.putExtra("resAddress", res.getFullAddress());
                intent.putExtra("resId", res.getId());
                intent.putExtra("resName", res.getName());
                intent.putExtra("resLoc", res.getResLocation());

                Campaign campaign = res.getDefaultCampaign();
                if (campaign != null) {
                    intent.putExtra("resCampaign", campaign.getId());
                }
            }
            activity.startActivityForResult(intent, 182);
        }
    }

    /**
     * Sends the same extras as actionPostCheckin, including the campaign id, but starts with plain
     * startActivity, so no result comes back.
     */
    public static void actionPostReview(Activity activity, Restaurant res) {
        if (FoodyAction.checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.write_review.name(), null))) {
            Intent intent = new Intent(activity, PostReviewActivity.class);
            if (res != null) {
                intent.putExtra("resAddress", res.getFullAddress());
                intent.putExtra("resId", res.getId());
                intent.putExtra("resName", res.getName());
                intent.putExtra("resLoc", res.getResLocation());
                Campaign campaign = res.getDefaultCampaign();
                if (campaign != null) {
                    intent.putExtra("resCampaign", campaign.getId());
                }
            }
            activity.startActivity(intent);
        }
    }

    /**
     * The request event has no data, because adding a place needs no restaurant.
     */
    public static void actionAddNewPlace(Activity activity) {
        if (FoodyAction.checkLogin(activity, new ActionLoginRequestEvent(null, activity.getClass().getName(), ActionLoginRequired.add_new_place.name(), null))) {
            Intent intent = new Intent(activity, AddNewPlaceActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * A null restaurant is ignored before the login check. The listener goes both into the login
     * request, for after sign-in, and into the dialog callback below.
     */
    public static void actionSavePlace(FragmentActivity activity, Restaurant res, final NextActionEventListener listener) {
        if (res != null) {
            if (checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.save_place.name(), listener))) {
                SavePlaceCollectionDialog saveListColection = new SavePlaceCollectionDialog(activity);
                saveListColection.setmResId(res.getId());
                saveListColection.setmResName(res.getName());
                // Every toggle forwards isCheck to the listener. Toggles of type 3 also start a
                // DownloadRestaurant task for this restaurant with the same flag.
                saveListColection.setListener((type, isCheck) -> {
                    // type 3: the restaurant item itself was toggled
                    if (3 == type) {
                        DownloadRestaurant downloadRestaurant = new DownloadRestaurant(res.getId() + "", isCheck);
                        downloadRestaurant.executeTaskMultiMode();
                    }
                    if (listener != null) {
                        listener.nextAction(isCheck);
                    }
                });
                saveListColection.show();
                // Runs after show(); the flag still governs later back presses and outside touches
                // on the dialog.
                saveListColection.setCancelable(true);
            }
        }
    }

    /**
     * Defaults to the activities tab with child tab 1.
     */
    public static void actionOpenUserProfile(Activity activity, User user) {
        actionOpenUserProfile(activity, new LoginUserProfileData(user, UserProfileActivity.UserProfileTabs.activities, 1));
    }

    /**
     * The login check runs before the null check, so a logged-out user is sent to sign-in even
     * when logindata is null. When logged in, the given user's profile opens, or the signed-in
     * user's own profile when no user is given.
     */
    public static void actionOpenUserProfile(Activity activity, LoginUserProfileData logindata) {
        if (checkLogin(activity, new ActionLoginRequestEvent(logindata, activity.getClass().getName(), ActionLoginRequired.open_user_profile.name()))) {
            if (logindata == null) {
                return;
            }
            if (logindata.getUser() != null) {
                // openUser performs its own login check, which passes here because the outer check
                // already succeeded.
                openUser(logindata.getUser().getId(), activity, logindata.getProfileTabs(), logindata.getChildrenTab());
            } else {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null) {
                    openUser(loginUser.getId(), activity, logindata.getProfileTabs(), logindata.getChildrenTab());
                }
            }
        }
    }

    /**
     * Has three guards in order: a non-null restaurant, an enabled e-card service in GlobalData,
     * and a logged-in user. Only the restaurant id and name are sent to the card screen.
     */
    public static void actionOpenMemberCardScreen(Activity activity, Restaurant res) {
        if(res != null) {
            if(GlobalData.getInstance().hasEcardService()) {
                if (checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.open_membercard_screen.name(), null))) {
                    Intent intent = new Intent(activity, NewMemberCardActivity.class);
                    MemberCard memberCard = res.getMemberCard();
                    intent.putExtra("resId", res.getId());
                    intent.putExtra("resName", res.getName());
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Shows the e-card dialog after the same three guards. Any item click opens the member card
     * screen for this restaurant, whatever the clicked position.
     */
    public static void actionOpenECardDialog(FragmentActivity activity, Restaurant res) {
        if(res != null) {
            if(GlobalData.getInstance().hasEcardService()) {
                if (checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.open_ecard_dialog.name(), null))) {
                    RestaurantEcardDialog dialog = new RestaurantEcardDialog();
                    dialog.setItemClick(new ItemClick() {
                        @Override
                        public void onClickItem(int position) {
                            FoodyAction.actionOpenMemberCardScreen(activity, res);
                        }
                    });
                    dialog.setResId(res.getId());
                    dialog.show(activity.getSupportFragmentManager(),
                            "RECardD");
                }
            }
        }
    }

    /**
     * Identical to actionOpenECardDialog except for the login request key, which lets a pending
     * request from the collection-detail screen be told apart.
     */
    public static void actionOpenECardDialogCollectionDetail(FragmentActivity activity, Restaurant res) {
        if(res != null) {
            if(GlobalData.getInstance().hasEcardService()) {
                if (checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.open_ecard_dialog_collection_detail.name(), null))) {
                    RestaurantEcardDialog dialog = new RestaurantEcardDialog();
                    dialog.setItemClick(new ItemClick() {
                        @Override
                        public void onClickItem(int position) {
                            FoodyAction.actionOpenMemberCardScreen(activity, res);
                        }
                    });
                    dialog.setResId(res.getId());
                    dialog.show(activity.getSupportFragmentManager(),
                            "RECardD");
                }
            }
        }
    }

    /**
     * Uses checkLogin(Activity), so a logged-out user goes to sign-in with code 180 and nothing is
     * queued. On success it starts the upload screen for result 183, without the location extra or
     * the share-hiding flag.
     */
    public static void actionPostUpload(Activity activity, String resId, String resName, String resAddress) {
        if (FoodyAction.checkLogin(activity)) {
            Intent intent = new Intent(activity, UploadPhotoCompatActivity.class);
            intent.putExtra("resAddress", resAddress);
            intent.putExtra("resId", resId);
            intent.putExtra("resName", resName);
            activity.startActivityForResult(intent, 183);
        }
    }

    /**
     * restaurant must be non-null, since getName() is called without a check. It sends
     * getAddress() rather than getFullAddress(), adds the avatar and restaurant URL, and starts
     * for result 181.
     */
    public static void actionPostReviewTest(Activity activity, Restaurant restaurant) {
        if (FoodyAction.checkLogin(activity)) {
            Intent intent = new Intent(activity, PostReviewActivity.class);
            intent.putExtra("resName", restaurant.getName());
            intent.putExtra("resAddress", restaurant.getAddress());
            intent.putExtra("resId", restaurant.getId());
            intent.putExtra("resAvatar", restaurant.getPhoto());
            intent.putExtra("RESTAURANT_URL", restaurant.getRestaurantUrl());
            intent.putExtra("resLoc", restaurant.getResLocation());

            Campaign campaign = restaurant.getDefaultCampaign();
            if (campaign != null) {
                intent.putExtra("resCampaign", campaign.getId());
            }
            activity.startActivityForResult(intent, 181);
        }
    }

    /**
     * Same as the two-argument version, plus the reviewId extra, and it uses the same request code
     * 181.
     */
    public static void actionPostReviewTest(Activity activity, String reviewId, Restaurant restaurant) {
        if (FoodyAction.checkLogin(activity)) {
            Intent intent = new Intent(activity, PostReviewActivity.class);
            intent.putExtra("reviewId", reviewId);
            intent.putExtra("resName", restaurant.getName());
            intent.putExtra("resAddress", restaurant.getAddress());
            intent.putExtra("resId", restaurant.getId());
            intent.putExtra("resAvatar", restaurant.getPhoto());
            intent.putExtra("RESTAURANT_URL", restaurant.getRestaurantUrl());
            intent.putExtra("resLoc", restaurant.getResLocation());

            Campaign campaign = restaurant.getDefaultCampaign();
            if (campaign != null) {
                intent.putExtra("resCampaign", campaign.getId());
            }
            activity.startActivityForResult(intent, 181);
        }
    }

    public static void openListDraftReview(Activity activity) {
        Intent intent = new Intent(activity, ListDraftReviewCompatActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A null or empty userName is sent as an empty string, so the extra is never null. tabIndex
     * selects the starting tab of the follow screen.
     */
    private static void openFollowScreen(String id, String userName, Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, UserProfileFollowActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("userName", TextUtils.isEmpty(userName) ? "" : userName);
        intent.putExtra("extra_index", tabIndex);
        activity.startActivity(intent);
    }

    /**
     * Passes tab index 2.
     */
    public static void openFollowingScreen(String id, String userName, Activity activity) {
        openFollowScreen(id, userName, activity, 2);
    }

    /**
     * Passes tab index 1.
     */
    public static void openFollowScreen(String id, String userName, Activity activity) {
        openFollowScreen(id, userName, activity, 1);
    }

    public static void openListPlaceSupportBooking(Activity activity) {
        Intent intent = new Intent(activity, ListPlaceSupportBookingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Identical to the Activity overload, for callers that hold only a Context.
     */
    public static void openListPlaceSupportBooking(Context activity) {
        Intent intent = new Intent(activity, ListPlaceSupportBookingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The response is turned into a JSON string with Gson rather than put as an object, so the
     * receiver has to parse it back with Gson.
     */
    public static void openMyRestaurantSaved(RestaurantEntryResponse mRestaurantSavedEntry, Context act) {
        Intent intent = new Intent(act, RestaurantsSavedFragment.class);
        intent.putExtra("mRestaurantSavedEntry", new Gson().toJson(mRestaurantSavedEntry));
        act.startActivity(intent);
    }

    /**
     * Delegates to openRedeemRewardPoint, which puts RewardsScreen behind checkLogin(Activity).
     */
    public static void openUserBonus(final FragmentActivity activity) {
        openRedeemRewardPoint(activity);
    }

    /**
     * Returns false when there is no login user, when the login user's id is null, or when userId
     * is null. Otherwise it compares with equals; for example, login id "42" and userId "42" give
     * true.
     */
    public static boolean isCurrentUser(String userId) {
        boolean result = false;

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        boolean hasLoginUser = true;
        if (loginUser == null) {
            hasLoginUser = false;
        }

        if (hasLoginUser) {
            hasLoginUser = true;
            if (loginUser.getId() == null
                    || userId == null
                    ) {
                hasLoginUser = false;
            }
        }

        if (hasLoginUser) {
            result = (loginUser.getId().equals(userId));
        }
        return result;
    }

    /**
     * Request code 203; the caller's onActivityResult receives the chosen category under it.
     */
    public static void openCategory(Activity activity) {
        Intent intent = new Intent(activity, CategoryScreen.class);
        activity.startActivityForResult(intent, 203);
    }

    /**
     * The restaurant data and the sticker flags are passed straight through as extras; nothing is
     * checked.
     */
    public static void openStickerScreen(Activity activity, String resId, String resName, String resAddress, boolean hasDelivery, String approvedSticker) {
        Intent intent = new Intent(activity, PostStickerScreen.class);
        intent.putExtra("resId", resId);
        intent.putExtra("resName", resName);
        intent.putExtra("resAddress", resAddress);
        intent.putExtra("resHasDelivery", hasDelivery);
        intent.putExtra("resApprovedSticker", approvedSticker);
        activity.startActivity(intent);
    }

    public static void openStickerManager(Activity userProfileActivity, String userId) {
        Intent intent = new Intent(userProfileActivity, StickerManagerScreen.class);
        intent.putExtra("userId", userId);
        userProfileActivity.startActivity(intent);
    }

    /**
     * The list header is read from string resources at call time, so it follows the current
     * locale.
     */
    public static void openNewActicle(Activity activity) {
        Intent intent = new Intent(activity, NewListLastArticle.class);
        intent.putExtra("header", activity.getResources().getString(R.string.TITLE_LIST_ARTICLE));
        activity.startActivity(intent);
    }

    public static void openResMenu(Activity activity, String resId) {
        Intent intent = new Intent(activity, RestaurantMenuActivity.class);
        intent.putExtra("resId", resId);
        activity.startActivity(intent);
    }

    public static void openECouponMarket(Activity activity) {
        Intent intent = new Intent(activity, CouponMarketScreen.class);
        activity.startActivity(intent);
    }

    public static void openFDCCredit(Activity activity) {
        Intent intent = new Intent(activity, FoodyCreditActivity.class);
        activity.startActivity(intent);
    }

    public static void openMyCoupon(Activity activity) {
        Intent intent = new Intent(activity, MyECouponActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The dialog is built and shown right away on the given activity, with iReport receiving its
     * report callback.
     */
    public static void openFacilityDialog(FragmentActivity activity, List<Facility> listFacilities, FacilityDialog.IReport iReport) {
        FacilityDialog facilityDialog = new FacilityDialog(activity);
        facilityDialog.setFacilities(listFacilities);
        facilityDialog.setIReport(iReport);
        facilityDialog.show();
    }

    /**
     * A null phone list skips setFacilities, so the dialog keeps its own default. It is shown
     * through the support fragment manager under the tag tagphone.
     */
    public static void openListPhone(FragmentActivity activity, ArrayList<String> phones, PhoneDialog.IPhoneDialog iPhoneDialog, Restaurant res, String screenName, boolean hasDeli, boolean hasTable) {
        PhoneDialog phoneDialog = new PhoneDialog();
        if (phones != null)
            phoneDialog.setFacilities(phones);
        phoneDialog.setCancelable(true);
        phoneDialog.setRes(res);
        phoneDialog.setScreenName(screenName);
        phoneDialog.setiPhoneDialog(iPhoneDialog);
        phoneDialog.setDiliAndTable(hasDeli, hasTable);
        phoneDialog.show(activity.getSupportFragmentManager(), "tagphone");
    }

    /**
     * <b> The method opens a dialog to report an wrong location of Restaurant</b>
     *
     * @param from where the dialog is shown from
     */
    public static void openDialogReportError(Activity activity, Restaurant res, ReportWrongLocationRestaurantDialog.ShowDialogFrom from) {
        // Logged-out users are sent to sign-in before the null check on res, so a null restaurant
        // still triggers the login prompt.
        if (checkLogin(activity, new ActionLoginRequestEvent(res, activity.getClass().getName(), ActionLoginRequired.open_dialog_report_error.name(), null))) {
            if (res != null) {
                final ReportWrongLocationRestaurantDialog reportDlg = new ReportWrongLocationRestaurantDialog(activity, res);
                reportDlg.setShowDialogFrom(from);
                reportDlg.setOnReportWrongLocationListener(new ReportWrongLocationRestaurantDialog.ReportWrongLocationListener() {
                    @Override
                    public void onReportWrongLocation(String resName, String resAddr, String latitude, String longitude) {
                        // This local res hides the outer res; only the user's corrected values
                        // travel on, not the original restaurant's other fields.
                        Restaurant res = new Restaurant();
                        res.setAddress(resAddr);
                        res.setName(resName);
                        res.setLatitude(NumberParseUtils.newInstance().parseDouble(latitude));
                        res.setLongitude(NumberParseUtils.newInstance().parseDouble(longitude));
                        // Inside the anonymous listener, this.getClass() is the listener's own
                        // anonymous class, so its canonical name, not FoodyAction's, becomes the
                        // permission key.
                        NextActionPermission actionPermission = new NextActionPermission(this.getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.openMap);
                        actionPermission.setData(res);
                        // The cast requires the caller to be a BaseCompatActivity; any other
                        // Activity throws ClassCastException when the listener fires, not when the
                        // dialog opens.
                        UtilFuntions.startChooseMapActivity((BaseCompatActivity) activity, actionPermission);
                    }
                });
                reportDlg.show();
            }
        }
    }


    /**
     * <b> The method opens a simple web view activity to show at only one given url</b>
     */
    public static void openWebView(Context context, String url) {
        // A null or empty url opens nothing. The event code 15 tells SimpleWebViewActivity which
        // mode to use.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, SimpleWebViewActivity.class);
            intent.putExtra("event", 15);
            intent.putExtra("URL", url);
            context.startActivity(intent);
        }
    }

    /**
     * A null booking is ignored. Event code 11 is sent, and a fixed default booking address
     * replaces a null url, but an empty string is kept as is.
     */
    public static void openTableNowPage(Context context, TableBooking tableBooking) {
        if (tableBooking != null) {
            Intent intent = new Intent(context, SimpleWebViewActivity.class);
            intent.putExtra("event", 11);
            String url = tableBooking.getUrl();
            if (url == null) {
                url = "http://www.booking.example/?m=1";
            }
            intent.putExtra("URL", url);
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the video detail on a background thread through CloudService. When the response is
     * non-null and HTTP OK, the detail screen opens on the UI thread. Any exception there is
     * swallowed, so a failed load just shows nothing.
     */
    public static void openVideo(final Activity activity, final String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            new BaseAsyncTask<Object, Void, VideoDetailResponse>(activity) {
                @Override
                protected VideoDetailResponse doInBackgroundOverride(Object... params) {
                    return CloudService.getVideoDetail(videoId);
                }

                @Override
                protected void onPostExecuteOverride(VideoDetailResponse videoDetailResponse) {
                    // The super call runs first so the base task finishes its own post-execute
                    // work before the screen opens.
                    super.onPostExecuteOverride(videoDetailResponse);
                    try {
                        if (videoDetailResponse != null && videoDetailResponse.isHttpStatusOK()) {
                            PhotoSlideDetailActivity.openVideoDetail(activity, videoDetailResponse.getVideo());
                        }
                    } catch (Exception e) {
                    }
                }
            }.execute();
        }
    }

    public static void openVideo(Activity context, Video video, String resId, String screenName) {
        openVideo(context, video, resId, screenName, null, null);
    }

    /**
     * Does nothing for a null video or an empty URL. It starts from a PlayerActivity intent and
     * swaps it for a YouTubeActivity intent when needed.
     */
    public static void openVideo(Activity context, Video video, String resId, String screenName, View view, Bitmap drawable) {
        if (video == null) {
            return;
        }
        String url = video.getURL();
        if (!TextUtils.isEmpty(url)) {
            String videoId = video.getId();
            Intent intent = PlayerActivity.buildIntent(context, video.getURL());

            if (!(TextUtils.isEmpty(video.getTypeVideo()) || !video.getTypeVideo().equalsIgnoreCase("youtube"))
                    || url.contains("www.youtube.com")) {
                intent = new Intent(context, YouTubeActivity.class);
                intent.putExtra(YouTubeActivity.VIDEOURL(), url);
                // setFlags replaces any flags set so far. NO_HISTORY keeps the YouTube screen out
                // of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                intent.putExtra(Constants.EXTRA_VIDEO_URL, url);
            }

            // An empty resId is sent as unknown rather than an empty value.
            final String resIdOrUnknown = TextUtils.isEmpty(resId) ? "unknown" : resId;
            intent.putExtra(Constants.EXTRA_VIDEO_ID, video.getId());
            intent.putExtra("resId", resIdOrUnknown);
            intent.putExtra(Constants.EXTRA_SCREEN_NAME, screenName);
            // The shared-element transition needs both a view and a bitmap, and API 21 or higher.
            // The name profile must match the transitionName of the target view for the animation
            // to pair them.
            if (drawable != null && view != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                        view, "profile");
                intent.putExtra("drawable", drawable);
                context.startActivity(intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }

        }
    }

    /**
     * A null booking only shows a short toast. Otherwise the booking's fields are copied into a
     * BaseBooking and handed to TNFoodyAction.openSubmitBooking.
     */
    public static void openTableSubmitBooking(Booking booking, Activity activity) {
        if (booking == null) {
            Toast.makeText(activity, "booking null", Toast.LENGTH_SHORT).show();
        } else {
            ResBooking res = booking.getRes();
            Deal deal = booking.getDeal();
            String confirmType = booking.getConfirmationType();
            Calendar calendar;
            Offer offer;
            // Without a date-time string, calendar and offer stay null. With one, the string is
            // parsed into a Calendar and wrapped as an Offer.
            if (TextUtils.isEmpty(booking.getDateTime())) {
                calendar = null;
                offer = null;
            } else {
                calendar = TNCalendarUtils.covertDateTimeStringToCalender(booking.getDateTime());
                offer = new Offer(calendar);
            }
            String phoneBooking = booking.getPhone();
            String bookingId = booking.getId();
            String resName = null;
            String resAddress = null;
            String resId = null;
            String note = booking.getNote();
            if (res != null) {
                resId = res.getId();
                resName = res.getName();
                resAddress = res.getAddress();
            }
            String code = booking.getCode();
            Booking.Status status = booking.getStatus();
            String hour;
            String time;
            // hour and time are read only when a date-time exists, so they are null in exactly the
            // same case as calendar.
            if (TextUtils.isEmpty(booking.getDateTime())) {
                hour = null;
                time = null;
            } else {
                hour = booking.getHour();
                time = booking.getTime();
            }
            int adultNum = booking.getPersonCount();
            int childNum = booking.getChildCount();
            boolean isEdit = true;
            // Editing is allowed only with more than one adult and all date parts present. For
            // example, a personCount of 2 with a date, hour and time gives true, while a
            // personCount of 1 gives false even with a full date.
            if (adultNum <= 1 || calendar == null || hour == null || time == null) {
                isEdit = false;
            }
            BaseBooking baseBooking = new BaseBooking(bookingId, isEdit, confirmType, phoneBooking, resName, resAddress, note, resId, code, status, hour, time, adultNum, childNum, deal, offer);
            // The restaurant phones are set after construction, because the BaseBooking
            // constructor takes no phone list; they stay unset when there is no restaurant.
            if (res != null) {
                baseBooking.resPhones = res.getResPhones();
            }
            TNFoodyAction.openSubmitBooking(activity, baseBooking);
        }
    }

    public static void editReservation(Activity context, Booking booking) {
        openTableSubmitBooking(booking, context);
    }

    /**
     * restaurant must be non-null, because its id is read without a check.
     */
    public static void openDealList(Activity activity, Restaurant restaurant) {
        openDealList(activity, restaurant.getId());
    }

    public static void openDealList(Activity activity, String resId) {
        TNFoodyAction.openDetailResOfferTableBooking(activity, resId);
    }

    /**
     * A null review opens nothing; only the review id is sent.
     */
    public static void openGridPhoto(Context context, Review review) {
        if (review != null) {
            Intent intent = new Intent(context, GridPhotoActivity.class);
            intent.putExtra(Constants.EXTRA_REVIEW_ID, review.getId());
            context.startActivity(intent);
        }
    }

    public static void actionUseECoupon(Activity activity, String programId) {
        Intent intent = new Intent(activity, UseECouponActivity.class);
        intent.putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, programId);
        activity.startActivity(intent);
    }

    public static void openReportProblemEcoupon(Activity activity, String programId) {
        Intent intent = new Intent(activity, ReportProblemEcouponActivity.class);
        intent.putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, programId);
        activity.startActivity(intent);
    }

    /**
     * The scan result comes back in the caller's onActivityResult under the requestCode passed in;
     * the landscape variant below works the same way.
     */
    public static void openForResultScanQRCodePortrait(Activity activity, int requestCode) {
        Intent scan = new Intent(activity, QRScanPortraitActivity.class);
        activity.startActivityForResult(scan, requestCode);
    }

    public static void openForResultScanQRCodeLandscape(Activity activity, int requestCode) {
        Intent scan = new Intent(activity, QRScanLandscapeActivity.class);
        activity.startActivityForResult(scan, requestCode);
    }

    /**
     * Tab index 0 is sent. openResVideoAlbum and openResAlbumVideo send 1 to the same
     * RestaurantAlbumScreen.
     */
    public static void openResPhotoAlbum(Activity activity, String resId) {
        Intent intent = new Intent(activity, RestaurantAlbumScreen.class);
        intent.putExtra("resId", resId);
        intent.putExtra(RestaurantAlbumScreen.TABINDEX(), 0);

        activity.startActivity(intent);
    }

    public static void openResVideoAlbum(Activity activity, String resId) {
        Intent intent = new Intent(activity, RestaurantAlbumScreen.class);
        intent.putExtra("resId", resId);
        intent.putExtra(RestaurantAlbumScreen.TABINDEX(), 1);
        activity.startActivity(intent);
    }

    /**
     * restaurant must be non-null. Besides the id, it sends the name, address and location that
     * the String overload leaves out.
     */
    public static void openResAlbumVideo(Activity activity, Restaurant restaurant) {
        Intent intent = new Intent(activity, RestaurantAlbumScreen.class);
        intent.putExtra("resId", restaurant.getId());
        intent.putExtra("resName", restaurant.getName());
        intent.putExtra("resAddress", restaurant.getAddress());
        intent.putExtra("resLoc", restaurant.getResLocation());
        intent.putExtra(RestaurantAlbumScreen.TABINDEX(), 1);
        activity.startActivity(intent);
    }

    public static void openListECardOffer(Context context) {
        Intent intent = new Intent(context, ListECardOfferActivity.class);
        context.startActivity(intent);
    }

    public static void openDetailECoupon(Activity activity, String id) {
        Intent intent = new Intent(activity, DetailECouponActivity.class);
        intent.putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, id);
        activity.startActivity(intent);
    }

    /**
     * The cast to Serializable throws ClassCastException at runtime unless the list's actual class
     * is serializable, as ArrayList is.
     */
    public static void openHashtagForResult(Activity context, List<HashTag> hashTags, int requestCode) {
        Intent reservationIntent = new Intent(context, ChooseHashTagActivity.class);
        reservationIntent.putExtra("extra_hashtags", (Serializable) hashTags);
        context.startActivityForResult(reservationIntent, requestCode);
    }

    public static void openListReviewHasHashTag(Activity activity, HashTag data) {
        openListReviewHasHashTag(activity, data, null);
    }

    /**
     * cityId is null when reached through the two-argument overload, and is then put as a null
     * extra.
     */
    public static void openListReviewHasHashTag(Activity activity, HashTag data, String cityId) {
        Intent reservationIntent = new Intent(activity, ListHashTagActivity.class);
        reservationIntent.putExtra(Constants.EXTRA_HASHTAG, data);
        reservationIntent.putExtra(Constants.EXTRA_CITY_ID, cityId);
        activity.startActivity(reservationIntent);
    }

    public static void openConvertFDC(Activity activity) {
        Intent reservationIntent = new Intent(activity, RedeemRewardScreen.class);
        activity.startActivity(reservationIntent);
    }

    /**
     * Maps a Restaurant onto the delivery model. A null input gives null; otherwise it copies id,
     * name, address, photo and categories, and builds a Position from the latitude and longitude.
     * The delivery id is copied only when a delivery object exists.
     */
    public static ResDelivery convertResDeliFromRestaurant(Restaurant res) {
        ResDelivery resDelivery;
        if (res == null) {
            resDelivery = null;
        } else {
            resDelivery = new ResDelivery();
            resDelivery.setId(res.getId());
            resDelivery.setName(res.getName());
            resDelivery.setAddress(res.getAddress());
            resDelivery.setPhoto(res.getPhoto());
            resDelivery.setCategories(res.getCategories());
            Position position = new Position(res.getLatitude(), res.getLongitude());
            resDelivery.setPosition(position);
            if (res.getDelivery() != null)
                resDelivery.setDeliveryId(res.getDelivery().getDeliveryId());
        }
        return resDelivery;
    }
    /**
     * data must be non-null; only its id is passed on.
     */
    public static void openDetailtCoupon(FragmentActivity activity, Program data) {
        openDetailECoupon(activity, data.getId());
    }

    public static void openHistoryOrderDelivery(Activity activity){
        Intent intent = new Intent(activity, HistoryOrderDeliveryActivity.class);
        activity.startActivity(intent);
    }

    public static void openOrderHistory(Activity activity) {
        Intent intent = new Intent(activity, TabOrderHistoryScreenActivity.class);
        activity.startActivity(intent);
    }

    /**
     * With delivery metadata already cached in GlobalData, the screen opens at once. Otherwise
     * GetDeliveryMetadataLoadingTask loads it first, and the screen opens only when the task
     * reports true; on false nothing opens. The three delivery openers below follow the same
     * pattern.
     */
    public static void openHomeDelivery(final Activity activity) {
        if (GlobalData.getInstance().isDeliMetaAvailable()) {
            Intent intent = new Intent(activity, HomeDeliveryActivity.class);
            activity.startActivity(intent);
        } else {
            GetDeliveryMetadataLoadingTask getDeliveryMetadataTask = new GetDeliveryMetadataLoadingTask(activity) {
                @Override
                protected void onPostExecuteOverride(Boolean isLoadNew) {
                    super.onPostExecuteOverride(isLoadNew);
                    // isLoadNew is a boxed Boolean and is unboxed here.
                    if (isLoadNew) {
                        Intent intent = new Intent(activity, HomeDeliveryActivity.class);
                        activity.startActivity(intent);
                    }
                }
            };
            getDeliveryMetadataTask.executeTaskMultiMode();
        }
    }

    public static void openHomeDelivery(final Activity activity, final DnCategory rootCategory) {
        if (GlobalData.getInstance().isDeliMetaAvailable()) {
            Intent intent = new Intent(activity, HomeDeliveryActivity.class);
            // This key comes from the delivery module's Constants class, not the Constants
            // imported at the top of this class.
            intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_ROOT_CATEGORY, rootCategory);
            activity.startActivity(intent);
        } else {
            GetDeliveryMetadataLoadingTask getDeliveryMetadataTask = new GetDeliveryMetadataLoadingTask(activity) {
                @Override
                protected void onPostExecuteOverride(Boolean isLoadNew) {
                    super.onPostExecuteOverride(isLoadNew);
                    if (isLoadNew) {
                        Intent intent = new Intent(activity, HomeDeliveryActivity.class);
                        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_ROOT_CATEGORY, rootCategory);
                        activity.startActivity(intent);
                    }
                }
            };
            getDeliveryMetadataTask.executeTaskMultiMode();
        }
    }

    /**
     * Same load-then-open flow as openHomeDelivery, targeting the root-category pager with the
     * category as an extra.
     */
    public static void openRootCategogyPager(final Activity activity, final DnCategory rootCategory) {
        if (GlobalData.getInstance().isDeliMetaAvailable()) {
            Intent intent = new Intent(activity, ViewPagerRootCategoryActivity.class);
            intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_ROOT_CATEGORY, rootCategory);
            activity.startActivity(intent);
        } else {
            GetDeliveryMetadataLoadingTask getDeliveryMetadataTask = new GetDeliveryMetadataLoadingTask(activity) {
                @Override
                protected void onPostExecuteOverride(Boolean isLoadNew) {
                    super.onPostExecuteOverride(isLoadNew);
                    if (isLoadNew) {
                        Intent intent = new Intent(activity, ViewPagerRootCategoryActivity.class);
                        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_ROOT_CATEGORY, rootCategory);
                        activity.startActivity(intent);
                    }
                }
            };
            getDeliveryMetadataTask.executeTaskMultiMode();
        }
    }

    /**
     * Same load-then-open flow, passing the sort type under the delivery module's EXTRA_SORT_TYPE
     * key.
     */
    public static void openBrowseDelivery(final Activity activity, final DnCategory sortType) {
        if (GlobalData.getInstance().isDeliMetaAvailable()) {
            Intent intent = new Intent(activity, BrowseDeliveryActivity.class);
            intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_SORT_TYPE, sortType);
            activity.startActivity(intent);
        } else {
            GetDeliveryMetadataLoadingTask getDeliveryMetadataTask = new GetDeliveryMetadataLoadingTask(activity) {

                @Override
                protected void onPostExecuteOverride(Boolean isLoadNew) {
                    super.onPostExecuteOverride(isLoadNew);
                    if (isLoadNew) {
                        Intent intent = new Intent(activity, BrowseDeliveryActivity.class);
                        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_SORT_TYPE, sortType);
                        activity.startActivity(intent);
                    }
                }
            };
            getDeliveryMetadataTask.executeTaskMultiMode();
        }
    }

    /**
     * Opens the delivery home screen, with its metadata loading, rather than a place list.
     */
    public static void openListPlaceOrderDelivery(final Activity activity) {
        openHomeDelivery(activity);
    }

    /**
     * This method will open ListPlaceOrderDelivery with rootCategory.
     *
     * @param activity
     * @param rootCategory
     */
    public static void browsePlacesShipByDeliveryNow(Activity activity, DnCategory rootCategory) {
        // The intent and its extras are built by a factory method on
        // ListPlaceOrderDeliveryActivity, so the extra keys are defined there.
        Intent intent = ListPlaceOrderDeliveryActivity.createIntentListPlaceOrderDeliverysShipByDeliveryNow(activity, rootCategory);
        activity.startActivity(intent);
    }

    /**
     * This method will open ListPlaceOrderDelivery with rootCategory & sortType.
     *
     * @param activity
     * @param rootCategory
     * @param sortType
     */
    public static void browsePlacesBySortType(Activity activity, DnCategory rootCategory, DnCategory sortType) {
        Intent intent = ListPlaceOrderDeliveryActivity.createIntentListPlaceOrderBySortType(activity, rootCategory, sortType);
        activity.startActivity(intent);
    }

    public static void openListPlaceOrderDelivery(final Context activity, String currentTab, String currentType) {
        Intent intent = ListPlaceOrderDeliveryActivity.createIntentListPlaceOrderDeliveryActivity(activity, currentTab, currentType);
        activity.startActivity(intent);
    }

    public static void openListDealDelivery(Context activity, String currentType) {
        Intent intent = FoodyDeliveryDealActivity.createIntentDealFoodyDeliveryActivity(activity, currentType);
        activity.startActivity(intent);
    }

    /**
     * A null activity is ignored, but resDelivery must be non-null because isFromRes() is called
     * on it. openMenuDeliveryNow(Activity, Restaurant) therefore needs a non-null Restaurant too.
     */
    public static void openMenuDeliveryNow(Activity activity, ResDelivery resDelivery) {
        if (activity != null) {
            Intent intent = new Intent(activity, MenuDeliveryFromMicrositeActivity.class);
            intent.putExtra(Constants.EXTRA_RES, resDelivery);
            intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_OPEN_MENU_FROM_RES, resDelivery.isFromRes());
            activity.startActivity(intent);
        }
    }

    /**
     * Sends only the id and always marks the menu as opened from a restaurant.
     */
    public static void openMenuDeliveryNow(Activity activity, String resId) {
        if (activity != null) {
            Intent intent = new Intent(activity, MenuDeliveryFromMicrositeActivity.class);
            intent.putExtra(Constants.EXTRA_RES_ID, resId);
            intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_OPEN_MENU_FROM_RES, true);
            activity.startActivity(intent);
        }
    }

    public static void openMenuDeliveryNow(Activity activity, Restaurant res) {
        openMenuDeliveryNow(activity, convertResDeliFromRestaurant(res));
    }

    /**
     * Besides the mapped restaurant, it passes the dish and sets the from-microsite flag to true;
     * the overload below leaves both out.
     */
    public static void openMenuDeliveryNow(Activity activity, MappingResAndDelivery mappingResAndDelivery, DishDelivery dish) {
        Intent intent = new Intent(activity, MenuDeliveryFromMicrositeActivity.class);
        intent.putExtra(Constants.EXTRA_RES, mappingResAndDelivery.getResDelivery());
        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_DELIVERY_DISH, dish);
        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_FROM_MICROSITE, true);
        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_OPEN_MENU_FROM_RES, mappingResAndDelivery.isFromRes());
        activity.startActivity(intent);
    }

    public static void openMenuDeliveryNow(Activity activity, MappingResAndDelivery mappingResAndDelivery) {
        Intent intent = new Intent(activity, MenuDeliveryFromMicrositeActivity.class);
        intent.putExtra(Constants.EXTRA_RES, mappingResAndDelivery.getResDelivery());
        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_OPEN_MENU_FROM_RES, mappingResAndDelivery.isFromRes());
        activity.startActivity(intent);
    }

    public static void openPhotoCollectionDetail(Context context, String photoCollectionDetailId) {
        Intent intent = new Intent(context, PhotoCollectionDetailActivity.class);
        intent.putExtra(Constants.EXTRA_PHOTO_COLLECTION_ID, photoCollectionDetailId);
        context.startActivity(intent);
    }

    /**
     * Shown as a fragment dialog under the tag SavePhotoCollection; only the photo id is passed
     * in.
     */
    public static void showPhotoSaveToCollectionDialog(FragmentActivity fragmentActivity, String photoId) {
        SavePhotoCollection savePhotoCollection = new SavePhotoCollection();
        savePhotoCollection.setPhotoId(photoId);
        savePhotoCollection.show(fragmentActivity.getSupportFragmentManager(), "SavePhotoCollection");
    }

    public static void openListBlogs(Activity activity, String cityId) {
        Intent intent = new Intent(activity, ListArticleActivity.class);
        intent.putExtra("current_city", cityId);
        activity.startActivity(intent);
    }

    public static void openListEvents(Activity activity, String cityId) {
        Intent intent = new Intent(activity, ListEventActivity.class);
        intent.putExtra("current_city", cityId);
        activity.startActivity(intent);
    }

    public static void openEditAddress(Activity activity, DeliverAddress deliverAddress) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra(Constants.EXTRA_EDIT_BOOLEAN, true);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        activity.startActivity(intent);
    }

    public static void openEditAddressUser(Activity activity, DeliverAddress addressUser) {
        Intent intent = new Intent(activity, EditAddressUserActivity.class);
        intent.putExtra(Constants.EXTRA_EDIT_BOOLEAN, true);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, addressUser);
        activity.startActivity(intent);
    }

    /**
     * second is sent as the trim duration, and the trimmed result comes back under request code
     * 231.
     */
    public static void openTrimVideoScreen(Activity activity, String path, int second) {
        Intent intent = new Intent(activity, TrimmerActivity.class);
        intent.putExtra(TrimmerActivity.TRIM_VIDEO_PATH_ORIGIN(), path);
        intent.putExtra(TrimmerActivity.TRIM_VIDEO_DURATION(), second);
        activity.startActivityForResult(intent, 231);
    }

    public static void openManageAddressDelivery(Activity activity){
        Intent intent = new Intent(activity, ManageAddressActivity.class);
        activity.startActivity(intent);
    }

    public static void openManageAddressUser(Activity activity){
        Intent intent = new Intent(activity, ManageAddressUserActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The collection item and callback are set before show(), so the dialog has both when it is
     * created.
     */
    public static void openEditPhotoSaveCollection(FragmentActivity activity, CollectionItem collectionItem, EditPhotoSaveCollectionDialog.EditPhotoCollectionCallback callback) {
        EditPhotoSaveCollectionDialog editPhotoSaveCollectionDialog = new EditPhotoSaveCollectionDialog();
        editPhotoSaveCollectionDialog.setItem(collectionItem);
        editPhotoSaveCollectionDialog.setEditPhotoCollectionCallback(callback);
        editPhotoSaveCollectionDialog.show(activity.getSupportFragmentManager(), "EditPhotoSaveColletionDialog");
    }

    public static void openCallPhones(FragmentActivity activity, ArrayList<Phone> phones) {
        // The dialog title comes from the table-booking module's string resources, not the app's
        // own R.
        CallPhonesDialog callPhonesDialog = CallPhonesDialog.newInstance(phones);
        callPhonesDialog.setTitle(activity.getString(com.pellavio.tablenow.R.string.SELECT_PHONE_NUMBER));
        callPhonesDialog.show(activity.getSupportFragmentManager(), "CallPhonesDialog");
    }

    public static void openFacilitiesServicesActivity(Activity activity, String resId) {
        // The intent is built by FacilitiesServicesActivity itself; openGeActivity below builds
        // exactly the same intent.
        Intent intent = FacilitiesServicesActivity.buildActivityIntent(activity, resId);
        activity.startActivity(intent);
    }

    /**
     * This method will open a simple web view activity.
     *
     * @param activity        parent activity.
     * @param url             need loading
     * @param title           title of the page
     * @param canRedirectLink set true if allow loading link.
     * @param canRefresh      set true if the page can be refreshed.
     */
    public static void openSimpleWebView(Activity activity, String url, String title, boolean canRedirectLink, boolean canRefresh) {
        // Delegates to CommonFoodyAction with the default web view screen.
        CommonFoodyAction.openSimpleWebView(activity, url, title, canRedirectLink, canRefresh);
    }

    public static void openSimpleWebViewConfirmDialog(Activity activity, String url, String title, boolean canRedirectLink, boolean canRefresh) {
        // Same as openSimpleWebView but names WebViewConfirmDialogActivity as the screen class.
        CommonFoodyAction.openSimpleWebView(activity, url, title, canRedirectLink, canRefresh, WebViewConfirmDialogActivity.class);
    }

    public static void openStrongBowWebView(Activity activity, Campaign campaign) {
        Intent intent = new Intent(activity, StrongBowWebViewActivity.class);
        // The campaign object is put as an extra, so Campaign must be Serializable or Parcelable.
        intent.putExtra("extra_campaign", campaign);
        activity.startActivity(intent);
    }

    public static void openGeActivity(Activity activity, String resId) {
        Intent intent = FacilitiesServicesActivity.buildActivityIntent(activity, resId);
        activity.startActivity(intent);
    }

    /**
     * synchronized locks on the FoodyAction class during the start. SINGLE_TOP reuses the branches
     * screen when it is already at the top of the task, instead of stacking a second copy.
     */
    public synchronized static void openMerChantBranches(FragmentActivity activity, String programId) {
        Intent intent = new Intent(activity, ListMerChantBranchesActivity.class);
        intent.putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, programId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void openDepositScreen(Activity activity) {
        Intent intent = new Intent(activity, TransferToFoodyAccountActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Reads the label declared for this application, resolved through PackageManager in the
     * current locale.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void openWhatIsFDC(Activity activity) {
        // The link comes from ApiConfigs and the page allows neither redirects nor refresh.
        openSimpleWebView(activity, ApiConfigs.getLinkWhatIsFDC(), activity.getString(R.string.WHAT_IS_FDC), false, false);
    }

    public static void openEcouponPolicy(Program program, Activity activity) {
        // program and its condition must both be non-null. The page title string depends on
        // UIUtil.isIndoServer().
        openSimpleWebView(activity, program.getCondition().getReferURI(), FUtils.getString(UIUtil.isIndoServer() ? R.string.text_more_private_coupon_information : R.string.text_more_private_coupon_information2), false, false);
    }

    /**
     * Returns true only when the buy screen was started.
     */
    public static boolean openBuyEcoupon(FragmentActivity activity, Program program) {
        boolean isNotifyQualifiedOn = false;
        if (program != null) {
            // The buy screen is blocked only for a private program whose condition says qualified
            // is "no". For example, a private program with qualified "yes", or a public one, opens
            // it and returns true.
            if (!"private".equalsIgnoreCase(program.getType())
                    || program.getCondition() == null
                    || !"no".equalsIgnoreCase(program.getCondition().getQualified())) {
                Intent intent = new Intent(activity, BuyCouponActivity.class);
                intent.putExtra(Constants.EXTRA_PROGRAM_OBJECT, program);
                activity.startActivity(intent);
                isNotifyQualifiedOn = true;
            }
        } else {
            // A null program shows a notice whose close button finishes the calling activity; the
            // method then returns false.
            AlertDialogUtils.showAlert(activity, FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE), FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_ecoupon_not_found2 : R.string.txt_ecoupon_not_found), FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, which) -> {
                activity.finish();
            }, false);
        }
        return isNotifyQualifiedOn;
    }

    public static void openMerchantGeneralInfo(Activity activity, String resId) {
        Intent intent = new Intent(activity, GeneralInfoActivity.class);
        intent.putExtra("resId", resId);
        activity.startActivity(intent);
    }

    public static void openOrderStatus(Activity activity, String orderId) {
        Intent intent = new Intent(activity, NewOrderStatusActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, orderId);
        // Always opens the order status with the pay flag false.
        intent.putExtra(com.pellavio.deliverynow.common.constans.Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, false);
        activity.startActivity(intent);
    }

    public static void openListReview(Activity activity, String resId) {
        Intent intent = new Intent(activity, ListRestaurantReviewActivity.class);
        intent.putExtra("resId", resId);
        activity.startActivity(intent);
    }

    public static void openListReview(Activity activity, String resId, BaseListReviewFragment.TypeListReview scope) {
        Intent intent = new Intent(activity, ListRestaurantReviewActivity.class);
        // The scope travels as its value field, not as the enum.
        intent.putExtra("scope", scope.value);
        intent.putExtra("resId", resId);
        activity.startActivity(intent);
    }

    public static void openRedeemRewardPoint(final Activity activity) {
        // Uses checkLogin(Activity), so a logged-out user gets sign-in code 180 and the rewards
        // screen does not open.
        if (checkLogin(activity)) {
            Intent intent = new Intent(activity, RewardsScreen.class);
            activity.startActivity(intent);
        }
    }

    /**
     * photo must be non-null. The photo is turned into a one-item PhotoContent list that the
     * editor receives as JSON, with pos 0 selecting that single item.
     */
    public static void openEditPhoto(Activity activity, Photo photo, String mResId) {
        Intent intent = new Intent(activity, PhotoEditActicvity.class);
        intent.putExtra("pos", 0);

        // The restaurant id extra is skipped when empty, but the same value is still copied into
        // the PhotoContent below.
        if (!TextUtils.isEmpty(mResId))
            intent.putExtra(Constants.EXTRA_RES_ID, mResId);

        ArrayList<PhotoContent> reviewPhotoPostsContent = new ArrayList<>();

        PhotoContent reviewPhotoPost = new PhotoContent();

        reviewPhotoPost.setPhotoId(photo.getId());

        User postUser = photo.getPostUser();
        // The user id and description are set only when present; otherwise PhotoContent keeps its
        // defaults.
        if (postUser != null)
            reviewPhotoPost.setUserId(postUser.getId());

        String content = photo.getPostTitle();
        if (content != null)
            reviewPhotoPost.setDescription(content);

        reviewPhotoPost.setCategory(photo.getCategory());

        // The image URL is requested at the current screen width.
        reviewPhotoPost.setUrl(photo.getPath(UtilFuntions.getScreenWidth()));

        reviewPhotoPost.setResId(mResId);

        reviewPhotoPost.setTagDish(photo.getDish());

        reviewPhotoPost.setPhotoId(photo.getId());
        reviewPhotoPostsContent.add(reviewPhotoPost);

        String json = new Gson().toJson(reviewPhotoPostsContent);

        intent.putExtra("reviewphotoposts", json);
        // The edited result comes back under request code 189.
        activity.startActivityForResult(intent, 189);
    }

    public static void openChooseCity(Activity activity, String cityIdSelected, ArrayList<Property> properties) {
        // Uses SearchFilterDetailSelectionActivity with request code 187. Unlike
        // openChooseCityScreen, properties is put even when null.
        Intent intent = new Intent(activity, SearchFilterDetailSelectionActivity.class);
        intent.putExtra("field", "thanhpho");
        intent.putExtra("title", activity.getString(R.string.TITLE_LOC_THANH_PHO));
        intent.putExtra("single_selection", Boolean.TRUE);
        intent.putExtra("array_id_selected", cityIdSelected);
        intent.putExtra("properties", properties);
        activity.startActivityForResult(intent, 187);
    }

    public static void showOfflineListActivity(Context context) {
        Intent intent = new Intent(context, OfflineListActivity.class);
        context.startActivity(intent);
    }

    public static void openReservationStatus(Activity activity, Booking booking) {
        TNFoodyAction.openReservationStatus(activity, booking);
    }

    public static void openScanEcoupon(Context context) {
        Intent uploadIntent = new Intent(context, ECouponScanResultActivity.class);
        context.startActivity(uploadIntent);
    }

    public static void openOnDemandSearchForPlace(Activity context, SearchFilterPlaceModel filterPlaceModel) {
        openOnDemandSearchForPlace(filterPlaceModel, context);
    }

    public static void openOnDemandSearchForPlaceDirectly(Activity context, SearchFilterPlaceModel filterPlaceModel) {
        openOnDemandSearchForPlace(filterPlaceModel, context);
    }

    /**
     * Tab index 0 selects the place tab of the search screen, with the given filter applied.
     */
    public static void openOnDemandSearchForPlace(SearchFilterPlaceModel filterPlaceModel, Context act) {
        SearchFragment2.PlaceSeachOpltion searchOption = new SearchFragment2.PlaceSeachOpltion();
        searchOption.filter = filterPlaceModel;
        searchOption.tabTypeIndex = 0;
        openSearchScreen(act, searchOption);
    }

    public static void openOnDemandSearchForCollection(Context act) {
        // A new SearchFilterProperties under the key search_filter is saved before switching,
        // replacing whatever filter was stored under that key.
        SearchFilterProperties searchFilter = new SearchFilterProperties("search_filter");
        searchFilter.save();
        SearchFragment2.SearchOption searchOption = new SearchFragment2.SearchOption<>();
        searchOption.tabTypeIndex = 1;
        openSearchScreen(act, searchOption);
    }

    public static void openReportRatingOrder(FragmentActivity activity, Booking booking) {
        // Skips when the activity is already finishing or the booking is null, which avoids
        // showing a fragment dialog on a dead activity.
        if (!UtilFuntions.checkActivityFinished(activity) && booking != null) {
            SendReportBookingDialog sendReportBookingDialog = new SendReportBookingDialog();
            sendReportBookingDialog.setBooking(booking);
            sendReportBookingDialog.show(activity.getSupportFragmentManager(), "SendReportBookingDialog");
        }
    }

    public static void openSearchScreen(Context activity, SearchFragment2.SearchOption searchOption) {
        // Switches the tab on the MainActivity singleton instead of starting an activity, so
        // MainActivity.getInstance() must return a live instance.
        MainActivity.getInstance().switchTabSearch(searchOption);
    }

    public static void openSearchActivity(Activity activity, SearchFragment2.SearchOption searchOption) {
        Bundle configBundle = SearchFragment2.getConfigBundle(searchOption);
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtras(configBundle);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to replace the default
        // animation with the slide.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void openCollectionActivity(Context activity, int defaultTab) {
        Intent intent = new Intent(activity, CollectionScreenActivity.class);
        intent.putExtra("extra_default_collection_tab", defaultTab);
        activity.startActivity(intent);
    }

    public static void openNearByInSearch(SearchFilterPlaceModel searchFilterPlaceModel, Context activity) {
        SearchFragment2.PlaceSeachOpltion searchOption = new SearchFragment2.PlaceSeachOpltion();
        searchOption.filter = searchFilterPlaceModel;
        searchOption.tabTypeIndex = 0;
        // Tab 0 with sub-tab 1 opens the near-by view inside the place search.
        searchOption.tabTypeSubIndex = 1;
        FoodyAction.openSearchScreen(activity, searchOption);
    }

    /**
     * Extras go under snake_case keys; the order object must be Serializable or Parcelable for
     * putExtra to compile.
     */
    public static void openPOSMenu(Activity mainActivity, String posBookType, String tableCode, String resId, int guestNumber, Order order) {
        Intent intent = new Intent(mainActivity, POSMenuOrderActivity.class);
        intent.putExtra("book_type", posBookType);
        intent.putExtra("table_code", tableCode);
        intent.putExtra("res_id", resId);
        intent.putExtra("nums_guest", guestNumber);
        intent.putExtra("order", order);
        mainActivity.startActivity(intent);
    }

    /**
     * Identical to the Activity overload below, for callers that hold only a Context.
     */
    public static void openPOSOrderDetail(Context activity, String id) {
        Intent intent = new Intent(activity, POSOrderDetailActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, id);
        activity.startActivity(intent);
    }

    public static void openPOSOrderDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, POSOrderDetailActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, id);
        activity.startActivity(intent);
    }

    public static void openRelatedApp(Activity activity){
        Intent intent = new Intent(activity, RelatedAppActivity.class);
        activity.startActivity(intent);
    }


    /**
     * An empty id does nothing. An app that reports as installed is launched through its launch
     * intent, and any exception during that falls back to the store page, as does an app that is
     * not installed.
     */
    public static void openApp(Activity activity, String idApp){
        if(!TextUtils.isEmpty(idApp)){
            if (AppUtils.isAppInstalled(activity, idApp)) {
                try{
                PackageManager pm = activity.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(idApp);
                activity.startActivity(intent);
                }catch (Exception e){
                    AppUtils.startGooglePlayToInstallApp(activity, idApp);
                }
            } else {
                AppUtils.startGooglePlayToInstallApp(activity, idApp);
            }

        }
    }

    public static void openMapCreateAddress(Activity activity) {
        Intent intent = new Intent(activity, MapCreateAddressUserActivity.class);
        activity.startActivity(intent);
    }

    public static void openCreateNewAddress(FragmentActivity activity, String path, DeliverAddress deliverAddress) {
        Intent intent = new Intent(activity, CreateAddressUserActivity.class);
        intent.putExtra(Constants.EXTRA_PATH, path);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        // The result comes back under Constants.CODE_CREATE_ADDRESS.
        activity.startActivityForResult(intent, Constants.CODE_CREATE_ADDRESS);
    }

    public static void openPromotionDetail(Activity activity,String promotionId){
        Intent data = new Intent(activity, PromotionDetailActivity.class);
        data.putExtra("promotion_id", promotionId);
        activity.startActivity(data);
    }

    /**
     * The three campaign openers send the same campaign id, city id and default tab extras and
     * differ only in the target screen.
     */
    public static void openCampaignFlash(Activity activity, String campaignId,String cityId,int defaultTab){
        Intent data = new Intent(activity, CampaignFlashScreen.class);
        data.putExtra("extra_campaign_id", campaignId);
        data.putExtra("extra_campaign_city_id", cityId);
        data.putExtra("extra_campaign_default_tab",defaultTab);
        activity.startActivity(data);
    }

    public static void openCampaignIntro(Activity activity, String campaignId,String cityId,int defaultTab){
        Intent data = new Intent(activity, CampaignIntroActivity.class);
        data.putExtra("extra_campaign_id", campaignId);
        data.putExtra("extra_campaign_city_id", cityId);
        data.putExtra("extra_campaign_default_tab",defaultTab);
        activity.startActivity(data);
    }


    public static void openCampaignDetail(Context context, String campaignId, String cityId, int defaultTab){
        Intent data = new Intent(context, CampaignLandingPlacesActivity.class);
        data.putExtra("extra_campaign_id", campaignId);
        data.putExtra("extra_campaign_city_id", cityId);
        data.putExtra("extra_campaign_default_tab",defaultTab);
        context.startActivity(data);
    }

    public static void openCampaignRuleDialog(FragmentActivity activity,
                                              String ruleDescription){
        CampaignRuleDialog campaignRuleDialog =
                new CampaignRuleDialog(activity,ruleDescription);
        campaignRuleDialog.show();
    }

    /**
     * After a play, the player-info dialog appears only when the returned lucky draw has a
     * non-empty id and is not yet subscribed. The response's getLuckyDraw() must be non-null.
     */
    public static void openCampaignPlay(final FragmentActivity activity,
                                        CampaignLuckyDraw luckyDraw){
        PlayCampaignDialog campaignDialog = new PlayCampaignDialog(
                activity, luckyDraw, new PlayCampaignDialog.OnPlayCampaignDialogListener() {
            @Override
            public void onCampaignPlayResult(CampaignPlayResponse campaignPlayResponse) {
                if(!TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getId())
                        && !campaignPlayResponse.getLuckyDraw().isSubscribed()){
                    // Uses the campaign id of the luckyDraw argument, not the one in the response,
                    // and passes an empty second string.
                    InputCampaignPlayerInfoDialog
                            inputCampaignPlayerInfoDialog =
                            new InputCampaignPlayerInfoDialog(activity,
                                    luckyDraw.getCampaignId(),"",
                                    new InputCampaignPlayerInfoDialog
                                            .OnSubmitCampaignPlayerInfoListener() {
                                        @Override
                                        public void onSuccess(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    // The info dialog cannot be dismissed by back or an outside touch; both of its
                    // callbacks close it explicitly.
                    inputCampaignPlayerInfoDialog.setCancelable(false);
                    inputCampaignPlayerInfoDialog.show();
                }

            }
        });
        campaignDialog.show();
    }

    public static void openCampaignUserProfile(FragmentActivity context, String campaignId, String cityId){
        // Checks login through LoginUtils without prompting, so a logged-out user gets no sign-in
        // screen and nothing opens.
        if(LoginUtils.isLogin()){
            Intent data = new Intent(context, CampaignUserProfileActivity.class);
            data.putExtra("extra_campaign_id", campaignId);
            data.putExtra("extra_campaign_city_id", cityId);
            context.startActivity(data);
        }
    }

    public static void openListPlaceSupportPos(FragmentActivity activity){
        Intent intent = new Intent(activity, ListResPosActivity.class);
        activity.startActivity(intent);
    }

    public static void openInviteCodeScreen(Activity activity){
        Intent intent = new Intent(activity, InvitePromotionCodeScreen.class);
        activity.startActivity(intent);
    }

    public static void showInputUseEcoupon(FragmentActivity activity, Coupon coupon, Program program) {
        Intent intent = new Intent(activity, UseEcouponDialog.class);
        intent.putExtra("chooseCoupon", coupon);
        intent.putExtra("program", program);
        // Starts the coupon-use screen as an activity for result with code 9090, passing the
        // chosen coupon and its program.
        activity.startActivityForResult(intent, 9090);
    }

    public static void openContactInfoScreen(Activity activity) {
        Intent intent = new Intent(activity, ContactInfoScreen.class);
        activity.startActivity(intent);
    }

    public static void openSettingsDataAndCached(Activity menuLeftSettingActivity) {
        // Opens the data and cache settings screen with no extras.
        menuLeftSettingActivity.startActivity(new Intent(menuLeftSettingActivity, SettingsDataAndCacheActivity.class));
    }
}
