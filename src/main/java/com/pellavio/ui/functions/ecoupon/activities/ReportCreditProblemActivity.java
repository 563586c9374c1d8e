/*
 * Supplies BaseReportActivity's hooks for a credit-problem report: the fragment shown is a new
 * ReportCreditProblemFragment, the report screen name is the localized report title, and
 * getScreenName returns a fixed English name.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import com.pellavio.common.base.report.BaseReportActivity;
import com.pellavio.common.base.report.BaseReportFragment;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.fragments.ReportCreditProblemFragment;

public class ReportCreditProblemActivity extends BaseReportActivity {
    @Override
    protected BaseReportFragment createReportFragment() {
        return new ReportCreditProblemFragment();
    }

    @Override
    protected String getReportScreenName() {
        return getString(R.string.txt_title_report_credit_problem);
    }

    @Override
    protected String getScreenName() {
        return "Report Credit Problem Screen";
    }
}
