/*
 * Fragment host for the saved screen. It builds the presenter as an anonymous subclass whose
 * getFragmentManager returns this fragment's child fragment manager. The tab pages are therefore
 * placed inside the fragment rather than through the activity's manager. Tab visibility is
 * forwarded to the presenter once it exists.
 */
package com.pellavio.ui.functions.mainscreen.saved;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.pellavio.base.BaseFragment;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;

public class UserSavedScreenFragment extends BaseFragment<UserSavedScreenPresenter> {
    private IMainScreenView mainScreenView;

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    @NonNull
    @Override
    public UserSavedScreenPresenter createViewPresenter() {
        return new UserSavedScreenPresenter(getActivity()) {
            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }
        };
    }



    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // viewPresenter is null until createViewPresenter has been used, so the forward is skipped
        // in that case.
        if(viewPresenter != null)
            viewPresenter.onTabVisible();
    }
}
