/*
 * Recycler view holder for one invoice address row. It inflates dn_item_invoice_address, looks up
 * its views once in initView, and fills the company name, address and tax code text from the
 * wrapped InvoiceAddress each time renderData binds a position.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemInvoiceAddressHolder extends BaseRvViewHolder<ItemInvoiceAddressViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    private ImageView icInvoice;
    private TextView txtCompanyName;
    private TextView txtAddress;
    private TextView txtTaxCode;

    public ItemInvoiceAddressHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_invoice_address, factory);
    }

    @Override
    protected void initView() {
        icInvoice = (ImageView) findViewById(R.id.ic_invoice);
        txtCompanyName = (TextView) findViewById(R.id.txt_company_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtTaxCode = (TextView) findViewById(R.id.txt_tax_code);
    }

    @Override
    protected void renderData(@NonNull ItemInvoiceAddressViewModel iItem, int position) {
        txtCompanyName.setText(iItem.getData().getCompanyName());
        txtAddress.setText(iItem.getData().getAddress());
        txtTaxCode.setText(iItem.getData().getTaxNumber());
    }
}
