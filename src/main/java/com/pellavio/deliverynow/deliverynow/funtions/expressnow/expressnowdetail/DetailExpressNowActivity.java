/*
 * Shows the detail screen for one express order and manages its order-action menu. The presenter
 * is built from the order id in the launching intent plus a callback. When the order loads, that
 * callback stores the order and, 500 ms later, updates the menu: every action is hidden, then the
 * overflow entry and the cancel entry are shown only if the order's status is cancellable.
 * Choosing cancel opens a cancel dialog. When it completes, the presenter refreshes, the stored
 * order is marked canceled and a cancel event is published. The handler is created in setUpUI and
 * must exist before a load result arrives.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.CancelExpressNowOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.IShowMenuMoreExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ManagerExpressNowOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

public class DetailExpressNowActivity extends BaseCommonActivity<DetailExpressNowPresenter> implements IShowMenuMoreExpressNowOrder {

    /**
     * Last order delivered by the load callback; the cancel action reads it, so it stays null
     * until the first successful load.
     */
    private ExpressNowOrder order;
    private Handler handler;
    private OnDIPCallbackListener<ExpressNowOrder> dipCallbackListener = new OnDIPCallbackListener<ExpressNowOrder>() {

        @Override
        public void onLoadDataSuccess(ExpressNowOrder expressNowOrder) {
            // Each successful load updates the stored order and recomputes menu visibility.
            showMenuMoreOrder(expressNowOrder);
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
        return "Detail ExpressNow Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_request_detail);
    }

    @NonNull
    @Override
    public DetailExpressNowPresenter createViewPresenter() {
        // getExtras() must be non-null or this throws; a missing extra yields a null id, which is
        // then passed to the presenter.
        String expressNowOrderId = getIntent().getExtras().getString(Constants.EXTRA_EXPRESS_NOW_ORDER_ID);
        return new DetailExpressNowPresenter(this, expressNowOrderId, dipCallbackListener) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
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
        // The handler binds to the looper of the thread running setUpUI; showMenuMoreOrder depends
        // on this field being set.
        handler = new Handler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onClickItemMenuOrderAction(item.getItemId());
        // The click is handled here first, and the item is still passed to the superclass
        // afterwards.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMenuMoreOrder(ExpressNowOrder expressNowOrder) {
        this.order = expressNowOrder;
        // The delayed task reads menuItems when it runs, not when it is posted.
        handler.postDelayed(() -> showMenuOrderAction(menuItems, expressNowOrder), 500);
    }

    private void hideAll(Menu menu) {
        // The helpers below use the menuItems field rather than this parameter; this check works
        // because the only caller passes menuItems.
        if (menu == null) {
            return;
        }
        showBtnCancel(false);
        showBtnShare(false);
        showBtnDuplicate(false);
        showBtnDelete(false);
        showBtnShare(false);
        showBtnPay(false);
        showBtnEditOrder(false);
    }

    private void showMenuOrderAction(Menu menu, final ExpressNowOrder expressNowOrder) {
        hideAll(menu);
        if (menu == null || expressNowOrder == null)
            return;

        final boolean isCancellable;
        // A null status counts as not cancellable, so cancel stays hidden.
        isCancellable = expressNowOrder.getExpressNowStatus() != null && expressNowOrder.getExpressNowStatus().isCancellable();

        // A missing menu item throws here and is only printed, so whatever visibility was already
        // applied stays in place.
        try {
            menu.findItem(R.id.menu_order_action).setVisible(isCancellable);
            showBtnCancel(isCancellable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBtnCancel(boolean visible) {
        menuItems.findItem(R.id.item_menu_cancel).setVisible(visible);
    }

    private void showBtnShare(boolean visible) {
        menuItems.findItem(R.id.item_menu_share).setVisible(visible);
    }

    @SuppressWarnings("unused")
    private void showBtnReOrder(boolean visible) {
        menuItems.findItem(R.id.item_menu_re_order).setVisible(visible);
    }

    private void showBtnDelete(boolean visible) {
        menuItems.findItem(R.id.item_menu_delete).setVisible(visible);
    }

    private void showBtnDuplicate(boolean visible) {
        menuItems.findItem(R.id.item_menu_duplicate).setVisible(visible);
    }

    private void showBtnPay(boolean visible) {
        menuItems.findItem(R.id.item_menu_pay).setVisible(visible);
    }

    private void showBtnEditOrder(boolean visible) {
        menuItems.findItem(R.id.item_menu_edit_order).setVisible(visible);
    }

    private void onClickItemMenuOrderAction(int itemId) {
        // Only the cancel item has an action; other item ids do nothing here.
        if (itemId == R.id.item_menu_cancel) {
            // Cancel only becomes visible after showMenuMoreOrder has stored a non-null order, so
            // order is set when this runs.
            ManagerExpressNowOrderAction.newInstance(this, order, -1)
                    .showDialogCancelOption(() -> {
                        viewPresenter.refresh();
                        // The status is updated locally so the published event carries the
                        // canceled order.
                        order.setExpressNowStatus(ExpressNowStatus.getStatusCanceled());
                        DefaultEventManager.getInstance().publishEvent(new CancelExpressNowOrderEvent(order));
                    });
        }
    }
}
