/*
 * Binds the grouped credit card row on the payment home list. It shows the payment name, plus the
 * default badge and the confirmation icon driven by PaidOptionSetting. It then embeds a nested
 * card list built by a fresh GroupCreditCardPresenter. The button, the nested container and the
 * nested list's rows all route to openDetailCreditCard. That method forwards to the row listener
 * when one exists, and otherwise opens the card detail screen itself.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.ItemHomePayment;

public class ItemGroupCreditCardHolder extends BaseRvViewHolder<ItemGroupCreditCard,
        BaseViewListener, HomePaymentFactory> {

    private TextView txtNamePayment;
    private TextView txtDefault;
    private ImageView icConfirm;
    private LinearLayout llGroupCreditCard;
    private View btnCreditCard;
    /**
     * Needed both to build the nested presenter and for the fallback screen launch when no
     * listener is set.
     */
    private FragmentActivity activity;
    private OnItemRvClickedListener<ItemHomePayment> listener;

    public ItemGroupCreditCardHolder(ViewGroup parentView, @LayoutRes int resId, HomePaymentFactory holderFactory, FragmentActivity activity, OnItemRvClickedListener<ItemHomePayment> listener) {
        super(parentView, resId, holderFactory);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        txtNamePayment = (TextView) findViewById(R.id.txt_payment_type_name);
        btnCreditCard = findViewById(R.id.btn_credit_card);
        txtDefault = (TextView) findViewById(R.id.txt_default);
        icConfirm = (ImageView) findViewById(R.id.ic_private);
        llGroupCreditCard = (LinearLayout) findViewById(R.id.ll_group_item_credit_card);
    }

    @Override
    protected void renderData(@NonNull ItemGroupCreditCard itemCreditCard, final int index) {
        txtNamePayment.setText(itemCreditCard.getName());
        // With no settings, both the badge and the icon are hidden. When settings exist, the badge
        // shows only for the default option and the icon shows unless confirmation is via none.
        PaidOptionSetting paidOptionSetting = itemCreditCard.getPaidOptionSetting();
        if (paidOptionSetting != null) {
            txtDefault.setVisibility(paidOptionSetting.isDefault() ? View.VISIBLE : View.GONE);
            icConfirm.setVisibility(paidOptionSetting.isConfirmViaNone() ? View.GONE : View.VISIBLE);
        } else {
            txtDefault.setVisibility(View.GONE);
            icConfirm.setVisibility(View.GONE);
        }
        // The holder is recycled, so the previous item's nested list is removed before a new one
        // is added; otherwise lists would pile up.
        llGroupCreditCard.removeAllViews();
        // A new presenter is built on each bind from this item's card list. Its rows are filled by
        // initData before its view is created and attached.
        final GroupCreditCardPresenter presenter = new GroupCreditCardPresenter(activity, itemCreditCard.getListCreditCard());
        presenter.initData();
        View viewListCreditCard = presenter.createView();
        llGroupCreditCard.addView(viewListCreditCard);
        // Each target below passes the same index and item, so any tap on the row leads to the
        // same detail action.
        btnCreditCard.setOnClickListener(view -> {
            openDetailCreditCard(view, index, itemCreditCard);
        });
        llGroupCreditCard.setOnClickListener(view -> {
            openDetailCreditCard(view, index, itemCreditCard);
        });
        presenter.setOnClickListener(view -> {
            openDetailCreditCard(view, index, itemCreditCard);
        });
        llGroupCreditCard.setOnClickListener(view -> {
            openDetailCreditCard(view, index, itemCreditCard);
        });
    }

    /**
     * The listener takes priority; DNFoodyAction.openDetailCreditCard is used only when the holder
     * was built without one.
     */
    private void openDetailCreditCard(View view, int index, ItemGroupCreditCard itemCreditCard) {
        if (listener != null)
            listener.onItemClicked(view, index, itemCreditCard);
        else
            DNFoodyAction.openDetailCreditCard(activity);
    }

}
