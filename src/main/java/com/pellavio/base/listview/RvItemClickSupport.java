package com.pellavio.base.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Attaches item click and long click handling to a RecyclerView by setting listeners on each child
 * as it is attached to the window.
 */
public class RvItemClickSupport {

    // Interface to firing a Click Event
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    // Interface to firing a Long Click Event
    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    // The RecyclerView whose items are observed
    private final RecyclerView mRecyclerView;

    // Listener
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    // To link with RecyclerView onChildAttachedToWindow
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ensure a listener is there
            if (mOnItemClickListener != null) {
                // get the view holder of the clicked view
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter is
                // mid-update, so receivers must check it.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    // To link with RecyclerView onChildAttachedToWindow
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // ensure a listener is there
            if (mOnItemLongClickListener != null) {
                // get the view holder of the clicked view
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // fire a long click event
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // Returning false leaves the long press unconsumed so normal click handling can
            // follow.
            return false;
        }
    };
    // Sets the item click listeners on each child view when it gets attached
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Children that already have their own click listener keep it; only bare children get
            // the item click handler.
            if (mOnItemClickListener != null && !view.hasOnClickListeners()) {
                view.setOnClickListener(mOnClickListener);
            }
            // Listeners are set only on attach, so setting them after children are already
            // attached does not reach those children until they are re-attached.
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Registers immediately, so each instance adds another attach listener to the same
     * RecyclerView.
     */
    public RvItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // add the listener on the child attach listener
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static RvItemClickSupport addTo(RecyclerView view) {
        return new RvItemClickSupport(view);
    }

    public RvItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public RvItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
    }
}
