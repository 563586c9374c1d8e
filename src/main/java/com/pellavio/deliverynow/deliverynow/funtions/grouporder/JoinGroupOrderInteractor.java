/*
 * Starts join-group-order requests as JoinGroupOrderTask instances on behalf of an Activity. Each
 * call first passes the current task to DNUtilFuntions.checkAndCancelTasks and then replaces it,
 * so the field keeps only the newest request. The two overloads differ only in whether an id is
 * passed or null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.JoinGroupOrderTask;

public class JoinGroupOrderInteractor {
    private Activity activity;
    private JoinGroupOrderTask joinGroupOrderTask;

    public JoinGroupOrderInteractor(Activity activity) {
        this.activity = activity;
    }

    public void joinGroupOrder(String code, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(joinGroupOrderTask);
        // Passes null for the id when only a code is known.
        joinGroupOrderTask = new JoinGroupOrderTask(activity, onAsyncTaskCallBack, null, code);
        joinGroupOrderTask.executeTaskMultiMode();
    }

    public void joinGroupOrder(String id, String code, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(joinGroupOrderTask);
        joinGroupOrderTask = new JoinGroupOrderTask(activity, onAsyncTaskCallBack, id, code);
        joinGroupOrderTask.executeTaskMultiMode();
    }
}
