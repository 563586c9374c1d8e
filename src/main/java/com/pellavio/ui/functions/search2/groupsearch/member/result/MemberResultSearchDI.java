/*
 * Loads top member search results. Each buildData call starts one SearchTopMemberTask from the
 * inherited text, nextItemId and sortType and hands its response to the given callback.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.result;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SearchTopMemberTask;
import com.pellavio.utils.UtilFuntions;

public class MemberResultSearchDI extends SearchDI<TopMembersSearchResponse, ISearchEvent> {
    private SearchTopMemberTask mSearchTopMemberTask;

    public MemberResultSearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, ISearchEvent iSearchEvent) {
        super(viewDataPresenter, taskManager, iSearchEvent);
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<TopMembersSearchResponse> callBack) {
        // Cancels the previous task before the reference is replaced, so the older search is
        // dropped when a new one begins.
        UtilFuntions.checkAndCancelTasks(mSearchTopMemberTask);
        mSearchTopMemberTask = new SearchTopMemberTask(getActivity(), text, nextItemId, null,sortType);
        mSearchTopMemberTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSearchTopMemberTask);
    }
}
