/*
 * Shows the status screen for one express-now order and manages its options menu. The presenter is
 * built from the order id in the intent extras and a callback. When the order loads, the callback
 * sets the title and schedules a menu refresh. The refresh stores the order and, 500 ms later,
 * hides every action item, then shows the more-menu and cancel items only if the order's status is
 * cancellable. Choosing cancel opens the cancel dialog for that stored order. A confirmed cancel
 * marks the order canceled locally and publishes a CancelExpressNowOrderEvent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.dialogs.DeliveryCancelOptionDialog;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.CancelExpressNowOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.IShowMenuMoreExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ManagerExpressNowOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

public class ExpressNowStatusActivity extends BaseCommonActivity<ExpressNowStatusPresenter> implements IShowMenuMoreExpressNowOrder {
    private Handler handler;
    private ExpressNowOrder order;
    /**
     * Receives the loaded order from the presenter. It renames the screen and hands the order to
     * showMenuMoreOrder; onFinishView does nothing here.
     */
    private OnDIPCallbackListener<ExpressNowOrder> dipCallbackListener = new OnDIPCallbackListener<ExpressNowOrder>() {
        @Override
        public void onLoadDataSuccess(ExpressNowOrder order) {
            // The label string is followed by ": " and the order code, so a code of "A12" gives
            // "<label>: A12".
            String title = FUtils.getString(R.string.dn_txt_request_code) + ": " + order.getCode();
            setTitle(title);
            showMenuMoreOrder(order);
        }

        @Override
        public void onFinishView() {

        }
    };

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Express Now Status Screen";
    }

    @NonNull
    @Override
    public ExpressNowStatusPresenter createViewPresenter() {
        // The activity must be started with extras holding this key, because getExtras() is
        // dereferenced directly; a missing key yields a null id that is passed on to the
        // presenter.
        String expressNowOrderId = getIntent().getExtras().getString(Constants.EXTRA_EXPRESS_NOW_ORDER_ID);
        // An anonymous presenter subclass adds the app bar layout as a header view and lets the
        // activity set up its header UI on the inflated view.
        return new ExpressNowStatusPresenter(this, expressNowOrderId, dipCallbackListener) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View headerView) {
                        initActivityHeaderUI(headerView);
                    }
                });
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_order_action;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // showMenuMoreOrder posts on this handler, so setUpUI must have run before the first load
        // callback arrives.
        handler = new Handler();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The order action is handled first, and the base class still gets the item and supplies
        // the return value.
        onClickItemMenuOrderAction(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMenuMoreOrder(final ExpressNowOrder order) {
        // Kept in a field so that a later cancel click acts on the most recently loaded order.
        this.order = order;
        // The menu update runs 500 ms later on the handler's thread. It reads menuItems as it
        // stands at that time, and showMenuOrderAction does nothing beyond hiding if that menu is
        // still null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMenuOrderAction(menuItems, order);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared event manager so it receives no events after
        // destruction.
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * The parameter only gates the work; each showBtn call looks its item up in the inherited
     * menuItems, not in the menu passed in.
     */
    private void hideAll(Menu menu) {
        if (menu != null) {
            showBtnCancel(false);
            showBtnShare(false);
            showBtnDuplicate(false);
            showBtnDelete(false);
            showBtnShare(false);
            showBtnPay(false);
            showBtnEditOrder(false);
        }
    }

    /**
     * Everything is hidden first, so only the cancel item and its more-menu can end up visible. A
     * null status counts as not cancellable. Any exception from the item lookups is caught and
     * printed, and the items keep whatever visibility they had.
     */
    private void showMenuOrderAction(Menu menu, ExpressNowOrder order) {
        hideAll(menu);
        if (menu != null && order != null) {
            boolean isCancellable = false;
            if (order.getExpressNowStatus() != null) {
                isCancellable = order.getExpressNowStatus().isCancellable();
            }

            try {
                MenuItem itemMoreMenu = menu.findItem(R.id.menu_order_action);
                itemMoreMenu.setVisible(isCancellable);
                showBtnCancel(isCancellable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each showBtn helper finds one item by id in menuItems and sets its visibility. The id must
     * exist in the inflated menu for setVisible to be reached.
     */
    private void showBtnCancel(boolean isShow) {
        MenuItem shareMenuItem = menuItems.findItem(R.id.item_menu_cancel);
        shareMenuItem.setVisible(isShow);
    }

    private void showBtnShare(boolean isShow) {
        MenuItem shareMenuItem = menuItems.findItem(R.id.item_menu_share);
        shareMenuItem.setVisible(isShow);
    }

    private void showBtnReOrder(boolean isShow) {
        MenuItem itemReOrder = menuItems.findItem(R.id.item_menu_re_order);
        itemReOrder.setVisible(isShow);
    }

    private void showBtnDelete(boolean isShow) {
        MenuItem itemDelete = menuItems.findItem(R.id.item_menu_delete);
        itemDelete.setVisible(isShow);
    }

    private void showBtnDuplicate(boolean isShow) {
        MenuItem itemDelete = menuItems.findItem(R.id.item_menu_duplicate);
        itemDelete.setVisible(isShow);
    }

    private void showBtnPay(boolean isShow) {
        MenuItem itemPay = menuItems.findItem(R.id.item_menu_pay);
        itemPay.setVisible(isShow);
    }

    private void showBtnEditOrder(boolean isShow) {
        MenuItem itemEdit = menuItems.findItem(R.id.item_menu_edit_order);
        itemEdit.setVisible(isShow);
    }

    /**
     * Only the cancel item is acted on; every other id falls through untouched. The request code
     * passed to the manager is -1.
     */
    private void onClickItemMenuOrderAction(int itemId) {
        int requestCode = -1;
        if (itemId == R.id.item_menu_cancel) {
            ManagerExpressNowOrderAction.newInstance(this, order, requestCode).showDialogCancelOption(new DeliveryCancelOptionDialog.OnCancelSuccessListener() {
                @Override
                public void onCancelOrderSuccess() {
                    // The stored order is changed before the event is built, so listeners receive
                    // it already carrying the canceled status.
                    order.setExpressNowStatus(ExpressNowStatus.getStatusCanceled());
                    CancelExpressNowOrderEvent event = new CancelExpressNowOrderEvent(order);
                    DefaultEventManager.getInstance().publishEvent(event);
                }
            });
        }
    }

}
