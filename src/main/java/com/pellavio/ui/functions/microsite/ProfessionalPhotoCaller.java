/*
 * Background task that fetches a page of a restaurant's professional photos through
 * CloudService.getProPhotos and passes the response to a listener when it finishes.
 */
package com.pellavio.ui.functions.microsite;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;

public class ProfessionalPhotoCaller extends BaseAsyncTask<Void, Void, RestaurantAlbumPhotoResponse> {
	private String resId;
	/**
	 * Both constructors overwrite requestCount. Only the first keeps the default nextItemId.
	 */
	private String requestCount = "10";
	private String nextItemId = "0";

	IProfessionalPhotoListener caller;

	public ProfessionalPhotoCaller(Activity activity, String resId, String requestCount,
                                   IProfessionalPhotoListener caller) {
		super(activity);
		this.resId = resId;
		this.requestCount = requestCount;
		this.caller = caller;
	}

    /**
     * Here nextItemId comes before requestCount, so the count is the fourth argument rather than
     * the third as in the first constructor.
     */
    public ProfessionalPhotoCaller(Activity activity, String resId, String nextItemId ,String requestCount,
                                   IProfessionalPhotoListener caller) {
        super(activity);
        this.resId = resId;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
        this.caller = caller;
    }

	/**
	 * Runs the request with the values fixed at construction, so each page needs a new task.
	 */
	@Override
	protected RestaurantAlbumPhotoResponse doInBackgroundOverride(Void... temp) {
		return CloudService.getProPhotos(resId, requestCount, nextItemId);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Hands the response to the listener unchanged.
	 */
	@Override
	protected void onPostExecuteOverride(RestaurantAlbumPhotoResponse response) {
		caller.updateImage(response);
	}

	public static interface IProfessionalPhotoListener {
		public void updateImage(RestaurantAlbumPhotoResponse response);
	}
}
