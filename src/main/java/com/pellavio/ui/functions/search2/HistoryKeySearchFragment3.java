/*
 * Shows the user's past search keywords, stored as a string set in SharedPreferences file
 * HISTORY_KEY_SEARCH under PREF_KEY. The ViewPT presenter builds the rows from that set. Factory
 * creates HistoryKeyViewHolder rows with ViewPT as their listener, so taps and delete requests
 * return to ViewPT. A tap is forwarded to the IHistorySearch host found in onAttach. A delete is
 * confirmed in a dialog, then removed from the list and from preferences. Outside callers add
 * keywords through onClickSearch, which updates the visible list only while the fragment is shown
 * but writes to preferences every time.
 */
package com.pellavio.ui.functions.search2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.HistoryKeySearch;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.search2.history.HistoryKeySearchListener;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryKeySearchFragment3 extends BaseFragment<HistoryKeySearchFragment3.ViewPT> {

    /**
     * Name of the SharedPreferences file holding the keywords.
     */
    public static final String HISTORY_KEY_SEARCH = "recentsearchkeyword";
    /**
     * Key under which the keyword set is stored in that file.
     */
    public static final String PREF_KEY = "key";

    /**
     * Resolved in onAttach from the parent fragment first, then the context.
     */
    private IHistorySearch iHistorySearch;

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(this.getActivity());
    }

    /**
     * Takes an Activity because preferences are read through it, so it works even when this
     * fragment is not shown; a key of " shoes " is stored as "shoes".
     */
    public void onClickSearch(Activity c, String key) {
        if (!TextUtils.isEmpty(key)) {
            key = key.trim();
            HistoryKeySearch entity = new HistoryKeySearch();
            entity.setText(key);
            saveKeySearch(c, entity);
        }
    }

    private void saveKeySearch(Activity c, HistoryKeySearch newItem) {
        // The visible list changes only while the fragment is shown with a presenter; the
        // preference write below happens regardless, so the key appears on the next builddata.
        if (isVisible() && getViewPresenter() != null) {
            getViewPresenter().addNewKey(newItem);
        }
        try {
            // Preference errors are logged and swallowed, so an in-list addition stays even if
            // storing fails.
            addKey(c, newItem.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    private Set<String> getKeys(Activity c) {
        // Returns null until a set has been stored; each caller checks for that.
        SharedPreferences sharedPreferences = c.getSharedPreferences(HISTORY_KEY_SEARCH, Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet(PREF_KEY, null);
    }

    private void removeKey(Activity c, String key) {
        Set<String> keys = getKeys(c);
        if (keys != null) {
            // the set returned by SharedPreferences must not be modified in place
            keys = new HashSet<>(keys);
            SharedPreferences sharePref = c.getSharedPreferences(HISTORY_KEY_SEARCH, Context.MODE_PRIVATE);
            SharedPreferences.Editor scoreEditor = sharePref.edit();
            // Removing a key that is not present leaves the set unchanged, but it is still
            // committed.
            keys.remove(key);
            scoreEditor.putStringSet(PREF_KEY, keys);
            // commit writes synchronously on the calling thread and returns only when done.
            scoreEditor.commit();
        }
    }

    private void addKey(Activity c, String key) {
        Set<String> keys = getKeys(c);
        SharedPreferences sharePref = c.getSharedPreferences(HISTORY_KEY_SEARCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor scoreEditor = sharePref.edit();
        if (keys == null) {
            keys = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            keys = new HashSet<>(keys);
        }
        // A set ignores duplicates, so searching the same text twice stores it once, and no search
        // order is kept.
        keys.add(key);
        scoreEditor.putStringSet(PREF_KEY, keys);
        scoreEditor.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment instanceof IHistorySearch) {
            iHistorySearch = (IHistorySearch) fragment;
        } else if (context instanceof IHistorySearch) {
            iHistorySearch = (IHistorySearch) context;
        }
    }

    public class ViewPT extends BaseHFLVRefreshPresenter implements HistoryKeySearchListener {

        public ViewPT(FragmentActivity a) {
            super(a);
        }

        @Override
        public int getCurrentFooterHeight() {
            // Both footer heights report the tab-height dimension, the same height as the spacer
            // footer added in initUI.
            return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
        }

        @Override
        public int getFooterHeight() {
            return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
        }

        @Override
        protected boolean isShowFooterFakeView() {
            return true;
        }

        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            // The factory receives this presenter as its HistoryKeySearchListener, so row taps and
            // delete requests come back to ViewPT.
            return new Factory(activity, this);
        }

        @Override
        protected int getDefaultNumberColumn() {
            // One column, giving a plain vertical list.
            return 1;
        }

        @Override
        public boolean getEnabledRefresh() {
            return false;
        }

        @Override
        protected void handleSuccessDataReceived(CloudResponse cloudResponse) {

        }

        @Override
        public BaseDataInteractor createDataInteractor() {
            return new BaseDataInteractor(getViewDataPresenter(), getTaskManager()) {
                @Override
                public void onRequestData() {
                    // A data request rebuilds the list from preferences, so no cloud response is
                    // involved and handleSuccessDataReceived has nothing to handle.
                    builddata();
                }
            };
        }

        @Override
        public void initUI(View rootView) {
            super.initUI(rootView);

            // An empty LinearLayout sized to the tab height is added as a footer spacer.
            LinearLayout pFooterView = new LinearLayout(activity);
            pFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height)));
            addFooterView(pFooterView, null);
        }

        @Override
        public void initData() {
            super.initData();
            // Fills the list from preferences on first show, after the base setup.
            builddata();
        }

        private void builddata() {
            // Keys come in the stored set's iteration order, not search order; a null or empty set
            // yields no rows, and checkEmptyView then shows the empty view.
            Set<String> setLoad = getKeys(activity);
            List<HistoryKeySearch> historyKeySearches = new ArrayList<>();
            if (!isListEmpty(setLoad)){
                for (String s : setLoad) {
                    HistoryKeySearch historyKeySearch = new HistoryKeySearch();
                    historyKeySearch.setText(s);
                    historyKeySearches.add(historyKeySearch);
                }
            }
            addAllData(historyKeySearches);
            getViewDataPresenter().notifyDataSetChanged();
            checkEmptyView();
        }

        public boolean isListEmpty(Collection<?> list) {
            if (list == null || list.isEmpty()) {
                return true;
            }
            return false;
        }

        @Override
        public void onItemClicked(View view, int adapterPosition, Object item) {

        }

        @Override
        public void deleteHistoryKeySearch(final HistoryKeySearch historyKeySearch, final int pos) {
            QuickDialogs.showAlertYesNo(getActivity(), null, HistoryKeySearchFragment3.this.getString(R.string.MSG_CONFIRM_DELETE_KEYWORD),
                    (dialog, which) -> {
                        // The row leaves the list before the preference write, so a failing write
                        // still leaves it removed on screen until the next rebuild.
                        getViewDataPresenter().removeDataItem(historyKeySearch);
                        checkEmptyView();
                        try {
                            removeKey(activity, historyKeySearch.getText());
                        } catch (Exception ex){

                        }
                    });
        }

        private void addNewKey(HistoryKeySearch newItem) {
            List<BaseRvViewModel> data = getViewDataPresenter().getData();
            // View models that are not HistoryKeySearch are skipped, and only the first match with
            // equal text is removed before the new item is added.
            for (int i = 0; i < data.size(); i++) {
                BaseRvViewModel baseRvViewModel = data.get(i);
                if (baseRvViewModel instanceof HistoryKeySearch) {
                    HistoryKeySearch item = (HistoryKeySearch) baseRvViewModel;
                    if (newItem.getText().equals(item.getText())) {
                        getViewDataPresenter().removeDataItem(baseRvViewModel);
                        break;
                    }
                }
            }
            addData(newItem);
            getViewDataPresenter().notifyDataSetChanged();
            checkEmptyView();
        }

        private void checkEmptyView() {
            // With no data, the empty view shows the TEXT_EMPTY string; otherwise the content is
            // shown.
            if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
                getLoadingStateView().showEmptyView(FUtils.getString(com.pellavio.login.R.string.TEXT_EMPTY), null);
            } else {
                getLoadingStateView().showContentView();
            }
        }

        @Override
        public void onKeySearch(String text) {
            // Row taps reach the host resolved in onAttach.
            iHistorySearch.onKeySearch(text);
        }
    }

    /**
     * Builds the keyword rows and hands each one the listener given at construction.
     */
    private class Factory extends BaseRvViewHolderFactory {

        private HistoryKeySearchListener historyKeySearchListener;

        public Factory(FragmentActivity activity, HistoryKeySearchListener historyKeySearchListener) {
            super(activity);
            this.historyKeySearchListener = historyKeySearchListener;
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int i) {
            // The view type argument is ignored; every row is a HistoryKeyViewHolder on the same
            // layout.
            HistoryKeyViewHolder historyKeyViewHolder = new HistoryKeyViewHolder(viewGroup, R.layout.search_keyword_item);
            // renderData fetches this listener through getEvent for taps and deletes.
            historyKeyViewHolder.setEvent(historyKeySearchListener);
            return historyKeyViewHolder;
        }
    }

    public static class HistoryKeyViewHolder extends BaseRvViewHolder<HistoryKeySearch, HistoryKeySearchListener, BaseRvViewHolderFactory> {

        TextView pKeyword;
        View mItem;
        ImageView pBtnDelete;

        HistoryKeyViewHolder(ViewGroup parentView, @LayoutRes int resId) {
            super(parentView, resId);
        }

        @Override
        protected void initView() {
            mItem = findViewById(R.id.item);
            pKeyword = (TextView) findViewById(R.id.txtKeyword);
            pBtnDelete = (ImageView) findViewById(R.id.btnDelete);
        }

        @Override
        protected void renderData(@NonNull final HistoryKeySearch historyKeySearch, final int position) {
            // Listeners are set again on each render because holders are reused; each one captures
            // the item and position being shown now.
            mItem.setOnClickListener(v -> getEvent().onKeySearch(historyKeySearch.getText()));
            pKeyword.setText(historyKeySearch.getText());
            pBtnDelete.setVisibility(View.VISIBLE);
            pBtnDelete.setOnClickListener(v -> getEvent().deleteHistoryKeySearch(historyKeySearch, position));
        }
    }
}
