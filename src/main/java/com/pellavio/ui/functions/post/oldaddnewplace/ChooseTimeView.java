package com.pellavio.ui.functions.post.oldaddnewplace;

/**
 * Told the time chosen for one of the time fields, by the field's view id.
 */
public interface ChooseTimeView {

    void updateTime(String time, int id);
}
