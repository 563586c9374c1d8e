/*
 * Renders a tappable VAT invoice row for single or group orders: it binds the row, checkbox,
 * name/tax text and info button, and shows whether an invoice address is chosen. In editable mode,
 * tapping the row or an empty checkbox first checks the caller-set final value against the VAT
 * minimum from vatInfo, then warns or opens ManageInvoiceActivity for a result. The returned
 * address flows through onActivityResult into showInvoiceAddress, which stores it, and then to the
 * listener. Whether the box looks checked also depends on finalValue, so setFinalValue should come
 * before showInvoiceAddress for the checkbox to match the amount.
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
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress.ManageInvoiceActivity;
import com.pellavio.utils.FUtils;

public class ButtonVatInvoiceView extends BaseViewPresenter implements View.OnClickListener {

    /**
     * Every tap in onClick is gated by check() on this guard, which is built with 1000.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    /**
     * Lets showTopDivider be called before initUI; initUI then applies the stored choice.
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
     * Set once at construction. When true, the checkbox is hidden and onClick ignores every tap.
     */
    private boolean isShowDetail;

    private OnPickInvoiceListener onPickInvoiceListener;
    private float minVat;
    /**
     * Stays 0 until setFinalValue. Both the pick check and the checked image read it, so with a
     * positive minimum the row shows an address as unchecked until a value is set.
     */
    private float finalValue;

    /**
     * Stores state only; views are bound later in initUI and filled in initData.
     */
    public ButtonVatInvoiceView(@NonNull FragmentActivity activity, View viewRoot, @NonNull VatInfo vatInfo, @NonNull InvoiceAddress invoiceAddress, boolean isShowDetail) {
        super(activity, viewRoot);
        this.vatInfo = vatInfo;
        this.invoiceAddress = invoiceAddress;
        this.isShowDetail = isShowDetail;
    }

    public static ButtonVatInvoiceView showInvoiceAddress(@NonNull FragmentActivity activity, View viewRoot, VatInfo vatInfo, @NonNull InvoiceAddress invoiceAddress) {
        return new ButtonVatInvoiceView(activity, viewRoot, vatInfo, invoiceAddress, false);
    }

    public static ButtonVatInvoiceView showInvoiceAddressDetail(@NonNull FragmentActivity activity, View viewRoot, VatInfo vatInfo, @NonNull InvoiceAddress invoiceAddress) {
        return new ButtonVatInvoiceView(activity, viewRoot, vatInfo, invoiceAddress, true);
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
        // The fee label is filled only when both vatInfo and its fee exist.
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
        // Only an OK result for the address-picker request with non-null data is used; anything
        // else leaves the address unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.CODE_PICK_INVOICE_ADDRESS && data != null) {
                // A missing extra gives null. showInvoiceAddress then shows the empty state, yet
                // the listener still receives isPicked true.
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
        // Stays null without vatInfo, so the info dialog then has no message.
        String msg = null;
        if (doubleTouchPrevent.check()) {
            if (!isShowDetail) {
                if (v == btnVatInvoice) {
                    if (checkMinPriceCanPickVat()) {
                        ManageInvoiceActivity.startActivityFoResult(getActivity(),true);
                    }
                } else if (v == checkBox) {
                    // Branches on the stored address, not on the drawn image. An address that is
                    // shown unchecked because the amount is too low is still cleared by this tap.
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
     * Subtracts the coupon cost from the order value only when the coupon type is percent.
     * Example: 300000 minus a percent coupon costing 30000 gives 270000; a coupon of any other
     * type leaves 300000. A null order gives 0, and nothing is stored.
     */
    public float getFinalTotalVat(Order order) {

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
     * Same steps as the Order overload, applied to a GroupOrder.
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
     * Affects only the row layout, not the divider.
     */
    public void setVisibility(int visibility) {
        btnVatInvoice.setVisibility(visibility);
    }

    /**
     * With no vatInfo the minimum is 0, so any non-negative final value passes.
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
     * Unlike the other helpers, this one is public and writes the field, so outside callers can
     * replace the address directly. The box is drawn checked only when finalValue is strictly
     * above the minimum. Example: with both at 200000, the address text shows but the box is
     * unchecked, even though checkMinPriceCanPickVat lets that same value through. A null address
     * clears the text and shows the info button.
     */
    public void showInvoiceAddress(InvoiceAddress invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
        if (invoiceAddress != null) {
            showCheckBox(true);
            boolean isCheck = getFinalValue() > getMinVat();
            setCheckBox(isCheck);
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
     * Draws the normal state, then hides the checkbox.
     */
    private void showDetailInvoiceAddress(InvoiceAddress invoiceAddress) {
        showInvoiceAddress(invoiceAddress);
        showCheckBox(false);
    }

    /**
     * Public, so callers can run the same guard before their own actions. It returns true when the
     * pick may proceed, despite the local name, and false after showing a notice. Example: a final
     * value of 90000 below a minimum of 100000 shows both amounts, formatted with the currency
     * unit, and returns false. Equal values return true because the test is strictly less-than.
     */
    public boolean checkMinPriceCanPickVat() {
        boolean isError;
        if (getFinalValue() < getMinVat()) {
            final String strTotalOrderIgnoreDiscount = UIUtil.formatCostAndUnit(getFinalValue(), CurrencyUtils.getCurrencyCurrency());
            final String strMinVatOrder = UIUtil.formatCostAndUnit(getMinVat(), CurrencyUtils.getCurrencyCurrency());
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
     * Called on each address change: isPicked is true after a picker result, and false with null
     * when the checkbox clears the address.
     */
    public interface OnPickInvoiceListener {
        void onPickInvoice(InvoiceAddress invoiceAddress, boolean isPicked);
    }
}
