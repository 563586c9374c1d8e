/*
 * Sends edits to an order dish through EditOrderDishTask, either a quantity change or a note
 * change. Only one task is kept: each call cancels the previous one through checkAndCancelTasks
 * before replacing the field. A valid response hands the server's order to IEditOrderDishView. An
 * invalid response reports the failure to that view and shows a cloud alert dialog.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.EditOrderDishTask;

public class EditOrderDishInteractor {
    private IEditOrderDishView iEditOrderDishView;
    /**
     * Holds the single task in flight, shared by both edit methods, so a note edit cancels a
     * pending quantity edit and the reverse.
     */
    private EditOrderDishTask editOrderDishTask;
    private FragmentActivity activity;

    public EditOrderDishInteractor(FragmentActivity activity, IEditOrderDishView iEditOrderDishView) {
        this.iEditOrderDishView = iEditOrderDishView;
        this.activity = activity;
    }

    /**
     * isAdd is not part of the request; it is only handed back to onEditOrderFail when the
     * response is invalid.
     */
    public void editQuantityOrderDish(final OrderDish dish, OrderRequest orderRequest, final boolean isAdd) {
        DNUtilFuntions.checkAndCancelTasks(editOrderDishTask);
        editOrderDishTask = new EditOrderDishTask(getActivity(), dish, orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                // On success the view receives the order returned by the server together with the
                // dish that was edited.
                if (CloudUtils.isResponseValid(orderResponse)) {
                    Order order = orderResponse.getOrder();
                    iEditOrderDishView.onEditOrderSuccess(order, dish);
                } else {
                    iEditOrderDishView.onEditOrderFail(dish, isAdd);
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                }
            }
        });
        // The result arrives later through onPostExecute; this method returns nothing to its
        // caller.
        editOrderDishTask.executeTaskMultiMode();
    }

    public void editNoteOrderDish(final OrderDish dish, OrderRequest orderRequest, final String oldNote) {
        DNUtilFuntions.checkAndCancelTasks(editOrderDishTask);
        editOrderDishTask = new EditOrderDishTask(getActivity(), dish, orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    Order order = orderResponse.getOrder();
                    iEditOrderDishView.onEditNoteOrderDishSuccess(order, dish);
                } else {
                    // On failure the dish's note is reset to oldNote before the view is told, so
                    // the same dish object no longer holds the rejected note.
                    dish.setNote(oldNote);
                    iEditOrderDishView.onEditNoteOrderDishFail(dish, oldNote);
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                }
            }
        });
        editOrderDishTask.executeTaskMultiMode();
    }


    public Activity getActivity() {
        return activity;
    }
}
