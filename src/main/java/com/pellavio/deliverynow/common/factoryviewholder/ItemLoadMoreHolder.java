/*
 * Holder for the load-more row. It looks up the progress bar and fake view once from the inflated
 * layout and binds nothing, so the row looks the same whatever item or position it is given.
 */
package com.pellavio.deliverynow.common.factoryviewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class ItemLoadMoreHolder extends BaseItemViewHolder {

    private ProgressBar pProgressBar;
    private ImageView fakeView;

    public ItemLoadMoreHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        pProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        fakeView = (ImageView) findViewById(R.id.fake_view);
    }

    @Override
    protected void renderData(@NonNull ItemViewType data, int position) {
    }
}
