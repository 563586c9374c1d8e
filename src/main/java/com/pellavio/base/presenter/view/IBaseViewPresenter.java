package com.pellavio.base.presenter.view;

import android.support.v4.app.FragmentActivity;

/**
 * What helpers that work for a view presenter need from it.
 */
public interface IBaseViewPresenter {

    FragmentActivity getActivity();
}
