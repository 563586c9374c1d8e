package com.pellavio.ui.functions.maintabs;

/**
 * A tab of the main screen that hosts its content in a child fragment.
 */
public interface IMainTabFragment {

    void removeMainFragment();

    void attackMainFragment();
}
