package com.pellavio.base.widget.spinner;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;

/**
 * The list of choices of a CustomSpinnerView: a single-choice check list (the main presenter)
 * inside header and footer areas. A click checks the row and tells the check list listener.
 * Subclasses fill the list and choose its columns, row layout, divider and paddings.
 */
public abstract class CustomSpinnerViewDataPresenter<D> extends BaseHFCommonPresenter<SimpleSingleCheckListPresenter<D>> {

    private OnSingleCheckListListener<D> checkListListener;

    public CustomSpinnerViewDataPresenter(FragmentActivity activity) {
        super(activity);
    }

    public OnSingleCheckListListener<D> getCheckListListener() {
        return checkListListener;
    }

    public void setCheckListListener(OnSingleCheckListListener<D> checkListListener) {
        this.checkListListener = checkListListener;
    }

    @Override
    protected SimpleSingleCheckListPresenter<D> createMainViewPresenter() {
        return new SimpleSingleCheckListPresenter<D>(getActivity()) {
            @Override
            protected int getDefaultNumberColumn() {
                return CustomSpinnerViewDataPresenter.this.getNumberColumn();
            }

            @Override
            protected int getItemLayoutResource() {
                return CustomSpinnerViewDataPresenter.this.getItemLayoutResource();
            }

            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                BaseDividerItemDecoration decoration = CustomSpinnerViewDataPresenter.this.createItemDecoration();
                return decoration != null ? decoration : super.createItemDecoration();
            }

            @Override
            public void onItemClicked(View v, int position, ItemCheckListModel<D> data) {
                super.onItemClicked(v, position, data);
                if (checkListListener != null) {
                    checkListListener.onItemClicked(data);
                }
            }
        };
    }

    @Override
    public void initUI(@NonNull View view) {
        super.initUI(view);
        if (llpager != null) {
            llpager.setPadding(getPaddingLR(), getPaddingT(), getPaddingLR(), getPaddingBT());
        }
    }

    /**
     * The checked row, or the first checked one before any click; null without data.
     */
    public ItemCheckListModel<D> getCurrentItemClicked() {
        return getMainViewPresenter() != null ? getMainViewPresenter().getCurrentItemClicked() : null;
    }

    protected int getNumberColumn() {
        return 1;
    }

    /**
     * Layout of a row; -1 for the default check list row.
     */
    protected int getItemLayoutResource() {
        return -1;
    }

    /**
     * Divider between rows; null for the list's default.
     */
    protected BaseDividerItemDecoration createItemDecoration() {
        return null;
    }

    protected int getPaddingLR() {
        return 0;
    }

    protected int getPaddingT() {
        return 0;
    }

    protected int getPaddingBT() {
        return 0;
    }
}
