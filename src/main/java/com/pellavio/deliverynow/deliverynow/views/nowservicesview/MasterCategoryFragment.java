/*
 * Hosts one page of the category grid: the master category travels in the fragment arguments, and
 * the presenter created here shows its children. The click listener is kept only in a field and
 * not in the arguments. It is read once when the presenter is built.
 */
package com.pellavio.deliverynow.deliverynow.views.nowservicesview;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;

public class MasterCategoryFragment extends BaseFragment<MasterCategoryPresenter> {

    private OnClickCategoryListener onClickCategoryListener;

    public static MasterCategoryFragment newInstance(DnCategory masterCategory) {
        Bundle b = new Bundle();
        b.putSerializable(Constants.EXTRA_OBJECT, masterCategory);
        MasterCategoryFragment fragment = new MasterCategoryFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @NonNull
    @Override
    public MasterCategoryPresenter createViewPresenter() {
        // The category is read back from the bundle written by newInstance, so a fragment created
        // without newInstance has no arguments to read here.
        DnCategory masterCategory = (DnCategory) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        return new MasterCategoryPresenter(getActivity(), masterCategory, onClickCategoryListener);
    }

    /**
     * Has to be called before createViewPresenter runs; the presenter receives whatever value the
     * field holds at that moment, which may be null.
     */
    public void setOnClickCategoryListener(OnClickCategoryListener onClickCategoryListener) {
        this.onClickCategoryListener = onClickCategoryListener;
    }
}
