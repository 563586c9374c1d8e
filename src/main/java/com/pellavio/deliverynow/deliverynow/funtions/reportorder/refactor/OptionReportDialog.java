/*
 * Shows a dialog listing delivery report options, built on ReportOptionsPresenter with an extra
 * header and an OK/Cancel footer. The list passed to the constructor goes to the presenter. On OK,
 * the presenter's current selection is handed to the registered listener and the dialog closes;
 * Cancel only closes it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.refactor;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseAlertDialog;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.deliverynow.R;

import java.util.List;

public class OptionReportDialog extends BaseAlertDialog<ReportOptionsPresenter> {

    /**
     * Options given at construction, passed as they are to the presenter made in
     * createViewPresenter.
     */
    private List<DeliveryReportOption> deliveryReportOptionsSelected;

    public OptionReportDialog(FragmentActivity context, List<DeliveryReportOption> deliveryReportOptionsSelected) {
        super(context);
        this.deliveryReportOptionsSelected = deliveryReportOptionsSelected;
    }

    @NonNull
    @Override
    public ReportOptionsPresenter createViewPresenter() {
        return new ReportOptionsPresenter(getActivity(), deliveryReportOptionsSelected) {

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();

                // The header needs no wiring, so its callback is empty.
                addHeaderView(R.layout.dn_header_report_option_presenter, view -> {

                });

                // The footer callback stores its buttons in the dialog's own btnOk and btnCancel
                // fields, not in the presenter.
                addFooterView(R.layout.dn_footer_report_option_presenter, view -> {
                    btnOk = findViewById(view, R.id.btn_ok);
                    btnCancel = findViewById(view, R.id.btn_cancel);
                });

                // These lines use btnOk and btnCancel as assigned by the footer callback above, so
                // the footer must be added before the listeners are set.
                btnOk.setOnClickListener(v -> btnOkOnClick());
                btnCancel.setOnClickListener(v -> btnCancelOnClick());
            }

            private void btnOkOnClick() {
                // With no listener registered, the selection is dropped and the dialog just
                // closes.
                if (onSelectOptionReportListener != null) {
                    onSelectOptionReportListener.onSelectOptionResport(viewPresenter.getListOptionReportSelected());
                }

                dismiss();
            }

            private void btnCancelOnClick() {
                dismiss();
            }
        };
    }

    public interface OnSelectOptionReportListener {
        void onSelectOptionResport(List<DeliveryReportOption> deliveryOptions);
    }

    OnSelectOptionReportListener onSelectOptionReportListener;

    public void setOnSelectOptionReportListener(OnSelectOptionReportListener onSelectOptionReportListener) {
        this.onSelectOptionReportListener = onSelectOptionReportListener;
    }

    View btnOk;
    View btnCancel;
}
