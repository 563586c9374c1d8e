/*
 * Loads an ads banner group on a background thread, choosing the cloud call by the AdsType given
 * at construction. The two feed types use the current domain and city from GlobalData, and the
 * microsite type uses the current domain with the city id set through setCityId. The two
 * collection types request a fixed group key. Nothing is fetched when GlobalData has no current
 * domain or city.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.views.BannerView;

public class BannerAsyncTask extends BaseAsyncTask<Void, GroupAdsBannerResponse, GroupAdsBannerResponse> {
    BannerView.AdsType adsType;
    /**
     * City id read only for Microsite_Banner. Set it with setCityId before the task runs, or null
     * is passed to getMicroAdsBanner.
     */
    String _cityId;

    public BannerAsyncTask(Activity activity, BannerView.AdsType adsType, OnAsyncTaskCallBack<GroupAdsBannerResponse> mOnAsyncTaskCallBack) {
        super(activity, mOnAsyncTaskCallBack);
        this.adsType = adsType;
    }

    public void setCityId(String cityId) {
        _cityId = cityId;
    }

    @Override
    protected GroupAdsBannerResponse doInBackgroundOverride(Void... voids) {
        // Returns null before any network call if either the current domain or city is missing,
        // even for the collection types that use neither.
        if (GlobalData.getInstance().getCurrentDomain() == null || GlobalData.getInstance().getCurrentCity() == null) {
            return null;
        }
        String domainId = null;
        if (GlobalData.getInstance().getCurrentDomain() != null) {
            domainId = GlobalData.getInstance().getCurrentDomain().getId();
        }
        String cityId = null;
        if (GlobalData.getInstance().getCurrentCity() != null) {
            cityId = GlobalData.getInstance().getCurrentCity().getId();
        }
        if (BannerView.AdsType.Feed_Place_Banner.equals(adsType)) {
            return CloudService.getHomePlaceAdsBanner(domainId, cityId);
        } else if (BannerView.AdsType.Feed_Photo_Banner.equals(adsType)) {
            return CloudService.getHomePhotoAdsBanner(domainId, cityId);
        } else if (BannerView.AdsType.Microsite_Banner.equals(adsType)) {
            return CloudService.getMicroAdsBanner(domainId, _cityId);
        } else if(BannerView.AdsType.Collection_Banner.equals(adsType)){
            return CloudService.getBanner(BannerView.GroupKey.ANDROID_COLLECTION);
        } else if(BannerView.AdsType.Photo_Collection_Banner.equals(adsType)){
            return CloudService.getBanner(BannerView.GroupKey.ANDROID_PHOTO_COLLECTION);
        }
       // An AdsType not matched above yields null, and so does a null adsType, because each equals
       // call is made on the constant.
       return null;
    }
}
