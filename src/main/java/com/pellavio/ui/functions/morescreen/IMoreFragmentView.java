package com.pellavio.ui.functions.morescreen;

import android.app.Activity;

import com.pellavio.ui.functions.section.ItemSection;

import java.util.List;

/**
 * The "more" tab as its menu builder sees it.
 */
public interface IMoreFragmentView {

    void onListItemCreated(List<ItemSection> data);

    Activity getMainActivity();
}
