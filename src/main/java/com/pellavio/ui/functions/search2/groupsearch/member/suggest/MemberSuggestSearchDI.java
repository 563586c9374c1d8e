/*
 * Fetches top-member suggestions for the member search. Each buildData call first hands the
 * previously held task to UtilFuntions.checkAndCancelTasks. It then builds a new
 * SuggestSearchTopMemberTask from the inherited text and cityId, attaches the caller's callback,
 * and runs the task through the task manager.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.suggest;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SuggestSearchTopMemberTask;
import com.pellavio.utils.UtilFuntions;

public class MemberSuggestSearchDI extends SearchDI<TopMembersSearchResponse,ISearchEvent> {
    private SuggestSearchTopMemberTask mSuggestSearchTopMemberTask;
    public MemberSuggestSearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, ISearchEvent iSearchEvent) {
        super(viewDataPresenter, taskManager, iSearchEvent);
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<TopMembersSearchResponse> callBack) {
        // The field holds only the newest task, so the old one is passed here before the reference
        // is overwritten.
        UtilFuntions.checkAndCancelTasks(mSuggestSearchTopMemberTask);
        // Unlike the photo loader, no next-item id or sort type is passed, and the last argument
        // is null.
        mSuggestSearchTopMemberTask = new SuggestSearchTopMemberTask(getActivity(),text,cityId,null);
        mSuggestSearchTopMemberTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSuggestSearchTopMemberTask);
    }


}
