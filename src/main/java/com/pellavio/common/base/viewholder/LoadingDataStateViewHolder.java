/*
 * Shows an error or empty state inside a list row through a LoadingDataStateView. initView hides
 * the empty message once, when the holder is built. Each bind then sets the model's listener and
 * chooses the view from item.code, passing the same title and message to either view.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.LoadingDataStateViewModel;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.tablenow.R;

public class LoadingDataStateViewHolder extends BaseRvViewHolder<LoadingDataStateViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public LoadingDataStateView mainView;

    public LoadingDataStateViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    @Override
    protected void initView() {
        mainView = (LoadingDataStateView) findViewById(R.id.loadingDataStateView);
        mainView.hiddenEmptyMessage();
    }

    @Override
    protected void renderData(LoadingDataStateViewModel item, int position) {
        mainView.setOnDataViewStateListener(item.listener);
        // code 1 means an error state
        if(1 == item.code) {
            mainView.showErrorView(item.title, item.msg);
        } else {
            mainView.showEmptyView(item.title, item.msg);
        }
    }
}
