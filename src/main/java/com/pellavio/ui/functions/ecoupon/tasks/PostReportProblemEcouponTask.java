/*
 * Submits a problem report about a coupon program, carrying the reporter's contact details,
 * through CloudService.sendReportProblemEcoupon.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class PostReportProblemEcouponTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    /**
     * The fields are declared in a different order from the constructor. The constructor and the
     * service call both use the order programId, title, detailProblem, name, email, phone.
     */
    private String name, phone, email, title, detailProblem, programId;

    public PostReportProblemEcouponTask(Activity activity, String programId, String title, String detailProblem,
                                        String name, String email, String phone) {
        // Uses the base constructor without a callback, so this class registers no
        // OnAsyncTaskCallBack.
        super(activity);
        this.programId = programId;
        this.title = title;
        this.detailProblem = detailProblem;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return CloudService.sendReportProblemEcoupon(programId, title, detailProblem, name, email, phone);
    }
}
