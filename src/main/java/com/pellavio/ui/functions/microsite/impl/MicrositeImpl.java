/*
 * Drives a restaurant detail screen: buildata requests the place, follows redirect ids, and on
 * success pushes the main data and starts one secondary request. That secondary callback fans out
 * into many independent loaders (POS info, feature photos, facilities, popular items, top delivery
 * orders, nearby places, TableNow alert, ads banner), and each hands its result to the
 * MicositePusher and asks the IMicrositeView to redraw. The restaurant field is shared state that
 * these callbacks fill in and that the click handlers later read to build intents and analytics
 * events. The place, secondary and facilities responses are also gathered into one offline
 * snapshot, which is saved once it is complete. onDestroy and onStop cancel the running tasks.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.StickerBlock;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Wifi;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.view.DetectShowHideView;
import com.pellavio.common.views.BannerView;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.tasks.GetSpecificResDealTask;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.TopOrderDeliveryTask;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.functions.detailresbooking.GetResBookingTask;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.responses.ResBookingResponse;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.tasks.GetTableNowAlertTask;
import com.pellavio.ui.activities.ListCheckInActivity;
import com.pellavio.ui.activities.ListWifiActivity;
import com.pellavio.ui.activities.PromotionDetailActivity;
import com.pellavio.ui.activities.UpdateMicrositeActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.UpdateWifiPassword;
import com.pellavio.ui.fragments.ListUserCheckInRestaurantFragment;
import com.pellavio.ui.functions.albumrestaurant.RestaurantAlbumScreen;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.collection.placecollection.ListSavedToCollectionActivity;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.microsite.WrapperOrderAndBooking;
import com.pellavio.ui.functions.microsite.dialog.loader.GetOrderDeliveryAndBookingComingTask;
import com.pellavio.ui.functions.microsite.floating.FloatingImpl;
import com.pellavio.ui.functions.microsite.floating.IFloating;
import com.pellavio.ui.functions.microsite.impl.face.IBankCard;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IMicrositeView;
import com.pellavio.ui.functions.microsite.impl.face.IPopular;
import com.pellavio.ui.functions.microsite.impl.face.IResMoreInfo;
import com.pellavio.ui.functions.microsite.impl.face.IShortReview;
import com.pellavio.ui.functions.microsite.impl.face.IStatusAndPhone;
import com.pellavio.ui.functions.microsite.impl.face.ISubcribe;
import com.pellavio.ui.functions.microsite.impl.face.ITopViewHeader;
import com.pellavio.ui.functions.microsite.impl.face.MicrositeConfig;
import com.pellavio.ui.functions.microsite.loader.AroundPlaceGalleryLoader;
import com.pellavio.ui.functions.microsite.loader.FeatureLoader;
import com.pellavio.ui.functions.microsite.loader.POSInfoLoader;
import com.pellavio.ui.functions.microsite.loader.PlaceLoader;
import com.pellavio.ui.functions.microsite.loader.RestaurantFacilitiesLoader;
import com.pellavio.ui.functions.microsite.loader.RestaurantNearByGaleryResponse;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeLoader;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.ui.functions.microsite.loader.TopOrderDeliveryFoodyTask;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.posbooking.dialog.SelectTableDialog;
import com.pellavio.ui.functions.posbooking.loader.POSNewOrderLoader;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.ResPosInfo;
import com.pellavio.ui.functions.posbooking.model.Table;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSInfoResponse;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.quickactions.QuickActionRating;
import com.pellavio.ui.tasks.BannerAsyncTask;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.MicrositeOfflineManager;
import com.pellavio.utils.offline.model.MicrositeOfflineData;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MicrositeImpl implements IMicrosite {
    BaseCompatActivity activity;
    IMicrositeView iMicrositeView;
    /**
     * Created once in the constructor and reused for every load. resetStoreOfflineData clears it
     * at the start of each place response, the store methods fill it, and checkAndSaveOfflineData
     * persists it once it reports that no more data is needed.
     */
    private final MicrositeOfflineData micrositeOfflineData;

    @Override
    @NonNull
    public MicrositeConfig getConfig() {
        // Reads MicrositeConfig.getConfig() on every call instead of caching it. Its flags
        // (isOtherActionWork, isPhoneActionWork, isLoadTopOrder) gate most click handlers and the
        // two delivery loaders below.
        return MicrositeConfig.getConfig();
    }

    private Restaurant restaurant;
    private String resId;
    /**
     * onItemEvent indexes this list by adapter position. clearAllItems empties it when a new place
     * response arrives, and getItems returns this same list instance.
     */
    private List<ISeparaterItem> items = new ArrayList<ISeparaterItem>();
    /**
     * Guard that makes checkIfNeedAddHeadBlank push only one spacer per load. clearAllItems resets
     * it, so a spacer can be pushed again after the list is emptied.
     */
    private boolean hasBlankActionBar;
    MicositePusher micositePusher;
    private PlaceLoader placeLoader;
    private TaskManager taskmanager;
    private SecondaryDataMicrositeLoader secondDataMicrosite;

    private RestaurantThreeMonthReport mRestaurantThreeMonthReport;

    /**
     * Limits the inactive-place warning to one showing per instance, even when onRefresh, onEmpty
     * or onError rebuild the data.
     */
    private boolean firstTimeShowDialog = true;

    private FeatureLoader featureLoader;

    private List<FacilityViewModel> mlistFacilities;

    private RestaurantFacilitiesLoader mRestaurantInfoDetailLoader;

    private ArrayList<Photo> featurePhotos;

    private AroundPlaceGalleryLoader mAroundPlaceGalleryLoader;

    private GetSpecificResDealTask getSpecificResDealTask;

    private TopOrderDeliveryTask topOrderDeliveryLoader;

    private BannerAsyncTask adsBannerLoader;

    private IFloating floatingImpl;

    private IPopular ipopular;
    /**
     * Read by the view through tableReady() and posReady(). posReady becomes true when the POS
     * request returns or when POS service is off. tableReady becomes true when TableNow service is
     * off or when pushTableNow finds a qualifying deal.
     */
    private boolean tableReady;
    private boolean posReady;

    private ArrayList<String> phones;
    private TableBooking tableBooking;
    private ResBooking resBooking;
    private ArrayList<Booking> myBookings;
    private GetResBookingTask getResBookingTask;
    private GetTableNowAlertTask getTableNowAlertTask;
    private POSInfoLoader posInfoLoader;

    /**
     * Only wires collaborators; no request starts until buildata is called. The pusher, popular,
     * status, review and subscribe helpers all receive this instance, so they share its restaurant
     * and its view.
     */
    public MicrositeImpl(BaseCompatActivity activity, String resId, IMicrositeView iMicrositeView, TaskManager taskmanager) {
        this.activity = activity;
        this.taskmanager = taskmanager;
        micositePusher = new MicositePusher(getConfig());
        micositePusher.setiMicroPusher(this);
        ipopular = new PopularImpl(this);
        statusAndPhoneImpl = new StatusAndPhoneImpl(this);
        iShortReview = new ShortReviewImpl(this);
        iSubcribe = new SubcribeImpl(this);
        this.resId = resId;

        this.iMicrositeView = iMicrositeView;
        micrositeOfflineData = new MicrositeOfflineData();
        floatingImpl = new FloatingImpl();
    }

    /**
     * Factory hook that subclasses can override. buildata passes the current resId, which may
     * already have been replaced by a redirect id.
     */
    protected PlaceLoader createPlaceLoader(String resId) {
        return new PlaceLoader(getActivity(), resId);
    }

    @Override
    public void buildata() {
        // Cancels any place request still in flight, so a refresh or redirect never ends with two
        // callbacks writing restaurant and items.
        UtilFuntions.checkAndCancelTasks(placeLoader);
        placeLoader = createPlaceLoader(resId);
        placeLoader.setCallBack(new OnAsyncTaskCallBack<PlaceReponse>() {

            @Override
            public void onPostExecute(PlaceReponse restaurantDetailResponse) {

                // Order matters here. The offline snapshot is cleared before the new place
                // response is stored, and the item list is cleared before the spacer is pushed
                // again, so each response rebuilds the page from an empty state.
                resetStoreOfflineData();
                storeOfflinePlaceData(restaurantDetailResponse);
                clearAllItems();

                // Needed again because clearAllItems just reset hasBlankActionBar. Without this
                // call the rebuilt list would have no top spacer.
                checkIfNeedAddHeadBlank();
                if (restaurantDetailResponse != null && restaurantDetailResponse.isHttpStatusOK()) {
                    restaurant = restaurantDetailResponse.getRestaurant();

                    // A place marked for delivery redirect opens the delivery menu and finishes
                    // the activity, but the rest of this callback still runs on the same response.
                    if (restaurant.isRedirectDelivery()) {
                        FoodyAction.openMenuDeliveryNow(getActivity(), restaurant);
                        getActivity().finish();
                    }

                    // An empty redirect id or "0" means this record is the one to show. Any other
                    // value replaces resId and calls buildata again, so redirects are followed one
                    // request at a time. Example: redirect id "123" makes the next place loader
                    // request "123".
                    if (TextUtils.isEmpty(restaurant.getRedirectId()) || "0".equals(restaurant.getRedirectId())) {
                        activity.setTitle(restaurant.getName());

                        // Must run after restaurant is assigned, because getPhones reads
                        // restaurant.getPhones().
                        phones = getPhones();

                        iMicrositeView.notifyData(200);
                        micositePusher.pushMainData(restaurant);
                        iMicrositeView.notifyData(200);
                        // Secondary loading starts only from this success branch, so every
                        // secondary callback can rely on restaurant having been set by a valid
                        // place response.
                        loadSecondaryMicrositeData();

                        //Bật ICON fav của header lên
                        iMicrositeView.enableMainUI(true);

                        // All three parts must hold: the note type is "inactive", the user is an
                        // admin or editor or the app uses the Vietnam server, and the warning has
                        // not been shown yet. Example: an inactive place, an ordinary user and
                        // another server give no popup.
                        if ("inactive".equals(restaurant.getNoteType())
                                && (UtilFuntions.isAdMinOrEditor()
                                || isVn() )
                                && firstTimeShowDialog) {
                            popup3MonthNotWorkingWarning();
                            firstTimeShowDialog = false;
                        }
                        GoogleUniversal.indexAPlace(restaurant);

                    } else {//This is redirect. Loader again
                        resId = restaurant.getRedirectId();
                        buildata();
                    }
                } else {
                    // Failure path: a non-null response passes its error title, message and HTTP
                    // code to the view, and a null one gets state 500. Both cases then disable the
                    // main UI and call requestFinish.
                    if (restaurantDetailResponse != null)
                        iMicrositeView.notifyData(restaurantDetailResponse.getErrorTitle(), restaurantDetailResponse.getErrorMsg(), restaurantDetailResponse.getHttpCode());
                    else {
                        iMicrositeView.notifyData(500);
                    }
                    iMicrositeView.enableMainUI(false);
                    iMicrositeView.requestFinish();
                }
            }
        });
        // Runs before the request so the spacer is there while loading; the callback clears the
        // list and pushes it again.
        checkIfNeedAddHeadBlank();
        //prepare header before request data are done
        notifyData(-1);
        placeLoader.executeTaskMultiMode();
    }

    /**
     * Supplies the server check in the inactive-warning condition.
     */
    private boolean isVn() {
       return FoodySettings.getInstance().isVietNamServer();
    }

    /**
     * The spacer height is the action bar height converted from pixels to dp when the view reports
     * a positive height, and 45 otherwise. Example: a height of 0 before layout gives a 45f
     * spacer.
     */
    private void checkIfNeedAddHeadBlank() {
        if (!hasBlankActionBar) {
            hasBlankActionBar = true;
            if (iMicrositeView.getActionBarHeight() > 0) {
                getPusher().pushBlankItem(UtilFuntions.PixelsToDp(getActivity(), iMicrositeView.getActionBarHeight()));
            } else {
                getPusher().pushBlankItem(45f);
            }
        }
    }

    private void clearAllItems() {
        items.clear();
        hasBlankActionBar = false;
    }

    @Override
    public int getScreenWidth() {
        return UtilFuntions.getScreenWidth();
    }

    /**
     * Factory hook used both by the normal secondary load and by retry type 2.
     */
    protected SecondaryDataMicrositeLoader createSecondaryDataMicrositeLoader(String resId) {
        return new SecondaryDataMicrositeLoader(getActivity(), resId);
    }

    /**
     * Every secondary loader and the popular request are cancelled first, so results from an
     * earlier place response cannot mix with the new ones.
     */
    private void loadSecondaryMicrositeData() {
        UtilFuntions.checkAndCancelTasks(secondDataMicrosite, featureLoader, mRestaurantInfoDetailLoader,
                mAroundPlaceGalleryLoader, adsBannerLoader, posInfoLoader, getTableNowAlertTask
        );

        ipopular.cancelResquest();

        secondDataMicrosite = createSecondaryDataMicrositeLoader(resId);

        secondDataMicrosite.setCallBack(new OnAsyncTaskCallBack<SecondaryDataMicrositeRespone>() {
            @Override
            public void onPostExecute(SecondaryDataMicrositeRespone secondaryDataMicrositeRespone) {

                // Stored before the status check, so the offline snapshot records even a null or
                // failed secondary response.
                storeOfflineSecondData(secondaryDataMicrositeRespone);

                if (secondaryDataMicrositeRespone != null && secondaryDataMicrositeRespone.isHttpStatusOK()) {

                    // The sticker block is copied onto restaurant before the other fields are
                    // pushed.
                    restaurant.setStickerBlock(secondaryDataMicrositeRespone.getStickerBlock());

                    // Must come before loadPOSService: this call sets restaurant's delivery, and
                    // the POS callback, addFooter and validOrderButton all read getDelivery.
                    pushSecondaryMicrositeData(secondaryDataMicrositeRespone);

                    loadPOSService();

                    iMicrositeView.notifyData(200);


                    // The following loaders start at once and run in parallel. Each one pushes its
                    // own section and redraws when it returns, so they finish in any order.
                    loadFeatureItem();
                    callUpdateFacilyties();


                    ipopular.loadPopularItem();
                    loadTopOrderDelivery();
                    loadAroundPlaceGallery();

                    // deliveryId stays null when the restaurant has no delivery, and it is passed
                    // through as null to the upcoming-order request.
                    String deliveryId = null;
                    boolean hasDeli = getDelivery()!=null;
                    if (hasDeli)
                        deliveryId = getDelivery().getDeliveryId();
                    StickerBlock sticker = restaurant.getStickerBlock();

                    getOrderDeliveryAndBookingComing(resId, deliveryId);

                    // Top reviews are requested only when the place has at least one review.
                    if (restaurant.getReviewCount() > 0)
                        iShortReview.loadTopReview(activity);
                    if (restaurant != null)
                        restaurant.setPermissionRoles(secondaryDataMicrositeRespone.getPermissionRoles());
                    // Called after the permission roles are set on restaurant, so the rebuilt
                    // options menu can see them.
                    iMicrositeView.invalidateOptionsMenu();
                    loadTableAlert();
                    loadAdsBanner();

                } else
                    iMicrositeView.notifyData(500);
                // Runs on both success and failure, so the promotion state is updated even when
                // the response is null; requestFinish also runs in both cases.
                micositePusher.updateStatePromotion(secondaryDataMicrositeRespone);
                iMicrositeView.requestFinish();
            }
        });
        secondDataMicrosite.executeTaskMultiMode();
    }

    /**
     * The footer height is pushed only when the order button qualifies and the restaurant has
     * neither a table booking nor delivery. With delivery null, hasOrderButton needs both eat-in
     * and take-away, so only that pair adds the footer.
     */
    private void addFooter() {
        if (hasOrderButton() && getTableBooking() == null && getDelivery() == null) {
            micositePusher.pushFooterHeight();
        }
    }

    /**
     * tableReady is cleared first. With TableNow service off it becomes true at once and no
     * request is made; otherwise the alert request runs and its callback chains into pushTableNow.
     */
    private void loadTableAlert() {
        tableReady = false;
        if (GlobalData.getInstance().hasTableNowService()) {
            FUtils.checkAndCancelTasks(getTableNowAlertTask);
            City city = restaurant.getCity();
            String cityId = null;
            if (city != null)
                cityId = city.getId();

            getTableNowAlertTask = new GetTableNowAlertTask(activity, new OnAsyncTaskCallBack<TableNowAlertResponse>() {
                @Override
                public void onPostExecute(TableNowAlertResponse tableNowAlertResponse) {
                    boolean hasTableNowAlert = false;
                    // Any non-null response counts as an alert and is stored on restaurant,
                    // whatever its status. pushTableNow runs even when the response is null, with
                    // the flag false.
                    if (tableNowAlertResponse != null) {
                        restaurant.setTableNowAlert(tableNowAlertResponse.getTableNowAlert());
                        hasTableNowAlert = true;
                    }

                    pushTableNow(restaurant.getId(), hasTableNowAlert);
                }
            });

            getTableNowAlertTask.executeTaskMultiMode();
        } else {
            tableReady = true;
        }
    }

    /**
     * Thuc hien lay danh sach deal table trong
     * activity
     * @param resId
     * @param hasTableNowAlert
     */
    private void pushTableNow( String resId, boolean hasTableNowAlert) {
        // Replaces any running booking request. Only a valid response with a non-null ResBooking
        // updates tableBooking, resBooking and myBookings; otherwise the earlier values stay.
        FUtils.checkAndCancelTasks(getResBookingTask);
        getResBookingTask = new GetResBookingTask(activity, resId, new OnAsyncTaskCallBack<ResBookingResponse>() {
            @Override
            public void onPostExecute(ResBookingResponse resBookingResponse) {
                if (CloudUtils.isResponseValid(resBookingResponse) && resBookingResponse.getResBooking() != null) {
                    tableBooking = resBookingResponse.getResBooking().getTableBooking();
                    resBooking = resBookingResponse.getResBooking();
                    myBookings = resBookingResponse.getMyBookings();
                    if (tableBooking != null && tableBooking.getDeals() != null && tableBooking.getDeals().size() > 0) {

                        // tableReady becomes true as soon as one deal has a weekday, or at once
                        // when an alert exists. Example: two deals with no weekday and no alert
                        // leave tableReady false, but the reservation section is still pushed.
                        for (Deal deal : tableBooking.getDeals()) {
                            if (deal.getWeekDay() != null || hasTableNowAlert) {
                                tableReady = true;
                                break;
                            }
                        }
                        micositePusher.pushTableReservation(resBooking, tableBooking, myBookings);
                    }

                    // Shows the booking button whenever tableBooking is non-null, even when it has
                    // no deals.
                    iMicrositeView.showBookingGlobal(getTableBooking() != null);
                    iMicrositeView.notifyData();
                }
            }
        });

        getResBookingTask.executeTaskMultiMode();
    }

    /**
     * posReady is cleared first. With POS service on, the POS info request runs and its callback
     * sets posReady, adds the footer and refreshes the order button; with it off, posReady is set
     * at once and only the order button is refreshed.
     */
    private void loadPOSService() {

        posReady = false;
        if (GlobalData.getInstance().hasPOSService()) {
            UtilFuntions.checkAndCancelTasks(posInfoLoader);
            posInfoLoader = new POSInfoLoader(activity, resId);
            posInfoLoader.setCallBack(new OnAsyncTaskCallBack<RestaurantPOSInfoResponse>() {
                @Override
                public void onPostExecute(RestaurantPOSInfoResponse restaurantPOSInfoResponse) {
                    // On an invalid response resPosInfo keeps its earlier value, which is null on
                    // the first load.
                    if (UtilFuntions.isValidResponse(restaurantPOSInfoResponse))
                        resPosInfo = restaurantPOSInfoResponse.getResPosInfo();
                    posReady = true;
                    addFooter();
                    validOrderButton();
                }
            });
            posInfoLoader.executeTaskMultiMode();

        } else {
            posReady = true;

            validOrderButton();

        }

    }

    /**
     * The order button shows when hasOrderButton is true or the restaurant has delivery. Example:
     * delivery alone gives a count of 1 in hasOrderButton but still shows the button.
     */
    private void validOrderButton(){
        iMicrositeView.setOrderButton();
        boolean show = hasOrderButton() || getDelivery() != null;
        iMicrositeView.showOrderGlobal(show);
        iMicrositeView.notifyData();
    }

    private ResPosInfo resPosInfo;

    @Override
    public ResPosInfo getResPosInfo() {
        return resPosInfo;
    }

    /**
     * Counts the available order channels: delivery, POS eat-in and POS take-away. It needs at
     * least two. Example: delivery plus eat-in gives 2 and returns true; take-away alone gives 1
     * and returns false.
     */
    @Override
    public boolean hasOrderButton() {
        int count = 0;
        if (getDelivery() != null)
            count++;
        if (resPosInfo != null) {
            if (resPosInfo.getEatin() != null)
                count++;
            if (resPosInfo.getTakeAway() != null)
                count++;
        }
        return count > 1;
    }

    private SelectTableDialog selectTableDialog;

    @Override
    public SelectTableDialog selectTableDialog() {
        return selectTableDialog;
    }

    /**
     * Called only from the facilities callback. It persists the snapshot under resId only when
     * checkNeedAddMoreData is false, meaning the snapshot needs no more data.
     */
    private void checkAndSaveOfflineData() {
        if (!micrositeOfflineData.checkNeedAddMoreData()) {
            MicrositeOfflineManager.getInstance().saveMicrosite2RecentOfflineList(resId, micrositeOfflineData);
        }
    }

    private void storeOfflineFacilitiesData(RestaurantFacilitiesResponse restaurantFacilitiesResponse) {
        if (isStoreOfflineData()) {
            micrositeOfflineData.setRestaurantFacilitiesResponse(restaurantFacilitiesResponse);
        }
    }

    private void storeOfflinePlaceData(PlaceReponse restaurantDetailResponse) {
        if (isStoreOfflineData()) {
            micrositeOfflineData.setPlaceReponse(restaurantDetailResponse);
        }
    }

    private void resetStoreOfflineData() {
        micrositeOfflineData.clear();
    }

    private void storeOfflineSecondData(SecondaryDataMicrositeRespone secondaryDataMicrositeRespone) {
        if (isStoreOfflineData()) {
            micrositeOfflineData.setSecondaryDataMicrositeRespone(secondaryDataMicrositeRespone);
        }
    }

    /**
     * Hook: this class returns true, so the three store methods write their responses. A subclass
     * can return false to keep the snapshot empty.
     */
    protected boolean isStoreOfflineData() {
        return true;
    }

    protected BannerAsyncTask createBannerAsyncTask(BannerView.AdsType type, OnAsyncTaskCallBack<GroupAdsBannerResponse> callback){
        return new BannerAsyncTask(getActivity(), type, callback);
    }

    /**
     * Replaces any running banner request. Banners are pushed only on a successful response, and a
     * failure leaves the section unchanged.
     */
    private void loadAdsBanner(){
        UtilFuntions.checkAndCancelTasks(adsBannerLoader);
        adsBannerLoader = createBannerAsyncTask(BannerView.AdsType.Microsite_Banner, new OnAsyncTaskCallBack<GroupAdsBannerResponse>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(GroupAdsBannerResponse groupAdsBannerResponse) {
                if(groupAdsBannerResponse != null && groupAdsBannerResponse.isHttpStatusOK()){
                    List<GroupAdsBanner> listAdsBanner = groupAdsBannerResponse.getListAdsBanner();
                    micositePusher.pushAdsBanner(listAdsBanner);
                    notifyData(200);
                }
            }
        });

        // The city filter is set only when restaurant has a city with a non-empty id; otherwise
        // the request goes without it.
        if(restaurant != null && restaurant.getCity() != null && !android.text.TextUtils.isEmpty(restaurant.getCity().getId()))
            adsBannerLoader.setCityId(restaurant.getCity().getId());
        adsBannerLoader.executeTaskMultiMode();
    }

    /**
     * Copies each part of the secondary response onto restaurant and pushes the matching section.
     * The setters must run before later readers such as getDelivery, getListBankCard or
     * getRestaurant().getCampaigns.
     */
    public void pushSecondaryMicrositeData(SecondaryDataMicrositeRespone sMicroRp) {
        restaurant.setSavedLists(sMicroRp.getmSavedLists());
        MemberCard memberCard = sMicroRp.getMemberCard();
        ArrayList<BankCard> bankCards = sMicroRp.getBankCards();
        TableBooking tbBooking = sMicroRp.getTbbooking();
        List<Program> programs = sMicroRp.getPrograms();
        City city = restaurant.getCity();
        String cityId = null ;
        if (city != null)
            cityId = city.getId();
        // Campaigns are filtered by the restaurant's city id, which is null when there is no city.
        // The filtered list is what gets pushed and stored.
        List<Campaign> campaigns  = CampaignUtils.findCampaignInMeta(sMicroRp.getCampaigns(),cityId );
        micositePusher.updateCampaigns(campaigns);
        micositePusher.updateECoupon(programs);
        restaurant.setMemberCard(memberCard);
        micositePusher.pushMemCard(memberCard);

        restaurant.setCampaigns(campaigns);
        restaurant.setTableBooking(tbBooking);

        restaurant.setBankCards(bankCards);
        micositePusher.pushBankCard(bankCards);

        // A single promotion object becomes a one-element list on restaurant and sets its
        // promotion flag. With no promotion, neither field is touched.
        if (sMicroRp.getPromotion()!=null){
            restaurant.setPromotion(true);

            restaurant.setListPromotion(Arrays.asList(sMicroRp.getPromotion()));

            micositePusher.pushPromotion(sMicroRp.getPromotion());
        }

        // The shared offers line is pushed when at least one of member card, bank cards or table
        // booking is non-null.
        if (memberCard != null || bankCards != null || tbBooking != null)
            getPusher().pushUuDaiLineItem();
        restaurant.setDelivery(sMicroRp.getDelivery());
        List<User> friendsReview = sMicroRp.getFriendReviews();
        int friendReviewCount = sMicroRp.getFriendReviewCount();
        // Friend reviews are pushed when the list is non-empty or the user has at least one review
        // of their own. Example: no friends but one own review still pushes the section.
        if (!ValidUtil.isListEmpty(friendsReview) || sMicroRp.getmMyReviews() > 0) {
            micositePusher.pushFriendsReview(friendsReview, friendReviewCount, sMicroRp.getmMyReviews(), sMicroRp.getmMyCheckins());
        }

        iSubcribe.pushItem(sMicroRp.ismSubscribed());
    }

    /**
     * With a table booking, visibility depends on whether the floating helper allows "vTableNow";
     * without one the booking button is hidden.
     */
    @Override
    public void onItemTableShow() {
        if (getTableBooking() != null)
            iMicrositeView.showBookingGlobal(getFloating().canShow("vTableNow"));
        else
            iMicrositeView.showBookingGlobal(false);
    }

    @Override
    public void onItemDeliveryNowShow() {
        iMicrositeView.showOrderGlobal(getFloating().canShow("vDelivery"));
    }

    /**
     * Applies both floating rules at once: booking as in onItemTableShow, and the order button
     * from the "vDelivery" rule.
     */
    @Override
    public void checkIfNeedShowFloatButton() {
        if (getTableBooking() != null)
            iMicrositeView.showBookingGlobal(getFloating().canShow("vTableNow"));
        else
            iMicrositeView.showBookingGlobal(false);
         iMicrositeView.showOrderGlobal(getFloating().canShow("vDelivery"));
    }

    /**
     * Passes the current restaurant fields to the edit screen with request code 209. The phone
     * list is added only when it is non-null.
     */
    @Override
    public void updateMicrosite() {
        Intent intent = new Intent(activity, UpdateMicrositeActivity.class);
        intent.putExtra("resId", restaurant.getId());
        intent.putExtra("resname", restaurant.getName());
        intent.putExtra("resaddress", restaurant.getAddress());
        intent.putExtra("minprice", restaurant.getMinPrice());
        intent.putExtra("maxprice", restaurant.getMaxPrice());
        if (restaurant.getPhones() != null)
            intent.putStringArrayListExtra("phones", restaurant.getPhones());
        intent.putExtra("openinghours", restaurant.getOpenHours());
        activity.startActivityForResult(intent, 209);
    }



    @Override
    public void popup3MonthNotWorkingWarning() {
        getReport3Month().showPopup();
    }

    /**
     * Factory hook for the nearby-places loader; the fourth argument receives the current domain
     * id.
     */
    protected AroundPlaceGalleryLoader createAroundPlaceGalleryLoader(double lat, double lgn, String resId, String categoryId) {
        return new AroundPlaceGalleryLoader(getActivity(), lat, lgn, resId, categoryId);
    }

    private void loadAroundPlaceGallery() {
        // Falls back to an empty domain id when no current domain is set.
        String currentDomainId = "";
        if (GlobalData.getInstance().getCurrentDomain() != null)
            currentDomainId = GlobalData.getInstance().getCurrentDomain().getId();

        UtilFuntions.checkAndCancelTasks(mAroundPlaceGalleryLoader);
        mAroundPlaceGalleryLoader = createAroundPlaceGalleryLoader(restaurant.getLatitude(), restaurant.getLongitude(), resId,currentDomainId);
        mAroundPlaceGalleryLoader.setCallBack(new OnAsyncTaskCallBack<RestaurantNearByGaleryResponse>() {

            @Override
            public void onPostExecute(RestaurantNearByGaleryResponse restaurantNearByGaleryResponse) {

                if (restaurantNearByGaleryResponse != null && restaurantNearByGaleryResponse.isHttpStatusOK()) {
                    List<Restaurant> restaurants = restaurantNearByGaleryResponse.getRestaurants();
                    if (!ValidUtil.isListEmpty(restaurants)) {
                        micositePusher.pushAroundPlaceGallery(restaurants);
                    }
                }
                // The section state is updated with the response even on failure, so a null or
                // failed response still ends its loading state.
                micositePusher.updateStateRoundPlace(restaurantNearByGaleryResponse);
                iMicrositeView.notifyData(200);
            }
        });
        // State -1 is set and the view redrawn before the request starts, so the section shows as
        // pending until the callback replaces it.
        micositePusher.updateStateRoundPlace(-1);
        iMicrositeView.notifyData(200);
        mAroundPlaceGalleryLoader.executeTaskMultiMode();
    }

    protected TopOrderDeliveryTask createTopOrderDeliveryTask(String resId){
        return new TopOrderDeliveryFoodyTask(getActivity(), resId);
    }

    /**
     * Cancels any running request even when the feature is off. On completion it chains into
     * getSpecificResDeal, so the deal request starts only after top orders return.
     */
    private void loadTopOrderDelivery() {
        UtilFuntions.checkAndCancelTasks(topOrderDeliveryLoader);
        if (getConfig().isLoadTopOrder() && GlobalData.getInstance().hasDeliveryService()) {
            topOrderDeliveryLoader = createTopOrderDeliveryTask(restaurant.getId());
            topOrderDeliveryLoader.setCallBack(new OnAsyncTaskCallBack<TopOrderDeliveryResponse>() {

                @Override
                public void onPostExecute(TopOrderDeliveryResponse mTopOrderDeliveryResponse) {
                    if (mTopOrderDeliveryResponse != null && mTopOrderDeliveryResponse.isHttpStatusOK()) {
                        ArrayList<OrderDish> orderDishs = mTopOrderDeliveryResponse.getOrderDishs();
                        // Dishes are pushed only when the list is non-empty and the restaurant has
                        // delivery. The state is still updated below either way.
                        if (!ValidUtil.isListEmpty(orderDishs) && restaurant.getDelivery() != null) {
                            micositePusher.pushOrderDelivery(orderDishs, mTopOrderDeliveryResponse.getTotalCount());
                        }
                    }
                    micositePusher.updateStateOrderDelivery(mTopOrderDeliveryResponse);
                    iMicrositeView.notifyData(200);
                    getSpecificResDeal();
                }
            });
            micositePusher.updateStateOrderDelivery(-1);
            topOrderDeliveryLoader.executeTaskMultiMode();

        } else {
            // With top orders disabled or no delivery service, the section is set to state 200 so
            // it is not left pending.
            micositePusher.updateStateOrderDelivery(200);
        }
        iMicrositeView.notifyData(200);
    }

    protected GetSpecificResDealTask createSpecificResDealTask(String resId){
        return new GetSpecificResDealTask(getActivity(), resId, true, null);
    }

    /**
     * Runs only from the top-order callback. It uses the same config and service check, and when
     * they fail it resets the top-order state rather than a deal state.
     */
    private void getSpecificResDeal() {
        UtilFuntions.checkAndCancelTasks(getSpecificResDealTask);
        if (getConfig().isLoadTopOrder() && GlobalData.getInstance().hasDeliveryService()) {
            getSpecificResDealTask = createSpecificResDealTask(restaurant.getId());
            getSpecificResDealTask.setCallBack(new OnAsyncTaskCallBack<DeliveryDealResponse>() {
                @Override
                public void onPostExecute(DeliveryDealResponse deliveryDealResponse) {
                    if (deliveryDealResponse != null && deliveryDealResponse.isHttpStatusOK()) {
                        micositePusher.pushSpecificResDeal(deliveryDealResponse.getDeliveryDeals());
                    }
                    iMicrositeView.notifyData(200);
                }
            });
            getSpecificResDealTask.executeTaskMultiMode();
        } else {
            micositePusher.updateStateOrderDelivery(200);
        }
    }

    protected FeatureLoader createFeatureLoader(String resId){
        return new FeatureLoader(getActivity(), resId);
    }

    /**
     * The loaded photos are kept in featurePhotos for onFeaturePhoto. The video state is updated
     * only when at least one photo came back.
     */
    private void loadFeatureItem() {
        UtilFuntions.checkAndCancelTasks(featureLoader);
        featureLoader = createFeatureLoader(resId);
        featureLoader.setCallBack(new OnAsyncTaskCallBack<ListUserPhotoResponse>() {

            @Override
            public void onPostExecute(ListUserPhotoResponse listUserPhotoResponse) {
                if (listUserPhotoResponse != null && listUserPhotoResponse.isHttpStatusOK()) {
                    featurePhotos = listUserPhotoResponse.getListPhoto();
                    if (featurePhotos != null && featurePhotos.size() > 0) {
                        micositePusher.pushFeaturePhotos(featurePhotos, listUserPhotoResponse.getTotalCount());
                        micositePusher.updateVideo(restaurant, true);
                    }
                }
                micositePusher.updateFeaturePhotosStatus(listUserPhotoResponse);

                iMicrositeView.notifyData(200);
            }
        });

        micositePusher.updateFeaturePhotosStatus(-1);
        iMicrositeView.notifyData(200);
        featureLoader.executeTaskMultiMode();
    }

    protected RestaurantFacilitiesLoader createRestaurantFacilitiesLoader(String resId){
        return new RestaurantFacilitiesLoader(getActivity(), resId);
    }

    /**
     * The facilities response is stored and a save is attempted before the status check. This is
     * the last of the three snapshot parts, so the offline save normally happens here.
     */
    private void callUpdateFacilyties() {
        UtilFuntions.checkAndCancelTasks(mRestaurantInfoDetailLoader);

        mRestaurantInfoDetailLoader = createRestaurantFacilitiesLoader(resId);
        mRestaurantInfoDetailLoader.setCallBack(new OnAsyncTaskCallBack<RestaurantFacilitiesResponse>() {

            @Override
            public void onPostExecute(RestaurantFacilitiesResponse restaurantFacilitiesResponse) {

                storeOfflineFacilitiesData(restaurantFacilitiesResponse);
                checkAndSaveOfflineData();

                if (restaurantFacilitiesResponse != null && restaurantFacilitiesResponse.isHttpStatusOK()) {
                    mlistFacilities = restaurantFacilitiesResponse.getListFacilities();
                    if (!ValidUtil.isListEmpty(mlistFacilities)) {
                        micositePusher.pushFacilities(mlistFacilities);
                    }

                }
                micositePusher.updateStateFacility(restaurantFacilitiesResponse);

                iMicrositeView.notifyData(200);
            }
        });
        micositePusher.updateStateFacility(-1);
        iMicrositeView.notifyData(200);
        mRestaurantInfoDetailLoader.executeTaskMultiMode();
    }

    @Override
    public BaseCompatActivity getActivity() {
        return activity;
    }

    /**
     * itemPostion must be a valid index into items; the item handles viewId with this instance as
     * context. It does nothing when the config disables other actions.
     */
    @Override
    public void onItemEvent(int itemPostion, int viewId) {
        if (getConfig().isOtherActionWork())
            items.get(itemPostion).onItemEvent(viewId, this);
    }

    @Override
    public MicositePusher getPusher() {
        return micositePusher;
    }

    @Override
    public String getResId() {
        return resId;
    }

    @Override
    public void notifyData(int state) {
        iMicrositeView.notifyData(state);
    }

    /**
     * A refresh reruns buildata, which cancels the place request and rebuilds the list and the
     * offline snapshot.
     */
    @Override
    public void onRefresh() {
        resetRequest();
        buildata();
    }

    private void resetRequest() {
    }

    @Override
    public List<ISeparaterItem> getItems() {
        return items;
    }

    public String getString(int idRes) {
        return activity.getString(idRes);
    }

    @Override
    @Deprecated
    public void onClick_ViewAlbumRestaurant(boolean isShowEmpty) {
        // Does nothing when actions are disabled, the restaurant is missing or it has no id.
        if (!getConfig().isOtherActionWork() || restaurant == null
                || TextUtils.isEmpty(restaurant.getId())) return;
        // Opens the album with request code 199 when the place has at least one album or photo.
        // Otherwise a toast appears only when isShowEmpty is true.
        if (restaurant.getAlbumCount() > 0 || restaurant.getTotalCountListPhoto() > 0) {
            Intent intentRestaurantAlbum = new Intent(getActivity(), RestaurantAlbumScreen.class);
            intentRestaurantAlbum.putExtra("resId", restaurant.getId());
            intentRestaurantAlbum.putExtra("resName", restaurant.getName());
            intentRestaurantAlbum.putExtra("resAddress", restaurant.getFullAddress());
            intentRestaurantAlbum.putExtra("resLoc",restaurant.getResLocation());
            intentRestaurantAlbum.putExtra(RestaurantAlbumScreen.TOTALALLPHOTOCOUNT(), restaurant.getTotalCountListPhoto());
            intentRestaurantAlbum.putExtra(RestaurantAlbumScreen.TOTALALLVIDEOCOUNT(), restaurant.getTotalVideo());

            if (restaurant.getRatingModel() != null) {
                String sRating = restaurant.getRatingModel().getAverageRating();
                intentRestaurantAlbum.putExtra("resAvgRatingPoint", sRating);
            }
            getActivity().startActivityForResult(intentRestaurantAlbum, 199);
        } else {

            if (isShowEmpty)
                ToastF.makeText(getActivity(), R.string.TEXT_EMPTY_MICRO, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onReportWrongInfo() {
        if (!getConfig().isOtherActionWork() || restaurant == null) return;
        // The report dialog gets a login event for the wrong-info action and a pending permission
        // action, so it can resume after login or permission prompts.
        NextActionPermission nextActionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.openMap);
        ActionLoginRequestEvent actionLoginRequestEvent = new ActionLoginRequestEvent(ActionLoginRequired.report_wrong_info_microsite.name());
        UtilFuntions.checkAndOpenReportDialogPlace(activity, restaurant, actionLoginRequestEvent, nextActionPermission, false);
    }

    @Override
    public void onViewListReviews() {
        if (getConfig().isOtherActionWork())
            new TopViewHeaderImpl(this).startListReviewActivityWithFilter(0);
    }

    @Override
    public void onClick_ViewListUserCheckedIn() {
        // Opens the check-in list only when the place has at least one check-in, otherwise it
        // shows the empty toast. The address extra is the city name from metadata, or empty with
        // no city.
        if (!getConfig().isOtherActionWork() || restaurant.getId() == null) return;
        int checkinCount = restaurant.getCheckinCount();
        if (checkinCount > 0)
        {
            City city = restaurant.getCity();

            Intent intentListCheckInActivity = new Intent(getActivity(), ListCheckInActivity.class);
            intentListCheckInActivity.putExtra("resId", restaurant.getId());
            intentListCheckInActivity.putExtra("resName", restaurant.getName());
            String address = "";
            if (city != null)
                address = UtilFuntions.getCityNameFromMetadata(city.getId(), city.getName());
            intentListCheckInActivity.putExtra("resAddress", address);
            intentListCheckInActivity.setAction(ListUserCheckInRestaurantFragment.ACTION_LIST_USER_CHECKIN);
            getActivity().startActivity(intentListCheckInActivity);
        } else {
            ToastF.makeText(getActivity(), R.string.TEXT_EMPTY_MICRO, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onViewListSaves() {
        if (!getConfig().isOtherActionWork()) return;
        // Opens the saved-lists screen only when the save count is above zero; otherwise it shows
        // the empty toast.
        int listCountForAllUser = restaurant.getListCountForAllUser();
        if (listCountForAllUser > 0)
        {
            Intent intentListSavedActivity = new Intent(getActivity(), ListSavedToCollectionActivity.class);
            intentListSavedActivity.putExtra("resId", restaurant.getId());
            intentListSavedActivity.putExtra("resName", restaurant.getName());
            intentListSavedActivity.putExtra("resAddress", restaurant.getAddress());
            intentListSavedActivity.putExtra("listCountForAllUser", restaurant.getListCountForAllUser());
            // The city name is sent only when the restaurant has a city.
            if (restaurant.getCity() != null)
                intentListSavedActivity.putExtra("resCityName", restaurant.getCity().getName());
            getActivity().startActivity(intentListSavedActivity);
        } else {
            ToastF.makeText(getActivity(), R.string.TEXT_EMPTY_MICRO, Toast.LENGTH_SHORT);
        }
    }

    private IStatusAndPhone statusAndPhoneImpl;

    @Override
    public IStatusAndPhone getStatusAndPhoneImpl() {
        return statusAndPhoneImpl;
    }

    @Override
    public ArrayList<String> getPhones() {
        return restaurant.getPhones();
    }

    @Override
    public Delivery getDelivery() {
        // Null-safe: returns null before a place is loaded, so callers such as hasOrderButton and
        // addFooter can run in any order.
        return restaurant != null ? restaurant.getDelivery() : null;
    }

    @Override
    public TableBooking getTableBooking() {
        return tableBooking != null ? tableBooking : null;
    }

    @Override
    @Deprecated
    public void onFeaturePhoto(Photo photo) {
        // With photos loaded, opens the slide viewer at the tapped photo's position in
        // featurePhotos; otherwise it falls back to the album screen and shows the empty toast
        // when there is nothing to see.
        if (getConfig().isOtherActionWork()) {
            if (featurePhotos != null) {
                PhotoSlideDetailActivity.openPhotos(getActivity(), featurePhotos, featurePhotos.indexOf(photo));
            } else {
                onClick_ViewAlbumRestaurant(true);
            }
        }
    }

    @Override
    public void actionOpenECardDialog() {
        if (getConfig().isOtherActionWork())
        FoodyAction.actionOpenECardDialog(getActivity(), restaurant);
    }

    /**
     * Unlike the popular, review and subscribe helpers, this and the map, facilities, more-info
     * and header helpers are created new on each call, so they hold no state between calls.
     */
    @Override
    public IBankCard getBankCardImpl() {
        return new BankCardImpl(this);
    }

    @Override
    public List<BankCard> getListBankCard() {
        return restaurant.getBankCards();
    }

    /**
     * Never returns null. Before a place loads it creates an empty placeholder; the next
     * successful place response replaces it, so anything set on the placeholder is lost.
     */
    @Override
    public Restaurant getRestaurant() {
        if (restaurant == null) {
            restaurant = new Restaurant();
        }
        return restaurant;
    }

    @Override
    public MapViewAndBaseInfoImpl getMapViewAndBaseInfoImpl() {
        return new MapViewAndBaseInfoImpl(this);
    }

    @Override
    public List<FacilityViewModel> getLisFacilities() {
        return mlistFacilities;
    }

    @Override
    public FacilitiesImpl getFacilitiesImpl() {
        return new FacilitiesImpl(this);
    }

    private IShortReview iShortReview;

    @Override
    public IResMoreInfo getResMoreInfo() {
        return new ResMoreInfoImpl(this);
    }

    @Override
    public IPopular getPopularImpl() {
        return ipopular;
    }

    private ISubcribe iSubcribe;

    /**
     * Both empty and error states retry by rerunning buildata with the current resId.
     */
    @Override
    public void onEmpty() {
        buildata();
    }

    @Override
    public void onError() {
        buildata();
    }

    @Override
    public ITopViewHeader getTopViewHeaderImpl() {
        return new TopViewHeaderImpl(this);
    }

    @Override
    public IShortReview getShortReviewImpl() {
        return iShortReview;
    }

    @Override
    public ISubcribe getSubcribeImpl() {
        return iSubcribe;
    }

    @Override
    public void openTable() {
        // With exactly one deal, a Booking is built from the restaurant's booking data and that
        // deal and opens the submit screen directly. With several deals, the deal list opens
        // instead. An empty deal list does nothing.
        if (getConfig().isOtherActionWork()) {
            TableBooking tableBooking = getTableBooking();
            if (tableBooking != null) {
                List<Deal> deals = tableBooking.getDeals();
                if (!ValidUtil.isListEmpty(deals)) {
                    if (deals.size() == 1) {
                        Booking booking = new Booking();
                        Restaurant res = new Restaurant();
                        res.setId(getResId());
                        res.setName(getRestaurant().getName());
                        booking.setRes(getRestaurant().getResBooking());
                        booking.setDeal(deals.get(0));
                        FoodyAction.openTableSubmitBooking(booking,activity);
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "MakeReservation", getRestaurant().getName(), false);
                    } else {
                        FoodyAction.openDealList(activity, getRestaurant());
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewReservationInfo", getRestaurant().getName(), false);
                    }
                }

            }
        }
    }

    @Override
    public void openTakeAway() {
        // The take-away flow runs only after the login check passes, but the analytics event below
        // is sent either way.
        if (FoodyAction.checkLogin(activity, ActionLoginRequired.login_take_away.name())) {
            openEateinTakeAway("takeaway");

        }
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "MakeTakeawayOrder", getRestaurant().getName(), false);
    }

    /**
     * Looks for a pending POS order first. A valid response whose order has a table goes to the
     * bill when the order has dishes and is not finished, and to the menu otherwise. A valid
     * response with no order opens table selection, and an invalid response shows an alert.
     */
    private void openEateinTakeAway(String type) {
        checkPendingPOSEatInOrder(new OnAsyncTaskCallBack<OrderNewResponse>() {
            @Override
            public void onPostExecute(OrderNewResponse orderNewResponse) {

                if (UtilFuntions.isValidResponse(orderNewResponse)) {
                    Order order = orderNewResponse.getOrder();
                    if (order != null) {
                        Table table = order.getTable();
                        if (table != null) {
                            // Example: an order with two dish groups that is not finished opens
                            // the bill; an empty or finished order reopens the menu with that
                            // table code.
                            boolean shouldGoToBillScreen = !order.getGroupOrderDishes().isEmpty() && !order.isFinsh();
                            if (shouldGoToBillScreen)
                                FoodyAction.openPOSOrderDetail(activity, order.getId());
                            else
                                FoodyAction.openPOSMenu(activity, type, table.getCode(), resId, 0, order);
                        }
                    } else {
                        showSelectTable(type);
                    }
                } else {
                    AlertDialogUtils.showAlertCloudDialog(activity, orderNewResponse, null, true);
                }
            }
        }, type);
    }

    @Override
    public void openEatIn() {
        // Same flow as take-away with the "eatin" type; analytics are sent even when login is
        // refused.
        if (FoodyAction.checkLogin(activity, ActionLoginRequired.login_eat_in.name())) {
            openEateinTakeAway("eatin");
        }
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "MakeEatinOrder", getRestaurant().getName(), false);
    }

    /**
     * A new dialog replaces the stored one each time. Its listener opens the POS menu with the
     * chosen table code and guest count and a null order, then dismisses the dialog.
     */
    private void showSelectTable(String type) {
        selectTableDialog = new SelectTableDialog(activity);

        selectTableDialog.setListener((tableCode, guestNumber) -> {
            FoodyAction.openPOSMenu(activity, type, tableCode, resId, guestNumber, null);
            selectTableDialog.dismiss();
        });
        selectTableDialog.setResLat(restaurant.getLatitude(), restaurant.getLongitude());
        selectTableDialog.setResId(resId);
        selectTableDialog.show();
    }

    private POSNewOrderLoader mPOSNewOrderLoader;

    /**
     * Cancels any earlier pending-order check, so only the latest tap's callback runs.
     */
    private void checkPendingPOSEatInOrder(OnAsyncTaskCallBack<OrderNewResponse> callback, String type) {
        UtilFuntions.checkAndCancelTasks(mPOSNewOrderLoader);
        mPOSNewOrderLoader = new POSNewOrderLoader(activity, resId, true, type);
        mPOSNewOrderLoader.setCallBack(callback);
        mPOSNewOrderLoader.executeTaskMultiMode();
    }

    @Override
    public TableNowAlert getTableNowAlert() {
        return getRestaurant().getTableNowAlert();
    }

    @Override
    public void showTableNowAlert() {
        if (getRestaurant().getTableNowAlert() != null) {
            // A busy alert gets the try-again button text, and any other alert type gets the plain
            // OK text.
            String buttonText = getRestaurant().getTableNowAlert().isType(TableNowAlert.TableNowAlertType.busy) ? FUtils.getString(R.string.txt_ok_i_will_try) : FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(activity, getRestaurant().getTableNowAlert().getMsg(), buttonText, (dialog, which) -> {
                dialog.dismiss();
            }, false);
        }

    }

    @Override
    public void redirectOrder() {
        iMicrositeView.redirectOrder();
    }

    @Override
    public boolean tableReady() {
        return tableReady;
    }

    @Override
    public boolean posReady() {
        return posReady;
    }


    @Override
    public void openDeliveryPage() {
        // Opens the delivery menu only when actions are enabled and the DoubleTouchPrevent check
        // passes, so repeated taps within its window are ignored.
        if (getConfig().isOtherActionWork() && new DoubleTouchPrevent(1000).check())
            FoodyAction.openMenuDeliveryNow(getActivity(), MappingResAndDelivery.mappingResAndDelivery(getRestaurant(), getDelivery()));
    }

    @Override
    public void insertWifi(Wifi wifi) {
        // The new wifi goes first in the network's list; if the restaurant has no network, it is
        // dropped.
        Network network = restaurant.getNetwork();
        if (network != null) {
            network.addWifi(wifi, 0);
        }

    }

    @Override
    public void retry(int type, IWorker worker) {
        // Only type 2 is handled: it reloads the secondary data and calls worker.onSuccess on a
        // successful response. On failure the worker is not called, and every other type does
        // nothing.
        switch (type) {
        case 2:
            UtilFuntions.checkAndCancelTasks(secondDataMicrosite);

            secondDataMicrosite = createSecondaryDataMicrositeLoader(resId);

            secondDataMicrosite.setCallBack(new OnAsyncTaskCallBack<SecondaryDataMicrositeRespone>() {

                @Override
                public void onPostExecute(SecondaryDataMicrositeRespone secondaryDataMicrositeRespone) {
                    if (secondaryDataMicrositeRespone != null
                            && secondaryDataMicrositeRespone.isHttpStatusOK()) {
                        worker.onSuccess(secondaryDataMicrositeRespone, "");
                    }

                }
            });
            secondDataMicrosite.executeTaskMultiMode();
            break;

        default:
            break;
        }

    }

    @Override
    public void onClick_AddCollection() {
        if (!getConfig().isOtherActionWork())
            return;
        // The save callback receives the new checked state. The stored save count goes up by one
        // when checked and down by one when unchecked, and the redraw is posted to the UI thread.
        FoodyAction.actionSavePlace(getActivity(), getRestaurant(), o -> {
            if (o != null && Boolean.class.isInstance(o)) {
                boolean isChecked = (Boolean) o;
                int numSaved = getRestaurant().getListCountForAllUser();
                if (isChecked)
                    numSaved++;
                else
                    numSaved--;
                getRestaurant().setListCountForAllUser(numSaved);
                getActivity().runOnUiThread(() -> notifyData(200));
            }
        });
    }

    @Override
    public void showBookingGlobal(boolean isShow) {
        iMicrositeView.showBookingGlobal(isShow);
    }

    @Override
    public void onClick_CallPhoneButton() {
        // Only logs and sends an analytics event with the current city name; it returns early when
        // the phone action is disabled.
        if (!getConfig().isPhoneActionWork()) return;
        Log.d(MicrositeScreen.TAG, "Track Microsite Call Phone Click");
        String resName = restaurant.getName();
        String resId = restaurant.getId();
        String city = CommonGlobalData.getInstance().getCurrentCityName();
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewPlaceContact", city , false);
    }

    @Override
    public String getScreenName() {
        return TrackingConstants.getMicrositeScreenName();
    }

    @Override
    public void onPromotionClickEvent(PromotionItem promotionItem) {
        if (!getConfig().isOtherActionWork()) return;
        if (promotionItem != null) {
            try {
                Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
                String id = promotionItem.getUri();
                // The promotion id is the part of the URI after the last slash. Example:
                // "x/promo/42" gives "42", and a URI with no slash is used whole. Any exception,
                // such as a null URI, is logged and no screen opens.
                id = id.substring(id.lastIndexOf('/') + 1);
                intent.putExtra("promotion_id", id);
                intent.putExtra("resId", resId);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                Log.e("onPromotionClickEvent", "onPromotionClickEvent fail", e);
            }
        }
    }

    @Override
    public void onViewScoreClick(View view) {
        // Reads restaurant directly, so it needs a loaded restaurant.
        RatingModel ratingModel = restaurant.getRatingModel();
        QuickActionRating.showRatingPopup(getActivity(), view, ratingModel);
    }

    @Override
    public void onECouponClickEvent(Program data) {
        if (!getConfig().isOtherActionWork()) return;
        FoodyAction.openDetailtCoupon(getActivity(), data);
    }

    @Override
    public void onCampaignClickEvent(Campaign data) {
        // A campaign tap starts a check-in post for the restaurant and then sends a click event
        // keyed by the campaign id. Analytics errors are swallowed so they cannot block the
        // check-in.
        if (data != null) {
            String cityId = null;
            if (restaurant != null) {
                City city = restaurant.getCity();
                if (city != null)
                    cityId = city.getId();
            }

            FoodyAction.actionPostCheckin(getActivity(), getRestaurant());

            try {
                CustomApplication.getInstance()
                        .sendEventGoogleAnalytics("Campaign_" + data.getId(), "Microsite_Click", getRestaurant().getId(), getScreenName());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void updateECoupon(List<Program> programs) {
        getPusher().updateECoupon(programs);
    }


    @Override
    public void onDestroy() {
        // Cancels the listed loaders and the popular request, and tears down the table dialog when
        // one was shown.
        UtilFuntions.checkAndCancelTasks(placeLoader, secondDataMicrosite, featureLoader, mRestaurantInfoDetailLoader, mAroundPlaceGalleryLoader, adsBannerLoader, posInfoLoader, mPOSNewOrderLoader, getTableNowAlertTask);
        ipopular.cancelResquest();
        if (selectTableDialog != null)
            selectTableDialog.onDestroy();
    }

    @Override
    public void onStop() {
        // Only the upcoming order and booking request is cancelled on stop; the other loaders keep
        // running until onDestroy.
        UtilFuntions.checkAndCancelTasks(getOrderDeliveryAndBookingComingTask);
    }

    @Override
    public void onSwitchNotification() {
        iSubcribe.onSubcribe();
    }

    @Override
    public void onBuyPOS() {
        FoodyAction.openSimpleWebView(activity, ApiConfigs.getLinkBuyPOS(), UtilFuntions.getString(R.string.text_buy_pos_software), true, true);
    }

    @Override
    public boolean isSubcribe() {
        // Returns false when the subscribe helper is missing; otherwise it returns that helper's
        // state.
        boolean isSubcribe = false;
        if (iSubcribe != null)
            if (iSubcribe.isSubcribe()) {
                isSubcribe = iSubcribe.isSubcribe();
            }
        return isSubcribe;
    }

    @Override
    public IFloating getFloating() {
        return floatingImpl;
    }

    private GetOrderDeliveryAndBookingComingTask getOrderDeliveryAndBookingComingTask;
    private boolean isGetOrderDeliveryAndBookingComing;

    private void getOrderDeliveryAndBookingComing(String res_Id, String deliveryId) {
        // Runs only for logged-in users. The flag is set here and not cleared in this class, so
        // the request is made at most once per instance, even across refreshes.
        if (!UserManager.getInstance().isLoggedIn() || isGetOrderDeliveryAndBookingComing)
            return;
        isGetOrderDeliveryAndBookingComing = true;
        UtilFuntions.checkAndCancelTasks(getOrderDeliveryAndBookingComingTask);
        getOrderDeliveryAndBookingComingTask = new GetOrderDeliveryAndBookingComingTask(activity, res_Id, deliveryId, new OnAsyncTaskCallBack<WrapperOrderAndBooking>() {
            @Override
            public void onPostExecute(WrapperOrderAndBooking wrapperOrderAndBooking) {
                iMicrositeView.onGetOrderDeliveryAndBookingComing(wrapperOrderAndBooking);
            }
        });
        getOrderDeliveryAndBookingComingTask.executeTaskMultiMode();
    }

    @Override
    public void onViewWifi() {
        Network network = getRestaurant().getNetwork();

        // A network with at least one wifi opens the list with request code 197. Otherwise a
        // logged-in user gets the add-wifi form, opened with the same request code and is_update
        // false.
        if (network != null
                && network.getListWifi() != null
                && network.getListWifi().size() > 0) {
            Intent intentListWifiActivity = new Intent(getActivity(), ListWifiActivity.class);
            intentListWifiActivity.putExtra("mNetwork", getRestaurant().getNetwork());
            intentListWifiActivity.putExtra("resName", getRestaurant().getName());
            intentListWifiActivity.putExtra("resId", getRestaurant().getId());
            getActivity().startActivityForResult(intentListWifiActivity, 197);

        } else {
            boolean isLogin = FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(getActivity().getClass().getName(), ActionLoginRequired.open_add_wifi_dialog.name()));
            if (isLogin) {

                Intent intent = new Intent(getActivity(), UpdateWifiPassword.class);
                intent.putExtra("resId", getRestaurant().getId());
                intent.putExtra("is_update", false);
                getActivity().startActivityForResult(intent, 197);
            }
        }
    }

    @Override
    public DetectShowHideView.OnShowHideListener<Campaign> getCampaignOnShowHideListener() {
        return campaignOnShowHideListener;
    }

    /**
     * Holds the ids of campaigns already reported as shown. onHide removes an id, so a campaign
     * that scrolls away and back is reported again.
     */
    private List<String> campaignTracked = new ArrayList<>();

    private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener = new DetectShowHideView.OnShowHideListener<Campaign>() {
        @Override
        public void onShow(Campaign object) {
            try {
                // Skips the event when this id is already tracked or the RecyclerView is computing
                // layout. Exceptions are swallowed, so a failed event leaves the id untracked and
                // lets it be retried.
                if (campaignTracked.contains(object.getId()) || iMicrositeView.getRecyclerView().isComputingLayout())
                    return;
                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + object.getId(), "Microsite_Show", getRestaurant().getId(), getScreenName());
                campaignTracked.add(object.getId());
            } catch (Exception e) {

            }
        }

        @Override
        public void onHide(Campaign object) {
            campaignTracked.remove(object.getId());
        }
    };

    @Override
    public RestaurantThreeMonthReport getReport3Month() {
        // Created lazily on first use, then the same report object is reused for later popups.
        if (mRestaurantThreeMonthReport == null)
            mRestaurantThreeMonthReport = new RestaurantThreeMonthReport(activity, taskmanager, resId);
        return mRestaurantThreeMonthReport;
    }

    @Override
    public String getCityId() {
        City city = null;
        if (restaurant != null)
            city = restaurant.getCity();
        // Null-safe: returns null when either the restaurant or its city is missing.
        return city != null ? city.getId() : null;
    }

}
