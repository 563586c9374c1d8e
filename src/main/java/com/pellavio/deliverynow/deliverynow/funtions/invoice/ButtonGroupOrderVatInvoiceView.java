/*
 * Renders a tappable VAT invoice row for a group order: it binds the row, checkbox, name/tax text
 * and info button, fills the VAT fee text, and shows whether an invoice address is chosen. In
 * editable mode, tapping the row or an empty checkbox first compares the caller-supplied final
 * value with the VAT minimum from vatInfo, then either shows a warning or opens
 * ManageInvoiceActivity for a result. The chosen address comes back in onActivityResult, is stored
 * and shown, and is passed to the listener. Tapping a checkbox that holds an address clears it and
 * reports the change. setFinalValue must be called before taps, because the minimum check reads
 * it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress.ManageInvoiceActivity;
import com.pellavio.utils.FUtils;

public class ButtonGroupOrderVatInvoiceView extends BaseViewPresenter implements View.OnClickListener {

    /**
     * Every tap in onClick is gated by check() on this guard, which is built with 1000.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    /**
     * Kept so that a showTopDivider call made before initUI binds the divider is still applied
     * when the views are bound.
     */
    private boolean showTopDivider = true;
    private VatInfo vatInfo;

    private RelativeLayout btnVatInvoice;
    private View divider;
    private ImageView checkBox;
    private TextView txtNameAndTaxNumber;
    private RelativeLayout btnVatInfo;
    private TextView txtVatInfo;

    private InvoiceAddress invoiceAddress;
    /**
     * Set once at construction. When true, the checkbox is hidden and onClick ignores every tap,
     * so the row only displays the address.
     */
    private boolean isShowDetail;

    private OnPickInvoiceListener onPickInvoiceListener;
    private float minVat;
    /**
     * Amount compared with the VAT minimum before an address may be picked. It stays 0 until
     * setFinalValue is called, so with a positive minimum every pick attempt shows the warning
     * until then.
     */
    private float finalValue;

    public ButtonGroupOrderVatInvoiceView(@NonNull FragmentActivity activity, View viewRoot, @NonNull VatInfo vatInfo, @NonNull InvoiceAddress invoiceAddress, boolean isShowDetail) {
        super(activity, viewRoot);
        this.vatInfo = vatInfo;
        this.invoiceAddress = invoiceAddress;
        this.isShowDetail = isShowDetail;
    }

    /**
     * Editable mode: the row, checkbox and info button all react to taps.
     */
    public static ButtonGroupOrderVatInvoiceView showInvoiceAddress(@NonNull FragmentActivity activity, View viewRoot, VatInfo vatInfo, @NonNull InvoiceAddress invoiceAddress) {
        return new ButtonGroupOrderVatInvoiceView(activity, viewRoot, vatInfo, invoiceAddress, false);
    }

    /**
     * Display-only mode for an address that is already chosen.
     */
    public static ButtonGroupOrderVatInvoiceView showInvoiceAddressDetail(@NonNull FragmentActivity activity, View viewRoot, VatInfo vatInfo, @NonNull InvoiceAddress invoiceAddress) {
        return new ButtonGroupOrderVatInvoiceView(activity, viewRoot, vatInfo, invoiceAddress, true);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_btn_vat_invoice;
    }

    @Override
    protected void initUI(View view) {
        btnVatInvoice = (RelativeLayout) findViewById(R.id.ll_vat_invoice);
        divider = findViewById(R.id.divider);
        checkBox = (ImageView) findViewById(R.id.check_box);
        txtNameAndTaxNumber = (TextView) findViewById(R.id.txt_name_and_tax_code);
        btnVatInfo = (RelativeLayout) findViewById(R.id.btn_vat_info);
        txtVatInfo = (TextView) findViewById(R.id.txt_vat_info);
        // Reapplies a divider choice made before the views existed.
        showTopDivider(showTopDivider);
    }


    @Override
    protected void initEvents() {
        btnVatInvoice.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        btnVatInfo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The fee label is filled only when both vatInfo and its fee are present; otherwise the
        // layout's own text remains.
        if (vatInfo != null) {
            Cost vatFee = vatInfo.getVatFee();
            if (vatFee != null) {
                String strVatFee = vatFee.getText();
                txtVatInfo.setText(strVatFee);
            }
        }
        if (isShowDetail) {
            showDetailInvoiceAddress(invoiceAddress);
        } else {
            showInvoiceAddress(invoiceAddress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a successful result for the address-picker request with a non-null intent is used.
        // Cancels and other request codes leave the current address unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.CODE_PICK_INVOICE_ADDRESS && data != null) {
                // A missing extra gives null. The row then shows the unchecked state, but the
                // listener is still told isPicked is true.
                invoiceAddress = (InvoiceAddress) data.getSerializableExtra(Constants.EXTRA_INVOICE_ADDRESS);
                showInvoiceAddress(invoiceAddress);
                if (onPickInvoiceListener != null) {
                    onPickInvoiceListener.onPickInvoice(invoiceAddress, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null when vatInfo is missing, so the info dialog then opens with no message.
        String msg = null;
        if (doubleTouchPrevent.check()) {
            if (!isShowDetail) {
                // A row tap always leads to the guarded picker launch, even when an address is
                // already chosen.
                if (v == btnVatInvoice) {
                    if (checkMinPriceCanPickVat()) {
                        ManageInvoiceActivity.startActivityFoResult(getActivity(),true);
                    }
                } else if (v == checkBox) {
                    // The toggle follows the stored address, not the image. A chosen address is
                    // cleared and reported as unpicked, while an empty one leads to the same
                    // guarded picker launch as the row.
                    if (invoiceAddress != null) {
                        invoiceAddress = null;
                        showInvoiceAddress(invoiceAddress);
                        if (onPickInvoiceListener != null) {
                            onPickInvoiceListener.onPickInvoice(invoiceAddress, false);
                        }
                    } else {
                        if (checkMinPriceCanPickVat()) {
                            ManageInvoiceActivity.startActivityFoResult(getActivity(),true);
                        }
                    }
                } else if (v == btnVatInfo) {
                    if (vatInfo != null) {
                        msg = vatInfo.getNote();
                    }
                    String title = FUtils.getString(R.string.dn_txt_vat_invoice);
                    String textBtn = FUtils.getString(R.string.L_ACTION_OK);
                    AlertDialogUtils.showAlert(getActivity(), title, msg, textBtn);
                }
            }
        }
    }

    public void showTopDivider(boolean show) {
        this.showTopDivider = show;
        // The divider is null until initUI runs; the stored flag covers that case.
        if (divider != null) {
            divider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnPickInvoiceListener(OnPickInvoiceListener onPickInvoiceListener) {
        this.onPickInvoiceListener = onPickInvoiceListener;
    }

    public InvoiceAddress getInvoiceAddress() {
        return invoiceAddress;
    }

    public float getFinalValue() {
        return finalValue;
    }

    public void setFinalValue(float mFinalValue) {
        finalValue = mFinalValue;
    }

    /**
     * Derives an amount to test against the VAT minimum: the order value minus the coupon
     * discount, but only when the coupon type is percent. Example: a value of 200000 with a
     * percent coupon costing 20000 gives 180000; with any other coupon type the result stays
     * 200000. A null order or a missing order value starts from 0. The result is not stored;
     * setFinalValue is a separate call.
     */
    public float getFinalTotalVat(GroupOrder order) {

        //trừ thêm coupon trước khi tính vat
        float finalTotalVat = 0f;
        if (order != null) {
            if (order.getOrderValue() != null) {
                finalTotalVat = order.getOrderValue().getCost();
            }
            Fee discountCoupon = order.getDiscount("coupon");
            if (discountCoupon != null) {
                if (discountCoupon.isDiscountType("percent")) {
                    finalTotalVat = finalTotalVat - discountCoupon.getCost().getValueFloat();
                }
            }
        }
        return finalTotalVat;
    }

    /**
     * Changes only the row layout; the divider keeps its own visibility.
     */
    public void setVisibility(int visibility) {
        btnVatInvoice.setVisibility(visibility);
    }

    /**
     * With no vatInfo the minimum is 0, so any final value of 0 or more passes the pick check.
     */
    public float getMinVat() {
        if (vatInfo != null) {
            return vatInfo.getMinVat();
        }
        return 0;
    }

    private void setCheckBox(boolean isCheck) {
        checkBox.setImageResource(isCheck ? R.drawable.dn_ic_multi_select_checked : R.drawable.dn_ic_un_check_box_multi);
    }

    private void showCheckBox(boolean show) {
        checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBtnVatInfo(boolean show) {
        btnVatInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the parameter and never assigns the field, so callers update the field first. With an
     * address, the checkbox shows checked with the name and tax number, and the info button is
     * hidden. Without one, the checkbox is unchecked, the text is cleared and the info button is
     * shown.
     */
    private void showInvoiceAddress(InvoiceAddress invoiceAddress) {
        if (invoiceAddress != null) {
            showCheckBox(true);
            setCheckBox(true);
            txtNameAndTaxNumber.setText(invoiceAddress.getNameAndTaxNumber());
            showBtnVatInfo(false);
        } else {
            showCheckBox(true);
            setCheckBox(false);
            txtNameAndTaxNumber.setText(null);
            showBtnVatInfo(true);
        }
    }

    /**
     * Draws the normal state first, then hides the checkbox, so a detail view never offers the
     * toggle.
     */
    private void showDetailInvoiceAddress(InvoiceAddress invoiceAddress) {
        showInvoiceAddress(invoiceAddress);
        showCheckBox(false);
    }

    /**
     * Returns true when the pick may go ahead, whatever the local name says. The test is strictly
     * less-than, so a value equal to the minimum passes. Example: a final value of 150000 against
     * a minimum of 200000 shows a notice quoting both amounts with the currency, and returns
     * false, so no picker opens.
     */
    private boolean checkMinPriceCanPickVat() {
        boolean isError = false;
        if (getFinalValue() < getMinVat()) {
            final String strTotalOrderIgnoreDiscount = UIUtil.decimalFormat(getFinalValue()) + " " + CurrencyUtils.getCurrencyCurrency();
            final String strMinVatOrder = UIUtil.decimalFormat(getMinVat()) + " " + CurrencyUtils.getCurrencyCurrency();
            final String msg = FUtils.getString(R.string.dn_msg_warning_min_vat_with_coupon, strMinVatOrder, strTotalOrderIgnoreDiscount);
            final String btn = FUtils.getString(R.string.dn_txt_ok);
            String title = FUtils.getString(R.string.dn_txt_notice);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btn, (dialog, which) -> dialog.dismiss(), false);
            isError = false;
        } else {
            isError = true;
        }
        return isError;
    }

    /**
     * Called on each address change: isPicked is true after a picker result, and false with a null
     * address after the checkbox clears it.
     */
    public interface OnPickInvoiceListener {
        void onPickInvoice(InvoiceAddress invoiceAddress, boolean isPicked);
    }
}
