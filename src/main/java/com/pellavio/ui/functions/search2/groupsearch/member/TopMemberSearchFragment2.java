/*
 * Hosts the member search tab. It builds a suggestion presenter and a result presenter, stacks
 * both of their views inside llMainContent, and lets the inherited pickView choose between them.
 * Two sort codes are offered, and app events go only to the result presenter, which passes them
 * down to its follow handling.
 */
package com.pellavio.ui.functions.search2.groupsearch.member;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.GeneralSearchFagment;
import com.pellavio.ui.functions.search2.groupsearch.member.result.MemberResultSearchprenter;
import com.pellavio.ui.functions.search2.groupsearch.member.suggest.MembersuggestSearchprenter;

public class TopMemberSearchFragment2 extends GeneralSearchFagment<MembersuggestSearchprenter,MemberResultSearchprenter, SearchFragment2.IFilter> {

    static int BEST = 1;
    static int TOP_USER = 3;
    static int Popular  = 2;

    public TopMemberSearchFragment2(@NonNull FragmentActivity activity, ITextSearch iTextSearch, ISearchEvent iSearchEvent) {
        super(activity, iTextSearch, iSearchEvent);
    }

    public TopMemberSearchFragment2(@NonNull FragmentActivity activity, View viewRoot, ITextSearch iTextSearch, ISearchEvent iSearchEvent) {
        super(activity, viewRoot, iTextSearch, iSearchEvent);
    }

    /**
     * Supplies the sort codes offered to the shared search UI in this order, BEST first and then
     * TOP_USER; Popular is not part of the array.
     */
    @Override
    protected int[] createSortType() {
        return new int[]{BEST, TOP_USER};
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * Each presenter must run createView before its root view can be added to llMainContent.
     * pickView comes last so that both presenters and their views already exist when one is
     * chosen.
     */
    @Override
    protected void initUI(@NonNull View view) {
        super.initUI(view);

        suggestEvent = new MembersuggestSearchprenter(getActivity(), iSearchEvent);
        suggestEvent.createView(getContext(),null, llMainContent);
        llMainContent.addView(suggestEvent.getViewRoot());

        resultEvent = new MemberResultSearchprenter(getActivity(), iSearchEvent);
        resultEvent.createView(getContext(), null, llMainContent);
        llMainContent.addView(resultEvent.getViewRoot());
        pickView();
    }

    @Override
    protected int getLayoutHeaderId() {
        return R.layout.top_member_menu_layout;
    }

    /**
     * Relies on initUI having already created resultEvent. The suggestion presenter never receives
     * these events.
     */
    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        resultEvent.onFoodyEvent(foodyEvent);
    }

    @Override
    public void setFilter(SearchFragment2.IFilter filter) {

    }
}
