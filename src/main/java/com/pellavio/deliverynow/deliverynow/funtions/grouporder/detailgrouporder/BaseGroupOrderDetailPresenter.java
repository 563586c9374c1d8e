/*
 * Base screen for a group order's details inside a pull-to-refresh scroll view. Subclasses supply
 * the data interactor and showOrderDetail. This class inflates the group order layout, looks up
 * the detail views in initPageScrollUI and finds the confirm and submit buttons in the footer. It
 * offers helpers that toggle the VAT invoice row, read the invoice address and hide the keyboard
 * after a short delay. Another helper swaps the delivery rows for pickup rows when an order has
 * pickup info. The keyboard handler is cleared on destroy so no delayed hide runs after teardown.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.utils.DateUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Interactor is any data interactor that produces GroupOrderResponse, the same response type this
 * scroll presenter refreshes with.
 */
public abstract class BaseGroupOrderDetailPresenter<Interactor extends BaseDataInteractor<GroupOrderResponse>> extends BaseHFScrollViewRefreshPresenter<GroupOrderResponse, Interactor> {
    protected View btnCallShipper;
    protected View llAddress;
    protected View llPhone;

    protected View llVatInvoice;
    protected View llNote;

    protected TextView txtOrderCode;

    protected TextView txtAddress;
    protected TextView txtDeliveryDate;
    protected TextView txtPhone;
    protected TextView txtStatus;
    protected TextView txtShipType;
    protected EditText edtNote;

    protected View btnReport;
    protected TextView txtReport;
    protected TextView txtUserByStatus;
    protected TextView txtNameShipper;
    protected TextView txtCallShipperShop;
    protected View btnInfoStatus;
    protected View icInfoStatus;

    protected InvoiceAddress invoiceAddress;
    protected TextView txtReceiverPhone;
    protected TextView txtDeliveryTime;
    protected TextView txtDeliveryName;
    protected TextView txtDeliveryAddress;
    protected LinearLayout llPaymentOptions;

    protected View llOrderTitle;
    protected View llOrderSuccess;

    protected View llDeliveryInfo;
    protected TextView btnConfirm, btnSubmit;
    /**
     * Created with the presenter, so it posts to the looper of the thread that constructs it.
     * hideKeyboard uses it and destroy clears it.
     */
    protected Handler handlerHideKeyBoard = new Handler();

    /**
     * The main scroll container, the same id used as the swipe-refresh target.
     */
    protected View rootView;
    /**
     * These rows are private because only showPickedInfo toggles them: the delivery date and ship
     * type rows, and the picked time, location and address rows below.
     */
    private View llDeliveryDate;
    private View llShipType;

    private View llPickedTime;
    private TextView txtPickedTime;
    private View llPickedLocation;
    private TextView txtPickedLocation;
    private View llPickedAddress;
    private TextView txtPickedAddress;


    protected FirebaseAnalytics firebaseAnalytics;
    /**
     * Not assigned in this class, so getInvoiceAddress returns null until a subclass sets it.
     */
    protected ButtonVatInvoiceView buttonVatInvoiceView;

    public BaseGroupOrderDetailPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        // Only the main scroll container responds to the swipe-refresh gesture.
        return new int[]{R.id.llMainScrollView};
    }


    @Override
    protected int pageLayoutId() {
        return R.layout.dn_delivery_update_group_order_layout;
    }

    @Override
    protected void initPageScrollUI(View root) {
        // Every id here comes from dn_delivery_update_group_order_layout. The protected view
        // fields stay null until this runs, so subclasses must not touch them earlier.
        rootView = findViewById(root, R.id.llMainScrollView);
        llOrderSuccess = findViewById(root, R.id.ll_order_success);
        llOrderTitle = findViewById(root, R.id.ll_order_title);

        txtOrderCode = (TextView) findViewById(root, R.id.txt_order_code);
        llAddress = findViewById(root, R.id.ll_address);
        txtAddress = (TextView) findViewById(root, R.id.txt_delivery_address);
        llPhone = findViewById(root, R.id.ll_phone);
        txtPhone = (TextView) findViewById(root, R.id.txt_delivery_phone);
        txtDeliveryDate = (TextView) findViewById(root, R.id.txt_delivery_date);

        llVatInvoice = findViewById(root, R.id.ll_vat_invoice);

        llNote = findViewById(root, R.id.ll_note);
        edtNote = (EditText) findViewById(root, R.id.edt_note_order);

        txtStatus = (TextView) findViewById(root, R.id.txt_status);
        txtShipType = (TextView) findViewById(root, R.id.txt_ship_type);
        btnReport = findViewById(root, R.id.btn_rate_report);
        txtReport = (TextView) findViewById(root, R.id.txt_report);
        txtUserByStatus = (TextView) findViewById(root, R.id.txt_user_by_status);
        txtNameShipper = (TextView) findViewById(root, R.id.txt_name_shipper);
        btnCallShipper = findViewById(root, R.id.btn_call_shipper);
        txtCallShipperShop = (TextView) findViewById(root, R.id.txt_call_shipper_shop);
        btnInfoStatus = findViewById(root, R.id.btn_info_status);
        icInfoStatus = findViewById(root, R.id.ic_info_status);

        llDeliveryInfo = findViewById(root, R.id.ll_delivery_info);
        txtReceiverPhone = (TextView) findViewById(root, R.id.txt_receiver_phone);
        txtDeliveryTime = (TextView) findViewById(root, R.id.txt_delivery_time);
        txtDeliveryName = (TextView) findViewById(root, R.id.txt_receiver_name);
        txtDeliveryAddress = (TextView) findViewById(root, R.id.txt_receiver_address);

        llPaymentOptions = (LinearLayout) findViewById(root, R.id.llPaidOptions);
        llDeliveryDate = findViewById(root, R.id.ll_delivery_date);
        llShipType = findViewById(root, R.id.ll_ship_type);

        llPickedTime = findViewById(root, R.id.ll_picked_time);
        txtPickedTime = (TextView) findViewById(root, R.id.txt_picked_time);
        llPickedLocation = findViewById(root, R.id.ll_picked_location);
        txtPickedLocation = (TextView) findViewById(root, R.id.txt_picked_location);
        llPickedAddress = findViewById(root, R.id.ll_picked_address);
        txtPickedAddress = (TextView) findViewById(root, R.id.txt_picked_address);
        txtUserByStatus = (TextView) findViewById(root, R.id.txt_user_by_status);
        txtNameShipper = (TextView) findViewById(root, R.id.txt_name_shipper);

    }

    @Override
    protected void addHeaderFooter() {
        // The footer is added with a callback so the confirm and submit buttons are looked up in
        // the footer's own view, not in the page root.
        addFooterView(R.layout.footer_btn_cancel_confirm_layout, new BaseHFCommonPresenter.InitViewInterface() {
            @Override
            public void initView(View viewHeaderOrFooter) {
                initFooterUI(viewHeaderOrFooter);
            }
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
        // Drops any pending delayed hide so hideSoftKeyboard cannot run after the presenter is
        // destroyed.
        if (handlerHideKeyBoard != null) {
            handlerHideKeyBoard.removeCallbacksAndMessages(null);
        }
    }


    protected void hideKeyboard() {
        // Posts the hide 200 ms later on handlerHideKeyBoard. Each call queues its own hide, and
        // destroy cancels any still pending.
        handlerHideKeyBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 200);
    }

    protected void showBtnVatInvoice(boolean show) {
        // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
        llVatInvoice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected InvoiceAddress getInvoiceAddress() {
        // Null while no button view has been set.
        return buttonVatInvoiceView != null ? buttonVatInvoiceView.getInvoiceAddress() : null;
    }

    protected void showPickedInfo(GroupOrder order) {
        // Does nothing when the order or its pickup info is null. It only hides the delivery rows
        // and shows the pickup rows; nothing here switches them back.
        if (order != null && order.getPickupInfo() != null) {
            llAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llDeliveryDate.setVisibility(View.GONE);
            llShipType.setVisibility(View.GONE);
            llPickedAddress.setVisibility(View.VISIBLE);
            llPickedLocation.setVisibility(View.VISIBLE);
            llPickedTime.setVisibility(View.VISIBLE);
            // The server pick time is shown as hours and minutes, then day, month and year, with a
            // dash between them.
            txtPickedTime.setText(DateUtils.formatDateFromServer(order.getPickupInfo().getPickTime(), "HH:mm - dd/MM/yyyy"));
            // The location row shows the pickup phone. The address row takes the order's delivery
            // address, so getResDelivery must be non-null here or this throws.
            txtPickedLocation.setText(order.getPickupInfo().getPhone());
            txtPickedAddress.setText(order.getResDelivery().getAddress());
            // The status label switches to the orderer text, and the shipper-name field shows the
            // pickup contact name.
            txtUserByStatus.setText(R.string.txt_orderer);
            txtNameShipper.setText(order.getPickupInfo().getContactName());
        }
    }

    /**
     * Subclasses render a loaded order here and may call showPickedInfo from it for pickup orders.
     */
    protected abstract void showOrderDetail(GroupOrder order);
}
