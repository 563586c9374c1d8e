/*
 * Lets the user pick a cancellation reason and then cancels an order on the server. getFragment
 * reads the order id from the arguments and makes this dialog the listener of
 * DeliveryCancelOptionFragment. The chosen option goes through onClickCancelOrder to cancelOrder,
 * which runs a CancelOrderTask. The task's callback either notifies the success listener or shows
 * an alert, and then dismisses the dialog. orderId is only assigned in getFragment, so a cancel
 * request depends on that method having run first.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogNoToolbarFullScreen;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.fragments.DeliveryCancelOptionFragment;
import com.pellavio.deliverynow.deliverynow.models.WrapperDeliveryCancelOption;
import com.pellavio.deliverynow.deliverynow.tasks.CancelOrderTask;
import com.pellavio.utils.FUtils;

public class DeliveryCancelOptionDialog extends BaseDialogNoToolbarFullScreen
        implements DeliveryCancelOptionFragment.OnClickCancelOrderListener {

    public static DeliveryCancelOptionDialog newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_ORDER_ID, orderId);

        DeliveryCancelOptionDialog fragment = new DeliveryCancelOptionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled in getFragment and null when the arguments are missing. It is sent to the task
     * unchanged.
     */
    private String orderId;
    /**
     * Kept so that a request still in progress can be handed to checkAndCancelTasks before a new
     * one replaces it.
     */
    private CancelOrderTask cancelOrderTask;
    private OnCancelSuccessListener onCancelSuccessListener;

    //region ============ Override BaseDialog ===============
    @Override
    protected BaseFragment getFragment() {
        if (getArguments() != null) {
            orderId = getArguments().getString(Constants.EXTRA_ORDER_ID);
        }
        DeliveryCancelOptionFragment fragment = DeliveryCancelOptionFragment.newInstance();
        fragment.setOnClickCancelOrderListener(this);
        return fragment;
    }

    @Override
    public void onClickCancelOrder(WrapperDeliveryCancelOption data) {
        // A null selection is ignored and the dialog stays open.
        if (data != null) {
            cancelOrder(orderId, data.getData());
        }
    }

    @Override
    protected int getHeightContent() {
        // Content takes 60% of the dialog height, truncated by the int cast. For example, 2000
        // gives 1200 and 1999 gives 1199 (from 1199.4).
        return (int) (getHeight() * 0.6);
    }

    @Override
    protected int getPadding() {
        return 0;
    }
    //endregion

    private void cancelOrder(String orderId, Property option) {
        // With a null option no task starts and the dialog stays open.
        if (option != null) {
            //Huy don hang
            DNUtilFuntions.checkAndCancelTasks(cancelOrderTask);
            cancelOrderTask = new CancelOrderTask(getActivity(), orderId, option, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse object) {
                    // There are three outcomes: an HTTP OK response notifies the success listener,
                    // any other response shows the server's error message under a fixed title, and
                    // a null response goes to the cloud alert helper.
                    if (object != null) {
                        if (object.isHttpStatusOK()) {
                            if (onCancelSuccessListener != null) {
                                onCancelSuccessListener.onCancelOrderSuccess();
                            }
                        } else {
                            String title = FUtils.getString(R.string.dn_title_can_not_cancel_order);
                            String msg = object.getErrorMsg();
                            AlertDialogUtils.showAlert(getActivity(), title, msg, FUtils.getString(R.string.L_ACTION_OK));
                        }
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), object);
                    }
                    // dismiss runs after every outcome, including failures, once any alert has
                    // been shown.
                    dismiss();
                }
            });
            cancelOrderTask.execute();
        }
    }

    /**
     * Optional listener. When it is unset, a successful cancel only closes the dialog.
     */
    public void setOnCancelOrderSuccessListener(OnCancelSuccessListener onCancelSuccessListener) {
        this.onCancelSuccessListener = onCancelSuccessListener;
    }

    public interface OnCancelSuccessListener {
        void onCancelOrderSuccess();
    }
}
