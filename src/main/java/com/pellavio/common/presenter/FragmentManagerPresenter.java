/*
 * Thin wrapper that runs single fragment operations on one FragmentManager, each inside its own
 * new transaction.
 */
package com.pellavio.common.presenter;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentManagerPresenter {

    /**
     * Held for the presenter's lifetime, so it should belong to a host that outlives these calls.
     */
    private FragmentManager fragmentManager;

    public FragmentManagerPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Each call commits with commit(), which is asynchronous and throws IllegalStateException if
     * the host's state was already saved.
     */
    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerViewId, fragment).commit();
    }

    /**
     * Only changes visibility; the fragment must already have been added to this manager.
     */
    public void show(Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commit();
    }

    public void hide(Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    public void add(@IdRes int containerViewId, Fragment fragment) {
        fragmentManager.beginTransaction().add(containerViewId, fragment).commit();
    }
}
