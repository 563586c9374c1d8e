/*
 * Renders the empty-state row of a collection that has no places. The model's content is never
 * read, so the text is always zero followed by the plural word chosen for zero.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.models.NoPlaceInCollection;

public class NoPlaceInCollectionHolder extends BaseRvViewHolder<NoPlaceInCollection, BaseViewListener, BaseRvViewHolderFactory> {
    public TextView txtNoPlaces;
    private Activity activity;

    public NoPlaceInCollectionHolder(Activity activity, ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        txtNoPlaces = (TextView) findViewById(R.id.txt_no_places);
    }

    @Override
    protected void renderData(@NonNull NoPlaceInCollection data, int position) {
        // Quantity 0 selects the plural form the current locale uses for zero, so the word agrees
        // with the leading "0". English, for example, uses the "other" form.
        String strNoPlace = "0 " + activity.getResources().getQuantityString(R.plurals.TEXT_PLACE, 0);
        txtNoPlaces.setText(strNoPlace);
    }
}
