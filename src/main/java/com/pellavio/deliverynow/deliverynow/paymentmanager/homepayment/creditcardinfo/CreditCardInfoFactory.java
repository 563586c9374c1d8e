/*
 * Builds the recycler view holders for the credit card screen, choosing the holder class and
 * layout from the integer view type. The three listeners given to the constructor are attached to
 * the holders whose rows react to taps: card items, card settings and the report row. Header,
 * add-card and description rows get no listener. An unrecognised view type produces a null holder,
 * so the adapter must only emit the types handled here.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.ItemPaymentDescriptionHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickCreditCardSettingListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickItemCreditCardListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickReportCreditCardListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views.AddCreditCardHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views.CreditCardInfoHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views.CreditCardSettingHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views.HeaderCreditCardHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views.ReportCreditCardHolder;

public class CreditCardInfoFactory extends BaseRvViewHolderFactory {

    /**
     * Stored once and handed to every holder of the matching type. The constructor does not check
     * them, so a null listener reaches the holder as-is.
     */
    private OnClickItemCreditCardListener onClickItemCreditCardListener;
    private OnClickCreditCardSettingListener onClickCreditCardSettingListener;
    private OnClickReportCreditCardListener onClickReportCreditCardListener;

    public CreditCardInfoFactory(FragmentActivity activity,
                                 OnClickItemCreditCardListener onClickItemCreditCardListener,
                                 OnClickCreditCardSettingListener onClickCreditCardSettingListener,
                                 OnClickReportCreditCardListener onClickReportCreditCardListener) {
        super(activity);
        this.onClickItemCreditCardListener = onClickItemCreditCardListener;
        this.onClickCreditCardSettingListener = onClickCreditCardSettingListener;
        this.onClickReportCreditCardListener = onClickReportCreditCardListener;

    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        // These numbers must match the view types assigned to the list items elsewhere; a mismatch
        // makes the row hit the default branch and get no holder.
        switch (viewType) {
            case 1:
                holder = new CreditCardInfoHolder(parent, R.layout.dn_item_detail_credit_card, this);
                holder.setEvent(onClickItemCreditCardListener);
                break;

            // Types 66 and 67 share HeaderCreditCardHolder and differ only in layout, one heading
            // the card list and the other heading the settings section.
            case 66:
                holder = new HeaderCreditCardHolder(parent, R.layout.dn_item_header_list_credit_card, this);
                break;

            case 67:
                holder = new HeaderCreditCardHolder(parent, R.layout.dn_item_header_setting_credit_card, this);
                break;

            case 64:
                holder = new CreditCardSettingHolder(parent, R.layout.dn_item_credit_card_setting, this);
                holder.setEvent(onClickCreditCardSettingListener);
                break;

            case 65:
                holder = new ReportCreditCardHolder(parent, R.layout.dn_item_report_add_credit_card, this);
                holder.setEvent(onClickReportCreditCardListener);
                break;
            // The add-card and description rows are built without an event listener, so any tap
            // handling must live inside those holders.
            case 61:
                holder = new AddCreditCardHolder(parent, R.layout.ccard_add_more_item_layout, this);
                break;
            case 62:
                holder = new ItemPaymentDescriptionHolder(parent, R.layout.dn_item_desc_payment, this);
                break;
            // Falls through to return null for unknown types rather than throwing.
            default:
                break;
        }
        return holder;
    }
}
