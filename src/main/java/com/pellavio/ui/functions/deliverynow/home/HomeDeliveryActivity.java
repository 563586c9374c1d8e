/*
 * Root delivery home screen that embeds FragmentHomeRootCategory in its layout. It registers with
 * the default event manager when the UI is set up and unregisters in onDestroy. On destroy it also
 * clears the root category stored in DNGlobalData, which the browse and deal screens read for
 * their toolbar titles.
 */
package com.pellavio.ui.functions.deliverynow.home;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.deliverynow.homerootcategory.FragmentHomeRootCategory;
import com.pellavio.utils.FLog;

public class HomeDeliveryActivity extends BaseActivity<BaseViewPresenter> {

    private FragmentHomeRootCategory fragmentHomeRootCategory;



    @Override
    public void onFoodyEvent(FoodyEvent event) {

    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Registration happens here and is undone in onDestroy, so the two must stay paired.
        DefaultEventManager.getInstance().register(this);
        DNUtilFuntions.setUpSwipeBack(this);
    }

    @Override
    protected String getScreenName() {
        return "Home Delivery Screen";
    }

    @Override
    @NonNull
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(this) {
            @Override
            protected int layoutId() {
                return R.layout.layout_home_delivery;
            }

            @Override
            protected void initUI(View rootView) {
                // A failure while creating or adding the fragment is logged with its stack trace
                // and leaves the frame empty instead of crashing the activity.
                try {
                    fragmentHomeRootCategory = FragmentHomeRootCategory.newInstance();
                    addFragments(R.id.frame_wrapper_home_delivery, fragmentHomeRootCategory);
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
        // After this, screens that read the root category get null and fall back to the home
        // section name or the string resource.
        DNGlobalData.getInstance().setCurrentRootCategory(null);
    }
}
