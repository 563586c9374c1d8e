package com.pellavio.ui.functions.appdefaults;

/**
 * Navigation of the first-run pages (country, then language): next page, previous page, and
 * finishing on the last page (index 1).
 */
public interface IAction {
    void onNext();

    void onPrev();

    void onComplete();

    int getPageIndex();
}
