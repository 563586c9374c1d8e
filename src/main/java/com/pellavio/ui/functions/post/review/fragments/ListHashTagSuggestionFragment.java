/*
 * Shows hashtag suggestions for a keyword that is typed in. Calls to updateKeyword are debounced
 * through a Handler; loadData then runs GetListHashTagSuggestionTask, and handleDataRequest
 * replaces the list with rows built by buildListViewModel. The rows mix type-100 group headers
 * with type-200 tag rows, and onBaseCreateMultiViewHolder picks a layout for each type. View
 * holders report taps back to this fragment, which passes them to an outside
 * OnSelectHashTagListener. clearResult and onDestroyView cancel both the task and any pending
 * debounced load.
 */
package com.pellavio.ui.functions.post.review.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.HashTag;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.functions.post.review.loader.GetListHashTagSuggestionTask;
import com.pellavio.ui.functions.post.review.model.HashTagViewModel;
import com.pellavio.ui.functions.post.review.model.ListHashTagResponse;
import com.pellavio.ui.functions.post.review.viewholder.HashTagSuggestionViewHolder;
import com.pellavio.ui.functions.post.review.viewholder.OnSelectHashTagListener;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ListHashTagSuggestionFragment extends BaseListFragment<HashTagViewModel>
        implements OnSelectHashTagListener {

    private String keyword;
    private GetListHashTagSuggestionTask getListHashTagSuggestionTask;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the debounced loadData
     * runs on that thread.
     */
    Handler handler = new Handler();
    OnSelectHashTagListener onSelectHashTagListener;

    public static ListHashTagSuggestionFragment newInstance() {
        ListHashTagSuggestionFragment fragment = new ListHashTagSuggestionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected void handleDataRequest(ListHashTagResponse response) {
        // Every response replaces the whole list; results from earlier keywords are never kept.
        mData.clear();
        mAdapter.notifyDataSetChanged();

        if (response != null) {
            if (response.isHttpStatusOK()) {
                // Total and result count are set to the same value, so the list counts as fully
                // loaded after one response.
                mTotalCount = response.getResultCount();
                mResultCount = response.getResultCount();
                mData.addAll(buildListViewModel(response.getListHashTag()));
                mAdapter.notifyDataSetChanged();

                if (!mData.isEmpty()) {
                    hidden();
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView(response.getErrorTitle(), response.getErrorMsg());
                // Resets the endless-scroll listener after a failure so that later scrolling can
                // trigger loading again.
                mEndlessListener.reset();
            }
        } else {
            showErrorView();
            mEndlessListener.reset();
        }
    }

    private List<HashTagViewModel> buildListViewModel(List<HashTag> listHashTag) {
        List<HashTagViewModel> listViewModel = new ArrayList<>();
        // When a keyword is set, the first section offers the keyword itself as a hashtag. For
        // example, keyword "pho" with two server results gives five rows: header, "#pho", header
        // and the two suggestions.
        if (!ValidUtil.isTextEmpty(keyword)) {
            HashTagViewModel groupLocal = new HashTagViewModel(UtilFuntions.getString(R.string.text_choose_keyword_hashtag)
                    , null, 100);
            listViewModel.add(groupLocal);

            // This locally built HashTag has only its value set.
            HashTag hashTagLocal = new HashTag();
            hashTagLocal.setValue(String.format("#%s", keyword));
            HashTagViewModel keywordLocal = new HashTagViewModel(hashTagLocal.getValue(), hashTagLocal, 200);
            listViewModel.add(keywordLocal);

        }
        // The suggestion section, header included, is left out when the server returns no tags.
        if (!ValidUtil.isListEmpty(listHashTag)) {
            HashTagViewModel groupSuggest = new HashTagViewModel(UtilFuntions.getString(R.string.text_group_keyword_hashtag)
                    , null, 100);
            listViewModel.add(groupSuggest);

            for (HashTag hashTag : listHashTag) {
                HashTagViewModel keywordSuggest = new HashTagViewModel(hashTag.getValue(), hashTag, 200);
                listViewModel.add(keywordSuggest);
            }
        }

        return listViewModel;
    }

    @Override
    protected BaseRvViewHolder onBaseCreateMultiViewHolder(ViewGroup parent, int viewType) {
        HashTagSuggestionViewHolder viewHolder;
        // Type 100 is a group header and any other type is a tag row; both holders report taps to
        // this fragment.
        if (viewType == 100) {
            viewHolder = new HashTagSuggestionViewHolder(parent, R.layout.item_hashtag_group);
        } else {
            viewHolder = new HashTagSuggestionViewHolder(parent, R.layout.item_hashtag);
        }
        viewHolder.setEvent(this);
        return viewHolder;
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null because rows are created through onBaseCreateMultiViewHolder.
        return null;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder viewHolder, int position) {
    }

    @Override
    protected void onBaseBindMultiViewHolder(BaseRvViewHolder viewHolder, int position) {
        if (viewHolder instanceof HashTagSuggestionViewHolder) {
            viewHolder.bind(mData.get(position), position);
        }
    }

    @Override
    protected void loadData() {
        // The task is cancelled afterwards and starts only for a non-empty keyword, so a blank
        // keyword fetches nothing.
        refresh();
        //check task
        UtilFuntions.checkAndCancelTasks(getListHashTagSuggestionTask);
        if (!ValidUtil.isTextEmpty(keyword)) {
            getListHashTagSuggestionTask = new GetListHashTagSuggestionTask(getActivity(), keyword, callbackGetListSuggestion);
            getListHashTagSuggestionTask.execute();
        }
    }

    @Override
    protected int getBaseItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    protected boolean getEnabledRefresh() {
        // Swipe refresh is reported as disabled; new results come only from keyword changes.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running request and a pending debounced load so neither touches the list after
        // the view is gone.
        clearTask();
    }

    private OnAsyncTaskCallBack<ListHashTagResponse> callbackGetListSuggestion = new OnAsyncTaskCallBack<ListHashTagResponse>() {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading view is shown again as the request starts, which also covers retries
            // from the empty or error views.
            showLoadingView();
        }

        @Override
        public void onPostExecute(ListHashTagResponse result) {
            handleDataRequest(result);
        }
    };

    public void updateKeyword(String keyword) {
        // Removing every pending message before posting makes only the last keyword load. For
        // example, "a", "ab" and "abc" typed less than 600 ms apart produce a single load, for
        // "abc".
        showLoadingView();
        this.keyword = keyword;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 600);
    }

    private void selectHashTag(HashTag hashTag) {
        // With no listener set, a selection is ignored.
        if (onSelectHashTagListener != null) {
            onSelectHashTagListener.onSelectHashTag(hashTag);
        }
    }

    public void setOnSelectHashTagListener(OnSelectHashTagListener onSelectHashTagListener) {
        this.onSelectHashTagListener = onSelectHashTagListener;
    }

    @Override
    public void onSelectHashTag(HashTag hashTag) {
        selectHashTag(hashTag);
    }

    @Override
    public void onEmptyViewClicked() {
        loadData();
    }

    @Override
    public void onErrorViewClicked() {
        loadData();
    }

    public void clearResult() {
        clearTask();
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void clearTask() {
        UtilFuntions.checkAndCancelTasks(getListHashTagSuggestionTask);
        handler.removeCallbacksAndMessages(null);
    }
}
