/*
 * Shows the user's past search keywords as a list and keeps them in a plain text file at
 * AppConfigs.SEARCH_KEYWORD_FILE_STORE. LoadHistoryKeySearchTask fills mData asynchronously, and
 * mData and mAdapter are the shared state that every change keeps in step. Tapping a row hands its
 * keyword to the IHistorySearch host found in onAttach. A search submitted through onClickSearch
 * moves the keyword to the top without duplicating it, and a confirmed delete removes it. After a
 * save or a delete, the whole file is rewritten from mData, one keyword per line.
 */
package com.pellavio.ui.functions.search2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.common.model.HistoryKeySearch;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.BoxSearchListener;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.tasks.LoadHistoryKeySearchTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class HistoryKeySearchFragment2 extends BaseListFragment<HistoryKeySearch> implements BoxSearchListener {

    /**
     * Resolved in onAttach; stays null when neither the parent fragment nor the context implements
     * IHistorySearch, and row taps then do nothing.
     */
    private IHistorySearch iHistorySearch;

    @Override
    protected void setUpUI() {
        // Both messages are hidden right after base setup, so neither shows before the first load
        // reports back.
        super.setUpUI();
        hiddenErrorMessage();
        hiddenEmptyMessage();
    }

    @Override
    protected int getBaseItemViewType(int position) {
        // The row's own type value becomes the view type, but onBaseCreateViewHolder inflates the
        // same layout for every type.
        HistoryKeySearch historyKeySearch = mData.get(position);
        return historyKeySearch.getType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked first, so when both it and the activity implement
        // IHistorySearch, the parent gets the callbacks.
        Fragment fragment = getParentFragment();
        if (fragment instanceof IHistorySearch) {
            iHistorySearch = (IHistorySearch) fragment;
        } else if (context instanceof IHistorySearch) {
            iHistorySearch = (IHistorySearch) context;
        }
    }

    @Override
    protected boolean getEnabledRefresh() {
        // Pull-to-refresh is off; the list is filled only through loadData.
        return false;
    }

    @Override
    protected void loadData() {
        loadHistoryKeySearch();
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_keyword_item, parent, false);
        HistoryKeyViewHolder holder = new HistoryKeyViewHolder(view);
        return holder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder holder, final int position) {
        // The lambdas below capture this item and position at bind time; the delete path finds the
        // entry again with indexOf rather than trusting the position.
        final HistoryKeySearch item = mData.get(position);
        HistoryKeyViewHolder historyKeyViewHolder = (HistoryKeyViewHolder) holder;
        historyKeyViewHolder.mItem.setOnClickListener(v -> {
            if (iHistorySearch != null) {
                // Reports the item bound to this row.
                iHistorySearch.onKeySearch(item.getText());
            }
        });
        historyKeyViewHolder.pKeyword.setText(item.getText());
        // Forced visible on every bind because recycled holders are reused for any row.
        historyKeyViewHolder.pBtnDelete.setVisibility(View.VISIBLE);
        historyKeyViewHolder.pBtnDelete.setOnClickListener(v -> deleteHistoryKeySearch(item, position));
    }

    public static class HistoryKeyViewHolder extends BaseRvViewHolder {

        /**
         * Views are found once in the constructor, and binding happens in onBaseBindViewHolder, so
         * initView and renderData have nothing to do.
         */
        public View mItem;
        public TextView pKeyword;
        public ImageView pBtnDelete;

        public HistoryKeyViewHolder(View view) {
            super(view);
            mItem = view.findViewById(R.id.item);
            pKeyword = (TextView) view.findViewById(R.id.txtKeyword);
            pBtnDelete = (ImageView) view.findViewById(R.id.btnDelete);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object data, int position) {

        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    protected void onBaseBindMultiViewHolder(BaseRvViewHolder baseHolder, int position) {
        super.onBaseBindMultiViewHolder(baseHolder, position);
    }

    @Override
    public void onClickNearBy() {

    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onClickSearch(String key) {
        // The emptiness check runs before trimming, so a key of "  " passes and is saved with
        // empty text "".
        if (!TextUtils.isEmpty(key)) {
            key = key.trim();
            HistoryKeySearch entity = new HistoryKeySearch();
            entity.setText(key);
            saveKeySearch(entity);
        }
    }

    @Override
    public void onClickDelete() {

    }

    @Override
    public void onClickChangeCity() {

    }

    @Override
    public void onClickChangeType() {

    }

    private void loadHistoryKeySearch() {
        // Cleared before the task starts so a reload does not duplicate entries; the loaded list
        // arrives later in onFinish.
        mData.clear();
        LoadHistoryKeySearchTask loadHistoryKeySearchTask = new LoadHistoryKeySearchTask(getActivity(), new LoadHistoryKeySearchTask.OnLoadHistoryKeySearchListener() {
            @Override
            public void onFinish(ArrayList<HistoryKeySearch> list) {
                mData.addAll(list);
                // A blank entry is appended after the loaded keywords, so 3 stored keywords give 4
                // rows.
                mData.add(new HistoryKeySearch());
                mAdapter.notifyDataSetChanged();
                // Because of the appended entry, this check always sees at least one item after a
                // load.
                if (!mData.isEmpty()) {
                    hidden();
                } else {
                    showEmptyView();
                }
            }
        });
        loadHistoryKeySearchTask.execute();
    }

    private void deleteHistoryKeySearch(final HistoryKeySearch item, final int position) {
        // Removal and the file rewrite run only inside this dialog's click listener.
        QuickDialogs.showAlertYesNo(getActivity(), null, getString(R.string.MSG_CONFIRM_DELETE_KEYWORD),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looks up the item's current index and removes it at that index from both
                        // the data and the adapter, so list and adapter stay in step.
                        int index = mData.indexOf(item);
                        if (index >= 0) {
                            mData.remove(index);
                            mAdapter.removeItem(index);
                        }
                        if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmptyView();
                        }
                        // FileWriter opened without append truncates the file, which is then
                        // refilled from mData in list order, so the file mirrors the list after
                        // the removal.
                        try {
                            File temp = new File(AppConfigs.SEARCH_KEYWORD_FILE_STORE);
                            BufferedWriter bw = new BufferedWriter(new FileWriter(temp));
                            for (HistoryKeySearch item : mData) {
                                bw.write(item.getText());
                                bw.newLine();
                            }
                            bw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void saveKeySearch(HistoryKeySearch newItem) {
        // The list is updated first so the file written below already holds the new keyword at the
        // top.
        addNewKey(newItem);

        File temp = new File(AppConfigs.SEARCH_KEYWORD_FILE_STORE);
        BufferedWriter bw = null;
        try {
            // Opening without append truncates the file before all of mData is written back.
            bw = new BufferedWriter(new FileWriter(temp));
            for (HistoryKeySearch item : mData) {
                bw.write(item.getText());
                bw.newLine();
            }
            bw.flush();
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A write failure switches the screen to the empty view.
            showEmptyView();
        } catch (IOException e) {
            e.printStackTrace();
            showEmptyView();
        }
    }

    private void addNewKey(HistoryKeySearch newItem) {
        // Only the first entry with equal text is removed, then the new key goes to index 0; list
        // [a, b, c] plus new b gives [b, a, c].
        for (int i = 0; i < mData.size(); i++) {
            HistoryKeySearch item = mData.get(i);
            if (newItem.getText().equals(item.getText())) {
                mData.remove(i);
                mAdapter.removeItem(i);
                break;
            }
        }
        mData.add(0, newItem);
        // A full refresh is needed because the adapter was told only about the removal, not the
        // insertion at 0.
        mAdapter.notifyDataSetChanged();
        // An item was just added, so this always takes the hidden() branch.
        if (!mData.isEmpty()) {
            hidden();
        } else {
            showEmptyView();
        }
    }


    /**
     * A row holding a spacer view whose height comes from its FakeViewModel.
     */
    public class FakeViewHolder extends BaseRvViewHolder<FakeViewModel, BaseViewListener, BaseRvViewHolderFactory> {

        public View pManItem;

        public FakeViewHolder(ViewGroup parentView, @LayoutRes int resId) {
            super(parentView, resId);
        }

        @Override
        protected void initView() {
            pManItem = findViewById(com.pellavio.login.R.id.fake_view);
        }

        @Override
        protected void renderData(FakeViewModel data, int position) {
            // The model's number is used as a height in pixels; a value of 120 gives a 120-pixel
            // spacer.
            pManItem.getLayoutParams().height = data.getData().intValue();
        }
    }
}
