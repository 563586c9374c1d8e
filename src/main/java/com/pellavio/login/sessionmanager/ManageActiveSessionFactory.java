/*
 * Builds list row holders for the session screen. View type 1 yields a LoginSessionHolder wired to
 * the listener given at construction, and any other view type yields null.
 */
package com.pellavio.login.sessionmanager;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class ManageActiveSessionFactory extends BaseRvViewHolderFactory {
    /**
     * Passed to every holder this factory creates; the presenter supplies itself here.
     */
    private LoginSessionHolder.LoginSessionListener listener;

    public ManageActiveSessionFactory(FragmentActivity context,
                                      LoginSessionHolder.LoginSessionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        BaseRvViewHolder holder = null;
        // Only view type 1 is handled. For example, view type 2 falls to default and returns null.
        switch (viewType) {
            case 1:
                holder = new LoginSessionHolder(parentView,
                        ManageActiveSessionFactory.this);
                ((LoginSessionHolder) holder).setEvent(listener);
                break;
            default:
                break;
        }
        return holder;
    }
}
