/*
 * Coordinates two search panes on one page: suggestEvent browses while the user types, and
 * resultEvent runs the full search with a sort type chosen from the tab strip. generalSearchMode
 * records which pane is active. Keyword changes switch to suggestions and hide the header, while
 * onSearch, reload and tab clicks switch to results. Subclasses assign both presenters and supply
 * createSortType, whose entries line up with the tab indexes; both presenters must be set before
 * setCityId, setSortType or any pane switch runs.
 */
package com.pellavio.ui.functions.search2.groupsearch;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.common.views.MenuView;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.BaseSearchListener;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.view.TabLayout;

public abstract class GeneralSearchFagment<SPSuggest extends SearchPresenter, SPResult extends SearchPresenter, F extends SearchFragment2.IFilter> extends BasePagerSearchFragement implements BaseSearchListener<F>, MenuView.ItemClick, IPagerSwitchTab {
    protected ITextSearch iTextSearch;
    /**
     * Mode starts as suggest, so pickView shows the suggestion pane first.
     */
    protected GeneralSearchMode generalSearchMode = GeneralSearchMode.sugggest;
    /**
     * Indexed by tab position: clicking tab 1 sorts the results by sortTypes[1].
     */
    protected int[] sortTypes;
    protected SPSuggest suggestEvent;
    protected SPResult resultEvent;
    private int currrentTabIndex;
    protected TabLayout tabHost;
    protected ISearchEvent iSearchEvent;
    protected abstract int[] createSortType();

    public enum GeneralSearchMode {
        sugggest, result
    }

    public GeneralSearchFagment(@NonNull FragmentActivity activity, View viewRoot, ITextSearch iTextSearch, ISearchEvent iSearchEvent) {
        super(activity, viewRoot);
        this.iTextSearch = iTextSearch;
        this.iSearchEvent = iSearchEvent;
    }

    public GeneralSearchFagment(@NonNull FragmentActivity activity, ITextSearch iTextSearch, ISearchEvent iSearchEvent) {
        this(activity, null, iTextSearch, iSearchEvent);
    }

    @Override
    public void setCityId(String cityId) {
        // Both panes get the same city so that suggestions and results stay in the same area.
        resultEvent.setCityId(cityId);
        suggestEvent.setCityId(cityId);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (generalSearchMode == GeneralSearchMode.result) {
            resultEvent.scrollToTop();
        } else {
            suggestEvent.scrollToTop();
        }

    }

    @Override
    public void onClearFilter() {

    }

    public void setSortType(int type) {
        resultEvent.setSortType(type);
    }

    @Override
    protected void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // tabHost is only looked up when a header exists, so without a header it stays null.
        if (getLayoutHeaderId() > 0) {
            tabHost = (TabLayout) llHeader.findViewById(R.id.tabHost);
            tabHost.setItemClick(this);
        }

    }

    @Override
    protected void initSubHeaderFooter() {
        super.initSubHeaderFooter();
        sortTypes = createSortType();
        // The first entry is the default sort, so createSortType must return at least one value.
        setSortType(sortTypes[0]);
    }

    @Override
    public void show() {
        getViewRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        getViewRoot().setVisibility(View.GONE);
    }

    @Override
    public void onKeyWordChange(String key) {
        generalSearchMode = GeneralSearchMode.sugggest;
        showSuggestView();
        hideHeader();
        // The key goes to the suggestion pane only; the results shown before keep their last
        // query.
        suggestEvent.onBrowse(key);
    }

    @Override
    public void onSearch(String text) {
        generalSearchMode = GeneralSearchMode.result;
        showResultView();
        showHeader();
        resultEvent.onBrowse(text);
    }

    protected void showSuggestView() {
        View viewSuggest = suggestEvent.getViewRoot();
        View viewResult = resultEvent.getViewRoot();
        viewSuggest.setVisibility(View.VISIBLE);
        viewResult.setVisibility(View.GONE);
    }

    protected void showResultView() {
        View viewSuggest = suggestEvent.getViewRoot();
        View viewResult = resultEvent.getViewRoot();
        viewSuggest.setVisibility(View.GONE);
        viewResult.setVisibility(View.VISIBLE);
    }

    /**
     * Re-runs the result search with the search box's current text. When iTextSearch is null only
     * the mode changes, and neither the pane nor the data is updated.
     */
    @Override
    public void reload() {
        generalSearchMode = GeneralSearchMode.result;
        if (iTextSearch != null) {
            showResultView();
            resultEvent.onBrowse(iTextSearch.getTextSearch());
        }
    }

    @Override
    public boolean isModeResult() {
        return GeneralSearchMode.result == generalSearchMode;
    }

    public GeneralSearchMode getGeneralSearchMode() {
        return generalSearchMode;
    }

    /**
     * Brings pane visibility in line with the mode, calling setVisibility only for a pane whose
     * state differs, unlike the two show methods, which set both panes every time.
     */
    protected void pickView() {
        View viewSuggest = suggestEvent.getViewRoot();
        View viewResult = resultEvent.getViewRoot();
        if (generalSearchMode == GeneralSearchMode.sugggest) {
            if (viewSuggest.getVisibility() == View.GONE) {
                viewSuggest.setVisibility(View.VISIBLE);
            }
            if (viewResult.getVisibility() == View.VISIBLE) {
                viewResult.setVisibility(View.GONE);
            }
        } else {
            if (viewResult.getVisibility() == View.GONE) {
                viewResult.setVisibility(View.VISIBLE);
            }
            if (viewSuggest.getVisibility() == View.VISIBLE) {
                viewSuggest.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void onClickItem(int index, boolean isClicked) {
        currrentTabIndex = index;
        // The sort type must be set before reload so that the new request uses it.
        resultEvent.setSortType(sortTypes[currrentTabIndex]);
        reload();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean isShowAreaFilter() {
        return true;
    }

    /**
     * Shows the header and moves the tab strip's selection to the given page.
     */
    @Override
    public void onTabSwitch(int tabIndex) {
        showHeader();
        tabHost.onPageSelected(tabIndex);
    }
}
