/*
 * Gives BaseReportFragment a ReportCreditProblemTask built from the form's title, detail, name,
 * email and phone, passed in that same order. The task's context is getActivity(), not the context
 * parameter.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.app.Activity;

import com.pellavio.common.base.report.BaseReportFragment;
import com.pellavio.ui.functions.ecoupon.tasks.ReportCreditProblemTask;

public class ReportCreditProblemFragment extends BaseReportFragment {

    public static  ReportCreditProblemFragment newInstance(){
        ReportCreditProblemFragment reportIssueFragment = new ReportCreditProblemFragment();
        return reportIssueFragment;
    }
    @Override
    protected ReportCreditProblemTask createAyncReport(Activity context, String title, String detail, String nameUser, String emailUser, String phoneUser) {
        return new ReportCreditProblemTask(
                getActivity()
                , title
                , detail
                , nameUser
                , emailUser
                , phoneUser);
    }
}
