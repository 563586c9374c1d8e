/*
 * Binds one order from a history list to a reused row view. initView looks up the child views
 * once, and renderData fills them from the Order inside the view model. Restaurant, pickup info,
 * status and assignee decide which labels, icons and buttons show. renderData also stores a call
 * index on the order, which the call button's handler reads later to choose between the call
 * center, the shipper and the shop. Every click handler forwards to the OnItemHistoryListener
 * passed in at construction, and the two report buttons share one double-touch guard.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Phone;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Notice;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

/**
 * Row holder for any view model whose data is an Order; renderData reads only that Order, so
 * subclasses may narrow D without changing the binding.
 */
public class HistoryOrderHolder<D extends BaseRvViewModel<Order>> extends BaseRvViewHolder<D, BaseViewListener, BaseRvViewHolderFactory> {
    private View divider;
    /**
     * May be null; every handler below checks it before forwarding, so a holder built without a
     * listener still renders but ignores taps.
     */
    private OnItemHistoryListener onItemHistoryListener;
    private TextView txtResName;
    private TextView textAddress;
    private TextView txtOrderId;
    private TextView txtOrderDate;
    private TextView txtDeliveryDate;
    private TextView txtTotalDish;
    private TextView txtTotalCost;
    private TextView txtStatus;
    private RoundedVerified avatar;
    private TextView txtNameShipper;
    private View btnCallShipper;
    protected View btnRateReport;
    protected View btnReportCancel;
    private View btnReOrder;
    private TextView txtCallShipperShop;
    private TextView txtPaidMethod;
    private TextView txtSeniority;
    private ImageView icCheckStatusOrder;
    protected View btnActionMore;
    private View llPaidFail;
    private TextView txtTitlePaidFail;
    private TextView txtDescPaidFail;
    private TextView tvLabelPickedDate;

    /**
     * Created once per holder and shared by the rate/report and report-cancel buttons, so both are
     * gated by the same check() call and the guard outlives each rebind.
     */
    private DoubleTouchPrevent checkClickReport = new DoubleTouchPrevent(1000);

    public HistoryOrderHolder(ViewGroup viewGroup, BaseRvViewHolderFactory viewHolderFactory, OnItemHistoryListener onHistoryListener) {
        // The ids looked up in initView must exist in this layout, and each cast there must match
        // the view type in it, or the lookup throws ClassCastException.
        super(viewGroup, R.layout.dn_item_history_order_delivery, viewHolderFactory);
        this.onItemHistoryListener = onHistoryListener;
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        textAddress = (TextView) findViewById(R.id.text_address);
        txtOrderId = (TextView) findViewById(R.id.txt_order_id);
        txtOrderDate = (TextView) findViewById(R.id.txt_order_date);
        txtDeliveryDate = (TextView) findViewById(R.id.txt_delivery_date);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
        txtTotalCost = (TextView) findViewById(R.id.txt_total_sum);
        txtStatus = (TextView) findViewById(R.id.txt_status);

        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtNameShipper = (TextView) findViewById(R.id.txt_name_shipper);
        btnCallShipper = findViewById(R.id.btn_call_shipper);
        btnRateReport = findViewById(R.id.btn_rate_report);
        btnReportCancel = findViewById(R.id.btn_report_cancel);
        btnReOrder = findViewById(R.id.btn_re_order);
        txtCallShipperShop = (TextView) findViewById(R.id.txt_call_shipper_shop);
        btnActionMore = findViewById(R.id.btn_action_more);

        txtPaidMethod = (TextView) findViewById(R.id.txt_paid_method);
        llPaidFail = findViewById(R.id.ll_paid_fail);
        txtTitlePaidFail = (TextView) findViewById(R.id.txt_title_paid_fail);
        txtDescPaidFail = (TextView) findViewById(R.id.txt_desc_paid_fail);
        txtSeniority = (TextView) findViewById(R.id.txt_seniority);
        icCheckStatusOrder = (ImageView) findViewById(R.id.ic_check_order_status);
        tvLabelPickedDate = (TextView) findViewById(R.id.tv_label_picked_date);
    }

    @Override
    protected void renderData(@NonNull D itemOrder, final int position) {
        // The view model's data and the order's final value are dereferenced without null checks,
        // so both must be present for any row bound here.
        final Order order = itemOrder.getData();
        final ResDelivery resDelivery = order.getResDelivery();
        final PickupInfo pickupInfo = order.getPickupInfo();

        // Empty strings clear the restaurant fields so a reused row does not keep the previous
        // order's name and address.
        if (resDelivery != null) {
            txtResName.setText(resDelivery.getName());
            textAddress.setText(resDelivery.getAddress());
        } else {
            txtResName.setText("");
            textAddress.setText("");
        }
        int totalItem = order.getTotalOrderCount();
        // Parsed as HTML, so markup in the value text or paid method is rendered. For example, 3
        // items gives "3 <plural form> - <final value> - <paid method>".
        String shortTotal = totalItem + " " + FUtils.getQuantityString(R.plurals.dn_text_item, totalItem) + " - " + order.getFinalValue().getText() + " - " + order.getStrPaidMethod();
        txtTotalDish.setText(Html.fromHtml(shortTotal), TextView.BufferType.SPANNABLE);

        // The first row has no divider above it; every other row shows one.
        divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The id is underlined, and type and VAT invoice are appended only when non-empty. For
        // example, id "123" with type "A" and no invoice gives "<u>#123</u> - A".
        String formatStrOrder = "<u>#" + order.getOrderId() + "</u>" +
                (!TextUtils.isEmpty(order.getOrderType()) ? " - " + order.getOrderType() : "") +
                (!TextUtils.isEmpty(order.getVatInvoice()) ? " - " + order.getVatInvoice() : "");
        txtOrderId.setText(Html.fromHtml(formatStrOrder), TextView.BufferType.SPANNABLE);
        txtOrderDate.setText(order.getOrderDateFormat());
        txtTotalCost.setText(order.getFinalValue().getText());

        // Pickup orders show the pick time instead of the delivery date, and the label is switched
        // with it so the two always match.
        if (pickupInfo != null) {
            tvLabelPickedDate.setText(R.string.txt_picked_time);
            txtDeliveryDate.setText(pickupInfo.getPickTimeFormat());
        } else {
            tvLabelPickedDate.setText(R.string.dn_txt_delivery_date);
            txtDeliveryDate.setText(order.getDeliverDateFormat());
        }

        // The paid method also appears in the summary line above; this separate view is hidden
        // when the method text is empty.
        String paidMethod = order.getStrPaidMethod();
        if (!TextUtils.isEmpty(paidMethod)) {
            txtPaidMethod.setVisibility(View.VISIBLE);
            txtPaidMethod.setText(Html.fromHtml(paidMethod), TextView.BufferType.SPANNABLE);
        } else {
            txtPaidMethod.setVisibility(View.GONE);
        }
        showPaidFail(order.getNotice());

        // Re-attached on every bind so the lambda captures the order now shown, not one from an
        // earlier bind of this reused holder.
        itemView.setOnClickListener(view -> {
            if (onItemHistoryListener != null) {
                onItemHistoryListener.onClickItem(order);
            }
        });
        // Without a restaurant, the status is cleared and the call and action buttons are hidden,
        // so a recycled holder shows nothing left by the previous order.
        if (resDelivery != null) {
            final boolean isDeliveryNow = resDelivery.isDeliveryNow();
            if (order.getStatus() != null) {
                txtStatus.setText(order.getStrStatus());
                String color = order.getStatus().getColor();
                // A missing status color falls back to light gray. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                if (TextUtils.isEmpty(color)) {
                    color = "#dddddd";
                }
                txtStatus.setTextColor(Color.parseColor(color));
            }

            // Delivered, cancelled and can_not_connect orders hide the call button; any other
            // status shows it.
            if (order.statusOrderIs(Order.StatusOrder.delivered)) {
                btnCallShipper.setVisibility(View.GONE);

            } else {
                boolean canNotCallShipperOrShop = order.statusOrderIs(Order.StatusOrder.cancelled) ||
                        order.statusOrderIs(Order.StatusOrder.can_not_connect);
                btnCallShipper.setVisibility(canNotCallShipperOrShop ? View.GONE : View.VISIBLE);
            }

            // Zero clears the icon, so statuses other than delivered and cancelled show no check
            // mark.
            int resIcCheckStatus = 0;
            if (order.statusOrderIs(Order.StatusOrder.delivered)) {
                resIcCheckStatus = R.drawable.dn_ic_check_delivered;
            } else if (order.statusOrderIs(Order.StatusOrder.cancelled)) {
                resIcCheckStatus = R.drawable.dn_ic_check_delivery_cancel;
            }
            icCheckStatusOrder.setImageResource(resIcCheckStatus);

            // Rate/report is offered only to the host user of a delivered order that is not a
            // pickup.
            btnRateReport.setVisibility(order.statusOrderIs(Order.StatusOrder.delivered) && order.isHostUser() && order.getPickupInfo() == null ?
                    View.VISIBLE : View.GONE);
            btnReportCancel.setVisibility(order.statusOrderIs(Order.StatusOrder.cancelled) && order.isHostUser() ? View.VISIBLE : View.GONE);
            // Re-order appears only for can_not_connect orders whose host id matches the logged-in
            // user's id, ignoring case. This assumes a logged-in user is present.
            btnReOrder.setVisibility(order.statusOrderIs(Order.StatusOrder.can_not_connect) &&
                    !TextUtils.isEmpty(order.getHostUserId()) &&
                    order.getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId()) ? View.VISIBLE : View.GONE);
            btnActionMore.setVisibility(View.VISIBLE);

            // Three cases decide the contact shown: a pickup order (the shop), a DeliveryNow
            // restaurant (shipper or call center by status), and any other restaurant (the shop).
            if (pickupInfo != null) {
                Assignee assignee = order.getAssignee();
                // A cancelled pickup prefers the assignee's user name when one is set; every other
                // pickup case shows the pickup contact name.
                if (order.statusOrderIs(Order.StatusOrder.cancelled)) {
                    if (assignee != null) {
                        if (!TextUtils.isEmpty(assignee.getUserName())) {
                            txtNameShipper.setText(assignee.getUserName());
                        } else {
                            txtNameShipper.setText(pickupInfo.getContactName());
                        }
                    } else {
                        txtNameShipper.setText(pickupInfo.getContactName());
                    }
                } else {
                    txtNameShipper.setText(pickupInfo.getContactName());
                }

                avatar.setRoundImageId(R.drawable.ic_pickup_type);
                txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                // Index 3 makes the call button hand the restaurant's valid phones to the
                // listener.
                order.setCallIndex(3);
                txtSeniority.setVisibility(View.GONE);
            } else if (isDeliveryNow) {
                Assignee assignee = order.getAssignee();
                if (assignee != null) {
                    // The assignee's photo is dereferenced directly, so an assignee must carry a
                    // photo here.
                    String url = order.getAssignee().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
                    ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), url);

                    txtNameShipper.setText(assignee.getUserName());
                    // Seniority is shown only for assigned or delivered orders with non-empty
                    // text, in red, as " (text)".
                    if ((order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.delivered)) &&
                            !TextUtils.isEmpty(assignee.getStrSeniority())) {
                        txtSeniority.setVisibility(View.VISIBLE);
                        SpannableStringBuilder2 sp = new SpannableStringBuilder2();
                        sp.appendMultil(" (" + assignee.getStrSeniority() + ")", Color.RED);
                        txtSeniority.setText(sp.build());
                    } else {
                        txtSeniority.setVisibility(View.GONE);
                    }
                }

                // While a shipper is assigned or has picked up the order, the button calls the
                // shipper. Other statuses route to the call center.
                if (order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) {
                    if(order.getPickupInfo() == null) {

                    // The label uses the first name, then the user name, else a generic
                    // call-shipper string. For example, an empty first name and user name "X" give
                    // "<call> X".
                    String name = "";
                    if (order.getAssignee() != null) {
                        if (!com.pellavio.utils.TextUtils.isEmpty(order.getAssignee().getFirstName())) {
                            name = order.getAssignee().getFirstName();
                        } else if (!com.pellavio.utils.TextUtils.isEmpty(order.getAssignee().getUserName())) {
                            name = order.getAssignee().getUserName();
                        }
                    }
                    txtCallShipperShop.setText(com.pellavio.utils.TextUtils.isEmpty(name) ? FUtils.getString(R.string.dn_txt_call_shipper) : FUtils.getString(R.string.dn_txt_call) + " " + name);
                    order.setCallIndex(2);
                    } else {
                        txtSeniority.setVisibility(View.GONE);
                        avatar.setRoundImageId(R.drawable.dn_ic_delivery_shop);
                        txtNameShipper.setText(R.string.dn_txt_shop);
                        txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                        order.setCallIndex(3);
                    }

                } else {
                    // Index 1 makes the handler dial the call center number for the restaurant's
                    // city.
                    txtCallShipperShop.setText(R.string.dn_txt_call_cs);
                    order.setCallIndex(1);
                }

            } else {
                // A restaurant that is not DeliveryNow is always contacted as a shop, whatever the
                // status.
                txtSeniority.setVisibility(View.GONE);
                avatar.setRoundImageId(R.drawable.dn_ic_delivery_shop);
                txtNameShipper.setText(R.string.dn_txt_shop);
                txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                order.setCallIndex(3);
            }

            // Read once per bind and captured by the call handler for the shop case.
            final ArrayList<Phone> phones = resDelivery.getValidPhones();
            // call index: 1 = call center, 2 = shipper, 3 = shop
            btnCallShipper.setOnClickListener(view -> {
                if (order.getCallIndex() == 2 && order.getAssignee() != null) {
                    // This needs a non-null assignee. Index 2 is set whether or not an assignee
                    // exists, so an order with no assignee is skipped here.
                    DNUtilFuntions.confirmCallPhone(getViewFactory().getActivity(), order.getAssignee().getPhone());

                    // Analytics runs after the call prompt, and its failure is only logged, so a
                    // tracking error cannot break the call flow.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "Call", order.getStatusOrder().name, false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                } else if (order.getCallIndex() == 1) {
                    // The built-in number is the default. It is replaced by the call center of the
                    // delivery service for the restaurant's city when one is found.
                    String phone = FUtils.getString(R.string.dn_txt_phone_19002042);
                    DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(resDelivery.getCityId(), true);
                    if (deliveryService != null) {
                        phone = deliveryService.getCallCenter();
                    }
                    DNUtilFuntions.confirmCallPhone(getViewFactory().getActivity(), phone);

                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "CallOperator", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                } else if (order.getCallIndex() == 3) {
                    if (onItemHistoryListener != null) {
                        onItemHistoryListener.onClickCall(phones);
                    }
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "CallShop", CommonGlobalData.getInstance().getCurrentCityName(), false);
                }
            });
            btnRateReport.setOnClickListener(view -> {
                // A tap is forwarded only when the shared guard's check() passes, which filters a
                // quick second tap on either report button.
                if (onItemHistoryListener != null && checkClickReport.check()) {
                    onItemHistoryListener.onClickReport(order);
                }
            });
            btnReportCancel.setOnClickListener(view -> {
                if (onItemHistoryListener != null && checkClickReport.check()) {
                    onItemHistoryListener.onClickReportCancel(order);
                }
            });
            btnReOrder.setOnClickListener(view -> {
                if (onItemHistoryListener != null) {
                    onItemHistoryListener.onClickReOrder(order);
                }
            });
            btnActionMore.setOnClickListener(view -> {
                if (onItemHistoryListener!=null) {
                    // Passes the button as an anchor view together with the adapter position
                    // captured at bind time.
                    onItemHistoryListener.onClickMore(btnActionMore, order, position);
                }
            });

        } else {
            txtStatus.setText("");
            icCheckStatusOrder.setImageResource(0);
            btnCallShipper.setVisibility(View.GONE);
            btnRateReport.setVisibility(View.GONE);
            btnReportCancel.setVisibility(View.GONE);
            btnReOrder.setVisibility(View.GONE);
            btnActionMore.setVisibility(View.GONE);
        }

        txtOrderId.setOnClickListener(v -> {
            // Copies the raw order id without the markup or suffixes shown in the view. The toast
            // reads "<copied label>: <id>".
            final String textCopy = order.getOrderId();
            String textToast = FUtils.getString(R.string.txt_copied_order_code)+": "+textCopy;
            DNUtilFuntions.copyToClipboard(getContext(), textCopy, textToast);
        });
    }

    private void showPaidFail(Notice notice) {
        // A non-null notice shows the payment-failure panel with its title and description; null
        // hides the panel, so a reused row never shows a stale notice.
        if (notice != null) {
            llPaidFail.setVisibility(View.VISIBLE);
            txtTitlePaidFail.setText(notice.getTitle());
            txtDescPaidFail.setText(notice.getDesc());
        } else {
            llPaidFail.setVisibility(View.GONE);
        }
    }
}
