/*
 * Background task that fetches one page of the user's POS orders through
 * CloudService.getPosOderOfUser, using the nextItemId given at construction. The result goes to
 * whatever callback the caller sets.
 */
package com.pellavio.ui.functions.posbooking.listorders;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LisPOSOrderLoader extends BaseAsyncTaskResult<PosOderOfUserResponse> {


    private String nextItemId;

    public LisPOSOrderLoader(Activity context , String nextItemId) {
        super(context);
        this.nextItemId = nextItemId;
    }


    @Override
    protected PosOderOfUserResponse doInBackgroundOverride(Object... params) {
        return CloudService.getPosOderOfUser(nextItemId);
    }
}
