/*
 * Shows a list of Property items in a full-screen toolbar dialog and passes row taps to a listener
 * supplied by the caller. The dialog keeps the list, the listener and the title.
 * createViewPresenter hands the listener to an inner presenter, which inflates layout_sort_by and
 * finds its views in initUI. In initData it then sets a vertical layout, a line divider, the
 * adapter, the back action and the title. initData uses views that initUI assigns, so initUI has
 * to run first.
 */
package com.pellavio.ui.dialogs;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Property;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SortPropertyPlaceAdapter;
import com.pellavio.ui.dividers.SimpleDividerItemDecoration;

import java.util.ArrayList;

public class ShowPropertyDialog extends BaseFullToolbarDialog<ShowPropertyDialog.PropertyPresenter> {

    private ArrayList<Property> lstData;
    private OnItemRvClickedListener onItemRvClickedListener;
    private String title;

    public ShowPropertyDialog(FragmentActivity context, ArrayList<Property> lstData, OnItemRvClickedListener onItemRvClickedListener,
                              String title) {
        super(context);
        this.lstData = lstData;
        this.onItemRvClickedListener = onItemRvClickedListener;
        this.title = title;
    }

    @NonNull
    @Override
    public PropertyPresenter createViewPresenter() {
        // The presenter gets the listener as an argument but reads the list and the title from
        // this dialog, because it is a non-static inner class.
        return new PropertyPresenter(getActivity(), onItemRvClickedListener);
    }

    public class PropertyPresenter extends BaseViewPresenter implements OnDataViewStateListener {

        private RecyclerView rvSort;
        private TextView tvTitle;
        private ImageView ivBack;
        private OnItemRvClickedListener onItemRvClickedListener;

        public PropertyPresenter(@NonNull FragmentActivity activity, OnItemRvClickedListener onItemRvClickedListener) {
            super(activity);

            this.onItemRvClickedListener = onItemRvClickedListener;
        }

        @Override
        protected int layoutId() {
            return R.layout.layout_sort_by;
        }

        @Override
        protected void initUI(View view) {
            rvSort = findViewById(R.id.rv_sort);
            tvTitle = findViewById(R.id.tv_title);
            ivBack = findViewById(R.id.iv_back);
        }

        @Override
        protected void initEvents() {
        }

        @Override
        public void initData() {
            rvSort.setLayoutManager(new LinearLayoutManager(getContext()));
            // The divider drawable comes from the login module's R class, not from this module's.
            rvSort.addItemDecoration(new SimpleDividerItemDecoration(getContext(), com.pellavio.login.R.drawable.line_divider));

            SortPropertyPlaceAdapter adapter = new SortPropertyPlaceAdapter(lstData, onItemRvClickedListener);
            rvSort.setAdapter(adapter);
            // The back icon only dismisses the dialog; a chosen item is reported through the
            // listener alone.
            ivBack.setOnClickListener(v -> ShowPropertyDialog.this.dismiss());
            tvTitle.setText(ShowPropertyDialog.this.title);
        }

        /**
         * These OnDataViewStateListener callbacks are empty, so the error, empty, login and
         * add-place views do nothing here.
         */
        @Override
        public void onErrorViewClicked() {

        }

        @Override
        public void onEmptyViewClicked() {

        }

        @Override
        public void onRequiredLoginViewClicked() {

        }

        @Override
        public void onAddNewPlace() {

        }
    }
}
