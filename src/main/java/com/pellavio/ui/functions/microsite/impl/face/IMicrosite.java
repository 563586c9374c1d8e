/*
 * Contract that a restaurant microsite screen fulfils for the helper classes built around it. It
 * exposes shared screen state (the host activity, the loaded restaurant, delivery, table booking,
 * phones, list items and config) and the helpers themselves, so each helper reads and acts through
 * this one object. It also declares the click and lifecycle actions the screen handles. As a
 * swipe-refresh listener and network-state listener, it receives refresh and error events. Helpers
 * here call getActivity, getRestaurant, getResId, getPusher, notifyData, openTable and
 * openDeliveryPage.
 */
package com.pellavio.ui.functions.microsite.impl.face;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Wifi;
import com.pellavio.common.view.DetectShowHideView;
import com.pellavio.listeners.IWorker;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.floating.IFloating;
import com.pellavio.ui.functions.microsite.impl.MapViewAndBaseInfoImpl;
import com.pellavio.ui.functions.microsite.impl.MicositePusher;
import com.pellavio.ui.functions.microsite.impl.RestaurantThreeMonthReport;
import com.pellavio.ui.functions.posbooking.dialog.SelectTableDialog;
import com.pellavio.ui.functions.posbooking.model.ResPosInfo;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;

import java.util.ArrayList;
import java.util.List;

public interface IMicrosite extends SwipeRefreshLayout.OnRefreshListener,
        NetworkViewStateAdapter.INetWorkViewStateListener {
    DetectShowHideView.OnShowHideListener<Campaign> getCampaignOnShowHideListener();

    BaseCompatActivity getActivity();

    Restaurant getRestaurant();

    /**
     * StatusAndPhoneImpl treats a null result as "no delivery" when it opens the phone list.
     */
    Delivery getDelivery();

    TableNowAlert getTableNowAlert();

    ResPosInfo getResPosInfo();

    /**
     * Passed as is to the phone list dialog.
     */
    ArrayList<String> getPhones();

    List<ISeparaterItem> getItems();

    String getScreenName();

    String getCityId();

    /**
     * StatusAndPhoneImpl treats a null result as "no table booking" when it opens the phone list.
     */
    TableBooking getTableBooking();

    /**
     * Restaurant id used by the phone report popup and the subscription loader.
     */
    String getResId();

    public List<BankCard> getListBankCard();

    IFloating getFloating();

    List<FacilityViewModel> getLisFacilities();

    /**
     * SubcribeImpl uses this to push the notification switch state into the list.
     */
    MicositePusher getPusher();
    /**
     * Declared non-null; MicrositeConfig offers shared online and offline instances through its
     * static getters.
     */
    @NonNull
    public MicrositeConfig getConfig();
    int getScreenWidth();
    IStatusAndPhone getStatusAndPhoneImpl();

    IResMoreInfo getResMoreInfo();

    IPopular getPopularImpl();

    ISubcribe getSubcribeImpl();

    IShortReview getShortReviewImpl();

    public RestaurantThreeMonthReport getReport3Month();

    ITopViewHeader getTopViewHeaderImpl();

    IBankCard getBankCardImpl();

    IFacilites getFacilitiesImpl();

    public void onItemDeliveryNowShow();

    public MapViewAndBaseInfoImpl getMapViewAndBaseInfoImpl();

    void openTakeAway();

    void openEatIn();

    void onECouponClickEvent(Program program);

    void onPromotionClickEvent(PromotionItem promotionItem);

    void onItemTableShow();

    void openTable();

    void checkIfNeedShowFloatButton();

    void onClick_CallPhoneButton();

    void onClick_ViewAlbumRestaurant(boolean isWebPhoto);

    void onFeaturePhoto(Photo photo);

    void onViewScoreClick(View view);

    void onClick_ViewListUserCheckedIn();

    void onClick_AddCollection();

    void onViewListReviews();

    void onViewListSaves();

    void onItemEvent(int indexCode, int titleId);

    void onReportWrongInfo();

    void openDeliveryPage();

    SelectTableDialog selectTableDialog();

    void showBookingGlobal(boolean isShow);

    /**
     * Same signature as SwipeRefreshLayout.OnRefreshListener's method, so one implementation
     * serves both.
     */
    void onRefresh();

    void onError();

    void onEmpty();

    void actionOpenECardDialog();

    void onSwitchNotification();

    void retry(int requestCode, IWorker worker);

    public void onCampaignClickEvent(Campaign campaign);

    public void buildata();

    public void updateMicrosite();

    public boolean tableReady();

    public boolean posReady();

    public void onBuyPOS();

    void onViewWifi();

    void redirectOrder();

    void onDestroy();

    boolean isSubcribe();

    public void updateECoupon(List<Program> programs);

    void onStop();

    boolean hasOrderButton();

    void insertWifi(Wifi wifi);

    void popup3MonthNotWorkingWarning();

    /**
     * SubcribeImpl calls this with 200 after each subscription response.
     */
    void notifyData(int flag);
    
    public void showTableNowAlert();
}
