/*
 * Shows a list of bank cards in an alert-dialog fragment. Tapping a card whose isPolicy flag is
 * set opens a BankCardPolicyDialogFragment for that card, passing along resId. setBankCards and
 * setResId must be called before the dialog is created, because onCreateDialog builds the adapter
 * over whatever list is held at that moment. The nested adapter gets the dialog itself as its
 * ItemClick, so row taps come back to onClickItem as positions.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.BankCard;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;

import java.util.ArrayList;
import java.util.List;

public class BankCardDialog extends DialogFragment implements ItemClick {
    private RecyclerView.Adapter adapter;
    private RecyclerView rcList;
    private LinearLayoutManager mLayoutManager;
    /**
     * Defaults to an empty list, so a dialog shown without setBankCards renders no rows rather
     * than failing on null.
     */
    private List<BankCard> bankCards = new ArrayList<>();
    private String  resId;
    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setBankCards(List<BankCard> bankCards) {
        // Takes effect only if called before onCreateDialog, since init hands the list reference
        // held at that point to the adapter.
        this.bankCards = bankCards;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // init must run before create() so the inflated view is set on the builder that makes the
        // dialog.
        init(alertDialog);
        buildData();
        return alertDialog.create();
    }

    private void buildData() {

    }

    private void notifyData() {
        // Skips the notification while the RecyclerView is in a layout pass, since changing
        // adapter data then makes RecyclerView throw IllegalStateException.
        if (!rcList.isComputingLayout()) {
            adapter.notifyDataSetChanged();

        }
    }




    private void init(AlertDialog.Builder alertDialog) {
        // Inflated with no parent because the builder attaches the view. The field v must be set
        // before findId is used.
        v = LayoutInflater.from(getContext()).inflate(R.layout.facility_dialog, null);
        alertDialog.setView(v);
        rcList = findId(R.id.list);


        // Passing this as the ItemClick routes each row tap back to onClickItem.
        adapter = new BankCardDialogAdapter(getContext(), bankCards, this);
        rcList.setAdapter(adapter);

        mLayoutManager = new LinearLayoutManager(getContext());
        rcList.setLayoutManager(mLayoutManager);
        rcList.setAdapter(adapter);

    }

    View v;

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned.
     */
    private <V> V findId(int id) {
        return (V) v.findViewById(id);
    }


    private static class BankCardDialogAdapter extends RecyclerView.Adapter<BankCardDialogAdapter.ViewHolder> {
        private Context context;
        private List<BankCard> bankCards;
        private ItemClick itemClick;

        public BankCardDialogAdapter(Context context, List<BankCard> bankCards, ItemClick itemClick) {
            this.context = context;
            this.bankCards = bankCards;
            this.itemClick = itemClick;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ItemClick itemClick;

            public static ViewHolder getViewInstance(int layoutId, ViewGroup parent, LayoutInflater inflater, ItemClick itemClick) {
                View v = inflater.inflate(layoutId, parent, false);
                ViewHolder viewHolder = new ViewHolder(v, itemClick);
                return viewHolder;
            }

            public ViewHolder(View itemView, ItemClick itemClick) {
                super(itemView);
                this.itemClick = itemClick;
                img_card = (ImageView) itemView.findViewById(R.id.img_card);
                tvCardTitle = (TextView) itemView.findViewById(R.id.tvCardTitle);
                txtMinMaxDiscount = (TextView) itemView.findViewById(R.id.txtMinMaxDiscount);
                labelRetailCardItem = (TextView) itemView.findViewById(R.id.labelRetailCardItem);

                itemView.setOnClickListener(this);
            }

            ImageView img_card;
            TextView tvCardTitle;
            TextView txtMinMaxDiscount;
            TextView labelRetailCardItem;
            public void onBindViewHolder(BankCard data) {
                // The card photo must be non-null. Its URL comes from
                // getBestResourceURLForSize(20).
                ImageLoader.getInstance().load(img_card.getContext(), img_card, data.getPhoto().getBestResourceURLForSize(20));
                tvCardTitle.setText(R.string.TEXT_DISCOUNT_ACCEPT_CARD);
                txtMinMaxDiscount.setText(data.getDiscount());
                labelRetailCardItem.setText(data.getName());

            }

            @Override
            public void onClick(View v) {
                // The position is as currently laid out, and onClickItem uses it to index
                // bankCards.
                itemClick.onClickItem(getLayoutPosition());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return ViewHolder.getViewInstance(R.layout.mc_card_item, parent, LayoutInflater.from(context), itemClick);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBindViewHolder(bankCards.get(position));
        }

        @Override
        public int getItemCount() {
            return bankCards.size();
        }

    }

    @Override
    public void onClickItem(int position) {
        // Tapping a card without the policy flag does nothing.
        if (bankCards.get(position).isPolicy()) {
            BankCardPolicyDialogFragment mBankCardPolicyDialog = new BankCardPolicyDialogFragment();
            mBankCardPolicyDialog.setResId(resId);
            mBankCardPolicyDialog.setBankCard(bankCards.get(position));
            // The dialog is shown through the host activity's support fragment manager with an
            // empty tag, so getActivity must be non-null here.
            mBankCardPolicyDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }
}
