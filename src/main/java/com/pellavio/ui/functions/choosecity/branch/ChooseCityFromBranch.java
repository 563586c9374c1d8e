package com.pellavio.ui.functions.choosecity.branch;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.common.model.BranchDetail;
import com.pellavio.ui.functions.choosecity.ChooseCityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the cities a chain of places has branches in, with the given city checked; picking
 * one closes the dialog and tells the listener.
 */
public class ChooseCityFromBranch extends BaseDialog<ChooseCityPresenter<BranchDetail.BranchCity>>
        implements OnItemRvClickedListener<BranchDetail.BranchCity> {

    private final BranchDetail.BranchCity citySelected;
    private final ArrayList<BranchDetail.BranchCity> cities;
    private OnItemRvClickedListener<BranchDetail.BranchCity> onItemRvClickedListener;

    public ChooseCityFromBranch(FragmentActivity activity, BranchDetail.BranchCity citySelected,
                                ArrayList<BranchDetail.BranchCity> cities) {
        super(activity);
        this.citySelected = citySelected;
        this.cities = cities != null ? cities : new ArrayList<>();
    }

    @NonNull
    @Override
    public ChooseCityPresenter<BranchDetail.BranchCity> createViewPresenter() {
        return new ChooseCityPresenter<BranchDetail.BranchCity>(getActivity(), this, citySelected) {
            @Override
            protected List<BranchDetail.BranchCity> getCities() {
                return cities;
            }
        };
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setOnItemRvClickedListener(OnItemRvClickedListener<BranchDetail.BranchCity> onItemRvClickedListener) {
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    public void onItemClicked(View view, int position, BranchDetail.BranchCity model) {
        dismiss();
        if (onItemRvClickedListener != null) {
            onItemRvClickedListener.onItemClicked(view, position, model);
        }
    }
}
