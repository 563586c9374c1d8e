/*
 * Extends RecyclerView to ask for the next page when a downward scroll reaches the last loaded
 * item. The scroll callback gets the layout manager and the server's loaded and total counts from
 * the attached IRCView. It calls loadMore only while the server has items left, and does nothing
 * when no IRCView is attached.
 */
package com.pellavio.common.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RCView extends RecyclerView {

    IRCView ircView;

    public RCView(Context context) {
        this(context, null);
    }

    public RCView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if (dy > 0) { //check for scroll down
            if (ircView == null) return;
            int visibleItemCount = ircView.getLayoutManager().getChildCount();
            int totalItemCount =  ircView.getLayoutManager().getItemCount();
            int pastVisiblesItems = ircView.getLayoutManager().findFirstVisibleItemPosition();

            // Example: with 5 children on screen, first visible position 15 and 20 items, 5 + 15
            // >= 20. If 20 of 50 server items are loaded, loadMore is called. Every further
            // downward scroll at the end repeats this check.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                if ( ircView.serverResultItemCount() < ircView.serverTotalItemCount()) {
                    ircView.loadMore();
                }
            }
        }
    }

    public void setIrcView(IRCView ircView) {
        this.ircView = ircView;
    }

    public interface IRCView {
        int serverResultItemCount();
        int serverTotalItemCount();
        void loadMore();
        LinearLayoutManager getLayoutManager();
    }

}
