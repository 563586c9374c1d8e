package com.pellavio.ui.functions.userprofile.fragment;

/**
 * Marks the screen that hosts the profile's photo tab.
 */
public interface IPriorityTab {
}
