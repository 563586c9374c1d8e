/*
 * Builds a list screen with loading states around an anonymous BaseListPresenter. The adapter,
 * holder factory, click, init, column, row, span, decoration and orientation hooks of that
 * presenter call back into this class, so subclasses override methods here. A subclass must supply
 * the adapter, the holder factory and the click handling. The defaults give one row and one column
 * in a vertical layout, a full-row span for every view type except 1, and a decoration chosen by
 * column count and orientation. getAdapter reads the adapter back from the inner presenter, and
 * the span lookup and the grid decoration both use it.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.utils.FUtils;

public abstract class BaseListLoadingPresenter<D, VF extends BaseRvViewHolderFactory, VM extends BaseRvViewModel, AD extends BaseRvAdapter<VM>, DI extends BaseDataInteractor<D>>
        extends BaseViewLoadDataStatePresenter<BaseListPresenter<D, VF, VM, AD, DI>, D, DI> {
    public BaseListLoadingPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseListLoadingPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    /**
     * Empty by default; the inner presenter's initData calls this method.
     */
    @Override
    public void initData() {

    }

    @Override
    @NonNull
    protected BaseListPresenter<D, VF, VM, AD, DI> createViewDataPresenter() {
        return new BaseListPresenter<D, VF, VM, AD, DI>(getActivity()) {
            @NonNull
            @Override
            protected AD createAdapter() {
                return BaseListLoadingPresenter.this.createAdapter();
            }

            @NonNull
            @Override
            protected VF createHolderFactory() {
                return BaseListLoadingPresenter.this.createHolderFactory();
            }

            @Override
            public void onItemClicked(View view, int position, VM dataItem) {
                BaseListLoadingPresenter.this.onItemClicked(view, position, dataItem);
            }

            @Override
            public void initData() {
                BaseListLoadingPresenter.this.initData();
            }

            @Override
            public int getNumberColumn() {
                return BaseListLoadingPresenter.this.getNumberColumn();
            }

            @Override
            public int getNumberRow() {
                return BaseListLoadingPresenter.this.getNumberRow();
            }

            @Override
            protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
                return BaseListLoadingPresenter.this.getSpanSizeLookup();
            }

            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                return BaseListLoadingPresenter.this.createItemDecoration();
            }

            @Override
            public boolean isLayoutHorizontal() {
                return BaseListLoadingPresenter.this.isLayoutHorizontal();
            }


        };
    }

    protected int getNumberRow() {
        return 1;
    }

    protected int getNumberColumn() {
        return 1;
    }

    /**
     * A vertical list whose column count is not 2 gets a simple line divider. Two columns, or a
     * horizontal layout, gets a DividerItemDecoration built from the adapter, the column count and
     * the item_offset8 dimension. Example: 1 column vertical gives the line divider; 2 columns
     * gives the offset decoration.
     */
    protected BaseDividerItemDecoration createItemDecoration() {
        return getNumberColumn() != 2 && !isLayoutHorizontal() ? new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider)
                : new DividerItemDecoration(getAdapter(), getNumberColumn(),
                FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
    }

    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Example with getNumberColumn returning 2: a position of view type 1 gets span 1, so two
        // fit in a row. Any other type, or a position at or past getItemCount, gets span 2.
        return new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // items of view type 1 take a single span, everything else spans the full row
                return BaseListLoadingPresenter.this.getAdapter().getItemCount() > position &&
                        BaseListLoadingPresenter.this.getAdapter().getItemViewType(position) == 1 ? 1 : BaseListLoadingPresenter.this.getNumberColumn();
            }
        };
    }

    /**
     * Must not return null; the inner presenter's createAdapter returns it directly.
     */
    @NonNull
    protected abstract AD createAdapter();

    @NonNull
    protected abstract VF createHolderFactory();

    /**
     * Receives item clicks forwarded from the inner presenter with the clicked item's view model.
     */
    protected abstract void onItemClicked(View view, int position, VM dataItem);

    protected AD getAdapter() {
        return viewDataPresenter.getAdapter();
    }

    /**
     * Returning true also switches createItemDecoration to the offset decoration, whatever the
     * column count.
     */
    protected boolean isLayoutHorizontal() {
        return false;
    }

}
