/*
 * Holds a loading footer. initView exposes the progress bar and the fake_view image as public
 * fields, and renderData binds nothing, so the row looks the same for every item. Any change to
 * those views has to go through the fields.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.LoadMoreViewModel;
import com.pellavio.login.R;

public class LoadMoreViewHolder extends BaseRvViewHolder<LoadMoreViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public ProgressBar pProgressBar;
    public ImageView fakeView;

    public LoadMoreViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    protected void initView() {
        pProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        fakeView = (ImageView) findViewById(R.id.fake_view);
    }

    @Override
    protected void renderData(LoadMoreViewModel item, int position) {

    }
}
