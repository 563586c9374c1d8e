/*
 * Screen listing the user's saved delivery addresses. A common presenter with an app-bar header
 * hosts ManageAddressPresenter, and the create menu item opens the new-address flow.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;

public class ManageAddressActivity extends BaseCommonActivity<BaseHFCommonPresenter<ManageAddressPresenter>> {
    
    /**
     * Shared across menu taps; every create tap must pass its check() before the new-address
     * screen is opened.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }
    
    @Override
    protected String getScreenName() {
        return "Manage Address Screen";
    }
    
    @Override
    protected CharSequence getActivityTitle() {
        return getString(R.string.dn_txt_manage_address);
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_create;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.item_menu_create) {
            if(doubleTouchPrevent.check()) {
                DNFoodyAction.openCreateNewAddress(this, null);
            }
        }
        // The base handler still runs for every item, including the create item after it has been
        // handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    @NonNull
    public BaseHFCommonPresenter createViewPresenter() {
        return new BaseHFCommonPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // The header is inflated from the app-bar layout and passed to
                // initActivityHeaderUI, so the title and toolbar live inside the list's header.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
    
            @Override
            protected ManageAddressPresenter createMainViewPresenter() {
                // The list content itself comes from ManageAddressPresenter, built with this
                // activity.
                return new ManageAddressPresenter(getActivity());
            }
        };
    }

}
