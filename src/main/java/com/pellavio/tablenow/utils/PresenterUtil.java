/*
 * Attaches a presenter's view to a container: the presenter creates its view against the
 * container, and the view is then added as the container's last child. The id overload first finds
 * the container inside a root view.
 */
package com.pellavio.tablenow.utils;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.presenter.view.BaseViewPresenter;

public class PresenterUtil {

    public static void presenterCreateAdd2ViewGroup(BaseViewPresenter presenter, View viewRoot, @IdRes int idViewGroup) {
        // The id must name a ViewGroup under viewRoot; a view of another type throws
        // ClassCastException.
        ViewGroup vg = (ViewGroup) viewRoot.findViewById(idViewGroup);
        presenterCreateAdd2ViewGroup(presenter, vg);
    }

    public static void presenterCreateAdd2ViewGroup(BaseViewPresenter presenter, ViewGroup viewContainer) {
        View presenterView = presenter.createView(viewContainer);
        viewContainer.addView(presenterView);
    }
}
