/*
 * Base for order detail screens whose data interactor yields an OrderResponse shown in a
 * pull-to-refresh scroll page. initPageScrollUI binds the page views and builds the nested dish
 * list, and addHeaderFooter attaches the confirm/submit footer. Subclasses render a loaded order
 * through showOrderDetail. Shared helpers hide the keyboard after a delay, edit the order note
 * through a dialog that also stores it in ManageOrderRequest, and switch the address block to
 * pickup details. destroy clears any pending keyboard callbacks from the shared handler.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview.ListOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseOrderDetailPresenter<Interactor extends BaseDataInteractor<OrderResponse>>
        extends BaseHFScrollViewRefreshPresenter<OrderResponse, Interactor> {

    /**
     * Not assigned in this class; it stays null unless a subclass sets it.
     */
    protected FirebaseAnalytics firebaseAnalytics;

    public BaseOrderDetailPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        // The main scroll view is the only view returned as the swipe-refresh target.
        return new int[]{R.id.llMainScrollView};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_delivery_update_order_layout;
    }

    protected ListOrderDishPresenter listOrderDishPresenter;
    protected View rootView, llOrderSuccess, llOrderTitle, llAddress, llPhone, llNote, llVatInvoice;
    protected TextView txtOrderCode;
    protected TextView txtAddress, txtPhone, txtDeliveryDate, txtNote;
    protected TextView txtShipType;
    protected TextView txtDeliveryName, txtDeliveryAddress, txtDeliveryTime, txtReceiverPhone;
    protected View llDeliveryInfo;
    protected TextView btnConfirm;
    protected TextView btnSubmit;
    /**
     * Created with the constructing thread's looper, so delayed keyboard hides run on that thread;
     * destroy empties its queue.
     */
    protected Handler handlerHideKeyBoard = new Handler();
    protected TextView txtNameShipper;
    protected TextView txtUserByStatus;
    protected View btnCallShipper;
    protected TextView txtCallShipperShop;
    protected View btnReport;
    protected TextView txtReport, txtStatus;
    protected View btnInfoStatus, icInfoStatus;
    /**
     * These rows are private and only toggled by showPickedInfo.
     */
    private View llDeliveryDate;
    private View llShipType;
    private View llPickedTime = null, llPickedLocation = null, llPickedAddress = null;
    private TextView txtPickedLocation, txtPickedTime, txtPickedAddress;

    @Override
    protected void initPageScrollUI(View pageRoot) {
        // rootView is both the refresh target and the parent handed to the dish list presenter, so
        // it must be bound before that presenter is created below.
        this.rootView = findViewById(pageRoot, R.id.llMainScrollView);
        llOrderSuccess = findViewById(pageRoot, R.id.ll_order_success);
        llOrderTitle = findViewById(pageRoot, R.id.ll_order_title);
        txtOrderCode = (TextView) findViewById(pageRoot, R.id.txt_order_code);
        llAddress = findViewById(pageRoot, R.id.ll_address);
        txtAddress = (TextView) findViewById(pageRoot, R.id.txt_delivery_address);
        llPhone = findViewById(pageRoot, R.id.ll_phone);
        txtPhone = (TextView) findViewById(pageRoot, R.id.txt_delivery_phone);
        txtDeliveryDate = (TextView) findViewById(pageRoot, R.id.txt_delivery_date);
        llVatInvoice = findViewById(pageRoot, R.id.ll_vat_invoice);
        llNote = findViewById(pageRoot, R.id.ll_note);
        txtNote = (TextView) findViewById(pageRoot, R.id.txt_note_order);
        txtStatus = (TextView) findViewById(pageRoot, R.id.txt_status);
        txtShipType = (TextView) findViewById(pageRoot, R.id.txt_ship_type);
        btnReport = findViewById(pageRoot, R.id.btn_rate_report);
        txtReport = (TextView) findViewById(pageRoot, R.id.txt_report);
        txtUserByStatus = (TextView) findViewById(pageRoot, R.id.txt_user_by_status);
        txtNameShipper = (TextView) findViewById(pageRoot, R.id.txt_name_shipper);
        btnCallShipper = findViewById(pageRoot, R.id.btn_call_shipper);
        txtCallShipperShop = (TextView) findViewById(pageRoot, R.id.txt_call_shipper_shop);
        btnInfoStatus = findViewById(pageRoot, R.id.btn_info_status);
        icInfoStatus = findViewById(pageRoot, R.id.ic_info_status);
        llDeliveryDate = findViewById(pageRoot, R.id.ll_delivery_date);
        llShipType = findViewById(pageRoot, R.id.ll_ship_type);
        llPickedTime = findViewById(pageRoot, R.id.ll_picked_time);
        txtPickedTime = (TextView) findViewById(pageRoot, R.id.txt_picked_time);
        llPickedLocation = findViewById(pageRoot, R.id.ll_picked_location);
        txtPickedLocation = (TextView) findViewById(pageRoot, R.id.txt_picked_location);
        llPickedAddress = findViewById(pageRoot, R.id.ll_picked_address);
        txtPickedAddress = (TextView) findViewById(pageRoot, R.id.txt_picked_address);
        llDeliveryInfo = findViewById(pageRoot, R.id.ll_delivery_info);
        txtReceiverPhone = (TextView) findViewById(pageRoot, R.id.txt_receiver_phone);
        txtDeliveryTime = (TextView) findViewById(pageRoot, R.id.txt_delivery_time);
        txtDeliveryName = (TextView) findViewById(pageRoot, R.id.txt_receiver_name);
        txtDeliveryAddress = (TextView) findViewById(pageRoot, R.id.txt_receiver_address);
        llPaymentOptions = (LinearLayout) findViewById(pageRoot, R.id.llPaidOptions);

        // The anonymous subclass supplies the dish RecyclerView by id. createView is called right
        // after construction so the list is built together with the page.
        listOrderDishPresenter = new ListOrderDishPresenter(getActivity(), rootView) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.list_order_dish_view);
            }

        };

        listOrderDishPresenter.createView();
    }

    protected LinearLayout llPaymentOptions;

    @Override
    protected void addHeaderFooter() {
        // The footer buttons are bound in this callback, so btnConfirm and btnSubmit stay null
        // until the footer layout has been inflated.
        addFooterView(R.layout.footer_btn_cancel_confirm_layout, view -> {
            initFooterUI(view);
        });
    }

    @Override
    protected void initFooterUI(View view) {
        btnConfirm = (TextView) findViewById(view, R.id.btn_confirm);
        btnSubmit = (TextView) findViewById(view, R.id.btn_submit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        super.destroy();
        // A null token removes every pending callback and message, so a queued hideKeyboard post
        // cannot run after the screen is torn down.
        if (handlerHideKeyBoard != null) {
            handlerHideKeyBoard.removeCallbacksAndMessages(null);
        }
    }

    protected void hideKeyboard() {
        // The hide runs 200 ms after the call; each call queues its own delayed hide.
        handlerHideKeyBoard.postDelayed(() -> {
            hideSoftKeyboard();
        }, 200);
    }

    protected void showBtnVatInvoice(boolean show) {
        llVatInvoice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected ButtonVatInvoiceView buttonVatInvoiceView;

    /**
     * Returns null while buttonVatInvoiceView is unset; this class never assigns it.
     */
    protected InvoiceAddress getInvoiceAddress() {
        return buttonVatInvoiceView != null ? buttonVatInvoiceView.getInvoiceAddress() : null;
    }

    /**
     * The dialog opens prefilled with the given note. OK copies the dialog text to the note label
     * and to the shared ManageOrderRequest singleton, while NO only closes the dialog, so the
     * stored note changes only on OK. Both buttons hide the keyboard.
     */
    protected void showDialogInputNote(String note) {
        EnterNoteOrderDishDialog enterNoteOrderDishDialog = EnterNoteOrderDishDialog.newInstance();
        enterNoteOrderDishDialog.setText(note);
        enterNoteOrderDishDialog.setTitle(FUtils.getString(R.string.dn_TITLE_NOTE));
        enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            dialog.dismiss();
            String enterNote = enterNoteOrderDishDialog.getText();
            txtNote.setText(enterNote);
            ManageOrderRequest.getInstance().setNoteOrder(enterNote);
        });
        enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
            dialog.dismiss();
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
        });
        enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");
    }

    /**
     * Subclasses render a loaded order here; the base class has no implementation.
     */
    protected abstract void showOrderDetail(Order order);

    /**
     * Nothing changes when the order or its pickup info is null. Otherwise the delivery address,
     * phone, date and ship type rows are hidden and the pickup time, location and address rows are
     * shown; no path here shows the delivery rows again.
     */
    protected void showPickedInfo(Order order) {
        if (order != null && order.getPickupInfo() != null) {
            llAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llDeliveryDate.setVisibility(View.GONE);
            llShipType.setVisibility(View.GONE);

            llPickedAddress.setVisibility(View.VISIBLE);
            llPickedLocation.setVisibility(View.VISIBLE);
            llPickedTime.setVisibility(View.VISIBLE);

            // The server pickup time is reformatted as hours and minutes first, then day, month
            // and four-digit year.
            txtPickedTime.setText(DateUtils.formatDateFromServer(order.getPickupInfo().getPickTime(), "HH:mm - dd/MM/yyyy"));
            // The location row shows the pickup phone, and the address row shows the restaurant
            // delivery address.
            txtPickedLocation.setText(order.getPickupInfo().getPhone());
            txtPickedAddress.setText(order.getResDelivery().getAddress());

            // The person label switches to the orderer text, and the shipper-name field shows the
            // pickup contact name.
            txtUserByStatus.setText(R.string.txt_orderer);
            txtNameShipper.setText(order.getPickupInfo().getContactName());
        }
    }

}
