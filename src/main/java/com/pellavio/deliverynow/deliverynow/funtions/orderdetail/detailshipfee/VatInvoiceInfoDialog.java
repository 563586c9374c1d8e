/*
 * Shows the company name, tax number and address of an InvoiceAddress in a dialog over a
 * transparent background, with its title taken from a string resource. The presenter built in
 * createViewPresenter adds a header layout, which is handed to initDialogHeaderUI, and adds a main
 * view whose initUI binds the text views, labels the tax number and address rows, and fills in the
 * values. The dialog has no footer. The constructor stores the address, and it is read only when
 * that main view is set up.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.utils.FUtils;

public class VatInvoiceInfoDialog extends BaseDialog<BaseHFCommonPresenter> {

    /**
     * These views are assigned from inside the anonymous main view presenter, so they stay null
     * until its initUI runs.
     */
    TextView txtCompanyName;
    TextView txtTaxNumber;
    TextView txtAddress;
    TextView txtTaxNumberTitle;
    TextView txtAddressTitle;
    InvoiceAddress invoiceAddress;

    public VatInvoiceInfoDialog(FragmentActivity activity, InvoiceAddress address) {
        super(activity);
        invoiceAddress = address;
    }

    @Override
    public CharSequence getTitle() {
        return FUtils.getString(R.string.dn_txt_invoice_info);
    }

    @Override
    protected int getLayoutStyle() {
        return 2;
    }

    @Override
    protected int getViewBackgroundResource() {
        return R.color.transparent;
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter createViewPresenter() {
        // The header/footer presenter and the main view presenter are both anonymous inner
        // classes, so they read and write this dialog's fields directly.
        return new BaseHFCommonPresenter(getActivity()) {

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.header_fragment_dialog_vat_invoice_info, view -> {
                    initDialogHeaderUI(view);
                });

                // No need to addFooterView
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                return new BaseViewPresenter(getActivity()) {
                    @Override
                    protected int layoutId() {
                        return R.layout.dn_dialog_vat_invoice_info;
                    }

                    @Override
                    protected void initUI(View parentView) {
                        txtCompanyName = (TextView) findViewById(parentView, R.id.txt_company_name);
                        txtTaxNumber = (TextView) findViewById(parentView, R.id.txt_tax_number);
                        txtAddress = (TextView) findViewById(parentView, R.id.txt_address);
                        txtTaxNumberTitle = (TextView) findViewById(parentView, R.id.txt_tax_number_title);
                        txtAddressTitle = (TextView) findViewById(parentView, R.id.txt_address_title);

                        // Each row label is the resource text with a colon appended; for example,
                        // a resource text of Address becomes Address:.
                        txtTaxNumberTitle.setText(FUtils.getString(R.string.dn_txt_tax_code) + ":");
                        txtAddressTitle.setText(FUtils.getString(R.string.dn_txt_address) + ":");

                        // A null address leaves the three value views as the layout defines them,
                        // while the labels above are still set.
                        if (invoiceAddress != null) {
                            txtCompanyName.setText(invoiceAddress.getCompanyName());
                            txtTaxNumber.setText(invoiceAddress.getTaxNumber());
                            txtAddress.setText(invoiceAddress.getAddress());
                        }
                    }

                    @Override
                    protected void initEvents() {

                    }

                    @Override
                    public void initData() {

                    }
                };
            }
        };
    }
}
