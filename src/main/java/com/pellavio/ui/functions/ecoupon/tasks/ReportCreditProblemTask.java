/*
 * Sends a problem report about credit, with title, detail and contact fields, via
 * CloudService.sendReportProblemCredit. Unlike the coupon report, it carries no program id.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ReportCreditProblemTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String name, phone, email, title, detailProblem;

    public ReportCreditProblemTask(Activity activity,
                                   String title, String detailProblem,
                                   String name, String email, String phone) {
        // No callback is passed to the base class here.
        super(activity);
        this.title = title;
        this.detailProblem = detailProblem;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // Arguments go out in the constructor's order (title, detailProblem, name, email, phone),
        // not in the field declaration order. Swapping email and phone here would send them to the
        // wrong service parameters.
        return CloudService.sendReportProblemCredit(title, detailProblem, name, email, phone);
    }
}
