/*
 * Extends RecyclerView.Adapter so that one status row always follows the subclass's data, and
 * picks that row's view from an HTTP-style status code and the data count. Subclasses supply
 * itemCount, getOtherItemViewType, createOtherViewHolder and onBindOtherViewHolder. The final
 * Android callbacks send each position either to those methods or to a built-in holder for a
 * loading, error, empty, not-found, blank or fake row. Callers set the code with setHttpStatusCode
 * and then call notifyDataSetChanged, as LoadTemplate does. Taps on the error and empty rows call
 * onError and onEmpty on the INetWorkViewStateListener.
 */
package com.pellavio.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.utils.ValidUtil;

public abstract class NetworkViewStateAdapter extends RecyclerView.Adapter<NetworkViewStateAdapter.ViewHolder> {

    /**
     * These are the state view types. Types returned by getOtherItemViewType must avoid 101 to
     * 107, or onCreateViewHolder builds a state holder instead of the subclass's row.
     */
    private final static int ITEM_VIEW_TYPE_BLANK = 105;
    private final static int ITEM_VIEW_TYPE_FAKE = 107;
    private final static int ITEM_VIEW_TYPE_LOADING = 101;
    private final static int ITEM_VIEW_TYPE_ERROR = 102;
    private final static int ITEM_VIEW_TYPE_EMPTY = 103;
    private final static int ITEM_VIEW_TYPE_NOT_FOUND = 106;
    /**
     * Shown by the error row on each bind; a null or empty value leaves the layout's own text.
     */
    private String errorMsg;
    /**
     * emptyMessage and retryMessage are read only when an empty row is created, not on bind, so
     * changes reach only holders created afterwards.
     */
    private String emptyMessage, retryMessage, notFoundMessage;
    private boolean isDisplayRetryButton = true;
    private boolean showIconAndTapGain = true;
    INetWorkViewStateListener iNetWorkViewStateListener;
    /**
     * Starts at -1, so a new adapter shows the loading row until a status is set. 200, 204 and 404
     * have their own rows, and any value not handled otherwise shows the error row.
     */
    private int httpStatusCode = -1;
    private boolean isShowMatchParentStatusItem = false;
    private Context context;
    LayoutInflater layoutInflater;
    /**
     * Static, so the flag is shared by all adapters, and each constructor resets it to false. It
     * is read when a loading row is created.
     */
    protected static boolean isShowFakeLoadingView = false;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public NetworkViewStateAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.iNetWorkViewStateListener = iNetWorkViewStateListener;
        notFoundMessage = context.getString(R.string.TEXT_NOT_EXISTS_CONTENT);
        // Resets the shared fake-loading flag, so a subclass that wants it on must set it after
        // this constructor returns.
        isShowFakeLoadingView = false;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public boolean isShowMatchParentStatusItem() {
        return isShowMatchParentStatusItem;
    }

    public void setShowMatchParentStatusItem(boolean showMatchParentStatusItem) {
        isShowMatchParentStatusItem = showMatchParentStatusItem;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public int httpStatusCode() {
        return httpStatusCode;
    }

    public abstract int itemCount();

    protected abstract int getOtherItemViewType(int position);

    @Override
    public final int getItemCount() {
        // One row beyond the data always exists; with no data it is the only row, at position 0.
        return itemCount() + 1;
    }

    // -1 means not loaded yet, -2 shows the fake item
    @Override
    public final int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 go to the subclass and position 3 is the status row.
        // There, 200 or 204 make it blank, 404 not found, -2 fake, any other code error, and -1
        // falls through to loading. With 0 items, 200 means the load found nothing and shows the
        // empty row.
        if (itemCount() > 0) {
            if (position >= itemCount()) {
                if (httpStatusCode() != -1) {
                    if (httpStatusCode() == -2) {
                        return ITEM_VIEW_TYPE_FAKE;
                    } else if (httpStatusCode() == 200 || httpStatusCode() == 204) {
                        return ITEM_VIEW_TYPE_BLANK;
                    } else if (httpStatusCode() == 404) {
                        return ITEM_VIEW_TYPE_NOT_FOUND;
                    } else {
                        return ITEM_VIEW_TYPE_ERROR;
                    }
                }
            } else {
                return getOtherItemViewType(position);
            }
        } else {
            if (httpStatusCode() == 200) {
                return ITEM_VIEW_TYPE_EMPTY;
            } else if (httpStatusCode() == -1) {
                return ITEM_VIEW_TYPE_LOADING;
            } else if (httpStatusCode() == 204) {
                return ITEM_VIEW_TYPE_BLANK;
            } else if (httpStatusCode() == 404) {
                return ITEM_VIEW_TYPE_NOT_FOUND;
            } else if (httpStatusCode() == -2) {
                return ITEM_VIEW_TYPE_FAKE;
            }
            return ITEM_VIEW_TYPE_ERROR;
        }

        // Reached only for the status row after the data while the code is still -1, which gives a
        // loading row under the existing list.
        return ITEM_VIEW_TYPE_LOADING;
    }

    protected abstract ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // Each type from getItemViewType maps to one holder; anything that is not a state type is
        // created by the subclass.
        switch (viewType) {
            case ITEM_VIEW_TYPE_ERROR:
                viewHolder = ViewStateErrorHolder.create(parent, getLayoutInflater(), iNetWorkViewStateListener);
                break;
            case ITEM_VIEW_TYPE_EMPTY:
                viewHolder = ViewStateEmptyHolder.create(parent, getLayoutInflater(), iNetWorkViewStateListener, emptyMessage, retryMessage, isDisplayRetryButton, isShowIconAndTapGain());
                break;
            case ITEM_VIEW_TYPE_NOT_FOUND:
                // The match-parent flag is also read only at creation, so setting it later affects
                // only new holders.
                viewHolder = ViewStateNotFoundHolder.create(parent, getLayoutInflater(), isShowMatchParentStatusItem);
                break;
            case ITEM_VIEW_TYPE_BLANK:
                viewHolder = ViewStateBlankHolder.create(parent, getLayoutInflater());
                break;
            case ITEM_VIEW_TYPE_LOADING:
                viewHolder = ViewStateLoadingHolder.create(parent, getLayoutInflater());
                break;
            case ITEM_VIEW_TYPE_FAKE:
                viewHolder = FakeViewHolder.create(parent, getLayoutInflater());
                break;
            default:
                viewHolder = createOtherViewHolder(parent, getLayoutInflater(), viewType);
                break;
        }
        return viewHolder;
    }

    protected abstract void onBindOtherViewHolder(ViewHolder holder, int position, int type);

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Error and not-found rows get their message on each bind. Empty, fake, loading and blank
        // rows are fully set up at creation and need no bind.
        switch (type) {
            case ITEM_VIEW_TYPE_ERROR:
                holder.onBindViewHolder(getErrorMsg());
                break;
            case ITEM_VIEW_TYPE_NOT_FOUND:
                holder.onBindViewHolder(getNotFoundMessage());
                break;

            case ITEM_VIEW_TYPE_EMPTY:
            case ITEM_VIEW_TYPE_FAKE:
            case ITEM_VIEW_TYPE_LOADING:
            case ITEM_VIEW_TYPE_BLANK:
                break;
            default: {
                // Passes the computed type so the subclass can tell its own row kinds apart.
                onBindOtherViewHolder(holder, position, type);
            }
            break;
        }
    }

    public String getNotFoundMessage() {
        return notFoundMessage;
    }

    public void setNotFoundMessage(String notFoundMessage) {
        this.notFoundMessage = notFoundMessage;
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public void setRetryMessage(String retryMessage) {
        this.retryMessage = retryMessage;
    }

    public void setDisplayRetryButton(boolean displayRetryButton) {
        isDisplayRetryButton = displayRetryButton;
    }

    public boolean isShowIconAndTapGain() {
        return showIconAndTapGain;
    }

    public void setShowIconAndTapGain(boolean showIconAndTapGain) {
        this.showIconAndTapGain = showIconAndTapGain;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Receives taps on state rows: onError from the error row and onEmpty from the empty row. It
     * is called directly, so it must be non-null for those taps.
     */
    public interface INetWorkViewStateListener {
        void onError();

        void onEmpty();
    }

    /**
     * Generic base for every holder here; V is the type handed to onBindViewHolder, which by
     * default ignores it.
     */
    public abstract static class ViewHolder<V> extends RecyclerView.ViewHolder {
        public static ViewHolder create(Object parent, LayoutInflater layoutInflater, String contentName) {
            return null;
        }

        /**
         * Casts the found view to whatever type the caller assigns it to. A wrong type fails with
         * ClassCastException at that assignment, and a missing id gives null.
         */
        public <E> E findId(int id) {
            return (E) itemView.findViewById(id);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void onBindViewHolder(V data) {

        }
    }

    protected abstract class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class FakeViewHolder extends ViewHolder {

        public static FakeViewHolder create(ViewGroup parent, LayoutInflater inflater) {
            View view = inflater.inflate(com.pellavio.id.activity.R.layout.fake_view_layout, parent, false);
            FakeViewHolder viewHolder = new FakeViewHolder(view);
            return viewHolder;
        }

        public FakeViewHolder(View itemView) {
            super(itemView);
        }

    }

    protected static class ViewStateLoadingHolder extends ViewHolder {
        public static ViewStateLoadingHolder create(ViewGroup parent, LayoutInflater inflater) {
            View view = inflater.inflate(com.pellavio.id.activity.R.layout.loading_item, parent, false);
            // Reads the static flag only at creation, so a recycled loading holder keeps the
            // fake-view state it was built with.
            if (isShowFakeLoadingView) {
                view.findViewById(com.pellavio.login.R.id.fake_view).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(com.pellavio.login.R.id.fake_view).setVisibility(View.GONE);
            }
            ViewStateLoadingHolder viewHolder = new ViewStateLoadingHolder(view);

            return viewHolder;
        }

        public ViewStateLoadingHolder(View itemView) {
            super(itemView);
        }

    }

    protected static class ViewStateErrorHolder extends ViewHolder<String>
            implements View.OnClickListener {
        private INetWorkViewStateListener iNetWorkViewStateListener;
        TextView txtErrorMessage, txtErrorTitle;

        public static ViewHolder create(ViewGroup parent, LayoutInflater inflater, INetWorkViewStateListener iNetWorkViewStateListener) {
            View view = inflater.inflate(com.pellavio.id.activity.R.layout.error_item, parent, false);
            ViewStateErrorHolder viewHolder = new ViewStateErrorHolder(view, iNetWorkViewStateListener);
            return viewHolder;
        }

        public ViewStateErrorHolder(View itemView, INetWorkViewStateListener iNetWorkViewStateListener) {
            super(itemView);
            this.iNetWorkViewStateListener = iNetWorkViewStateListener;
            itemView.setOnClickListener(this);
            txtErrorMessage = (TextView) itemView.findViewById(com.pellavio.login.R.id.txtErrorMessage);
            txtErrorTitle = (TextView) itemView.findViewById(com.pellavio.login.R.id.txtErrorTitle);
        }

        @Override
        public void onBindViewHolder(String message) {
            // A null or empty message leaves the error text from the layout in place.
            if (!ValidUtil.isTextEmpty(message)) {
                txtErrorMessage.setText(message);
            }
        }

        /**
         * Any tap on the error row calls onError.
         */
        @Override
        public void onClick(View v) {
            iNetWorkViewStateListener.onError();
        }
    }

    protected static class ViewStateEmptyHolder extends ViewHolder
            implements View.OnClickListener {
        private INetWorkViewStateListener iNetWorkViewStateListener;

        public static ViewHolder create(ViewGroup parent, LayoutInflater inflater, INetWorkViewStateListener iNetWorkViewStateListener) {
            return create(parent, inflater, iNetWorkViewStateListener, null, null, true, true);
        }

        public static ViewHolder create(ViewGroup parent, LayoutInflater inflater, INetWorkViewStateListener iNetWorkViewStateListener, boolean showIconAndTapGain) {
            return create(parent, inflater, iNetWorkViewStateListener, null, null, true, showIconAndTapGain);
        }

        public static ViewHolder create(ViewGroup parent, LayoutInflater inflater, INetWorkViewStateListener iNetWorkViewStateListener, String emptyText, String retryMessage, boolean isDisplayRetryButton, boolean showIconAndTapGain) {
            View view = inflater.inflate(com.pellavio.id.activity.R.layout.empty_item, parent, false);
            ViewStateEmptyHolder viewHolder = new ViewStateEmptyHolder(view, iNetWorkViewStateListener);
            TextView txvEmpty = (TextView) viewHolder.itemView.findViewById(com.pellavio.login.R.id.txvEmpty);
            TextView tevTabToRefresh = viewHolder.itemView.findViewById(com.pellavio.id.activity.R.id.tevTabToRefresh);
            View ivError = viewHolder.itemView.findViewById(com.pellavio.id.activity.R.id.ivError);

            if (!ValidUtil.isTextEmpty(emptyText)) {
                txvEmpty.setText(emptyText);
            }

            if (!ValidUtil.isTextEmpty(retryMessage)) {
                tevTabToRefresh.setText(retryMessage);
            }

            // Example: with isDisplayRetryButton false and showIconAndTapGain false, ivError is
            // first set GONE and then INVISIBLE by the next check, so it still takes space. The
            // icon flag overrides the retry flag.
            if (isDisplayRetryButton) {
                ivError.setVisibility(View.VISIBLE);
            } else {
                ivError.setVisibility(View.GONE);
            }
            if (!showIconAndTapGain) {
                ivError.setVisibility(View.INVISIBLE);
                tevTabToRefresh.setVisibility(View.INVISIBLE);
            }
            return viewHolder;
        }

        public ViewStateEmptyHolder(View itemView, INetWorkViewStateListener iNetWorkViewStateListener) {
            super(itemView);
            this.iNetWorkViewStateListener = iNetWorkViewStateListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            iNetWorkViewStateListener.onEmpty();
        }
    }

    protected static class ViewStateBlankHolder extends ViewHolder {
        public static ViewStateBlankHolder create(ViewGroup parent, LayoutInflater inflater) {
            // A bare View with no content, so the status row after loaded data shows nothing.
            View view = new View(inflater.getContext());
            ViewStateBlankHolder viewHolder = new ViewStateBlankHolder(view);
            return viewHolder;
        }

        public ViewStateBlankHolder(View itemView) {
            super(itemView);
        }

    }

    protected static class ViewStateNotFoundHolder extends ViewHolder<String> {

        TextView txtErrorMessage, txtErrorTitle;
        View llRetry;

        public static ViewHolder create(ViewGroup parent, LayoutInflater inflater, boolean isShowMatchParentStatusItem) {
            // Not-found reuses the error layout, or error_item_match_parent when the flag is set.
            int layoutId = com.pellavio.id.activity.R.layout.error_item;
            if (isShowMatchParentStatusItem) {
                layoutId = com.pellavio.id.activity.R.layout.error_item_match_parent;
            }
            View view = inflater.inflate(layoutId, parent, false);
            ViewStateNotFoundHolder viewHolder = new ViewStateNotFoundHolder(view);
            return viewHolder;
        }

        public ViewStateNotFoundHolder(View itemView) {
            super(itemView);
            txtErrorMessage = (TextView) itemView.findViewById(com.pellavio.login.R.id.txtErrorMessage);
            txtErrorTitle = (TextView) itemView.findViewById(com.pellavio.login.R.id.txtErrorTitle);
            llRetry = itemView.findViewById(com.pellavio.login.R.id.llRetry);
            // The retry area and title are hidden, and unlike the error row this holder sets no
            // click listener, so the row offers no retry tap.
            llRetry.setVisibility(View.GONE);
            txtErrorTitle.setVisibility(View.GONE);
        }

        @Override
        public void onBindViewHolder(String message) {
            // A non-empty message replaces the body text; an empty one leaves the body as inflated
            // and sets the title text instead.
            if (!ValidUtil.isTextEmpty(message)) {
                txtErrorMessage.setText(message);
            } else {
                txtErrorTitle.setText(R.string.MSG_CONNECTION_LOST);
            }
        }
    }
}
