/*
 * Hosts a restaurant delivery menu screen. It reads the restaurant from the launching intent,
 * builds a presenter with an app-bar header and a LoadMenuDeliveryPresenter, and forwards
 * lifecycle callbacks to that inner presenter. Loaded info arrives first through
 * dipCallbackListener and later through onRefreshResDeliveryInfo; both store resDeliveryInfo and
 * invalidate the options menu so onPrepareOptionsMenu redraws the notify, share and favourite
 * items. Notify and favourite taps pass a login check first, and a matching login event sets a
 * pending flag that the next refresh acts on. Subscribe and favourite calls run as async tasks
 * whose valid response flips the local state.
 */
package com.pellavio.deliverynow.deliverynow.funtions.loadmenu;

import android.content.Intent;
import android.support.annotation.NonNull;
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

public class LoadMenuDeliveryActivity extends BaseCommonActivity<BaseHFCommonPresenter<LoadMenuDeliveryPresenter>> implements OnRefreshResDeliveryInfoListener {
    /**
     * Favourite task in flight; handed to checkAndCancelTasks before a new one replaces it.
     */
    private SetResMyFavTask mSetResMyFavTask;
    /**
     * Resolved in createViewPresenter, either from the intent extra or from the passed
     * ResDelivery.
     */
    protected String deliveryId;
    public ResDelivery resDelivery;
    public ResDeliveryInfo resDeliveryInfo;
    /**
     * When true, the intent id is stored with setId instead of setDeliveryId, and subscriptions
     * use resDeliveryInfo.getResId() instead of the delivery id.
     */
    public boolean isFromRestaurant;
    /**
     * Pending flags set by onFoodyEvent when a login is requested for notify or favourite;
     * onRefreshResDeliveryInfo clears each one and runs its action.
     */
    private boolean loginToSubscribeNotifyForRes;
    private boolean loginToSetResMyFav;
    /**
     * Hash code of the main presenter, captured in createMainViewPresenter; it keeps the int
     * default of 0 until then, and it tags the login request events built in
     * onOptionsItemSelected.
     */
    public int hashCodeMenu;
    private SubscribeDeliverTask subscribeDeliverTask;



    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (FinishActivityEvent.class.isInstance(event)) {
            finish();
        } else if (event instanceof MenuDeliveryLoginRequestEvent) {
            MenuDeliveryLoginRequestEvent menuDeliveryLoginRequestEvent = (MenuDeliveryLoginRequestEvent) event;
            // The check is made against both the action name and hashCodeMenu, the same pair the
            // events built in onOptionsItemSelected carry.
            if (menuDeliveryLoginRequestEvent.checkWhatWithHashCodeMenu(ActionLoginRequired.login_to_subcribe_notify_for_res.name(), hashCodeMenu)) {
                loginToSubscribeNotifyForRes = true;
            } else if (menuDeliveryLoginRequestEvent.checkWhatWithHashCodeMenu(ActionLoginRequired.set_res_my_favourite.name(), hashCodeMenu)) {
                loginToSetResMyFav = true;
            }
        }
    }

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Menu Delivery Screen";
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter<LoadMenuDeliveryPresenter> createViewPresenter() {
        resDelivery = (ResDelivery) getIntent().getExtras().getSerializable(Constants.EXTRA_RES);
        deliveryId = getIntent().getExtras().getString(Constants.EXTRA_RES_ID);
        isFromRestaurant = getIntent().getExtras().getBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES);
        // A passed ResDelivery overrides the intent id: getId() when isFromRes() is true,
        // otherwise getDeliveryId(). Without one, a bare ResDelivery holding only the intent id is
        // built, in the field chosen by isFromRestaurant.
        if (resDelivery != null) {
            deliveryId = !resDelivery.isFromRes() ? resDelivery.getDeliveryId() : resDelivery.getId();
        } else {
            resDelivery = new ResDelivery();
            if (isFromRestaurant) {
                resDelivery.setId(deliveryId);
            } else {
                resDelivery.setDeliveryId(deliveryId);
            }
        }
        return new BaseHFCommonPresenter<LoadMenuDeliveryPresenter>(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, new InitViewInterface() {
                    @Override
                    public void initView(View view) {
                        initActivityHeaderUI(view);
                    }
                });

            }

            @Override
            protected LoadMenuDeliveryPresenter createMainViewPresenter() {
                LoadMenuDeliveryPresenter loadMenuDeliveryPresenter = new LoadMenuDeliveryPresenter(getActivity(), resDelivery, isFromRestaurant, dipCallbackListener);
                // Recorded here so later login request events can be tied to this presenter
                // instance.
                hashCodeMenu = loadMenuDeliveryPresenter.hashCode();
                return loadMenuDeliveryPresenter;
            }
        };
    }

    public OnDIPCallbackListener<ResDeliveryInfo> dipCallbackListener = new OnDIPCallbackListener<ResDeliveryInfo>() {
        @Override
        public void onFinishView() {

        }

        @Override
        public void onLoadDataSuccess(final ResDeliveryInfo cloneResDeliveryInfo) {
            // Stored even when null; invalidateOptionsMenu leads to onPrepareOptionsMenu, whose
            // showMenu(false) then hides the items.
            resDeliveryInfo = cloneResDeliveryInfo;
            invalidateOptionsMenu();
            if (cloneResDeliveryInfo != null && cloneResDeliveryInfo.getResDelivery() != null) {
                String title = cloneResDeliveryInfo.getResDelivery().getName();
                setTitle(title);
            }
            // A toolbar tap opens the microsite for the loaded restaurant id, only when a delivery
            // interaction is configured; each successful load sets a new listener.
            View toolbarFix = findViewById(R.id.toolbar);
            if (toolbarFix != null && cloneResDeliveryInfo != null) {
                toolbarFix.setOnClickListener(v -> {
                    if (DeliveryConfigs.getDeliveryInteraction() != null) {
                        DeliveryConfigs.getDeliveryInteraction().openMicrosite(LoadMenuDeliveryActivity.this, cloneResDeliveryInfo.getResId());
                    }
                });
            }

        }


    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItemNotify = menu.findItem(R.id.item_menu_notify);
        if (menuItemNotify != null && resDeliveryInfo != null) {
            // A subscribed restaurant shows the turn-off title, an unsubscribed one the turn-on
            // title.
            menuItemNotify.setTitle(resDeliveryInfo.isSubcribe() ? R.string.TURN_NOTIFICATION_OFF : R.string.TURN_NOTIFICATION_ON);
        }
        // Items show only when info is loaded and isPushDown() is false.
        showMenu(resDeliveryInfo != null && !resDeliveryInfo.isPushDown());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share, notify and favourite return true even when their null guards skip all work, so
        // those taps are consumed.
        boolean isHandle = true;
        int itemId = item.getItemId();
        if (itemId == R.id.item_menu_share) {
            if ((resDeliveryInfo != null) && (resDeliveryInfo.getResDelivery() != null)) {
                ShareManager.shareRes(this, resDeliveryInfo, item1 -> {
                    if (resDeliveryInfo != null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(), "Share", resDeliveryInfo.getResDelivery().getName() + "/" + item1.name, false);
                    }
                });
            }
        } else if (itemId == R.id.item_menu_notify) {
            MenuDeliveryLoginRequestEvent requestEvent = new MenuDeliveryLoginRequestEvent(ActionLoginRequired.login_to_subcribe_notify_for_res.name(), hashCodeMenu);
            // When checkLogin returns true the subscription toggles at once; otherwise the flag
            // path through onFoodyEvent and onRefreshResDeliveryInfo finishes it.
            if (DNFoodyAction.checkLogin(this, requestEvent)) {
                subscribe(isFromRestaurant, resDeliveryInfo);
                if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(), "TurnOnNotification", resDeliveryInfo.getResDelivery().getName(), false);
                }
            }
        } else if (itemId == R.id.item_menu_my_fav) {
            MenuDeliveryLoginRequestEvent requestEvent = new MenuDeliveryLoginRequestEvent(ActionLoginRequired.set_res_my_favourite.name(), hashCodeMenu);
            if (DNFoodyAction.checkLogin(this, requestEvent)) {
                if ((resDeliveryInfo != null) && (resDeliveryInfo.getResDelivery() != null)) {
                    // Passing the inverse of isMyFav makes each tap a toggle; the delivery id is
                    // used even when the screen was opened from a restaurant.
                    setMyResFavourite(resDeliveryInfo.getResDelivery().getDeliveryId(), !resDeliveryInfo.getResDelivery().isMyFav());
                }
            }

        } else {
            // The set-status item still falls through to super, whose return value becomes the
            // result.
            if (itemId == R.id.item_menu_set_status) {
                DNFoodyAction.openResStatusSetting(this, resDeliveryInfo);
            }
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_res;
    }

    @Override
    public void onRefreshResDeliveryInfo(ResDeliveryInfo resDeliveryInfo) {
        // A null refresh is ignored and the pending flags stay set.
        if (resDeliveryInfo != null) {
            this.resDeliveryInfo = resDeliveryInfo;
            invalidateOptionsMenu();
            if (loginToSubscribeNotifyForRes) {
                loginToSubscribeNotifyForRes = false;
                // If the refreshed info is already subscribed, only the turned-on dialog is shown;
                // calling subscribe would request the opposite state and turn it off.
                if (resDeliveryInfo.isSubcribe()) {
                    showDialogSubscribeInfo(true);
                } else {
                    subscribe(isFromRestaurant, resDeliveryInfo);
                }
            }
            if (loginToSetResMyFav) {
                // The favourite flag is cleared only when getResDelivery() is non-null, so a
                // refresh without it leaves the action pending.
                if ((resDeliveryInfo.getResDelivery() != null)) {
                    loginToSetResMyFav = false;
                    setMyResFavourite(resDeliveryInfo.getResDelivery().getDeliveryId(), !resDeliveryInfo.getResDelivery().isMyFav());
                }
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // The main presenter handles back first; the base class result is what gets returned.
        viewPresenter.getMainViewPresenter().handleBackPressed();
        return super.handleBackPressed();
    }

    @Override
    protected void onResume() {
        // Guarded so a missing presenter or main presenter does not throw here; onPause, onStop
        // and onDestroy use the same guard.
        if ((viewPresenter != null) && (viewPresenter.getMainViewPresenter() != null)) {
            viewPresenter.getMainViewPresenter().resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if ((viewPresenter != null) && (viewPresenter.getMainViewPresenter() != null)) {
            viewPresenter.getMainViewPresenter().pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if ((viewPresenter != null) && (viewPresenter.getMainViewPresenter() != null)) {
            viewPresenter.getMainViewPresenter().stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops this finished activity from receiving further FoodyEvents.
        DefaultEventManager.getInstance().unregister(this);
        if ((viewPresenter != null) && (viewPresenter.getMainViewPresenter() != null)) {
            viewPresenter.getMainViewPresenter().destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the restaurant info when returning from request 175
        if (requestCode == AppConfigs.REQUEST_CODE_OPEN_RES_STATUS_SETTING) {
            viewPresenter.getMainViewPresenter().getResInfo();
        }
    }

    /**
     * menuItems comes from the base activity; nothing happens until it is set. The set-status item
     * is visible only to a logged-in admin, whatever status is, and the favourite icon is red when
     * isMyFav() is true, black otherwise.
     */
    private void showMenu(boolean status) {
        if (menuItems != null) {
            if (showBtnMenuMore()) {
                menuItems.findItem(R.id.llOtherUser).setVisible(status);
                menuItems.findItem(R.id.item_menu_share).setVisible(status);
                menuItems.findItem(R.id.item_menu_notify).setVisible(status);
            }
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            menuItems.findItem(R.id.item_menu_set_status).setVisible(loginUser != null && UserManager.getInstance().getLoginUser().isAdmin());
            if (resDeliveryInfo != null && resDeliveryInfo.getResDelivery() != null) {
                menuItems.findItem(R.id.item_menu_my_fav).setIcon(resDeliveryInfo.getResDelivery().isMyFav() ? R.drawable.dn_vc_favourite_red : R.drawable.dn_vc_favourite_black);
            }
        }
    }

    /**
     * Returning false leaves the overflow, share and notify items' visibility untouched by
     * showMenu.
     */
    protected boolean showBtnMenuMore() {
        return true;
    }

    /**
     * Requests the opposite of the current subscription. Example: isSubcribe() false sends true; a
     * valid response flips the flag to true, shows the turned-on dialog, and the menu then offers
     * turn off. An invalid response changes nothing and shows no message.
     */
    private void subscribe(boolean isFromRestaurant, final ResDeliveryInfo resDeliveryInfo) {
        if (resDeliveryInfo == null || resDeliveryInfo.getResDelivery() == null) {
            return;
        }
        ResDelivery delivery = resDeliveryInfo.getResDelivery();
        String deliveryResId = isFromRestaurant ? resDeliveryInfo.getResId() : delivery.getDeliveryId();
        // The previous subscribe task is passed to checkAndCancelTasks before a new one replaces
        // it.
        DNUtilFuntions.checkAndCancelTasks(subscribeDeliverTask);
        subscribeDeliverTask = new SubscribeDeliverTask(this, isFromRestaurant, deliveryResId, !resDeliveryInfo.isSubcribe());
        subscribeDeliverTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse responseData) {
                if (CloudUtils.isResponseValid(responseData)) {
                    // The flag is flipped locally instead of reloading, so the menu title and
                    // dialog follow this one response.
                    resDeliveryInfo.hasSubcribed(!resDeliveryInfo.isSubcribe());
                    showDialogSubscribeInfo(resDeliveryInfo.isSubcribe());
                    invalidateOptionsMenu();

                }

            }
        });
        subscribeDeliverTask.executeTaskMultiMode();

    }

    private void showDialogSubscribeInfo(boolean status) {
        // status true picks the turned-on texts, false the turned-off ones.
        String title = status ? getString(R.string.TITLE_TURN_ON_NOTIFICATION_CONFIRM) : getString(R.string.TITLE_TURN_OF_NOTIFICATION_CONFIRM);
        String message = status ? getString(R.string.MSG_TURN_ON_NOTIFICATION_CONFIRM) : getString(R.string.MSG_TURN_OF_NOTIFICATION_CONFIRM);
        QuickDialogs.showAlertOk(this, title, message);
    }

    /**
     * isSet is only sent to the server; on success the local isMyFav is flipped rather than set to
     * isSet. A failed response shows the cloud error dialog, and the task shows a loading
     * indicator while it runs.
     */
    private void setMyResFavourite(String resIdRefresh, boolean isSet) {
        DNUtilFuntions.checkAndCancelTasks(mSetResMyFavTask);
        mSetResMyFavTask = new SetResMyFavTask(this, resIdRefresh, isSet, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse responseData) {
                if (CloudUtils.isResponseValid(responseData)) {
                    // Reads the resDeliveryInfo field when the callback runs, not the value at the
                    // moment the task was started.
                    resDeliveryInfo.getResDelivery().setMyFav(!resDeliveryInfo.getResDelivery().isMyFav());
                    invalidateOptionsMenu();

                } else {
                    AlertDialogUtils.showAlertCloudDialog(LoadMenuDeliveryActivity.this, responseData);
                }
            }
        });
        mSetResMyFavTask.setShowLoading(true);
        mSetResMyFavTask.executeTaskMultiMode();
    }
}
