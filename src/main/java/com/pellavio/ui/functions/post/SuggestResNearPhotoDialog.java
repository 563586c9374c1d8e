/*
 * Dialog that shows a list of restaurants near a photo's coordinates and hands the chosen
 * restaurant back to its caller. It builds a base dialog presenter whose main view is a
 * SuggestResNearPhotoPresenter, passing itself as that presenter's click listener. A click then
 * reaches onClickItem, which forwards the restaurant to the caller's listener and closes the
 * dialog.
 */
package com.pellavio.ui.functions.post;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class SuggestResNearPhotoDialog extends BaseDialog<BaseDialog.BaseDialogPresenter> implements OnClickItemListener<Restaurant> {
    /**
     * Coordinates are kept as strings because the list presenter takes them as strings.
     */
    String currentLat = "0";
    String currentLng = "0";
    OnClickItemListener<Restaurant> listener;

    public SuggestResNearPhotoDialog(FragmentActivity activity, double currentLat, double currentLng, OnClickItemListener<Restaurant> listener) {
        super(activity);
        // A zero coordinate is stored as "0" instead of "0.0", because the presenter treats the
        // string "0" as "no location" and then falls back to the device location.
        this.currentLat = currentLat == 0 ? "0" : String.valueOf(currentLat);
        this.currentLng = currentLng == 0 ? "0" : String.valueOf(currentLng);
        this.listener = listener;
    }

    @Override
    protected int getHeight() {
        // Both sizes derive from screen width: on a 1080 px wide screen the height is 1026 px and
        // the width 972 px.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.95);
    }

    @Override
    protected int getWidth() {
        return (int) (DeviceUtils.getInstance().getScreenSize().screenWidth * 0.9);
    }

    /**
     * The caller's listener is optional; the dialog closes after any item click either way.
     */
    @Override
    public void onClickItem(Restaurant restaurant) {
        if (listener != null) {
            listener.onClickItem(restaurant);
        }
        dismiss();
    }

    @Override
    public CharSequence getTitle() {
        return FUtils.getString(R.string.TEXT_SUGGEST_PLACE);
    }

    @Override
    protected int getLayoutStyle() {
        return 2;
    }

    @Override
    protected int getViewBackgroundResource() {
        return com.pellavio.login.R.color.transparent;
    }

    @NonNull
    @Override
    public BaseDialogPresenter createViewPresenter() {
        // Anonymous presenter that adds the header, styles the pager background and supplies the
        // nearby-restaurant list as the main view.
        return new BaseDialogPresenter(getActivity()) {
            @Override
            public void initUI(View view) {
                super.initUI(view);
                llpager.setBackgroundResource(com.pellavio.tablenow.R.drawable.bg_white_border_radius_5);
            }

            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.login.R.layout.header_fragment_dialog_layout_2, view -> initDialogHeaderUI(view));
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                // Passing this dialog as listener routes list clicks back to onClickItem above.
                return new SuggestResNearPhotoPresenter(getActivity(), currentLat, currentLng, SuggestResNearPhotoDialog.this);
            }

            @Override
            protected int getLayoutStyle() {
                return 4;
            }
        };
    }


}
