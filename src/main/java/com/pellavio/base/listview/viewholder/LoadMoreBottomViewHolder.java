/*
 * Footer row for loading more content. It finds a progress bar and an image view in the inflated
 * layout and renders nothing per item, so what it shows comes from the layout alone.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.LoadMoreBottomViewModel;

public class LoadMoreBottomViewHolder extends BaseRvViewHolder<LoadMoreBottomViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    public ProgressBar pProgressBar;
    public ImageView fakeView;

    public LoadMoreBottomViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }


    @Override
    protected void renderData(LoadMoreBottomViewModel data, int position) {

    }

    @Override
    protected void initView() {
        // These casts throw ClassCastException if the layout uses other widget types under these
        // ids.
        pProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        fakeView = (ImageView) findViewById(R.id.fake_view);
    }
}
