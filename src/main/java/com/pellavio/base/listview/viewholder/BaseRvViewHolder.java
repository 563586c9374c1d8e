/*
 * Base RecyclerView holder that inflates or wraps an item view, calls the subclass's initView once
 * during construction to look up child views, and later sends each bind through renderData with
 * errors contained. A holder factory, shared by reference, supplies the activity used to start
 * screens. It also supplies the grid settings (orientation, rows, columns, padding, span lookup)
 * that size items from the parent's measured size. An optional event listener is held for
 * subclasses to call back.
 */
package com.pellavio.base.listview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.utils.FLog;

public abstract class BaseRvViewHolder<D, E extends BaseViewListener, F extends BaseRvViewHolderFactory> extends RecyclerView.ViewHolder {
    protected E event;
    protected F holderFactory;
    protected int parentWidth;
    protected int parentHeight;
    /**
     * Set when a render throws and the row was hidden; bind reads it to restore visibility on the
     * next bind.
     */
    private boolean hiddenOnError;


    public BaseRvViewHolder(View itemView) {
        super(itemView);
        // initView runs inside the base constructor, before subclass field initializers, so a
        // subclass field assigned in initView keeps its value only if that field has no
        // initializer of its own.
        initView();
    }
    public BaseRvViewHolder(View itemView, F holderFactory) {
        super(itemView);
        this.holderFactory=holderFactory;
        initView();
    }


    public BaseRvViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        this(parentView, resId, null);
    }
    public BaseRvViewHolder(ViewGroup parentView, @LayoutRes int resId, F holderFactory) {
        super(getInflateView(parentView, resId));
        // The factory is stored before initView, so initView can already reach it, for example to
        // get the activity.
        this.holderFactory = holderFactory;
        // Captured once at construction; if the parent has not been measured yet both values are
        // 0, and the size helpers then return zero or negative sizes.
        this.parentWidth = parentView.getMeasuredWidth();
        this.parentHeight = parentView.getMeasuredHeight();
        initView();
    }

    public void setEvent(E event) {
        this.event = event;
    }

    public E getEvent() {
        return event;
    }

    public F getViewFactory() {
        return holderFactory;
    }

    public void setHolderFactory(F holderFactory){
        this.holderFactory = holderFactory;
    }
    
    public BaseRvViewHolder(View itemView, int parentWidth, int parentHeight) {
        super(itemView);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * Splits the parent width evenly among rows (horizontal) or columns (vertical), scales by this
     * item's span size and subtracts a share of the padding. Example, vertical: parentWidth 1080,
     * 3 columns, span 1, padding 12 gives 1080/3 = 360, minus (int)(12*4/3.0) = 16, so 344; span 2
     * gives 704. Needs a factory and a non-zero count.
     */
    protected int getWidthItem() {
        int width;
        if (getViewFactory().isLayoutHorizontal()) {
            int spanSize = getViewFactory().getLayoutManager().getSpanSizeLookup().getSpanSize(getAdapterPosition());
            int widthOf1Span = parentWidth / getViewFactory().getNumberRow();
            int widthOfSpan = widthOf1Span * spanSize;
            int subtractWidth = (int) (getViewFactory().getItemPadding() * (getViewFactory().getNumberRow() + 1)/ (getViewFactory().getNumberRow() * 1.0));
            width = widthOfSpan - subtractWidth;
        } else {
            int spanSize = getViewFactory().getLayoutManager().getSpanSizeLookup().getSpanSize(getAdapterPosition());
            int widthOf1Span = parentWidth / getViewFactory().getNumberColumn();
            int widthOfSpan = widthOf1Span * spanSize;
            int subtractWidth = (int) (getViewFactory().getItemPadding() * (getViewFactory().getNumberColumn() + 1)/ (getViewFactory().getNumberColumn() * 1.0));
            width = widthOfSpan - subtractWidth;
        }
        return width;
    }

    /**
     * Same split as the width but along the other axis and without span size. Example, vertical:
     * parentHeight 1920, 4 rows, padding 12 gives 480 minus (int)(12*5/4.0) = 15, so 465.
     */
    protected int getHeightItem() {
        int height;
        if (getViewFactory().isLayoutHorizontal()) {
            int subtractHeight = (int) (getViewFactory().getItemPadding() * (getViewFactory().getNumberColumn() + 1)/ (getViewFactory().getNumberColumn() * 1.0));
            height = parentHeight / getViewFactory().getNumberColumn() - subtractHeight;
        } else {
            int subtractHeight = (int) (getViewFactory().getItemPadding() * (getViewFactory().getNumberRow() + 1)/ (getViewFactory().getNumberRow() * 1.0));
            height = parentHeight / getViewFactory().getNumberRow() - subtractHeight;
        }
        return height;
    }

    protected boolean isEventAlive() {
        return event != null;
    }

    private static View getInflateView(ViewGroup parentView, @LayoutRes int resId) {
        return LayoutInflater.from(parentView.getContext()).inflate(resId, parentView, false);
    }

    protected abstract void initView();

    /**
     * Null data is skipped, so the holder keeps showing whatever it last rendered. The method is
     * final, so every subclass gets the position stamping and the error handling.
     */
    public final void bind(D data, int position) {
        if (data != null) {
            if (BaseRvViewModel.class.isInstance(data)) {
                ((BaseRvViewModel) data).setPosition(position);
            }
            // Any render failure hides the row instead of crashing the list. A row hidden that way
            // is made visible again before the next render, so a recycled holder shows valid data.
            try {
                if (hiddenOnError) {
                    hiddenOnError = false;
                    itemView.setVisibility(View.VISIBLE);
                }
                renderData(data, position);
            } catch (Exception ex) {
                FLog.e(Log.getStackTraceString(ex));
                itemView.setVisibility(View.GONE);
                hiddenOnError = true;
            }
        }
    }

    protected abstract void renderData(@NonNull D data, int position);


    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (options != null) {
            // A request code of -1 means no result is delivered back, so this acts as a plain
            // activity start.
            startActivityForResult(intent, -1, options);
        } else {
            startActivityForResult(intent, -1);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Does nothing when there is no factory or the factory has no activity.
        if (getViewFactory() != null && getViewFactory().getActivity() != null) {
            getViewFactory().getActivity().startActivityForResult(intent, requestCode, options);
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The result is cast to whatever type the caller expects; a mismatched type fails at the call
     * site with ClassCastException.
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public FragmentActivity getActivity() {
        return getViewFactory() != null ? getViewFactory().getActivity() : null;
    }
}
