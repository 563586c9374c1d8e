/*
 * Refreshable list presenter for the order detail screen. Each refresh runs POSOrderDI, and
 * handleSuccessDataReceived flattens the response into rows: a header, then for each dish group a
 * group header followed by its dish rows, then a footer. Unfinished orders also get a pay and
 * re-order bar. The presenter reports the loaded order and its cancellable flag to the activity,
 * and runs the complete-order and cancel-order tasks, refreshing the list after each.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.IBaseActivity;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.posbooking.menu.eatein.loader.POSComplteOrderTask;
import com.pellavio.ui.functions.posbooking.menu.takeaway.POSSubmitOrderTask;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.response.POSOrderDetailReponse;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class POSOrderDetailView extends BaseHFLVRefreshPresenter<POSOrderDetailReponse,POSOrderFactory,POSOrderDI>
        implements  View.OnClickListener ,IBaseActivity{
    private CancelOrderLoader cancelOrderLoader;
    private POSComplteOrderTask submitEatinOrderTask;
    private POSSubmitOrderTask submitOrderTask;
    private View tvPay;
    private View tvReOrder;
    /**
     * Activity-side callback that receives the loaded order and whether the cancel menu should be
     * shown.
     */
    private POSOrderDetailActivity.IPOSDetail orderOnDIPCallbackListener;

    public POSOrderDetailView(FragmentActivity activity,String orderId, POSOrderDetailActivity.IPOSDetail orderOnDIPCallbackListener){
        super(activity);
        // Read later by the data interactor and by the cancel request.
        this.orderId = orderId;
        this.orderOnDIPCallbackListener = orderOnDIPCallbackListener;

    }

    @NonNull
    @Override
    protected POSOrderFactory createHolderFactory() {
        return new POSOrderFactory(activity);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        refresh();
    }

    @Override
    public POSOrderDI createDataInteractor() {
        return new POSOrderDI(((BaseCommonViewDIPresenter)mainViewPresenter), getTaskManager(),orderId);
    }

    private Order order;
    @Override
    protected void handleSuccessDataReceived(POSOrderDetailReponse posOrderDetailReponse) {
        // Kept in a field because the click handlers, back press and cancel dialog all read it.
        order = posOrderDetailReponse.getOrder();
        setTitle(order);

        OrderDetailHeaderModel orderDetailHeaderModel = new OrderDetailHeaderModel();
        // These view types must match POSOrderFactory: 2 header, 3 footer, 8 group header, 1 dish
        // row.
        orderDetailHeaderModel.setViewType(2);
        orderDetailHeaderModel.setData(order);

        OrderDetailFooterModel footer = new OrderDetailFooterModel();
        footer.setData(order);
        footer.setViewType(3);

        List<OrderDishes> groupOrderDishes = order.getGroupOrderDishes();

        addData(orderDetailHeaderModel);

        if (!ValidUtil.isListEmpty(groupOrderDishes)) {
            for (OrderDishes orderDishes : groupOrderDishes) {
                ItemGroupOrderDishModel itemGroupOrderDishModel = new ItemGroupOrderDishModel();
                // A group's quantity is the sum of its dishes' quantities; dishes of 2 and 3 give
                // 5 on the group header.
                int quantity = 0;
                for (int i = 0; i < orderDishes.size(); i++) {
                    quantity += orderDishes.get(i).getQuantity();
                }
                itemGroupOrderDishModel.setOrderQty(quantity);
                itemGroupOrderDishModel.setData(orderDishes);
                itemGroupOrderDishModel.setViewType(8);
                addData(itemGroupOrderDishModel);
                footer.addGroupOrderDishModel(itemGroupOrderDishModel);
                // The list returned here is not kept. The lambda's addData calls put each dish row
                // right after its group header, so rows follow group order.
                TransformUtil.transformList(orderDishes, data -> {
                    OrderDetaiItemModel orderDetaiItemModel = new OrderDetaiItemModel();
                    orderDetaiItemModel.setData(data);
                    orderDetaiItemModel.setViewType(1);
                    addData(orderDetaiItemModel);
                    return orderDetaiItemModel;
                });
            }
        }

        addData(footer);

        // Footer views are cleared on each rebuild so refreshes do not stack bars; the pay and
        // re-order bar is added only while the order is unfinished.
        removeFooterAllView();
        if (!order.isFinsh()) {
            addFooterView(R.layout.pay_and_order_layout, v1 -> {
                tvPay = v1.findViewById(R.id.tvPay);
                tvReOrder = v1.findViewById(R.id.tvReOrder);
                tvPay.setOnClickListener(this);
                tvReOrder.setOnClickListener(this);
            });
        }
        // The cancel menu shows only when the order is marked cancellable.
        orderOnDIPCallbackListener.enableMenu(order.isCancellable());
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
    }

    private String orderId;
    private void setTitle(Order order){
        if(order!= null){
            if(orderOnDIPCallbackListener!=null){
                orderOnDIPCallbackListener.onLoadDataSuccess(order);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // tvPay and tvReOrder are set only once the pay bar has been added, which happens only for
        // unfinished orders.
        if (v == tvPay) {
            finishedTheirMeals(order);
        } else if(v == tvReOrder){
            // Re-order opens the POS menu with the order's type, table code, restaurant id and the
            // order itself, then closes this screen. For a finished order, the list footer is
            // hidden instead.
            if (!order.isFinsh()) {
                String type = order.getType();
                FoodyAction.openPOSMenu(activity, type, order.getTable().getCode(), order.getRestaurant().getId(), 0, order);
                activity.finish();
            } else {
                showComfirmAlreadyFinish();
            }
        }
    }


    private void showComfirmAlreadyFinish() {
        hideFooter();
    }

    /**
     * Marks the order complete on the server. A valid response triggers a refresh; otherwise the
     * cloud error dialog is shown.
     */
    private void finishedTheirMeals(Order order) {
        submitEatinOrderTask = new POSComplteOrderTask(activity, order.getId());
        submitEatinOrderTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse orderNewResponse) {
                if (UtilFuntions.isValidResponse(orderNewResponse)) {
                    refresh();
                } else {
                    QuickDialogs.checkAndShowCloudErrorDialog(activity, orderNewResponse);
                }
            }
        });
        getTaskManager().executeTaskMultiMode(submitEatinOrderTask);
    }

    @Override
    public boolean handleBackPressed() {
        // While the order is unfinished, back is consumed and a dialog offers two choices: pay,
        // which completes the order, or order more, which reopens the POS menu and finishes the
        // activity. A finished or not-yet-loaded order leaves back to the activity.
        if(order!=null && !order.isFinsh()){
            AlertDialogUtils.showAlert(activity,order.getStrType(),
                    UtilFuntions.getString(R.string.MSG_CONFIRM_ORDER_MORE), UtilFuntions.getString(R.string.GOI_THANH_TOAN),
                    null,
                    UtilFuntions.getString(R.string.GOI_THEM_MON),
                    (dialog, which) -> {
                        finishedTheirMeals(order);
                        dialog.dismiss();
                    }, null,
                    (dialog, which) -> {
                        String type = order.getType();
                        FoodyAction.openPOSMenu(activity, type, order.getTable().getCode(), order.getRestaurant().getId(), 0, order);
                        activity.finish();
                        dialog.dismiss();
                    }, 3, 1);
            return true;
        }
        return false;
    }

    public void cancelOrder() {
        if (order != null) {
            // Does nothing until the order has loaded. "Yes" cancels any running cancel request,
            // sends a new one for orderId, and shows an error dialog on failure. It refreshes
            // either way.
            AlertDialogUtils.showAlert(activity, order.getStrType(),
                    UtilFuntions.getString(R.string.MSG_CONFIRM_ORDER_CANCEL),
                    UtilFuntions.getString(com.pellavio.payment.R.string.L_ACTION_NO), UtilFuntions.getString(com.pellavio.login.R.string.L_ACTION_YES), (dialog, which) -> {
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        UtilFuntions.checkAndCancelTasks(cancelOrderLoader);
                        cancelOrderLoader = new CancelOrderLoader(activity, orderId);
                        cancelOrderLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse cloudResponse) {
                                if (!UtilFuntions.isValidResponse(cloudResponse)) {
                                    AlertDialogUtils.showAlertCloudDialog(activity, cloudResponse);
                                }
                                refresh();
                            }
                        });
                        executeTaskMultiMode(cancelOrderLoader);
                        dialog.dismiss();
                    });
        }
    }
}
