package com.pellavio.ui.functions.post.oldaddnewplace;

/**
 * Lets the user choose a time of day, starting from a default one.
 */
public interface ChooseTimePresenter {

    void onChooseTime();

    String getTime();

    void setDefaultTime24h(int hour, int minute);
}
