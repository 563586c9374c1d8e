/*
 * Shows one group order's details, loaded by a presenter from the order id in the launching
 * intent, and runs the actions a user picks on that order. The presenter reports a finished load
 * through dipCallbackListener, which stores the order in the order field and sets the toolbar
 * title and subtitle. Action clicks come back through onClickActionOrder and are matched by string
 * in onClickItemMenuOrderAction, which hands the work to ManagerGroupOrderAction and then
 * refreshes, publishes an event or closes the screen. Most actions read the stored order, so they
 * depend on the load callback having run. The print menu item saves a screenshot of the detail
 * view and shares it, asking for storage permission first when needed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.manager.ShareManager;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ScreenShot;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateGroupOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail.ItemActionOrderDetailViewHolder;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.io.File;
import java.util.ArrayList;

public class GroupOrderDetailActivity extends BaseCommonActivity<GroupOrderDetailPresenter> implements ItemActionOrderDetailViewHolder.OnClickActionOrderListener{
    /**
     * The group order last loaded by the presenter, or null until onLoadDataSuccess first runs.
     * The toolbar listeners and the action handlers all read it.
     */
    GroupOrder order;
    @Override
    protected String getScreenName() {
        return "Group Order Detail Screen";
    }

    /**
     * Reads the order id extra from the launching intent and passes construction on to
     * getOrderDetailPresenter, which a subclass can override.
     */
    @NonNull
    @Override
    public GroupOrderDetailPresenter createViewPresenter() {

        String orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
        return getOrderDetailPresenter(orderId);
    }

    /**
     * Before any data arrives, a toolbar click opens the restaurant microsite. The guard makes
     * clicks do nothing until the delivery interaction, the order and its restaurant all exist.
     * Once showTitle runs with a restaurant, it sets a new click listener on the same toolbar and
     * this one is lost.
     */
    @Override
    public void initActivityHeaderUI(View viewRoot) {
        super.initActivityHeaderUI(viewRoot);
        View view = findViewById(R.id.toolbar);
        if(view != null){
            view.setOnClickListener(v-> {
                if(DeliveryConfigs.getDeliveryInteraction()==null||order==null||order.getResDelivery()==null)
                    return;
                DeliveryConfigs.getDeliveryInteraction().openMicrosite(GroupOrderDetailActivity.this,order.getResDelivery().getResId());
            });
        }
    }

    /**
     * Builds the presenter as an anonymous subclass whose header hook adds the app bar layout and
     * wires it through initActivityHeaderUI. The callback field is set by its initializer while
     * the activity is constructed, so it is not null when it is passed in here.
     */
    @NonNull
    protected GroupOrderDetailPresenter getOrderDetailPresenter(String  orderId) {
        GroupOrderDetailPresenter groupOrderDetailPresenter= new GroupOrderDetailPresenter(this,orderId,dipCallbackListener){
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, new InitViewInterface() {
                    @Override
                    public void initView(View view) {
                        initActivityHeaderUI(view);
                    }
                });
            }
        };
        // Routes clicks on the presenter's action items back to onClickActionOrder on this
        // activity.
        groupOrderDetailPresenter.setOnClickActionOrderListener(this);
        return groupOrderDetailPresenter;
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_print;
    }

    /**
     * When storage permission is already granted, the print item captures the screen at once.
     * Otherwise it asks for permission, and onRequestPermissionsResult resumes the capture. The
     * superclass result is returned in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== R.id.item_menu_print){
            if (PermissionUtils.isReadWritePremission(this)) {
                screenShotOrder();
            } else {
                PermissionUtils.popupAccessReadWritePremission(this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the action id is used to choose the handler; the display name is ignored.
     */
    @Override
    public void onClickActionOrder(String idAction, String name) {
        onClickItemMenuOrderAction(idAction);
    }

    /**
     * Retries the capture only when this request code matches and the permission is now granted. A
     * denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 157: request code of the read/write storage permission popup
        if (requestCode == PermissionUtils.REQUEST_CODE_READ_WRITE
                && PermissionUtils.isReadWritePremission(this)) {
            screenShotOrder();
        }
    }

    /**
     * Renders the whole nested scroll view, not just its visible part, into a bitmap off the main
     * thread. When a bitmap comes back, it is saved under a fixed base name in the pictures folder
     * and handed to the share sheet. A null bitmap is skipped, and a save or share failure is only
     * printed, so the user sees nothing.
     */
    private void screenShotOrder() {
        NestedScrollView orderDetailView = getViewPresenter().getViewDataPresenter().getNestedScrollView();
        ScreenShot.getInstance().asyncTakeScreenShotScrollView(this, orderDetailView, new OnAsyncTaskCallBack<Bitmap>() {
            @Override
            public void onPostExecute(Bitmap bmp) {
                if (bmp != null) {
                    try {
                        File file = ScreenShot.getInstance().saveScreenshotToPicturesFolder(GroupOrderDetailActivity.this, bmp, "screen_shot_order_detail");
                        ShareManager.shareFileImage(GroupOrderDetailActivity.this, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * Receives the presenter's load results. Nothing happens when the view finishes.
     */
    protected OnDIPCallbackListener<GroupOrder> dipCallbackListener= new  OnDIPCallbackListener<GroupOrder>(){

        @Override
        public void onFinishView() {

        }

        @Override
        public void onLoadDataSuccess(GroupOrder groupOrder) {
            // The order is stored before showTitle, so the toolbar listener that showTitle
            // installs, and any later action, reads this order. For pickup orders the pickup
            // subtitle is set last and replaces any promotion subtitle that showTitle set.
            order = groupOrder;
            showTitle(groupOrder.getResDelivery());
            if(groupOrder.getPickupInfo() != null){
                getSupportActionBar().setSubtitle(getString(R.string.txt_order_pickup));
            }
        }
    };

    /**
     * Picks the handler by exact string match on the action id, so a null id throws. An id that
     * matches no branch does nothing.
     */
    protected void onClickItemMenuOrderAction(String action) {
        if (action.equals("action_cancel")) {
            // The cancel dialog runs its callback only after the user confirms. The callback
            // refreshes the view, marks the local order as canceled and publishes a cancel event
            // so other screens can update. The analytics event below is sent when the dialog
            // opens, not on confirmation. It is wrapped so that a lookup failure while building
            // the label is only logged.
            ManagerGroupOrderAction.newInstance(this, order,-1).showDialogCancelOption(() -> {
                getViewPresenter().refresh();
                order.setStatus(Status.getStatusCanceled());
                DefaultEventManager.getInstance().publishEvent(new CancelGroupOrderEvent(order));
            });
            try{
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        FTrackingConstants.getDeliveryOrderDetailScreenName(),"CancelOrder",order.getResDelivery().getName(),false);
            }catch (Exception ex){
                FLog.e(ex);
            }
        }
        else if (action.equals("action_re_order")) {
            // A valid response reloads the details; anything else shows the server's error dialog.
            if(order!=null) {
                ManagerGroupOrderAction.newInstance(this, order,-1).reOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        if(CloudUtils.isResponseValid(cloudResponse))
                            getViewPresenter().refresh();
                        else AlertDialogUtils.showAlertCloudDialog(GroupOrderDetailActivity.this,cloudResponse);
                    }
                });
                try{
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getDeliveryOrderDetailScreenName(),"ResubmitOrder",order.getResDelivery().getName(),false);
                }catch (Exception ex){
                    FLog.e(ex);
                }
            }
        }
        else if (action.equals("action_duplicate")) {
            // The duplicate analytics event is sent before the request. The screen closes when the
            // callback returns, whatever the response holds.
            try{
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),"DuplicateOrder",order.getResDelivery().getName(),false);

            }catch (Exception ex){
                FLog.e(ex);
            }

            ManagerGroupOrderAction.newInstance(this, order,-1).duplicateOrder(new OnAsyncTaskCallBack<GroupOrderResponse>() {
                @Override
                public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                    finish();
                }
            });
        }
        else if(action.equals("action_delete")){
            // The delete event is published and the screen closed only for a valid response;
            // otherwise the error dialog is shown and the screen stays open.
            ManagerGroupOrderAction.newInstance(this, order,-1).showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    if(CloudUtils.isResponseValid(cloudResponse)) {
                        DefaultEventManager.getInstance().publishEvent(new DeleteGroupOrderEvent(order));
                        finish();
                    }
                    else AlertDialogUtils.showAlertCloudDialog(GroupOrderDetailActivity.this,cloudResponse);
                }
            });
        }
        else if (action.equals("action_share")) {
            // The analytics label is the name of the share target the user picked, so it is logged
            // from inside the share callback.
            ManagerGroupOrderAction.newInstance(this,order, -1).shareOrder((ShareItem shareItem)->{
                try{
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getDeliveryOrderDetailScreenName(),"ShareOrder",shareItem.name,false);
                }catch (Exception ex){
                    FLog.e(ex);
                }
            });
        }
        else if (action.equals("action_pay")) {
            // The warning quotes the order's final total and its paid method. Cancel only
            // dismisses the dialog; continue dismisses it and starts payment through the
            // presenter.
            String paymentString = order.getStrPaidMethod();
            String totalPrice = order.getFinalValue().getText();
            String title = FUtils.getString(R.string.dn_txt_notice);
            String message = FUtils.getString(R.string.dn_msg_warning_repay, totalPrice, paymentString);
            String btnNo = FUtils.getString(R.string.L_ACTION_CANCEL);
            String btnYes = FUtils.getString(R.string.dn_txt_continue);
            AlertDialogUtils.showAlert(this, title, message, btnNo, btnYes,
                    (DialogInterface dialog, int which)-> {
                        dialog.dismiss();
                    },
                    (DialogInterface dialogInterface, int i)-> {
                        dialogInterface.dismiss();
                        getViewPresenter().startPay();
                    });

        } else if (action.equals("action_have_received")) {
            // The restaurant name falls back to an empty string, and a pickup order gets its own
            // message text. The first button carries the "have received" label and calls
            // haveReceived; the second carries "not received yet" and calls notReceivedYet.
            String resName = (order != null && order.getResDelivery() != null) ? order.getResDelivery().getName() : "";
            boolean isPickUp = (order != null && order.getPickupInfo() != null) ? true : false;
            String title = FUtils.getString(R.string.dn_txt_notice);
            String message;
            if (!isPickUp) {
                message = FUtils.getString(R.string.msg_warning_have_received, resName);
            } else {
                message = FUtils.getString(R.string.msg_warning_have_received_pick_up, resName);
            }
            String btnNo = FUtils.getString(R.string.dn_txt_have_received);
            String btnYes = FUtils.getString(R.string.dn_txt_not_received_yet);
            AlertDialogUtils.showAlert(this, title, message, btnNo, btnYes,
                    (DialogInterface dialogInterface, int i)-> {
                        ManagerGroupOrderAction.newInstance(this,order, -1).haveReceived(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse cloudResponse) {
                                // Only an HTTP OK reply refreshes the view, marks the local order
                                // delivered and publishes a status event. The response dialog is
                                // shown for every reply.
                                if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                                    getViewPresenter().refresh();
                                    order.setStatus(Status.getStatusDelivered());
                                    DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderStatusEvent(order));
                                }
                                AlertDialogUtils.showAlertCloudDialog(GroupOrderDetailActivity.this, cloudResponse);
                            }
                        });
                        dialogInterface.dismiss();
                    },
                    (DialogInterface dialogInterface, int i)-> {
                        ManagerGroupOrderAction.newInstance(GroupOrderDetailActivity.this,order, -1).notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse cloudResponse) {
                                AlertDialogUtils.showAlertCloudDialog(GroupOrderDetailActivity.this, cloudResponse);
                            }
                        });
                        dialogInterface.dismiss();
                    }
                    , true);
        } else if (action.equals("action_not_received_yet")) {
            // Reports the order as not received without asking for confirmation, then shows
            // whatever the server returned.
            ManagerGroupOrderAction.newInstance(this,order, -1).notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    AlertDialogUtils.showAlertCloudDialog(GroupOrderDetailActivity.this, cloudResponse);
                }
            });
        } else if (action.equals("action_edit_order")) {
            // Editing is handed off entirely to ManagerGroupOrderAction. The analytics call that
            // follows is wrapped so that a lookup failure is only logged.
            ManagerGroupOrderAction.newInstance(this, order,-1).editOrder();
            try{
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        FTrackingConstants.getDeliveryOrderDetailScreenName(),"EditOrder",order.getResDelivery().getName(),false);
            }catch (Exception ex){
                FLog.e(ex);
            }
        } else if(action.equals("action_change_payment")){
            // Changing the payment method is handed off entirely to ManagerGroupOrderAction.
            ManagerGroupOrderAction.newInstance(this, order,-1).editOrderPaymentMethod();
        } else if (action.equals("action_report")) {
            // A delivered order opens the rating and report screen. Any other status opens the
            // cancel report, and each logs its own analytics label.
            if(order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)){
                DNFoodyAction.openReportRatingGroupOrder(this, order,FTrackingConstants.getDeliveryOrderDetailScreenName());
                try{
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getDeliveryOrderDetailScreenName(),"RateAndReport",order.getResDelivery().getName(),false);
                }catch (Exception ex){
                    FLog.e(ex);
                }
            }
            else{
                DNFoodyAction.openReportOrderCancel(this,order);
                try{
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getDeliveryOrderDetailScreenName(),"Report Order",order.getResDelivery().getName(),false);
                }catch (Exception ex){
                    FLog.e(ex);
                }
            }
        }
        else if (action.equals("action_call_shipper")) {
            // Asks the user to confirm before calling the assignee's phone. The analytics label is
            // the order's current status name, and this call is not wrapped in a try block.
            DNUtilFuntions.confirmCallPhone(GroupOrderDetailActivity.this,order.getAssignee().getPhone());
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                    FTrackingConstants.getDeliveryOrderDetailScreenName(),"Call",order.getStatusOrder().name,false);

        } else if (action.equals("action_call_merchant")) {
            // Offers the restaurant's valid phone numbers. The analytics label is the user's
            // current city, not the restaurant's city.
            ArrayList<Phone> phones = order.getResDelivery().getValidPhones();
            DNFoodyAction.openCallPhones(GroupOrderDetailActivity.this,phones);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                    FTrackingConstants.getDeliveryOrderDetailScreenName(),"CallShop", CommonGlobalData.getInstance().getCurrentCityName(),false);
        } else if (action.equals("action_call_cskh")) {
            // The support number is looked up by the restaurant's city id, while the analytics
            // label uses the user's current city.
            String phoneCSDelivery =  DNGlobalData.getInstance().getCSPhone(order.getResDelivery().getCityId());
            DNUtilFuntions.confirmCallPhone(this, phoneCSDelivery);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                    FTrackingConstants.getDeliveryOrderDetailScreenName(),"CallOperator", CommonGlobalData.getInstance().getCurrentCityName(),false);
        }
    }
    /**
     * Does nothing when the restaurant is null. Otherwise it sets the title to the restaurant
     * name, adds the promotion subtitle in one app configuration, and makes toolbar clicks open
     * the restaurant's delivery menu instead of the microsite. Any exception along the way, such
     * as from a missing action bar, is only printed.
     */
    private void showTitle(ResDelivery resDelivery) {
        if(resDelivery!=null) {
            try {
                setTitle(resDelivery.getName());
                if (ApplicationConfigs.getInstance().isFoodyApp()) {
                    getSupportActionBar().setSubtitle(FUtils.getString(R.string.dn_DELIVERY_PROMOTION_QUOTE));
                }
                View view = findViewById(R.id.toolbar);
                if(view != null){
                    view.setOnClickListener(v -> {
                        DNFoodyAction.openMenuDeliveryNow(GroupOrderDetailActivity.this,order.getResDelivery());
                    });
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }


}
