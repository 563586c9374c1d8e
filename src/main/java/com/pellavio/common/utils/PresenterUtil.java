package com.pellavio.common.utils;

import com.pellavio.base.presenter.view.BaseViewPresenter;

/**
 * Helpers for groups of presenters.
 */
public class PresenterUtil {

    /**
     * Destroys each presenter given; null ones are skipped.
     */
    public static void destroyPresenters(BaseViewPresenter... presenters) {
        if (presenters == null) {
            return;
        }
        for (BaseViewPresenter presenter : presenters) {
            if (presenter != null) {
                presenter.destroy();
            }
        }
    }
}
