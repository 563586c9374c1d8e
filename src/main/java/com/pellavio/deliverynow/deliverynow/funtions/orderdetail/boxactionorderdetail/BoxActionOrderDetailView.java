/*
 * Fills an order-detail partial for either a single order or a group order: a QR code, an
 * id/mode/type line, a coloured status and a delivery or pickup time. The list of action buttons
 * is handed to an ActionOrderDetailView that draws into this layout's RecyclerView. initUI must
 * run before either showActionOrderDetail overload, because it finds the views and creates the
 * action list those methods write to. Each overload stores the order id and whether it was a group
 * order, and the status click handler reads that id later.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class BoxActionOrderDetailView extends BaseViewPresenter {
    private ImageView imgQrCode;
    private TextView txtIdTypeOrder;
    private TextView txtStatusOrder;
    private RecyclerView listActionOrder;
    private TextView txtDeliveryTime;
    /**
     * Given at construction and only forwarded to ActionOrderDetailView in initUI, where the
     * action buttons report their clicks.
     */
    private ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener;
    private ActionOrderDetailView actionOrderDetailView;
    /**
     * Holds the id from the most recent showActionOrderDetail call and stays null until one runs;
     * the status click handler passes whatever value it holds at tap time.
     */
    private String orderId;
    private boolean isGroupOrder;

    public BoxActionOrderDetailView(@NonNull FragmentActivity activity, View viewRoot,
                                    ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener) {
        super(activity, viewRoot);
        this.onClickActionOrderListener = onClickActionOrderListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_action_detail_order;
    }

    @Override
    protected void initUI(View view) {
        imgQrCode = (ImageView) findViewById(R.id.img_qr_code);
        txtIdTypeOrder = (TextView) findViewById(R.id.txt_id_type_order);
        txtStatusOrder = (TextView) findViewById(R.id.txt_status_order);
        listActionOrder = (RecyclerView) findViewById(R.id.list_action_order);
        txtDeliveryTime = (TextView) findViewById(R.id.txt_delivery_time);
        // The anonymous subclass supplies the RecyclerView found just above, so the action list
        // renders inside this layout; listActionOrder must be assigned before this line.
        actionOrderDetailView = new ActionOrderDetailView(getActivity(), getViewRoot(),
                onClickActionOrderListener) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return listActionOrder;
            }
        };
        actionOrderDetailView.createView();
    }

    @Override
    protected void initEvents() {
        // The listener reads orderId when tapped, not when registered, so it always targets the
        // order shown last; the false flag is passed through unchanged.
        txtStatusOrder.setOnClickListener(v -> DNFoodyAction.openOrderStatus(getActivity(), orderId, false));
    }

    @Override
    public void initData() {

    }

    /**
     * Whether pickup info is present picks both the label and the time source: with pickup info,
     * the pickup-id label and the server pick time; without it, the delivery-id label and the
     * order's delivery date.
     */
    public void showActionOrderDetail(Order order) {
        orderId = order.getOrderId();
        isGroupOrder = false;
        String orderMode;
        if (order.getPickupInfo() != null) {
            orderMode = FUtils.getString(R.string.dn_txt_pickup_id);
        } else {
            orderMode = FUtils.getString(R.string.dn_txt_delivery_id);
        }
        generateQrCode(order.getQrCode());
        // For example, id "123" and type "X" give "<label>: 123 - X", with only the id in bold.
        Spanner spIdAndType = new Spanner(orderMode)
                .append(": ")
                .append(order.getOrderId(), Spans.bold())
                .append(" - ")
                .append(order.getOrderType());
        txtIdTypeOrder.setText(spIdAndType);
        Status status = order.getStatus();
        String orderStatus = order.getStrStatus();
        // With no Status the status text is left empty (there is no text or color to show);
        // Color.parseColor accepts only "#RRGGBB", "#AARRGGBB" or a named color and throws
        // IllegalArgumentException otherwise.
        String colorOrderStatus = status != null ? status.getColor() : "0";
        Spanner spStatus = new Spanner();
        // Color.parseColor is reached only when a Status exists, so the "0" fallback is never
        // parsed.
        if (status != null) {
            spStatus.append(orderStatus, Spans.foreground(Color.parseColor(colorOrderStatus)));
        }
        txtStatusOrder.setText(spStatus);
        // Both branches use the same "HH:mm - dd/MM/yyyy" pattern, so the hour and minute come
        // first and the day/month/year second.
        if (order.getPickupInfo() == null) {
            txtDeliveryTime.setText(order.getDeliverDateFormat("HH:mm - dd/MM/yyyy"));
        } else {
            txtDeliveryTime.setText(DateUtils.formatDateFromServer(order.getPickupInfo().getPickTime(),
                    "HH:mm - dd/MM/yyyy"));
        }

        // The action list is rebuilt last, after the header fields, from the same order object.
        actionOrderDetailView.initListActionOrderDetail(order);
    }

    /**
     * Follows the same steps as the Order overload but reads the group's id and type and sets
     * isGroupOrder to true; a layout change in one overload needs to be mirrored in the other.
     */
    public void showActionOrderDetail(GroupOrder groupOrder) {
        orderId = groupOrder.getId();
        isGroupOrder = true;
        String orderMode;
        if (groupOrder.getPickupInfo() != null) {
            orderMode = FUtils.getString(R.string.dn_txt_pickup_id);
        } else {
            orderMode = FUtils.getString(R.string.dn_txt_delivery_id);
        }
        generateQrCode(groupOrder.getQrCode());
        Spanner spIdAndType = new Spanner(orderMode)
                .append(": ")
                .append(groupOrder.getId(), Spans.bold())
                .append(" - ")
                .append(groupOrder.getType());
        txtIdTypeOrder.setText(spIdAndType);
        Status status = groupOrder.getStatus();
        String orderStatus = groupOrder.getStrStatus();
        String colorOrderStatus = status != null ? status.getColor() : "0";
        Spanner spStatus = new Spanner();
        if (status != null) {
            spStatus.append(orderStatus, Spans.foreground(Color.parseColor(colorOrderStatus)));
        }
        txtStatusOrder.setText(spStatus);
        if (groupOrder.getPickupInfo() == null) {
            txtDeliveryTime.setText(groupOrder.getDeliverDateFormat("HH:mm - dd/MM/yyyy"));
        } else {
            txtDeliveryTime.setText(DateUtils.formatDateFromServer(groupOrder.getPickupInfo().getPickTime(),
                    "HH:mm - dd/MM/yyyy"));
        }

        actionOrderDetailView.initListActionOrderDetail(groupOrder);
    }

    /**
     * Reports which overload ran last; it is false before any call.
     */
    public boolean isGroupOrder() {
        return isGroupOrder;
    }

    /**
     * A null or empty code leaves imgQrCode untouched, so a bitmap from an earlier order stays
     * visible. The text is URL-decoded as UTF-8 before rendering, with no margin and a size taken
     * from the _70sdp dimension.
     */
    private void generateQrCode(String qrCode) {
        if (!TextUtils.isEmpty(qrCode)) {
            try {
                qrCode = URLDecoder.decode(qrCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Rendering happens in the background; the bitmap is set back on the UI thread.
            new AwesomeQRCode.Renderer().contents(qrCode)
                    .margin(0)
                    .dotScale(1f)
                    .size(FUtils.getDimensionPixelOffset(R.dimen._70sdp))
                    .renderAsync(new AwesomeQRCode.Callback() {
                        @Override
                        public void onRendered(AwesomeQRCode.Renderer renderer, Bitmap bitmap) {
                            // The render callback may arrive off the main thread, so the bitmap is
                            // posted to the UI thread before touching the view.
                            getActivity().runOnUiThread(() -> imgQrCode.setImageBitmap(bitmap));
                        }

                        @Override
                        public void onError(AwesomeQRCode.Renderer renderer, Exception e) {
                            // On a render failure the image keeps its previous content.
                            e.printStackTrace();
                        }
                    });
        }
    }
}
