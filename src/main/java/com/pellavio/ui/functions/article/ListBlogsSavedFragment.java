/*
 * Hosts the saved-articles list, which needs a logged-in user. When its tab becomes visible, it
 * either refreshes the list or starts the login flow.
 */
package com.pellavio.ui.functions.article;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.login.LoginUtils;

public class ListBlogsSavedFragment extends BaseFragment<ListBlogPresenter> {

    @Override
    @NonNull
    public ListBlogPresenter createViewPresenter() {
        return new ListBlogPresenter(getActivity(), ListBlogPresenter.TYPE_SAVED);
    }

    @Override
    public void onTabVisible() {
        if (getViewPresenter() != null) {
            if (!LoginUtils.isLogin()) {
                // With no logged-in user, this call starts the login check, and the login prompt
                // view is then shown in the list.
                getViewPresenter().onRequiredLoginViewClicked(0);
                getViewPresenter().showRequireLoginView();
            } else {
                getViewPresenter().refresh();
            }
        }
    }
}
