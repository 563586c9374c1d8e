/*
 * Renders a restaurant's minimum-order or service-fee row, shipping-fee row, deliverer name and
 * VAT-invoice row from a ResDeliveryInfo, and opens explanatory dialogs when those rows are
 * tapped. showResDeliveryInfo stores the info in a field and fills the views. onClick later reads
 * that same field, so before the first call it is null and the fee rows open nothing. The
 * minimum-order row is relabelled as a service-fee row when isDeliveryNow is true. showHideShipFee
 * hides or shows both fee rows together.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs.InfoFeeDialog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;

public class MenuInfoServiceView extends BaseViewPresenter implements View.OnClickListener {
    private TextView txtMinOrder, txtMinOrderValue, txtShipFee, txtDeliverName, txtInvoiceInfo;
    private LinearLayout llMinOrder, llDeliveryFee, llDelivery, llVatInvoice;
    private ImageView btnInfoServiceFee, btnInfoShippingFee;
    /**
     * Last value passed to showResDeliveryInfo, kept so that onClick can build dialogs from it;
     * null until that call, and may be set back to null by it.
     */
    private ResDeliveryInfo resDeliveryInfo;
    public MenuInfoServiceView(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_menu_info_services;
    }

    @Override
    protected void initUI(View view) {
        llMinOrder=(LinearLayout) view.findViewById(R.id.ll_min_order);
        txtMinOrder=(TextView)view.findViewById(R.id.txt_min_order);
        txtMinOrderValue=(TextView)view.findViewById(R.id.txt_min_order_value);
        btnInfoServiceFee =(ImageView) view.findViewById(R.id.btn_info_service_fee);
        llDeliveryFee=(LinearLayout)view.findViewById(R.id.ll_delivery_fee);
        txtShipFee=(TextView)view.findViewById(R.id.txt_ship_fee);
        btnInfoShippingFee =(ImageView) view.findViewById(R.id.btn_info_shipping_fee);
        llDelivery=(LinearLayout)view.findViewById(R.id.ll_delivery);
        txtDeliverName=(TextView)view.findViewById(R.id.txt_deliver_name);
        llVatInvoice=(LinearLayout)view.findViewById(R.id.ll_vat_invoice);
        txtInvoiceInfo=(TextView)view.findViewById(R.id.txt_invoice_info);
    }

    @Override
    protected void initEvents() {
        // Only the three rows get listeners; the two info icons get none here, so a tap anywhere
        // on a row is handled through the row.
        llMinOrder.setOnClickListener(this);
        llDeliveryFee.setOnClickListener(this);
        llVatInvoice.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == llMinOrder) {
            if (hasServiceFee(resDeliveryInfo)) {
                // The dialog shows the text currently displayed in txtMinOrderValue, which
                // showResDeliveryInfo filled with the service cost; hasServiceFee limits this to a
                // nonzero parsed fee.
                showServiceFeeDialog(txtMinOrderValue.getText().toString().trim());
                // resDeliveryInfo is known to be non-null here because hasServiceFee returned
                // true; the restaurant name is the event label.
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(),
                        "ViewTipServiceFee",
                        resDeliveryInfo.getResDelivery().getName(), false);
            }
        } else if (view == llDeliveryFee) {
            if (resDeliveryInfo != null && resDeliveryInfo.getShippingFee() != null) {
                showShippingFeeDialog(resDeliveryInfo.getShippingFee());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryMenuScreenName(),
                        "ViewTipShippingFee",
                        resDeliveryInfo.getResDelivery().getName(), false);
            }
        }else if(view==llVatInvoice){
            // Unlike the fee rows, the VAT alert is shown even when no info or no VatInfo is
            // present, in which case the message passed is null.
            VatInfo vatInfo = null;
            if (resDeliveryInfo != null) {
                vatInfo= resDeliveryInfo.getVatInfo();
            }
            String title = FUtils.getString(R.string.dn_txt_vat_invoice);
            String note = vatInfo != null ? vatInfo.getNote() : null;
            String ok=FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, note,ok);
        }
    }

    private void showPackingFeeDialog() {
        String title = FUtils.getString(R.string.dn_txt_packing_fee).toUpperCase();
        String message = resDeliveryInfo.getPackingFee().getNote();
        if (TextUtils.isEmpty(message)) {
            message = FUtils.getString(R.string.dn_msg_minimum_packing_fee) + " <b>" + resDeliveryInfo.getPackingFee().getFee().getText() + "</b>";
        }
        InfoFeeDialog infoFeeDialog = InfoFeeDialog.newInstance(title, message);
        infoFeeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "InfoShippingFeeDialog");
    }

    private boolean hasPackingFee(ResDeliveryInfo resDeliveryInfo) {
        return resDeliveryInfo != null && resDeliveryInfo.getPackingFee() != null;
    }

    /**
     * A null argument is stored but leaves every view showing whatever it had before. Otherwise
     * the first branch picks between two modes: delivery-now relabels the row as a service fee and
     * shows the service cost, while the other mode shows the formatted minimum order value and
     * hides the shipping info icon.
     */
    public void showResDeliveryInfo(ResDeliveryInfo resDeliveryInfo) {
        this.resDeliveryInfo = resDeliveryInfo;
        if (resDeliveryInfo != null) {
            if (resDeliveryInfo.isDeliveryNow()) {
                txtMinOrder.setText(FUtils.getString(R.string.dn_txt_service_fee));
                if(hasServiceFee(resDeliveryInfo)){
                    btnInfoServiceFee.setVisibility(View.VISIBLE);
                }
                // A missing or empty cost text leaves the previous value in place rather than
                // clearing it.
                if (resDeliveryInfo.getServiceCost()!=null && !TextUtils.isEmpty(resDeliveryInfo.getServiceCost().getText())) {
                    txtMinOrderValue.setText(resDeliveryInfo.getServiceCost().getText());
                }
                btnInfoShippingFee.setVisibility(View.VISIBLE);
            } else {
                if (resDeliveryInfo.getMinValue() != null) {
                    String strMinOrder = UIUtil.formatCostAndUnit(resDeliveryInfo.getMinValue().getCost(), resDeliveryInfo.getMinValue().getUnit());
                    txtMinOrderValue.setText(strMinOrder);
                }
                btnInfoShippingFee.setVisibility(View.GONE);
            }

            // The shipping fee text is set in both modes; when it is absent the old text stays.
            if (resDeliveryInfo.getShippingFee() != null) {
                String strDeliveryFee = resDeliveryInfo.getShippingFee().getText();
                txtShipFee.setText(strDeliveryFee);
            }

            if (resDeliveryInfo.isDeliveryNow()) {
                Spannable deliveryBy = UIUtil.serviceNameMakeup(resDeliveryInfo.getMasterRootId());
                txtDeliverName.setText(deliveryBy);
            } else {
                txtDeliverName.setText(FUtils.getString(R.string.dn_txt_shop));
            }
            // The VAT row is shown exactly when VatInfo is non-null and is removed from the layout
            // otherwise.
            showVatInfo(resDeliveryInfo.getVatInfo());

        }
    }

    private void showVatInfo(VatInfo vatInfo){
        boolean show= vatInfo!=null;
        llVatInvoice.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * Strips percent signs and spaces before parsing, so a value such as "5 %" becomes "5" and
     * gives true, while "0%" becomes "0" and gives false. Null info, null cost or null text all
     * give false.
     */
    private boolean hasServiceFee(ResDeliveryInfo resDeliveryInfo) {
        if (resDeliveryInfo != null && resDeliveryInfo.getServiceCost() != null
                && resDeliveryInfo.getServiceCost().getText() != null) {
            String temp = resDeliveryInfo.getServiceCost().getText().replace("%", "").replace(" ", "").trim();
            return NumberParseUtils.newInstance().parseFloat(temp) != 0;
        }
        return false;
    }

    private void showServiceFeeDialog(String serviceFee) {
        String title = FUtils.getString(R.string.dn_txt_service_fee).toUpperCase();
        // The message template depends on the server region; in both cases the fee text is passed
        // as the format argument.
        String message = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_text_service_fee,serviceFee) :FUtils.getString(R.string.dn_text_service_fee_th,serviceFee);
        InfoFeeDialog infoFeeDialog = InfoFeeDialog.newInstance(title, message);
        infoFeeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "InfoServiceFeeDialog");
    }

    /**
     * The message is HTML: it always starts with the minimum fee in bold. When the rate is above
     * 1, a second line of the form "<b>cost unit * rate</b>" is appended. For example, a rate of 2
     * produces "<b>cost unit * 2</b>".
     */
    private void showShippingFeeDialog(Cost shippingFee) {
        String title = FUtils.getString(R.string.dn_txt_shipping_fee).toUpperCase();
        String message = FUtils.getString(R.string.dn_msg_minimum_shipping_fee) + " <b>" + shippingFee.getMinimun() + "</b>";
        if (shippingFee.getRate() > 1) {
            try {
                String strCost = UIUtil.formatCostAndUnit(shippingFee.getCost(), shippingFee.getUnit());
                String strShipFee = "<b>" + strCost + " * " + shippingFee.getRate() + "</b>";
                String strShippingFee = FUtils.getString(R.string.dn_txt_shipping_fee) + ": " + strShipFee;
                message += "<br/>" + strShippingFee;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        InfoFeeDialog infoFeeDialog = InfoFeeDialog.newInstance(title, message);
        infoFeeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "InfoShippingFeeDialog");
    }

    /**
     * Both rows switch together, and GONE also frees their layout space.
     */
    public void showHideShipFee(boolean isShow) {
        if (isShow) {
            llDeliveryFee.setVisibility(View.VISIBLE);
            llMinOrder.setVisibility(View.VISIBLE);
        } else {
            llDeliveryFee.setVisibility(View.GONE);
            llMinOrder.setVisibility(View.GONE);
        }
    }
}
