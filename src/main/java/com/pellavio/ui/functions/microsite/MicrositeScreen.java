/*
 * Shows one restaurant's detail page as a grid list, choosing an online or an offline data source
 * at start-up and forwarding user actions to it. setUpData reads the restaurant id and offline
 * flag from the launching intent and builds the IMicrosite source. It makes that source the
 * adapter's data, the swipe-refresh listener and the item decoration's input, and loadData then
 * asks it to build its data. The source drives the screen back through the IMicrositeView methods
 * here: redrawing the list, stopping the spinner, toggling the floating booking and order buttons
 * and enabling the main UI. A suspended or closed restaurant status swaps the menu, blocks clicks
 * and clears the adapter's shared enable flag. Results from other screens are routed by request
 * code in onActivityResult.
 */
package com.pellavio.ui.functions.microsite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.City;
import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.common.plugins.uber.ui.activities.RequestRideUberActivity;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.microsite.adapter.ItemOffsetDecoration2;
import com.pellavio.ui.functions.microsite.adapter.MicrositeAdapter;
import com.pellavio.ui.functions.microsite.dialog.OrderDeliveryAndBookingComingDialog;
import com.pellavio.ui.functions.microsite.impl.MicrositeEventImpl;
import com.pellavio.ui.functions.microsite.impl.MicrositeImpl;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IMicrositeEvent;
import com.pellavio.ui.functions.microsite.impl.face.IMicrositeView;
import com.pellavio.ui.functions.microsite.impl.offline.MicrositeOfflineImpl;
import com.pellavio.ui.functions.posbooking.dialog.SelectTableDialog;
import com.pellavio.ui.functions.posbooking.model.Deal;
import com.pellavio.ui.functions.posbooking.model.Eatin;
import com.pellavio.ui.functions.posbooking.model.ResPosInfo;
import com.pellavio.ui.functions.posbooking.model.TakeAway;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.List;

/**
 * Acts as the view half of the IMicrosite source, as the listener for network-state changes, and
 * as the click handler for every view it registers with setOnClickListener(this).
 */
public class MicrositeScreen extends BaseCompatActivity
        implements NetworkViewStateAdapter.INetWorkViewStateListener
        , IMicrositeView
        , View.OnClickListener
{

    public static final String TAG = MicrositeScreen.class.getName();

    /**
     * Column count comes from SeparaterHolder.expandItem; each item then claims its own span
     * through the lookup set in setUpData.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Restaurant id taken from the "resId" intent extra and handed to the source at construction.
     */
    String resId;
    /**
     * Data source and action handler for the whole screen; it stays null until setUpData builds
     * it, which is why getCustomDimension checks for null.
     */
    IMicrosite iMicrosite;
    private NetworkViewStateAdapter adapter;
    /*
    * Booking From Global
    * */
    View vTableNow;
    /*
    *Order From Global
    * */
    View vOrder;
    /**
     * Icon and label of the order button; setOrderButton switches them between the POS order style
     * and the delivery style.
     */
    private ImageView imgOrder;
    private TextView tvOrder;
    /**
     * Looked up in onSetUpMenuView; stays null when the inflated menu has no such item.
     */
    private MenuItem posMenuItem;
    /**
     * Shown in onPrepareOptionsMenu only when the restaurant grants update permission.
     */
    private MenuItem updateMicrositeOwnerMenuItem;
    private RecyclerView rcView;
    SwipeRefreshLayout swipe_container;
    /**
     * Receives every event bus event not consumed in onFoodyEvent; it wraps the same source
     * instance.
     */
    IMicrositeEvent iMicrositeEvent;
    /**
     * True when the intent asks for offline mode or when no connection exists at setUpData; it
     * decides which source class is built and keeps the booking and order buttons out of the show
     * methods.
     */
    private boolean isOfflineMode = false;

    /**
     * Gives the source access to the list through the IMicrositeView interface.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return rcView;
    }

    @Override
    protected int layoutId() {
        return R.layout.mc_screen;
    }

    /**
     * A login-request event whose action is open_campaign is handled here and not forwarded; every
     * other event goes first to the base activity and then to iMicrositeEvent.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if(ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent e = (ActionLoginRequestEvent) ev;
            if(ActionLoginRequired.open_campaign.name().equals(e.getWhat())) {
                try {
                    // The payload must be a List: element 0 is cast to String and element 1 to
                    // Integer for openCampaignFlash. A wrong type or a short list throws, which
                    // the catch below takes, and the event is then dropped.
                    if (e.getData() != null && e.getData() instanceof List) {
                        List list = (List) e.getData();
                        // cityId stays null when the restaurant or its city is missing, and
                        // openCampaignFlash receives that null.
                        String cityId = null;
                        if (iMicrosite.getRestaurant() != null) {
                            City city = iMicrosite.getRestaurant().getCity();
                            if (city != null) {
                                cityId = city.getId();
                            }
                        }
                        FoodyAction.openCampaignFlash(this, (String) list.get(0), cityId, (Integer) list.get(1));
                    }
                } catch (Exception e1) {

                }
            } else {
                super.onFoodyEvent(ev);
                iMicrositeEvent.onFoodyEvent(ev);
            }
        }
        else {
            super.onFoodyEvent(ev);
            iMicrositeEvent.onFoodyEvent(ev);
        }
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        rcView = (RecyclerView) findViewId(R.id.list);
        vTableNow = findViewId(com.pellavio.tablenow.R.id.vTableNow);
        vOrder=findViewById(R.id.vOrder);
        imgOrder= (ImageView) findViewById(R.id.imgOrder);
        tvOrder= (TextView) findViewById(R.id.tvOrder);
        // The booking button starts hidden; showBookingGlobal decides later whether it appears.
        vTableNow.setVisibility(View.GONE);
        swipe_container = (SwipeRefreshLayout) findViewId(R.id.swipe_container);
    }

    @Override
    public void onSetUpMenuView(Menu menu) {
        // The POS purchase item is shown only when FoodySettings reports the matching server; the
        // update item is only looked up here and shown later in onPrepareOptionsMenu.
        super.onSetUpMenuView(menu);
        posMenuItem = menu.findItem(R.id.itBuyPOS);
        updateMicrositeOwnerMenuItem = menu.findItem(R.id.itUpdateMicrosite);
        if(posMenuItem != null){
            posMenuItem.setVisible(FoodySettings.getInstance().isVietNamServer());
        }
    }

    @Override
    protected int menuId() {
        // Offline screens and suspended or closed restaurants get the base activity's menu instead
        // of the microsite menu, so the microsite items are absent and their lookups return null.
        return isOfflineMode || isSuspendedOrClosedRestaurant() ? super.menuId() : R.menu.microsite;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the microsite items handled here; ids not listed are passed to the base
        // implementation, whose answer is returned.
        boolean isConsumed = true;
        switch (item.getItemId()) {
            case R.id.itReportProblem:
                iMicrosite.onReportWrongInfo();
                break;
            case R.id.itTurnOnNotification:
                iMicrosite.onSwitchNotification();
                break;
            case R.id.itBuyPOS: {
                iMicrosite.onBuyPOS();
            }
            break;
            case R.id.itUpdateMicrosite: {
                iMicrosite.updateMicrosite();
            }
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    @Override
    protected void setUpData() {
        resId = getIntent().getStringExtra("resId");
        // Offline mode is forced when the intent asks for it; otherwise it follows the connection
        // state, checked only once here, so later connectivity changes do not swap the source.
        isOfflineMode = getIntent().getBooleanExtra("is_offline",false);
        if(isOfflineMode == false){
            isOfflineMode = !new InternetOptions(this).isConnected();
        }
        // Both source classes take the same arguments, and the choice holds for the activity's
        // lifetime.
        iMicrosite = isOfflineMode?new MicrositeOfflineImpl(this,resId,this,getTaskmanager())
                                   :new MicrositeImpl(this,resId,this,getTaskmanager());
        // MicrositeAdapter.isEnable is static, so the value is shared by every adapter instance;
        // disableView sets it again on each call.
        MicrositeAdapter.isEnable = !isSuspendedOrClosedRestaurant();
        iMicrositeEvent = new MicrositeEventImpl(iMicrosite);
        gridLayoutManager = new GridLayoutManager(this, SeparaterHolder.expandItem);
        // The adapter reads the source's item list itself, so changes the source makes to its
        // items show up after a notifyData call redraws the list.
        adapter = new MicrositeAdapter(this, iMicrosite, iMicrosite.getItems(), iMicrosite);
        // Fills the TEXT_NOT_EXISTS format with the place label to build the message shown when
        // the restaurant is not found.
        String message = String.format(getString(R.string.TEXT_NOT_EXISTS), getString(R.string.TEXT_PLACE_CONTENT));
        adapter.setNotFoundMessage(message);
        rcView.setAdapter(adapter);
        // Positions at or past the item count, which the adapter may add beyond the source's
        // items, take the full width of expandItem columns; real items take the span they report.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= iMicrosite.getItems().size()) {
                    return SeparaterHolder.expandItem;
                }
                return iMicrosite.getItems().get(position).getSpanSize();
            }
        });
        gridLayoutManager.setAutoMeasureEnabled(true);
        rcView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration2 itemDecoration = new ItemOffsetDecoration2(iMicrosite);
        rcView.addItemDecoration(itemDecoration);
        swipe_container.setOnRefreshListener(iMicrosite);
        // The refresh spinner starts 46 dp and ends 52 dp from the top, converted to pixels for
        // this device's density.
        swipe_container.setProgressViewOffset(true, UtilFuntions.convertDipToPixels(this, 46), UtilFuntions.convertDipToPixels(this, 52));
        // Quick-action clicks start disabled and stay so until the source calls
        // enableMainUI(true).
        enableClick(false);
        View microQuickActionBar = findViewById(R.id.microQuickActionBar);
        if(microQuickActionBar != null){
            // The quick-action bar appears only when the source's config asks for the branch
            // block.
            if(iMicrosite.getConfig().isDisplayBranchBlock()){
                microQuickActionBar.setVisibility(View.VISIBLE);
            } else {
                microQuickActionBar.setVisibility(View.GONE);
            }
        }
        if(isOfflineMode){
            View microOfflineBar = findViewById(com.pellavio.tablenow.R.id.microOfflineBar);
            if(microOfflineBar != null){
                microOfflineBar.setVisibility(View.VISIBLE);
            }
        }
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step lets the source decide whether its floating button should be
                // shown.
                iMicrosite.checkIfNeedShowFloatButton();
            }
        });

    }


    @Override
    protected void loadData() {
        // Starts the source's data build; the list is refreshed when the source calls the
        // notifyData methods.
        iMicrosite.buildata();
    }

    /**
     * disableView runs first so a suspended or closed restaurant also gets its whole view tree
     * disabled. Then each of the five quick-action views gets this activity as listener when
     * enable is true, or no listener when false.
     */
    private void enableClick(boolean enable) {
        disableView();
        setOnClick(R.id.llUploadPhoto, enable);
        setOnClick(R.id.llCheckinRestaurant, enable);
        setOnClick(R.id.llPostComment, enable);
        setOnClick(R.id.llSaveList, enable);
        setOnClick(R.id.llSharePlace, enable);
    }

    private void setOnClick(int id, boolean enable) {
        // The view lookup is dereferenced at once, so each id passed in must exist in the current
        // layout.
        findViewById(id).setOnClickListener(!enable ? null : this);
    }
    @Override
    public void setOrderButton() {
        if (iMicrosite.hasOrderButton()){
            vOrder.setBackgroundColor(ContextCompat.getColor(this, com.pellavio.base.R.color.dialog_line_separator));
            imgOrder.setImageResource(R.drawable.foody_pos);
            tvOrder.setText(R.string.txt_order);
            vOrder.setOnClickListener(this);
            vOrder.setVisibility(View.VISIBLE);
        }else if(iMicrosite.getDelivery()!=null){
            vOrder.setBackgroundColor(ContextCompat.getColor(this, com.pellavio.base.R.color.ecard_standard_bg));
            imgOrder.setImageResource(R.drawable.ic_logo_deli);
            tvOrder.setText(R.string.TEXT_DELIVERY);
            vOrder.setOnClickListener(this);
            vOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getScreenName() {
        return TrackingConstants.getMicrositeScreenName();
    }

    @Override
    protected String getCustomDimension() {
        // The redirect id is reported only when it is non-empty and not "0". Otherwise the
        // screen's own restaurant id is used. The base activity reports the screen in its onCreate,
        // before setUpData has made iMicrosite: that first report carries no dimension.
        if (iMicrosite == null) return null;
        return iMicrosite.getRestaurant() != null
                && !TextUtils.isEmpty(iMicrosite.getRestaurant().getRedirectId())
                && !iMicrosite.getRestaurant().getRedirectId().equals("0")
                ? iMicrosite.getRestaurant().getRedirectId() : iMicrosite.getResId();
    }

    /**
     * Stores the status on the adapter and redraws the whole list so the adapter can render the
     * state that goes with that status.
     */
    @Override
    public void notifyData(int httpStatus) {
        adapter.setHttpStatusCode(httpStatus);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyData(String msgTitle, String msg, int httpStatus) {
        // The error message is set before the redraw so the redraw already shows it.
        adapter.setErrorMsg(msg);
        notifyData(httpStatus);
    }

    @Override
    public void requestFinish() {
        // Stops the pull-to-refresh spinner once the source reports its request done.
        swipe_container.setRefreshing(false);
    }

    @Override
    public void showBookingGlobal(boolean isActiveTab) {
        if(!isOfflineMode){
            vTableNow.setVisibility(isActiveTab&&iMicrosite.tableReady()?View.VISIBLE:View.GONE);
            vTableNow.setOnClickListener(this);
        }
    }

    @Override
    public void showOrderGlobal(boolean isActiveTab) {
        if(!isOfflineMode) {
            Log.d("showOrderGlobal", "Show : " + isActiveTab);
            // Example: active tab, POS ready, no POS order button but a delivery present gives
            // true, so the button is shown; an inactive tab hides it whatever else holds.
            boolean showBtnOrder = isActiveTab && iMicrosite.posReady() && (iMicrosite.hasOrderButton() || iMicrosite.getDelivery() != null);
            Log.d("showOrderGlobal", "showBtnOrder : " + showBtnOrder);
            vOrder.setVisibility(showBtnOrder ? View.VISIBLE : View.GONE);
            vOrder.setOnClickListener(this);
        }
    }

    @Override
    public void enableMainUI(boolean enable) {
        disableView();
        if (menuItems != null) {
            MenuItem mnu = menuItems.findItem(com.pellavio.base.R.id.llMenu);
            if (mnu != null) {
                mnu.setEnabled(enable);
            }
        }
        swipe_container.setEnabled(enable);
        enableClick(enable);
    }

    /**
     * Returns the quick-action bar's measured height when the config displays the menu; otherwise
     * the offline bar's height, which is 0 online or when that bar is missing. Example: offline,
     * menu not displayed, offline bar measured at 40 px gives 40. Measured heights are 0 before
     * the first layout pass.
     */
    @Override
    public int getActionBarHeight() {
        int offlineBarHeight = 0;
        View microOfflineBar = findViewById(com.pellavio.tablenow.R.id.microOfflineBar);
        if (isOfflineMode && microOfflineBar != null) {
            offlineBarHeight = microOfflineBar.getMeasuredHeight();
        }

        View microQuickActionBar = findViewById(R.id.microQuickActionBar);
        // The quick-action bar is dereferenced without a check, so the layout must contain it.
        int height = microQuickActionBar.getMeasuredHeight();
        if (!iMicrosite.getConfig().isDisplayMenu()) {
            height = offlineBarHeight;
        }
        return height;
    }

    @Override
    public void onGetOrderDeliveryAndBookingComing(WrapperOrderAndBooking wrapperOrderAndBooking) {
        showDialogOrderDeliveryAndBookingComing(wrapperOrderAndBooking);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vDelivery:
                iMicrosite.openDeliveryPage();
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewDeliveryMenu", iMicrosite.getRestaurant().getName(), false);
                break;
            case com.pellavio.tablenow.R.id.vTableNow:
                openTableNow();
                break;
            case R.id.llUploadPhoto:
                FoodyAction.actionPostUpload(this, iMicrosite.getRestaurant());
                break;
            case R.id.llCheckinRestaurant:
                FoodyAction.actionPostCheckin(this, iMicrosite.getRestaurant());
                break;
            case R.id.llPostComment:
                FoodyAction.actionPostReview(this, iMicrosite.getRestaurant());
                break;
            case R.id.llSaveList:
                iMicrosite.onClick_AddCollection();
                break;
            case R.id.llSharePlace:
                // The callback receives the share target the user picked and reports its name to
                // analytics.
                ShareManager.shareRestaurant(this, iMicrosite.getRestaurant(), true, shareItem -> {
                    ApplicationConfigs
                            .getInstance()
                            .getBaseApplication()
                            .sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ShareOrder", shareItem.name, false);
                });
                break;
            case R.id.vOrder:
                redirectOrder();
                break;
        }
    }
    @Override
    public void redirectOrder() {
        if (iMicrosite.hasOrderButton()){
            showPopupOrder();
        }else
            iMicrosite.openDeliveryPage();
    }

    /**
     * A closed-type alert is shown and ends the flow; any other alert is shown and the table
     * booking still opens, as it does with no alert at all.
     */
    private void openTableNow() {
        TableNowAlert tableNowAlert = iMicrosite.getTableNowAlert();
        if (tableNowAlert != null) {
            iMicrosite.showTableNowAlert();
            if (tableNowAlert.isType(TableNowAlert.TableNowAlertType.closed)) {
                return;
            }
        }
        iMicrosite.openTable();
    }

    @Override
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * All four rows start hidden and are revealed from ResPosInfo; the dialog is shown only when
     * ResPosInfo is non-null, so with null nothing appears.
     */
    private void showPopupOrder(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view=LayoutInflater.from(this).inflate(R.layout.eat_in_view,null);
        builder.setView(view);
        final AlertDialog alertDialog=builder.create();

        LinearLayout llEatIn= (LinearLayout)view.findViewById(R.id.llEatIn);
        TextView tvEatInDisCount= (TextView)view.findViewById(R.id.tvEatInDisCount);
        LinearLayout llTakeAway= (LinearLayout)view.findViewById(R.id.llTakeAway);
        TextView tvTakeAwayDisCount= (TextView)view.findViewById(R.id.tvTakeAwayDisCount);
        TextView tvDelivery= (TextView)view.findViewById(R.id.tvDelivery);

        // The delivery row shows only when the source has a delivery, and tapping it opens the
        // delivery page, closes the dialog and reports the restaurant name.
        tvDelivery.setVisibility(iMicrosite.getDelivery()!=null?View.VISIBLE:View.GONE);
        tvDelivery.setOnClickListener(view1 -> {
            iMicrosite.openDeliveryPage();
            alertDialog.dismiss();
            ApplicationConfigs.getInstance().getBaseApplication()
                    .sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewDeliveryMenu", iMicrosite.getRestaurant().getName(), false);
        });

        llEatIn.setVisibility(View.GONE);
        tvEatInDisCount.setVisibility(View.GONE);
        tvTakeAwayDisCount.setVisibility(View.GONE);
        llTakeAway.setVisibility(View.GONE);

        ResPosInfo resPosInfo=iMicrosite.getResPosInfo();
        if(resPosInfo!=null){
            Eatin eatin=resPosInfo.getEatin();
            if(eatin!=null){
                llEatIn.setVisibility(View.VISIBLE);
                llEatIn.setOnClickListener(view1 -> {
                    // Without location permission, a permission request with code 234 is started
                    // and onActivityResult opens eat-in if it returns status true; the dialog
                    // closes in both branches.
                    if(!PermissionUtils.isGPSPremission(MicrositeScreen.this)){
                        PermissionRequestActivity.checkPermissionLocation(MicrositeScreen.this, 234);
                    }else {
                        iMicrosite.openEatIn();
                    }
                    alertDialog.dismiss();
                });
                Deal deal=eatin.getDeal();
                tvEatInDisCount.setVisibility(View.GONE);
                if(deal!=null){
                    // Builds the deal line from title and discount, e.g. title "Lunch" and
                    // discount "10%" give "Lunch (10%)"; an empty title leaves the line hidden
                    // even when a discount exists.
                    SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
                    if(!TextUtils.isEmpty(deal.getTitle())){
                        builder2.appendNormal(deal.getTitle());
                        if(!TextUtils.isEmpty(deal.getDiscount())){
                            builder2.appendNormal(" (");
                            builder2.appendNormal(deal.getDiscount());
                            builder2.appendNormal(")");
                        }
                        tvEatInDisCount.setText(builder2.build());
                        tvEatInDisCount.setVisibility(View.VISIBLE);
                    }

                }

            }
            TakeAway takeAway=resPosInfo.getTakeAway();
            if(takeAway!=null){
                llTakeAway.setVisibility(View.VISIBLE);
                llTakeAway.setOnClickListener(view1 -> {
                    // Same flow as eat-in, using request code 235, which onActivityResult maps to
                    // openTakeAway.
                    if(!PermissionUtils.isGPSPremission(MicrositeScreen.this)){
                        PermissionRequestActivity.checkPermissionLocation(MicrositeScreen.this, 235);
                    }else {
                        iMicrosite.openTakeAway();
                    }
                    alertDialog.dismiss();
                });
                Deal deal=takeAway.getDeal();
                tvTakeAwayDisCount.setVisibility(View.GONE);
                if(deal!=null){
                    SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
                    if(!TextUtils.isEmpty(deal.getTitle())){
                        builder2.appendNormal(deal.getTitle());
                        if(!TextUtils.isEmpty(deal.getDiscount())){
                            builder2.appendNormal(" (");
                            builder2.appendNormal(deal.getDiscount());
                            builder2.appendNormal(")");
                        }
                        tvTakeAwayDisCount.setText(builder2.build());
                        tvTakeAwayDisCount.setVisibility(View.VISIBLE);
                    }
                }
            }
            alertDialog.show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first passes through the share handler, before any request-code routing.
        ShareChooserUtil.handleResultShare(this, requestCode, resultCode, data, new ShareChooserUtil.ResultShareCallBack() {
            @Override
            public void onResultShare(ShareItem shareItem, ShareInfo shareInfo, boolean success) {
                // Tracks only shares whose action parameter is the restaurant action: targets
                // whose result cannot be checked are tracked regardless of success, the others
                // only on success.
                if (ShareManager.SHARE_ACTION_NAME.res.name().equals(shareInfo.getBranchIOParams().get("action")))
                    if (!ShareManager.shareCanCheckResult(shareItem)){
                        //send event
                        AppsFlyerTracker.trackShareEvent(shareItem.name);
                    }else{
                        if (success){
                            //send event
                            AppsFlyerTracker.trackShareEvent(shareItem.name);
                        }
                    }
            }
        });
        // Request-code routing below runs only for RESULT_OK.
        if (resultCode == RESULT_OK) {
            // Code 1 opens the ride-request screen with the restaurant's coordinates as
            // destination, the whole restaurant serialised to JSON and its address.
            if (requestCode == 1 && iMicrosite.getRestaurant() != null) {
                Intent i = new Intent(this, RequestRideUberActivity.class);
                LatLng latLng = new LatLng(iMicrosite.getRestaurant().getLatitude(),
                        iMicrosite.getRestaurant().getLongitude());
                i.putExtra("latlng_destination", latLng);
                i.putExtra(Constants.EXTRA_RES, new Gson().toJson(iMicrosite.getRestaurant()));
                i.putExtra("resAddress", iMicrosite.getRestaurant().getAddress());
                startActivity(i);
            } else if (requestCode == 182) {
                // Code 182 reopens the check-in detail screen with the returned extras,
                // "openAlert" set to "false" and the post type, again under 182 so its result
                // comes back here.
                Intent intent = new Intent(this, CheckInDetailScreen.class);
                data.putExtra("openAlert", "false");
                intent.putExtras(data);
                intent.putExtra("extra_edit_post_review"
                        , Type.post);
                startActivityForResult(intent, 182);
            }else if(requestCode==184&&data!=null){
                // Code 184 with data sends the returned coordinates to the server as a restaurant
                // info report.
                String newLatitude = data.getStringExtra("Latitude");
                String newLongitude = data.getStringExtra("Longitude");
                reloadMap(newLatitude, newLongitude);
            } else if (234 == requestCode) {
                // Codes 234 and 235 come from the permission requests made in showPopupOrder.
                boolean status = data.getBooleanExtra("status", false);
                if (status)
                    iMicrosite.openEatIn();
            } else if (235 == requestCode) {
                boolean status = data.getBooleanExtra("status", false);
                if (status)
                    iMicrosite.openTakeAway();
            }
        }
        // The source's table dialog, when it exists, gets every result whatever its code or result
        // code.
        SelectTableDialog selectTableDialog = iMicrosite.selectTableDialog();
        if (selectTableDialog != null) {
            selectTableDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the new coordinates as a restaurant info report in a background task, then shows a
     * success alert, or the cloud error dialog for a failed or null response.
     */
    private void reloadMap(String newLatitude,String newLongitude){
        new BaseLoadingAsyncTask<String, Void, CloudResponse>(this) {
            @Override
            protected CloudResponse doInBackgroundOverride(String... params) {
                return CloudService.reportRestaurantInfo(iMicrosite.getResId(),null, newLatitude, newLongitude, null);
            }

            @Override
            protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                super.onPostExecuteOverride(cloudResponse);
                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                    QuickDialogs.showAlert(MicrositeScreen.this, UtilFuntions.getString(R.string.MICROSCREENACTIVITY_MESSAGESUCCESSTITLE), UtilFuntions.getString(R.string.MICROSCREENACTIVITY_SENDMESSAGESUCCESS));
                } else {
                    QuickDialogs.showAlertCloudDialog(MicrositeScreen.this, cloudResponse);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // The source is stopped before the base class tears down the activity.
        iMicrosite.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The source is stopped before the base class runs its own stop handling.
        iMicrosite.onStop();
        super.onStop();
    }

    @Override
    protected boolean getIsShowDialogOffline() {
        // The base activity's offline dialog is suppressed while this screen is in offline mode.
        return !isOfflineMode;
    }

    public boolean isSuspendedOrClosedRestaurant(){
        // Needs iMicrosite and its restaurant to be non-null; otherwise this line throws.
        final int restaurantStatus = iMicrosite.getRestaurant().getStatus();
        // status 3 and 4 mark a suspended or closed restaurant
        return restaurantStatus == 3  || restaurantStatus ==  4;
    }

    private void disableView() {
        // For a suspended or closed restaurant the whole microsite view tree is disabled, the
        // shared adapter flag cleared, and toolbar menu clicks replaced with a toast; any other
        // status sets the flag back to true.
        if(isSuspendedOrClosedRestaurant()) {
            View v = findViewById(R.id.fl_microscreen);
            UtilFuntions.setViewAndChildrenEnabled(v,false);
            MicrositeAdapter.isEnable = false;
            toolbar.setOnMenuItemClickListener(item -> {
                Toast.makeText(getApplicationContext(), R.string.txt_toast_disable_item,Toast.LENGTH_SHORT).show();
                return true;
            });
        }
        else {
            MicrositeAdapter.isEnable = true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The notification item's title follows the current subscription state each time the menu
        // is prepared.
        MenuItem menuItem = menu.findItem(R.id.itTurnOnNotification);
        if (menuItem != null) {
            if (iMicrosite.isSubcribe()) {
                menuItem.setTitle(com.pellavio.base.R.string.TURN_NOTIFICATION_OFF);
            } else {
                menuItem.setTitle(com.pellavio.base.R.string.TURN_NOTIFICATION_ON);
            }
        }
        if(updateMicrositeOwnerMenuItem != null){
            // Dereferences the restaurant directly, so it must be loaded once the update item
            // exists.
            if(iMicrosite .getRestaurant() .isHasUpdateMicrositePermission()){
                updateMicrositeOwnerMenuItem.setVisible(true);
            } else {
                updateMicrositeOwnerMenuItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void showDialogOrderDeliveryAndBookingComing(WrapperOrderAndBooking wrapperOrderAndBooking) {
        // The dialog is shown only when the wrapper holds content and the fragment manager can
        // still take a fragment, as reported by isAddableFragment.
        if (wrapperOrderAndBooking != null && !wrapperOrderAndBooking.isNull()) {
            OrderDeliveryAndBookingComingDialog orderAndBookingDialog = OrderDeliveryAndBookingComingDialog.newInstance(wrapperOrderAndBooking);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(isAddableFragment(fragmentManager)) {
                orderAndBookingDialog.show(fragmentManager, "OrderDeliveryAndBookingComingDialog");
            }
        }
    }
}
