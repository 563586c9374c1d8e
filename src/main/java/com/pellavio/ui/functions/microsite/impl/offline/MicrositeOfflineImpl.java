/*
 * Offline variant of the microsite controller. It subclasses MicrositeImpl and overrides its
 * factory hooks so each one hands back the offline counterpart of its loader or task. Every
 * counterpart is built from getActivity() plus the ids or coordinates passed to the hook. Beyond
 * the factories, it reports false from isStoreOfflineData, returns the offline MicrositeConfig,
 * and turns the three-month warning into a no-op. A caller can swap this class in for
 * MicrositeImpl without changing how it drives the base class.
 */
package com.pellavio.ui.functions.microsite.impl.offline;

import android.support.annotation.NonNull;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.views.BannerView;
import com.pellavio.deliverynow.deliverynow.tasks.TopOrderDeliveryTask;
import com.pellavio.ui.functions.microsite.impl.MicrositeImpl;
import com.pellavio.ui.functions.microsite.impl.face.IMicrositeView;
import com.pellavio.ui.functions.microsite.impl.face.MicrositeConfig;
import com.pellavio.ui.functions.microsite.loader.AroundPlaceGalleryLoader;
import com.pellavio.ui.functions.microsite.loader.FeatureLoader;
import com.pellavio.ui.functions.microsite.loader.PlaceLoader;
import com.pellavio.ui.functions.microsite.loader.RestaurantFacilitiesLoader;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeLoader;
import com.pellavio.ui.functions.microsite.loader.offline.AroundPlaceGalleryOfflineLoader;
import com.pellavio.ui.functions.microsite.loader.offline.BannerOfflineAsyncTask;
import com.pellavio.ui.functions.microsite.loader.offline.FeatureOfflineLoader;
import com.pellavio.ui.functions.microsite.loader.offline.PlaceOfflineLoader;
import com.pellavio.ui.functions.microsite.loader.offline.RestaurantFacilitiesOfflineLoader;
import com.pellavio.ui.functions.microsite.loader.offline.SecondaryDataMicrositeOfflineLoader;
import com.pellavio.ui.functions.microsite.loader.offline.TopOrderDeliveryOfflineTask;
import com.pellavio.ui.tasks.BannerAsyncTask;

public class MicrositeOfflineImpl extends MicrositeImpl {
    public MicrositeOfflineImpl(BaseCompatActivity activity, String resId, IMicrositeView iView, TaskManager taskManager) {
        super(activity, resId, iView, taskManager);
    }
    @Override
    protected boolean isStoreOfflineData() {
        return false;
    }

    @Override
    protected AroundPlaceGalleryLoader createAroundPlaceGalleryLoader(double lat, double lgn, String resId, String categoryId) {
        return new AroundPlaceGalleryOfflineLoader(getActivity(), lat, lgn, resId, categoryId);
    }

    @Override
    protected BannerAsyncTask createBannerAsyncTask(BannerView.AdsType adsType, OnAsyncTaskCallBack<GroupAdsBannerResponse> callBack) {
        return new BannerOfflineAsyncTask(getActivity(), adsType, callBack);
    }

    @Override
    protected FeatureLoader createFeatureLoader(String resId) {
        return new FeatureOfflineLoader(getActivity(), resId);
    }

    @Override
    protected PlaceLoader createPlaceLoader(String resId) {
        return new PlaceOfflineLoader(getActivity(), resId);
    }

    @Override
    protected RestaurantFacilitiesLoader createRestaurantFacilitiesLoader(String resId) {
        return new RestaurantFacilitiesOfflineLoader(getActivity(), resId);
    }

    @Override
    protected SecondaryDataMicrositeLoader createSecondaryDataMicrositeLoader(String resId) {
        return new SecondaryDataMicrositeOfflineLoader(getActivity(), resId);
    }

    @Override
    protected TopOrderDeliveryTask createTopOrderDeliveryTask(String resId) {
        return new TopOrderDeliveryOfflineTask(getActivity(), resId);
    }

    @NonNull
    @Override
    public MicrositeConfig getConfig() {
        return MicrositeConfig.getOfflineConfig();
    }

    @Override
    public void popup3MonthNotWorkingWarning(){}
}
