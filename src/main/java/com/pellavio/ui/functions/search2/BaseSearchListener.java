package com.pellavio.ui.functions.search2;

import android.content.Intent;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.ui.functions.search2.boxsearch.OnSearchListener;

/**
 * One tab of the search screen (places, photos, collections, members, blogs).
 */
public interface BaseSearchListener<F extends SearchFragment2.IFilter> extends OnSearchListener {

    void setFilter(F filter);

    void onTabSwitch(int tabIndex);

    boolean isVisible();

    boolean isShowAreaFilter();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setCityId(String cityId);

    void reload();

    void onFoodyEvent(FoodyEvent event);

    boolean isModeResult();

    void scrollToTop();

    boolean onBackPressed();

    void onClearFilter();
}
