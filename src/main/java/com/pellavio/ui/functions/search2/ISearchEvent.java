package com.pellavio.ui.functions.search2;

/**
 * The search screen as its tabs see it: whether it is the one the user sees now.
 */
public interface ISearchEvent {

    boolean doYouSeeMe();
}
