/*
 * Binds one order from the delivery history list into a reusable row. The row shows the restaurant
 * name and address, an underlined order id with type and invoice, the dates, dish count, total,
 * payment method, a payment-failure notice, the status in its configured color, and a shipper or
 * shop contact area. The base holder is given the layout, initView looks up the child views, and
 * renderData fills them for each order and position. Clicks are forwarded to the
 * OnItemHistoryListener passed in. renderData also writes a call index onto the order, which the
 * call button's handler reads back to decide whom to call.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Phone;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Notice;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Order.StatusOrder;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class ItemHistoryOrderDeliveryHolder extends BaseItemViewHolder<Order> {

    /**
     * Host activity, used as the context for phone-call confirmations and to read the default
     * call-center string.
     */
    private Activity activity;
    /**
     * May be null; every click handler checks it before forwarding.
     */
    private OnItemHistoryListener onItemHistoryListener;

    /**
     * Shared by all report clicks on this holder; the report callback runs only when check()
     * returns true, with 1000 passed as its setting.
     */
    private DoubleTouchPrevent checkClickReport = new DoubleTouchPrevent(1000);

    public TextView txtResName, textAddress, txtOrderId, txtType, txtStatus;
    public TextView txtOrderDate, txtDeliveryDate, txtTotalDish, txtTotalCost;
    public TextView txtNameShipper, txtCallShipperShop, txtPaidMethod;
    public RoundedVerified avatar;
    public View btnCallShipper, btnReport, btnReOrder, btnActionMore, divider, llPaidFail;
    public TextView txtTitlePaidFail, txtDescPaidFail;

    /**
     * The layout id must contain every view id looked up in initView, since the casts there assume
     * those view types.
     */
    public ItemHistoryOrderDeliveryHolder(ViewGroup parent, @LayoutRes int layoutId, Activity activity, OnItemHistoryListener listener) {
        super(parent, layoutId);
        this.activity = activity;
        this.onItemHistoryListener = listener;
    }

    /**
     * Fills the view fields that renderData uses, so it must run before renderData or those fields
     * are null.
     */
    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        textAddress = (TextView) findViewById(R.id.text_address);
        txtOrderId = (TextView) findViewById(R.id.txt_order_id);
        txtType = (TextView) findViewById(R.id.txt_type);

        txtOrderDate = (TextView) findViewById(R.id.txt_order_date);
        txtDeliveryDate = (TextView) findViewById(R.id.txt_delivery_date);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
        txtTotalCost = (TextView) findViewById(R.id.txt_total_sum);
        txtStatus = (TextView) findViewById(R.id.txt_status);

        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtNameShipper = (TextView) findViewById(R.id.txt_name_shipper);
        btnCallShipper = findViewById(R.id.btn_call_shipper);
        btnReport = findViewById(R.id.btn_rate_report);
        btnReOrder = findViewById(R.id.btn_re_order);
        txtCallShipperShop = (TextView) findViewById(R.id.txt_call_shipper_shop);
        btnActionMore = findViewById(R.id.btn_action_more);

        txtPaidMethod = (TextView) findViewById(R.id.txt_paid_method);

        llPaidFail = findViewById(R.id.ll_paid_fail);
        txtTitlePaidFail = (TextView) findViewById(R.id.txt_title_paid_fail);
        txtDescPaidFail = (TextView) findViewById(R.id.txt_desc_paid_fail);
    }

    /**
     * Called on each bind with the row's order and adapter position. Because rows are reused,
     * where an if/else sets visibility both branches set it, so a previous order's state does not
     * leak into the new one. The listener lambdas capture itemVO and position at bind time.
     */
    @Override
    protected void renderData(@NonNull final Order itemVO, final int position) {
        ResDelivery resInfo = itemVO.getResDelivery();

        if (resInfo != null) {
            txtResName.setText(resInfo.getName());
            textAddress.setText(resInfo.getAddress());
        }

        txtTotalDish.setText(String.valueOf(itemVO.getTotalOrderCount()));

        itemVO.getOrderType();
        // Only the first row hides its divider, so no line appears above the list's top item.
        divider.setVisibility((position == 0) ? View.GONE : View.VISIBLE);

        // Example: id 123, type "Express" and an empty invoice give "<u>#123</u> - Express"; empty
        // parts add no separator.
        String formatStrOrder = "<u>#" + itemVO.getOrderId() + "</u>"
                + (TextUtils.isEmpty(itemVO.getOrderType()) ? "" : (" - " + itemVO.getOrderType()))
                + (TextUtils.isEmpty(itemVO.getVatInvoice()) ? "" : (" - " + itemVO.getVatInvoice()));
        txtOrderId.setText(Html.fromHtml(formatStrOrder), TextView.BufferType.SPANNABLE);
        txtOrderDate.setText(CalendarUtils.convertDateDDMMYYYYHHMMSS(itemVO.getOrderDate(), true, true));
        txtDeliveryDate.setText(CalendarUtils.convertDateDDMMYYYYHHMMSS(itemVO.getDeliverDate(), true, true));
        txtTotalCost.setText(itemVO.getFinalValue().getText());

        // The payment method text may contain HTML markup, so it is parsed like the order id;
        // empty text hides the field.
        String paidMethod = itemVO.getStrPaidMethod();
        if (!TextUtils.isEmpty(paidMethod)) {
            txtPaidMethod.setVisibility(View.VISIBLE);
            txtPaidMethod.setText(Html.fromHtml(paidMethod), TextView.BufferType.SPANNABLE);
        } else {
            txtPaidMethod.setVisibility(View.GONE);
        }

        // Runs on every bind, so a recycled row hides an old notice when the new order has none.
        showPaidFail(itemVO.getNotice());


        // The whole row opens the order through onClickItem, whether or not restaurant info
        // exists.
        itemView.setOnClickListener(v -> {
            if (onItemHistoryListener != null) {
                onItemHistoryListener.onClickItem(itemVO);
            }
        });

        // Without restaurant info, none of status, buttons, shipper details or click handlers
        // below are bound. The status is cleared and the action buttons are hidden instead.
        if (resInfo != null) {
            final boolean isDeliveryRes = resInfo.isDeliveryNow();

            if (itemVO.getStatus() != null) {
                txtStatus.setText(itemVO.getStrStatus());
                // An empty status color falls back to light grey; a non-empty value that
                // Color.parseColor cannot read throws IllegalArgumentException.
                String color = itemVO.getStatus().getColor();
                if (TextUtils.isEmpty(color))
                    color = "#dddddd";
                txtStatus.setTextColor(Color.parseColor(color));
            }

            // Net effect: the call button shows for any status except delivered, cancelled and
            // can_not_connect.
            if (!itemVO.statusOrderIs(StatusOrder.delivered)) {
                boolean hideCall = itemVO.statusOrderIs(StatusOrder.cancelled) || itemVO.statusOrderIs(StatusOrder.can_not_connect);
                btnCallShipper.setVisibility(hideCall ? View.GONE : View.VISIBLE);
            } else {
                btnCallShipper.setVisibility(View.GONE);
            }

            // Reporting is offered only for a delivered order of the host user that has no pickup
            // info.
            btnReport.setVisibility(
                    itemVO.statusOrderIs(StatusOrder.delivered) && itemVO.isHostUser() && itemVO.getPickupInfo() == null ? View.VISIBLE : View.GONE
            );

            // The emptiness check runs first, so equalsIgnoreCase is never called on a null host
            // id. The button shows only when the logged-in user's id matches that host id,
            // ignoring case.
            btnReOrder.setVisibility(itemVO.statusOrderIs(StatusOrder.can_not_connect)
                    && !TextUtils.isEmpty(itemVO.getHostUserId())
                    && itemVO.getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId())
                    ? View.VISIBLE
                    : View.GONE);

            btnActionMore.setVisibility(View.VISIBLE);
            txtNameShipper.setVisibility(View.VISIBLE);

            // For delivery restaurants the call target depends on status; otherwise the shop is
            // always the target. Call index values: 1 is customer service, 2 the assigned shipper,
            // 3 the shop.
            if (isDeliveryRes) {
                final Assignee assignee = itemVO.getAssignee();

                if (assignee != null) {
                    String photoURL = itemVO.getAssignee().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
                    ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), photoURL);
                    txtNameShipper.setText(assignee.getUserName());
                }

                // Assigned or picked orders with pickup info call the shop; without pickup info
                // they call the shipper.
                if (itemVO.statusOrderIs(StatusOrder.assigned) || itemVO.statusOrderIs(StatusOrder.picked)) {
                    if (itemVO.getPickupInfo() != null) {
                        txtNameShipper.setVisibility(View.GONE);
                        txtNameShipper.setText(R.string.dn_txt_shop);
                        txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                        avatar.setRoundImageId(R.drawable.ic_pickup_type);
                        itemVO.setCallIndex(3);
                    } else {
                        // The label prefers the assignee's first name, then the user name. If both
                        // are empty, the generic call-shipper text is used. Example: first name
                        // "An" gives the call label, a space, then "An".
                        String firstName = "";
                        if (itemVO.getAssignee() != null) {
                            if (!com.pellavio.utils.TextUtils.isEmpty(itemVO.getAssignee().getFirstName())) {
                                firstName = itemVO.getAssignee().getFirstName();
                            } else if (!com.pellavio.utils.TextUtils.isEmpty(itemVO.getAssignee().getUserName())) {
                                firstName = itemVO.getAssignee().getUserName();
                            }
                        }

                        String strCall = !com.pellavio.utils.TextUtils.isEmpty(firstName)
                                ? FUtils.getString(R.string.dn_txt_call) + " " + firstName
                                : FUtils.getString(R.string.dn_txt_call_shipper);

                        txtCallShipperShop.setText(strCall);
                        itemVO.setCallIndex(2);
                    }
                } else {
                    // Any other status on a delivery restaurant routes the call to customer
                    // service.
                    txtCallShipperShop.setText(R.string.dn_txt_call_cs);
                    itemVO.setCallIndex(1);
                }
            } else {
                avatar.setRoundImageId(R.drawable.dn_ic_delivery_shop);
                txtNameShipper.setText(R.string.dn_txt_shop);
                txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                itemVO.setCallIndex(3);
            }

            // Read once here, so the shop-call branch passes the phones known at bind time.
            final ArrayList<Phone> phones = resInfo.getValidPhones();
            // The handler reads the call index from the order at click time, so it follows
            // whatever renderData last wrote; any other index does nothing.
            btnCallShipper.setOnClickListener(v -> {
                // Index 2 also needs an assignee at click time; otherwise neither a call nor an
                // event happens.
                if (itemVO.getCallIndex() == 2 && itemVO.getAssignee() != null) {
                    DNUtilFuntions.confirmCallPhone(activity, itemVO.getAssignee().getPhone());
                    // Each call branch sends an analytics event under the order history screen
                    // name, with its own action and label.
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "Call", itemVO.getStatusOrder().name, false);
                } else if (itemVO.getCallIndex() == 1) {
                    // Starts from the default call-center resource and replaces it with the call
                    // center of the delivery service found for the restaurant's city, if there is
                    // one.
                    String phoneCS = activity.getString(R.string.dn_txt_phone_19002042);
                    DeliveryService serviceAccepted = DNGlobalData.getInstance().getDeliveryService(resInfo.getCityId(), true);
                    if (serviceAccepted != null) {
                        phoneCS = serviceAccepted.getCallCenter();
                    }
                    DNUtilFuntions.confirmCallPhone(activity, phoneCS);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "CallOperator", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } else if (itemVO.getCallIndex() == 3) {
                    if (onItemHistoryListener != null) {
                        // Shop calls are not dialled here; the phone list is handed to the
                        // listener.
                        onItemHistoryListener.onClickCall(phones);
                    }
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "CallShop", CommonGlobalData.getInstance().getCurrentCityName(), false);
                }
            });

            btnReport.setOnClickListener(v -> {
                if (onItemHistoryListener != null && checkClickReport.check()) {
                    onItemHistoryListener.onClickReport(itemVO);
                }
            });

            btnReOrder.setOnClickListener(v -> {
                if (onItemHistoryListener != null) {
                    onItemHistoryListener.onClickReOrder(itemVO);
                }
            });

            btnActionMore.setOnClickListener(v -> {
                if (onItemHistoryListener != null) {
                    // Passes the button itself along with the order and its bind-time position.
                    onItemHistoryListener.onClickMore(btnActionMore, itemVO, position);
                }
            });
        } else {
            txtStatus.setText("");
            btnCallShipper.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);
            btnReOrder.setVisibility(View.GONE);
            btnActionMore.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure box with the notice's title and description as given, or hides the whole
     * box when there is no notice.
     */
    private void showPaidFail(Notice notice) {
        if (notice != null) {
            llPaidFail.setVisibility(View.VISIBLE);
            txtTitlePaidFail.setText(notice.getTitle());
            txtDescPaidFail.setText(notice.getDesc());
        } else {
            llPaidFail.setVisibility(View.GONE);
        }
    }

}
