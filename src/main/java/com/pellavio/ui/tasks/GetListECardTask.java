/*
 * Loads a page of places from saved filter settings, the current domain and, for one sort choice,
 * the user's location, then asks CloudService for them. Only the cursor and sort choice come from
 * the constructor. Everything else is read from shared state when the task runs, so filter values
 * saved before it runs are picked up.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;
import android.location.Location;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ECardListResponse;
import com.pellavio.ui.quickactions.SortECardOfferQuickAction;

public class GetListECardTask extends BaseAsyncTask<Void, Void, ECardListResponse> {
	private SortECardOfferQuickAction.SortECardOffer sortType;
	private String nextItemId;
	public GetListECardTask(Activity context, String nextItemId, SortECardOfferQuickAction.SortECardOffer sortType, OnAsyncTaskCallBack<ECardListResponse> callBack) {
		super(context, callBack);
		this.nextItemId = nextItemId;
		this.sortType = sortType;
	}

	@Override
	protected ECardListResponse doInBackgroundOverride(Void... voids) {

		SearchFilterProperties filter = new SearchFilterProperties("ecard_list_filter");
		filter.load();

		String cityId = filter.getProperty("thanhpho");
		String districtId = filter.getProperty("quanhuyen");
		String catId = filter.getProperty("loaidiadiem");

		// Stays null when no current domain is set, and that null is passed on to CloudService.
		String domainId = null;
		if (GlobalData.getInstance().getCurrentDomain() != null) {
			domainId = GlobalData.getInstance().getCurrentDomain().getId();
		}

		Location location = null;
		// sortType must not be null, since it is dereferenced here and again in the call below.
		// Position 1 is the only sort that sends a location; every other position sends null.
		if (sortType.getPosition() == 1) {
			//lay vi tri nguoi dung
			location = GlobalData.getInstance().getMyLocation();
		}

		return CloudService.getPlaceSupportMember(domainId, cityId, districtId, catId, "", nextItemId, sortType.getValue(), location);
	}
}
