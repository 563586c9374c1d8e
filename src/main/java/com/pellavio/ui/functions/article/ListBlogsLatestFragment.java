/*
 * Hosts the latest-articles list and reloads it each time its tab becomes visible.
 */
package com.pellavio.ui.functions.article;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class ListBlogsLatestFragment extends BaseFragment<ListBlogPresenter> {


    @Override
    protected void setUpUI() {
        super.setUpUI();
    }

    @Override
    @NonNull
    public ListBlogPresenter createViewPresenter() {
        return new ListBlogPresenter(getActivity(), ListBlogPresenter.TYPE_LATEST) {
            @Override
            public void initData() {
                // Initial data comes from the presenter's loadData, which never asks for login for
                // this list type.
                loadData();
            }
        };
    }

    @Override
    public void onTabVisible() {
        if (getViewPresenter() != null) {
            getViewPresenter().refresh();
        }
    }
}
