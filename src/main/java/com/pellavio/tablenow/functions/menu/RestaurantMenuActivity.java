/*
 * Reads a restaurant id and two menu flags from the launching Intent and builds a presenter that
 * shows a one-page, non-swipeable pager under a header titled with the menu string. The only page
 * is a RestaurantMenuFragment that gets the id, the text-menu flag and a result callback. The
 * header's back button finishes the activity.
 */
package com.pellavio.tablenow.functions.menu;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.tablenow.R;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuActivity extends BaseActivity<RestaurantMenuActivity.RestaurantMenuActivityPresenter> {

    @Override
    @NonNull
    public RestaurantMenuActivityPresenter createViewPresenter() {
        // Extra keys must match what the launcher puts: "resId" is null when absent, and each
        // boolean defaults to false.
        String resId = getIntent().getStringExtra("resId");
        boolean hasTextMenu = getIntent().getBooleanExtra("reshasTextMenu", false);
        boolean hasPhotoMenu = getIntent().getBooleanExtra("reshasPhotoMenu", false);
        return new RestaurantMenuActivityPresenter(this, resId, hasTextMenu, hasPhotoMenu);
    }

    @Override
    protected String getScreenName() {
        return "MenuRestaurantScreen";
    }

    /**
     * Inner (non-static) class, so it holds a reference to the enclosing activity instance.
     */
    class RestaurantMenuActivityPresenter extends BaseHFPagerPresenter {
        private String resId;
        boolean hasTextMenu;
        boolean hasPhotoMenu;
        private ImageView btnBack;
        private TextView tvBack;

        public RestaurantMenuActivityPresenter(FragmentActivity context, String resId,
                                               boolean hasTextMenu, boolean hasPhotoMenu) {
            super(context);
            this.resId = resId;
            this.hasTextMenu = hasTextMenu;
            this.hasPhotoMenu = hasPhotoMenu;
        }

        @Override
        protected void addHeaderFooter() {
            // initHeaderUI is passed as the callback, so the back button and title are wired after
            // the header layout is added.
            addHeaderView(R.layout.tn_header_normal, this::initHeaderUI);
        }

        @Override
        protected void initHeaderUI(View view) {
            super.initHeaderUI(view);
            btnBack = (ImageView) findViewById(R.id.btn_back);
            tvBack = (TextView) findViewById(R.id.txt_title);
            tvBack.setText(FUtils.getString(R.string.txt_menu));
            // Back closes this activity rather than moving the pager, since the pager has a single
            // page.
            btnBack.setOnClickListener(v -> getActivity().finish());
        }

        @Override
        @NonNull
        protected BaseFragment[] createFragmentArray() {
            // Only one fragment is added, so the returned array always has length 1.
            List<BaseFragment> fragments = new ArrayList<>();

            fragments.add(RestaurantMenuFragment.getInstance(resId, hasTextMenu, (result) -> {
                if (result != null) {
                    if (CloudUtils.isResponseValid(result.getData())
                            && result.getData().getRestaurantMenuGroup() != null
                            && !result.getData().getRestaurantMenuGroup().isEmpty()) {
                    }
                }
            }));

            return fragments.toArray(new BaseFragment[fragments.size()]);
        }

        @Override
        protected boolean isViewPagerSwipeEnabled() {
            // Swiping is off, which keeps the user on the single menu page.
            return false;
        }

    }

}
