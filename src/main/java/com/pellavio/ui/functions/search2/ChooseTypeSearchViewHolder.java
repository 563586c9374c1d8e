/*
 * Row holder for the search-type picker: it shows an ItemModel's text and marks the tick view
 * selected when the model is checked. ItemModel is Serializable so the picker can pass it through
 * Intent extras in both directions.
 */
package com.pellavio.ui.functions.search2;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.R;

import java.io.Serializable;

public class ChooseTypeSearchViewHolder extends BaseRvViewHolder<ChooseTypeSearchViewHolder.ItemModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView textView;
    private ImageView vStick;

    public ChooseTypeSearchViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);


    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.text_view);
        vStick = (ImageView) findViewById(com.pellavio.id.activity.R.id.vStick);
    }

    @Override
    protected void renderData(@NonNull ChooseTypeSearchViewHolder.ItemModel itemModel, int position) {
        textView.setText(itemModel.text);
        // The selected state is set on every bind, to true or false, so a recycled row never keeps
        // a stale tick.
        vStick.setSelected(itemModel.checked);
    }

    public static class ItemModel extends BaseRvViewModel<ItemModel> implements Serializable {
        /**
         * The 1-based position in the search type array, assigned by ChooseTypeSearchActivity and
         * used to match the previous choice.
         */
        public int id;
        public String text;
        public boolean checked;
    }
}
