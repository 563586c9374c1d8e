package com.pellavio.ui.functions.microsite.impl.face;

/**
 * The follow button of a place page.
 */
public interface ISubcribe {

    boolean isSubcribe();

    void onSubcribe();

    void onSubcribePopupConfirm();

    void pushItem(boolean subcribe);
}
