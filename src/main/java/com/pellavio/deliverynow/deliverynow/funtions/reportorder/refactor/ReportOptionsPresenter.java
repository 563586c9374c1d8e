/*
 * Shows a single-column list of delivery report options and lets the user select options and
 * attach reason text to them. initData wraps each option from DNGlobalData in a
 * DeliReportOptionModel, adds it to the list, and then pre-selects options whose ids match the
 * list passed to the constructor. Row view holders made by Factory send clicks and text changes
 * back to this presenter through ReportEvent. The presenter toggles the options' selected flags or
 * copies input from ReasonReportDialog, then refreshes the whole list. getListOptionReportSelected
 * later collects whichever options are selected at that moment.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.refactor;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.BaseHFLVLoadDataPresenter;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.listreportoption.DeliReportOptionModel;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.listreportoption.ReportEvent;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportOptionsPresenter extends BaseHFLVLoadDataPresenter<DNBaseResponse,
        ReportOptionsPresenter.Factory, BaseDataInteractor<DNBaseResponse>> implements ReportEvent {

    /**
     * Options to show as already selected, matched to list rows by id; only markSelected reads
     * them, once, during initData.
     */
    private List<DeliveryReportOption> deliveryReportOptionsSelected;
    private DeliveryReportOption deliveryReportOption;

    public ReportOptionsPresenter(@NonNull FragmentActivity activity, List<DeliveryReportOption> deliveryReportOptionsSelected) {
        super(activity);
        this.deliveryReportOptionsSelected = deliveryReportOptionsSelected;
    }

    @NonNull
    @Override
    protected Factory createHolderFactory() {
        return new Factory(activity, this);
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse response) {

    }

    /**
     * If the global option list is empty, no rows are added and the preselection is never applied.
     */
    @Override
    public void initData() {
        ArrayList<DeliveryReportOption> deliveryReportOptions = DNGlobalData.getInstance().getDeliveryReportOptions();
        if (!ValidUtil.isListEmpty(deliveryReportOptions)) {
            // Each option is added to the list directly; the transformed result is not used
            TransformUtil.transformList(deliveryReportOptions,
                    new TransformUtil.ITransformClass<DeliReportOptionModel, DeliveryReportOption>() {
                        @Override
                        public DeliReportOptionModel transform(DeliveryReportOption data) {
                            DeliReportOptionModel deliReportOptionModel = new DeliReportOptionModel(data);
                            addData(deliReportOptionModel);
                            return null;
                        }
                    });
            // The first refresh shows the rows just added; markSelected must come after it because
            // it only marks rows that are already in the list, and it refreshes again itself.
            getViewDataPresenter().notifyDataSetChanged();

            markSelected(deliveryReportOptionsSelected);
        }
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public void updateText(Editable s, DeliReportOptionModel position) {
        DeliveryReportOption.Input input = null;
        if (position != null) {
            input = position.getData().getInput();
        }
        if (input != null) {
            input.setText(String.valueOf(s));
        }
    }

    @Override
    public void updateCheck(DeliveryReportOption deliveryReportOption) {
        deliveryReportOption.setSelected(!deliveryReportOption.isSelected());
        getViewDataPresenter().notifyDataSetChanged();
    }

    @Override
    public void openInputText(DeliveryReportOption deliveryReportOption) {
        if (deliveryReportOption.getInput() != null) {
            deliveryReportOption.getInput().setText(deliveryReportOption.getInput().getText());
        }
        // Selection is not toggled here; it changes only when the dialog reports back through
        // updateReasonInput.
        showReasonReportDialog(deliveryReportOption);
    }

    /**
     * Walks every list entry in order, skips entries that are not DeliReportOptionModel, and
     * returns a new list of the selected options, which is empty when none are selected.
     */
    public List<DeliveryReportOption> getListOptionReportSelected() {
        List<DeliveryReportOption> deliveryReportOptions = new ArrayList<>();
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            if (DeliReportOptionModel.class.isInstance(getViewDataPresenter().getData().get(i))) {
                final DeliReportOptionModel optionModel = (DeliReportOptionModel) getViewDataPresenter().getData().get(i);
                if (optionModel.getData().isSelected()) {
                    deliveryReportOptions.add(optionModel.getData());
                }
            }
        }
        return deliveryReportOptions;
    }

    private void showReasonReportDialog(DeliveryReportOption deliveryReportOption) {
        ReasonReportDialog reasonReportDialog = new ReasonReportDialog(getActivity(), deliveryReportOption);
        reasonReportDialog.setOnReportListener(new ReasonReportDialog.OnReportListener() {
            @Override
            public void onResport(DeliveryReportOption reason) {
                updateReasonInput(reason);
            }
        });
        reasonReportDialog.show();
    }

    /**
     * Copies the dialog's input onto the first row whose option id equals the reason's id, toggles
     * that row's selection, and refreshes; it does nothing for a null reason or an empty list.
     */
    private void updateReasonInput(DeliveryReportOption reason) {
        if (reason == null || ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            return;
        }
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            if (DeliReportOptionModel.class.isInstance(getViewDataPresenter().getData().get(i))) {
                final DeliReportOptionModel optionModel = (DeliReportOptionModel) getViewDataPresenter().getData().get(i);
                if (optionModel.getData().getId().equals(reason.getId())) {
                    optionModel.getData().setInput(reason.getInput());
                    getViewDataPresenter().getData().set(i, optionModel);
                    // The row opens the dialog only while its option is unselected, so this toggle
                    // normally selects it and makes renderData show the input box.
                    optionModel.getData().setSelected(!optionModel.getData().isSelected());
                    getViewDataPresenter().notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    /**
     * For each row, the inner loop stops at the first preselected option with the same id, sets
     * the row selected and takes that option's input. For example, preselected ids 3 and 7 over
     * rows with ids 1 to 8 mark only rows 3 and 7.
     */
    private void markSelected(List<DeliveryReportOption> deliveryReportOptions) {
        if (ValidUtil.isListEmpty(deliveryReportOptions)) {
            return;
        }
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            if (DeliReportOptionModel.class.isInstance(getViewDataPresenter().getData().get(i))) {
                final DeliReportOptionModel optionModel = (DeliReportOptionModel) getViewDataPresenter().getData().get(i);
                for (DeliveryReportOption deliveryReportOption : deliveryReportOptions) {
                    if (optionModel.getData().getId().equals(deliveryReportOption.getId())) {
                        optionModel.getData().setSelected(true);
                        optionModel.getData().setInput(deliveryReportOption.getInput());
                        getViewDataPresenter().getData().set(i, optionModel);
                        break;
                    }
                }
            }
        }
        getViewDataPresenter().notifyDataSetChanged();

    }

    /**
     * Binds one option row: reason name, a check icon shown only when selected, and a box with the
     * input text shown only when the option has an input and is selected.
     */
    static class ViewHolder extends BaseRvViewHolder<DeliReportOptionModel, ReportEvent, BaseRvViewHolderFactory> implements TextWatcher, View.OnClickListener {
        private TextView tvReason;
        private ImageView imgCheckReason;
        private LinearLayout llInput;
        private View divider;
        /**
         * Set on every renderData call so that afterTextChanged reports text for the row currently
         * bound to this holder.
         */
        private DeliReportOptionModel model;
        private TextView txtContentReport;

        public ViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
            super(parentView, resId, holderFactory);
        }

        @Override
        protected void initView() {
            tvReason = (TextView) findViewById(R.id.tv_reason);
            imgCheckReason = (ImageView) findViewById(R.id.img_check_reasons);
            llInput = (LinearLayout) findViewById(R.id.llInput);
            divider = findViewById(R.id.divider);
            txtContentReport = (TextView) findViewById(R.id.txt_content_report);
        }

        @Override
        protected void renderData(@NonNull DeliReportOptionModel deliReportOptionModel, final int position) {

            final DeliveryReportOption deliveryReportOption = deliReportOptionModel.getData();
            final DeliveryReportOption.Input input = deliveryReportOption.getInput();
            final boolean selected = deliveryReportOption.isSelected();

            boolean showBoxInputReason;
            // An option that has an input but is unselected keeps the box hidden; an option
            // without an input never shows it.
            showBoxInputReason = input != null && selected;

            if (showBoxInputReason) {
                String s = null;
                if (input != null) {
                    s = input.getText();
                }
                txtContentReport.setText(s);
                llInput.setVisibility(View.VISIBLE);

            } else {
                llInput.setVisibility(View.GONE);
            }
            tvReason.setText(deliveryReportOption.getName());
            if (selected) {
                imgCheckReason.setVisibility(View.VISIBLE);
            } else {
                imgCheckReason.setVisibility(View.GONE);
            }
            this.model = deliReportOptionModel;
            // A new listener is set on each render, so it always captures the option of the row
            // now bound and replaces the one from any earlier binding.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unselected option with an input opens the reason dialog instead of
                    // toggling. A selected one shows or hides the box depending on whether its
                    // text is empty, then is deselected through updateCheck, and the refresh that
                    // follows hides the box. An option without an input is simply toggled.
                    if (deliveryReportOption.getInput() != null) {
                        if (!deliveryReportOption.isSelected()) {
                            getEvent().openInputText(deliveryReportOption);
                        } else {
                            if (!ValidUtil.isTextEmptyAny(deliveryReportOption.getInput().getText())) {
                                llInput.setVisibility(View.VISIBLE);
                            } else {
                                llInput.setVisibility(View.GONE);
                            }
                            txtContentReport.setText(deliveryReportOption.getInput().getText());
                            getEvent().updateCheck(deliveryReportOption);
                        }
                    } else {
                        getEvent().updateCheck(deliveryReportOption);
                    }
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards the edited text together with the bound model so the presenter can store it
            // on that option.
            getEvent().updateText(s, model);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Creates every row from report_option_item_layout and hands each holder the same ReportEvent,
     * which is this presenter, so all row actions reach one place.
     */
    public class Factory extends BaseRvViewHolderFactory {

        private ReportEvent event;

        public Factory(FragmentActivity activity, ReportEvent event) {
            super(activity);
            this.event = event;
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
            // The viewType argument is ignored, so every row uses the same holder class and
            // layout.
            ViewHolder viewHolder = new ViewHolder(viewGroup, R.layout.report_option_item_layout, this);
            viewHolder.setEvent(event);
            return viewHolder;
        }
    }
}
