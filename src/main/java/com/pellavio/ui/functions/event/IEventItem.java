package com.pellavio.ui.functions.event;

/**
 * Clicks on an event row: its register button, or the row itself.
 */
public interface IEventItem {
    void onRegister(int position);

    void onClickItem(int position);
}
