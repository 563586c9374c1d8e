/*
 * A BaseDialog that lists facilities and can offer a report action. createViewPresenter supplies
 * an inner presenter whose initUI finds views through the dialog. initUI builds the adapter over
 * the current facilities list, adds a divider decoration, and shows the report text only when an
 * IReport was set. setFacilities and setIReport must therefore be called before the UI is
 * initialised.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Facility;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dividers.SCommonItemDecoration;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class FacilityDialog extends BaseDialog<BaseViewPresenter> implements View.OnClickListener {
    public FacilityDialog(FragmentActivity activity) {
        super(activity);

    }

    private RecyclerView rcList;
    private LinearLayoutManager mLayoutManager;
    private FacilityMicrositeListAdapter adapter;
    /**
     * Defaults to an empty list, so initUI builds an empty adapter if setFacilities was never
     * called.
     */
    private List<Facility> facilities = new ArrayList<>();
    private TextView txtReport;

    public interface IReport {
        void onReport();
    }

    private IReport iReport;

    public void setIReport(IReport IReport) {
        iReport = IReport;
    }

    @Override
    public void onClick(View v) {
        if (v == txtReport) {
            // Reached only when the report text is visible, which initUI allows only if iReport
            // was non-null. The report fires before the dialog closes.
            iReport.onReport();
            dismiss();
        }
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new FacilityPresenter(activity);
    }

    public void setFacilities(List<Facility> facilities) {
        this.facilities = facilities;
    }

    private class FacilityPresenter extends BaseViewPresenter {
        public FacilityPresenter(@NonNull FragmentActivity context) {
            super(context);
        }

        @Override
        protected int layoutId() {
            return R.layout.facility_dialog;
        }

        @Override
        protected void initUI(View view) {
            rcList = FacilityDialog.this.findViewId(R.id.list);
            // The close button is found in the login module's ids and only dismisses the dialog.
            view.findViewById(com.pellavio.login.R.id.btn_close).setOnClickListener(v1 -> FacilityDialog.this.dismiss());
            txtReport = FacilityDialog.this.findViewId(R.id.txtReport);
            txtReport.setVisibility(View.VISIBLE);
            txtReport.setOnClickListener(FacilityDialog.this);

            adapter = new FacilityMicrositeListAdapter(getContext(), facilities);
            rcList.setAdapter(adapter);

            mLayoutManager = new LinearLayoutManager(getContext());
            rcList.setLayoutManager(mLayoutManager);

            SparseArray<SCommonItemDecoration.ItemDecorationProps> array;
            {
                array = new SparseArray<>();
            }
            // A 0.1 dp size, converted to pixels, serves as both the top and bottom padding of the
            // decoration props stored under key 0.
            int paddingSize = FUtils.convertDipToPixels(0.1f);
            int topPadding = paddingSize;
            int bottomPadding = paddingSize;
            SCommonItemDecoration.ItemDecorationProps item = new SCommonItemDecoration.ItemDecorationProps(
                    topPadding
                    , bottomPadding
                    , true
                    , true
            );

            array.put(0, item);
            rcList.addItemDecoration(new SCommonItemDecoration(array)
            );
            rcList.setAdapter(adapter);
            // Visibility is decided once, here. Calling setIReport after initUI does not reveal
            // the report text.
            if (iReport != null) {
                txtReport.setVisibility(View.VISIBLE);
            } else {
                txtReport.setVisibility(View.GONE);
            }
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {

        }
    }
}
