/*
 * Loads discovery feed pages for the home screen. The first request and load-more both go through
 * loadData, which picks a place or photo task from the current section. That task gets the current
 * sort type, filter model and inherited nextItemId, and passes its response to viewDataPresenter.
 * Section, sort and filter state are set by callers between loads, and the constructor seeds the
 * default sort and section.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Section;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.HomePhotoDiscoveryAsyncTask;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.HomePlaceDiscoveryAsyncTask;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class HomeDiscoveryDataInteractor extends BaseDataInteractor<CloudResponse> {
    private IHomeDiscovery homeDescovery;

    private Section currentSection;
    /**
     * Set together with currentSortType by setCurrentSortType, but it can be changed on its own
     * through setBeforeSortType, and resetWhenChangeSection leaves it as it is.
     */
    private Property beforeSortType;
    private Property currentSortType;
    private SearchFilterPlaceModel filterPlaceModel;
    private HomePlaceDiscoveryAsyncTask homeAsyncTask;
    private HomePhotoDiscoveryAsyncTask photoDiscoveryAsyncTask;

    public HomeDiscoveryDataInteractor(@NonNull final BaseCommonViewDIPresenter viewDataPresenter,
                                        @NonNull IHomeDiscovery homeDescovery, final ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.homeDescovery = homeDescovery;
        // Going through the setter makes both beforeSortType and currentSortType start at the
        // default.
        setCurrentSortType(HomeUtils.getDefaultSortType());
        setCurrentSection(HomeUtils.getDefaultSection());

    }

    @Override
    public void onRequestData() {
        loadData();
    }

    @Override
    public void onRequestLoadMore() {
        loadData();
    }

    /**
     * A null section or place_feed loads places, and photo_feed loads photos; any other section
     * code starts no task, so no response comes back.
     */
    private void loadData(){
        if (getCurrentSection() == null || getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())){
            getPlaceDiscovery();
        }else if (getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
            getPhotoDiscovery();
        }
    }

    private void getPlaceDiscovery(){
        // The old task is passed to checkAndCancelTasks before the field is overwritten, because
        // after that it could no longer be reached.
        FUtils.checkAndCancelTasks(homeAsyncTask);
        // filterPlaceModel can still be null here if neither getCurrentFilterModel nor
        // setFilterPlaceModel has been called.
        homeAsyncTask = new HomePlaceDiscoveryAsyncTask(getActivity(), currentSortType, filterPlaceModel, nextItemId,
            new OnAsyncTaskCallBack<DiscoverEntryResponse>(){
                @Override
                public void onPostExecute(DiscoverEntryResponse discoverEntryResponse) {
                    viewDataPresenter.onDataReceived(discoverEntryResponse);
                }
            });
        taskManager.executeTaskMultiMode(homeAsyncTask);
    }

    private void getPhotoDiscovery(){
        // Same replace-then-run pattern as the place path, for the separate photo task field.
        UtilFuntions.checkAndCancelTasks(photoDiscoveryAsyncTask);
        photoDiscoveryAsyncTask = new HomePhotoDiscoveryAsyncTask(getActivity(), currentSortType, filterPlaceModel, false,
                                            nextItemId, "10",
            new OnAsyncTaskCallBack<PhotoFeedResponse>(){
                @Override
                public void onPostExecute(PhotoFeedResponse photoFeedResponse) {
                    viewDataPresenter.onDataReceived(photoFeedResponse);
                }
            });
        taskManager.executeTaskMultiMode(photoDiscoveryAsyncTask);
    }

    /**
     * Creates the model lazily and writes the current city id into it on every call; it returns
     * the same instance that the next load uses, so edits made by the caller take effect.
     */
    public SearchFilterPlaceModel getCurrentFilterModel() {
        if (filterPlaceModel == null) {
            filterPlaceModel = new SearchFilterPlaceModel();
        }
        filterPlaceModel.cityId = GlobalData.getInstance().getCurrentCity().getId();
        return filterPlaceModel;
    }

    /**
     * A null argument is replaced with an empty model, so later loads never get a null filter.
     */
    public void setFilterPlaceModel(SearchFilterPlaceModel filterPlaceModel) {
        this.filterPlaceModel = filterPlaceModel;
        if (this.filterPlaceModel == null) {
            this.filterPlaceModel = new SearchFilterPlaceModel();
        }
    }


    public void setCurrentSortType(Property currentSortType) {
        this.beforeSortType = currentSortType;
        this.currentSortType = currentSortType;
    }

    /**
     * Falls back to the default sort when none is set, and stores that default for later calls.
     */
    public Property getCurrentSortType() {
        if (currentSortType == null) {
            currentSortType = HomeUtils.getDefaultSortType();
        }
        return currentSortType;
    }

    public Property getBeforeSortType() {
        return beforeSortType;
    }

    public void setBeforeSortType(Property beforeSortType) {
        this.beforeSortType = beforeSortType;
    }

    public Section getCurrentSection() {
        return currentSection;
    }

    public void setCurrentSection(Section currentSection) {
        this.currentSection = currentSection;
    }

    /**
     * A null section is ignored; otherwise the sort returns to the default and the section
     * switches, while beforeSortType and the filter model keep their values.
     */
    public void resetWhenChangeSection(Section section){
        if (section != null){
            this.currentSortType = HomeUtils.getDefaultSortType();
            this.currentSection = section;
        }
    }

}
