/*
 * Hosts the top-viewed articles list, built with TYPE_TOP_VIEW, and refreshes it whenever its tab
 * becomes visible; no login is required.
 */
package com.pellavio.ui.functions.article;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class ListBlogsTopViewFragment extends BaseFragment<ListBlogPresenter> {

    @Override
    @NonNull
    public ListBlogPresenter createViewPresenter() {
        return new ListBlogPresenter(getActivity(), ListBlogPresenter.TYPE_TOP_VIEW);
    }

    @Override
    public void onTabVisible() {
        if (getViewPresenter() != null) {
            getViewPresenter().refresh();
        }
    }
}
