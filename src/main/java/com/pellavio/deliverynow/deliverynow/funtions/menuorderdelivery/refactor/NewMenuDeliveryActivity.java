/*
 * Shows a delivery restaurant's menu through a MenuDeliveryPresenter, which sits inside a
 * header/footer presenter, and runs the toolbar actions: share, notification subscription,
 * favourite and status setting. Restaurant info arrives through dipCallbackListener or
 * onRefreshResDeliveryInfo and is stored in resDeliveryInfo. Each store is followed by
 * invalidateOptionsMenu, so onPrepareOptionsMenu rebuilds item titles, visibility and icons from
 * the latest info. Actions that need login build a MenuDeliveryLoginRequestEvent tagged with
 * hashCodeMenu; a matching event in onFoodyEvent sets a flag, and the next refreshed info runs the
 * deferred subscribe or favourite toggle. Lifecycle callbacks are forwarded to the main presenter,
 * and the event-manager registration made in onCreate is removed in onDestroy.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.manager.ShareManager;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.FinishActivityEvent;
import com.pellavio.deliverynow.deliverynow.funtions.favourite.SetResMyFavTask;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.MenuDeliveryLoginRequestEvent;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.listeners.OnRefreshResDeliveryInfoListener;
import com.pellavio.deliverynow.deliverynow.tasks.SubscribeDeliverTask;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.login.UserManager;
import com.pellavio.sharemanager.model.ShareItem;

public class NewMenuDeliveryActivity extends BaseCommonActivity<BaseHFCommonPresenter<MenuDeliveryPresenter>> implements OnRefreshResDeliveryInfoListener {

    /**
     * Set when a matching subscribe login event arrives. Read and cleared by the next
     * onRefreshResDeliveryInfo call that has non-null info.
     */
    protected boolean loginToSubscribeNotifyForRes;
    /**
     * Same pattern for the favourite toggle, but cleared only when the refreshed info also has a
     * ResDelivery.
     */
    private boolean loginToSetResMyFav;

    /**
     * Kept so a new subscribe request can cancel the previous one through checkAndCancelTasks
     * before it starts.
     */
    protected SubscribeDeliverTask subscribeDeliverTask;

    /**
     * Hash code of the main presenter, captured in createMainViewPresenter. It is paired with an
     * action name both when login request events are built and when onFoodyEvent matches them.
     */
    protected int hashCodeMenu;
    protected ResDelivery resDelivery;
    protected ResDeliveryInfo resDeliveryInfo;
    /**
     * Id handed to the presenter. It is read from the extras and replaced by an id from
     * resDelivery when that extra is present.
     */
    protected String deliveryId;
    protected boolean isFromRestaurant;
    protected SetResMyFavTask mSetResMyFavTask;

    /**
     * Receives restaurant info loaded by the presenter and updates the toolbar from it.
     */
    protected OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener = new OnDIPCallbackListener<ResDeliveryInfo>() {
        @Override
        public void onLoadDataSuccess(ResDeliveryInfo resInfo) {
            // Stored before invalidateOptionsMenu even when null; a null value makes showMenu hide
            // the share, notify and other-user items.
            resDeliveryInfo = resInfo;
            invalidateOptionsMenu();
            ResDelivery resDelivery = null;
            if (resInfo != null) {
                resDelivery = resInfo.getResDelivery();
            }
            if (resDelivery != null) {
                final String title = resInfo.getResDelivery().getName();
                setTitle(title);
                // Foody app builds show a fixed promotion quote as the subtitle; other builds show
                // the restaurant's categories.
                final String subTitle = ApplicationConfigs.getInstance().isFoodyApp() ? getString(R.string.dn_DELIVERY_PROMOTION_QUOTE) : resDelivery.getCategories();
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setSubtitle(subTitle);
                }
            }
            // The toolbar click is wired only when info is present. It opens the microsite for
            // resInfo's id, and does nothing if no delivery interaction is configured.
            View header = findViewById(R.id.toolbar);
            if (header != null && resInfo != null) {
                header.setOnClickListener(v -> {
                    if (DeliveryConfigs.getDeliveryInteraction() != null) {
                        DeliveryConfigs.getDeliveryInteraction().openMicrosite(NewMenuDeliveryActivity.this, resInfo.getResId());
                    }
                });
            }
        }

        @Override
        public void onFinishView() {

        }
    };


    /**
     * A FinishActivityEvent closes the screen. Login request events only set flags here; the
     * actual action waits for onRefreshResDeliveryInfo.
     */
    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (FinishActivityEvent.class.isInstance(event)) {
            finish();
        } else if (event instanceof MenuDeliveryLoginRequestEvent) {
            MenuDeliveryLoginRequestEvent loginRequestEvent = ((MenuDeliveryLoginRequestEvent) event);
            String whatLoginToSubcribeRes = ActionLoginRequired.login_to_subcribe_notify_for_res.name();
            // The action name and hashCodeMenu are both passed in, so the event has to correspond
            // to this screen's presenter as well as to the subscribe action.
            if (loginRequestEvent.checkWhatWithHashCodeMenu(whatLoginToSubcribeRes, hashCodeMenu)) {

                loginToSubscribeNotifyForRes = true;
            } else if (loginRequestEvent.checkWhatWithHashCodeMenu(ActionLoginRequired.set_res_my_favourite.name(), hashCodeMenu)) {
                loginToSetResMyFav = true;
            }
        }
    }

    @Override
    protected String getScreenName() {
        return "Menu Delivery Screen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultEventManager.getInstance().register(this);
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter<MenuDeliveryPresenter> createViewPresenter() {
        // These fields are filled before the header/footer presenter is built, because its
        // createMainViewPresenter passes deliveryId and isFromRestaurant to the main presenter.
        // getExtras is dereferenced directly, so the launching intent must carry extras.
        resDelivery = (ResDelivery) getIntent().getExtras().getSerializable(Constants.EXTRA_RES);
        deliveryId = getIntent().getExtras().getString(Constants.EXTRA_RES_ID);
        isFromRestaurant = getIntent().getExtras().getBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES);
        if (resDelivery != null) {
            // A ResDelivery extra overrides EXTRA_RES_ID. For example, isFromRes() true gives
            // getId(), and false gives getDeliveryId().
            deliveryId = !resDelivery.isFromRes() ? resDelivery.getDeliveryId() : resDelivery.getId();
        }
        return new BaseHFCommonPresenter<MenuDeliveryPresenter>(this) {
            @Override
            protected void addHeaderFooter() {
                // The app bar layout is added as the header, and initActivityHeaderUI sets it up.
                addHeaderView(R.layout.appbar_layout, NewMenuDeliveryActivity.this::initActivityHeaderUI);
            }

            @Override
            protected MenuDeliveryPresenter createMainViewPresenter() {
                MenuDeliveryPresenter presenter =
                        new MenuDeliveryPresenter(getActivity(), deliveryId, isFromRestaurant, dipCallbackListener);
                // Recorded here so that later login events can be matched to this presenter
                // instance.
                hashCodeMenu = presenter.hashCode();
                return presenter;
            }
        };
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The notify item's title offers the opposite of the current subscription state. It keeps
        // its old title while no info has loaded.
        MenuItem item = menu.findItem(R.id.item_menu_notify);
        if (item != null && resDeliveryInfo != null) {
            item.setTitle(resDeliveryInfo.isSubcribe() ? R.string.TURN_NOTIFICATION_OFF
                    : R.string.TURN_NOTIFICATION_ON);
        }
        // Items are shown only once info exists and isPushDown() is false.
        showMenu(resDeliveryInfo != null && !resDeliveryInfo.isPushDown());


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share, notify and favourite report as handled. Any other item returns whatever the
        // superclass returns.
        boolean result = true;
        if (item.getItemId() == R.id.item_menu_share) {
            if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {
                ShareManager.shareRes(NewMenuDeliveryActivity.this, resDeliveryInfo, shareItem -> {
                    if (resDeliveryInfo != null) {
                        // The analytics label is the restaurant name plus "/" plus the chosen
                        // share item's name. The null check is repeated because the callback runs
                        // later.
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(), "Share", resDeliveryInfo.getResDelivery().getName() + "/" + shareItem.name, false);
                    }
                });
            }
        } else if (item.getItemId() == R.id.item_menu_notify) {
            MenuDeliveryLoginRequestEvent requestEvent = new MenuDeliveryLoginRequestEvent(ActionLoginRequired.login_to_subcribe_notify_for_res.name(), hashCodeMenu);
            // The subscription is sent only when checkLogin returns true. The event built above
            // carries the same action name and hashCodeMenu that onFoodyEvent later matches.
            if (DNFoodyAction.checkLogin(NewMenuDeliveryActivity.this, requestEvent)) {
                subscribe(isFromRestaurant, resDeliveryInfo);
                if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(), "TurnOnNotification", resDeliveryInfo.getResDelivery().getName(), false);
                }
            }
        } else if (item.getItemId() == R.id.item_menu_my_fav) {
            MenuDeliveryLoginRequestEvent requestEvent = new MenuDeliveryLoginRequestEvent(ActionLoginRequired.set_res_my_favourite.name(), hashCodeMenu);
            if (DNFoodyAction.checkLogin(this, requestEvent)) {
                //favourite
                if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {

                    // Requests the inverse of the current state. For example, isMyFav true sends
                    // fav=false.
                    setMyResFavourite(resDeliveryInfo.getResDelivery().getDeliveryId(), !resDeliveryInfo.getResDelivery().isMyFav());


                }
            }
        } else {
            if (item.getItemId() == R.id.item_menu_set_status) {
                // Opens the status screen, then still falls through to the superclass. The info is
                // reloaded in onActivityResult.
                DNFoodyAction.openResStatusSetting(this, resDeliveryInfo);
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    protected int menuId() {
        return R.menu.dn_menu_res;
    }

    @Override
    public boolean handleBackPressed() {
        // The presenter handles back first, and the base class decides the returned value.
        // viewPresenter is not null-checked here, unlike in the lifecycle methods below.
        viewPresenter.getMainViewPresenter().handleBackPressed();
        return super.handleBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter may not exist yet, so each lifecycle forward checks both levels first.
        if (viewPresenter != null && viewPresenter.getMainViewPresenter() != null) {
            viewPresenter.getMainViewPresenter().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewPresenter != null && viewPresenter.getMainViewPresenter() != null) {
            viewPresenter.getMainViewPresenter().pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewPresenter != null && viewPresenter.getMainViewPresenter() != null) {
            viewPresenter.getMainViewPresenter().stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in onCreate, so no events reach a destroyed
        // activity.
        DefaultEventManager.getInstance().unregister(this);
        if (viewPresenter != null && viewPresenter.getMainViewPresenter() != null) {
            viewPresenter.getMainViewPresenter().destroy();
        }
    }


    @Override
    public void onRefreshResDeliveryInfo(ResDeliveryInfo resInfo) {
        // Null info is ignored, so a failed refresh keeps the previous info and leaves the pending
        // flags unchanged.
        if (resInfo != null) {
            this.resDeliveryInfo = resInfo;
            invalidateOptionsMenu();

            if (loginToSubscribeNotifyForRes) {
                loginToSubscribeNotifyForRes = false;
                // If the user is already subscribed after logging in, only the "on" dialog is
                // shown. Calling subscribe would send the opposite state and turn notifications
                // off.
                if (resInfo.isSubcribe()) {
                    showDialogSubscribeInfo(true);
                } else {
                    subscribe(isFromRestaurant, resInfo);
                }

            }
            if (loginToSetResMyFav && resInfo.getResDelivery() != null) {
                loginToSetResMyFav = false;
                // Flips the favourite using the freshly loaded state, not the state from before
                // login.
                setMyResFavourite(resInfo.getResDelivery().getDeliveryId(), resInfo.getResDelivery().isMyFav() ? false : true);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The restaurant info is reloaded after the status setting screen returns, whatever
        // resultCode it returned.
        if (requestCode == AppConfigs.REQUEST_CODE_OPEN_RES_STATUS_SETTING) {
            viewPresenter.getMainViewPresenter().getResInfo();
        }
    }


    /**
     * A subclass returning false leaves the other-user, share and notify items' visibility as set
     * elsewhere.
     */
    protected boolean showBtnMenuMore() {
        return true;
    }

    private void showMenu(boolean showMenu) {
        // menuItems comes from the base class and is null until the options menu exists. In that
        // case nothing is changed.
        if (menuItems != null) {
            if (showBtnMenuMore()) {
                menuItems.findItem(R.id.llOtherUser).setVisible(showMenu);
                menuItems.findItem(R.id.item_menu_share).setVisible(showMenu);
                menuItems.findItem(R.id.item_menu_notify).setVisible(showMenu);
            }
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            // The status setting item is visible only to a logged-in admin.
            menuItems.findItem(R.id.item_menu_set_status).setVisible(loginUser != null && UserManager.getInstance().getLoginUser().isAdmin());
            if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {
                // A red icon means the restaurant is a favourite and a black icon means it is not.
                menuItems.findItem(R.id.item_menu_my_fav).setIcon(resDeliveryInfo.getResDelivery().isMyFav() ? R.drawable.dn_vc_favourite_red : R.drawable.dn_vc_favourite_black);
            }
        }
    }

    private void subscribe(boolean openFromRes, final ResDeliveryInfo resDeliveryInfo) {
        if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {
            ResDelivery resDelivery = resDeliveryInfo.getResDelivery();
            // When opened from a restaurant, the request uses resDeliveryInfo's res id; otherwise
            // it uses the delivery id.
            String deliveryId = openFromRes ? resDeliveryInfo.getResId() : resDelivery.getDeliveryId();
            DNUtilFuntions.checkAndCancelTasks(subscribeDeliverTask);
            subscribeDeliverTask = new SubscribeDeliverTask(this, openFromRes, deliveryId,
                    !resDeliveryInfo.isSubcribe());
            subscribeDeliverTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {

                @Override
                public void onPostExecute(CloudResponse data) {

                    if (CloudUtils.isResponseValid(data)) {
                        //show dialogs here
                        resDeliveryInfo.hasSubcribed(!resDeliveryInfo.isSubcribe());
                        showDialogSubscribeInfo(resDeliveryInfo.isSubcribe());
                        invalidateOptionsMenu();
                    }
                }
            });
            subscribeDeliverTask.executeTaskMultiMode();
        }
    }

    private void setMyResFavourite(String resId, boolean fav) {
        DNUtilFuntions.checkAndCancelTasks(mSetResMyFavTask);
        // Cancels any running favourite task first. On a valid response it flips the local isMyFav
        // and refreshes the icon; otherwise it shows the cloud error dialog.
        mSetResMyFavTask = new SetResMyFavTask(NewMenuDeliveryActivity.this, resId, fav, new OnAsyncTaskCallBack<CloudResponse>() {

            @Override
            public void onPostExecute(CloudResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    resDeliveryInfo.getResDelivery().setMyFav(!resDeliveryInfo.getResDelivery().isMyFav());
                    invalidateOptionsMenu();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(NewMenuDeliveryActivity.this, data);
                }
            }
        });
        // A loading indicator is shown while the favourite request runs.
        mSetResMyFavTask.setShowLoading(true);
        mSetResMyFavTask.executeTaskMultiMode();
    }

    private void showDialogSubscribeInfo(boolean isFollowed) {
        String title = "";
        // true selects the "turned on" title and message, and false selects the "turned off" pair.
        if (isFollowed) {
            title = getString(R.string.TITLE_TURN_ON_NOTIFICATION_CONFIRM);
        } else {
            title = getString(R.string.TITLE_TURN_OF_NOTIFICATION_CONFIRM);
        }
        QuickDialogs.showAlertOk(NewMenuDeliveryActivity.this, title, isFollowed ? getString(R.string.MSG_TURN_ON_NOTIFICATION_CONFIRM) : getString(R.string.MSG_TURN_OF_NOTIFICATION_CONFIRM));
    }


}
