/*
 * Recycler view holder that shows a CategoryPromotion as a single row with its name. initView
 * looks up the TextView once, and renderData, which relies on that lookup having been done, sets
 * the name each time a category is bound.
 */
package com.pellavio.ui.functions.promotions.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.promotions.PromotionFactory;
import com.pellavio.ui.functions.promotions.model.CategoryPromotion;

public class ItemCategoryPromotionHolder extends BaseRvViewHolder<CategoryPromotion, BaseViewListener, PromotionFactory> {

    private TextView txtCategoryName;

    public ItemCategoryPromotionHolder(ViewGroup parentView, @LayoutRes int resLayoutId, PromotionFactory factory) {
        super(parentView, resLayoutId, factory);
    }

    @Override
    protected void initView() {
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
    }

    @Override
    protected void renderData(@NonNull CategoryPromotion data, int position) {
        // Sets the text directly from getName; no placeholder is supplied when the name is
        // missing.
        txtCategoryName.setText(data.getName());
    }
}
