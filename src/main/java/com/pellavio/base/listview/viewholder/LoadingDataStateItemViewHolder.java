/*
 * Row that hosts a loading, empty or error state panel. initView wraps the
 * ll_main_loading_view_state frame in a presenter, using the factory's activity. renderData sizes
 * the row, wires the listener and position, and picks which panel to show from the model's code.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.LoadingDataStateViewModel;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;

public class LoadingDataStateItemViewHolder extends BaseRvViewHolder<LoadingDataStateViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    public LoadDataStateViewPresenter loadDataStateViewPresenter;

    public LoadingDataStateItemViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);

    }

    @Override
    protected void initView() {
        // The factory was stored before initView ran, so getViewFactory is available here; a null
        // factory would throw.
        FrameLayout loadDataStateView = (FrameLayout) findViewById(R.id.ll_main_loading_view_state);
        if(loadDataStateView != null){
            loadDataStateViewPresenter = new LoadDataStateViewPresenter(getViewFactory().getActivity(),loadDataStateView);
        }
    }

    @Override
    protected void renderData(LoadingDataStateViewModel data, int position) {
        // Without the frame no presenter exists, and binding does nothing.
        if(loadDataStateViewPresenter!=null) {
            if(data.isWrapcontent){
                itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }else {
                itemView.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.getLayoutParams().height = RecyclerView.LayoutParams.MATCH_PARENT;
            }
            loadDataStateViewPresenter.setOnDataViewStateListener(data.listener);
            loadDataStateViewPresenter.setPos(position);

            // Code 200 shows the add-new-place view when the model asks for it, else the empty
            // view; 404 shows the empty view; any other code, such as 500, shows the error view
            // with the model's title and message.
            if (200 == data.code) {
                if (data.isShowAddNewPlace)
                    loadDataStateViewPresenter.showAddNewPlaceView();
                else
                    loadDataStateViewPresenter.showEmptyView(data.title, data.msg);

            } else if (404 == data.code) {
                loadDataStateViewPresenter.showEmptyView(data.title, data.msg);
            } else {
                loadDataStateViewPresenter.showErrorView(data.title, data.msg);
            }

            // A value of -1 leaves the background unchanged.
            if (data.backgroundColor != -1) {
                loadDataStateViewPresenter.setBackgroundColor(data.backgroundColor);
            }
            try {
                // Runs after the wrap/match sizing, so any viewHeight other than -1 overrides that
                // height; an exception here is dropped.
                if (data.viewHeight != -1) {
                    itemView.getLayoutParams().height = data.viewHeight;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
