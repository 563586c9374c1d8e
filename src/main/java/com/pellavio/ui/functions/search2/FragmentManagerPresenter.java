/*
 * Thin wrapper that runs one FragmentManager operation per call, each in its own transaction
 * committed with commit(). The change is therefore applied asynchronously, and several calls are
 * not grouped into one transaction.
 */
package com.pellavio.ui.functions.search2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentManagerPresenter {
    private FragmentManager fragmentManager;

    public FragmentManagerPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    public void replaceFragment(int resId, Fragment fragment) {
        // commit() throws IllegalStateException if it is called after the host has saved its
        // state.
        fragmentManager.beginTransaction().replace(resId, fragment).commit();
    }

    public void show(Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commit();
    }

    public void hide(Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    public void add(int id, Fragment fragment) {
        fragmentManager.beginTransaction().add(id, fragment).commit();
    }
}
