/*
 * Hosts the saved-blog list tab with a BlogSavedPresenter bound to the host activity, and asks
 * that presenter to refresh each time the tab becomes visible.
 */
package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class BlogSavedFragment extends BaseFragment<BlogSavedPresenter> {

   /**
    * The bundle is empty, but attaching it means getArguments() on this fragment returns a bundle
    * rather than null.
    */
   public static BlogSavedFragment newInstance() {
        Bundle args = new Bundle();
        BlogSavedFragment fragment = new BlogSavedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BlogSavedPresenter createViewPresenter() {
        return new BlogSavedPresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        viewPresenter.refresh();
        setIsFirstClicked(true);
    }
}
