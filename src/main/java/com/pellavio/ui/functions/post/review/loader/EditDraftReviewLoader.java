/*
 * Sends an edited draft review to CloudService and offers two static helpers. The helpers keep the
 * ids of the gallery media chosen for a draft in the "photodraft" SharedPreferences file, keyed by
 * the restaurant id. saveListGallerySelected replaces or clears that key's set;
 * deleteListGallerySelected drops it.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.model.Review;
import com.pellavio.common.plugins.gallery.media.MediaModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditDraftReviewLoader extends
		BaseLoadingAsyncTask<Object, Object, PostReviewResponse> {

	private String resId;
	/**
	 * Flags passed straight through to the edit request.
	 */
	private boolean hasPhoto, hasRating;
	private Review review;
	private Context activity;

	public EditDraftReviewLoader(String resId, Review review,
			boolean hasPhoto, Activity activity, boolean hasRating) {
		super(activity);
		this.resId = resId;
		this.review = review;
		this.hasPhoto = hasPhoto;
		this.activity = activity;
		this.hasRating = hasRating;
	}

	@Override
	protected PostReviewResponse doInBackgroundOverride(Object[] params) {
		return CloudService.editDraftReviewNew(resId, review, hasPhoto, hasRating);
	}

	/**
	 * Stores the chosen media ids as a string set under resId, replacing any earlier set for that
	 * restaurant.
	 */
	public static void saveListGallerySelected(Activity activity,
			List<MediaModel> mediaSelected, String resId) {
		// A HashSet collapses repeated ids: media with ids a, b, a are saved as {a, b}.
		Set<String> listIdMediaGallerySelectd = new HashSet<String>();
		SharedPreferences preferences = activity.getSharedPreferences(
				"photodraft", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null or empty selection counts as nothing chosen, so the stored key is removed instead
		// of saving an empty set.
		if (mediaSelected != null && mediaSelected.size() > 0) {
			for (int i = 0; i < mediaSelected.size(); i++) {
				listIdMediaGallerySelectd.add(mediaSelected.get(i).id);
			}
			editor.putStringSet(resId, listIdMediaGallerySelectd);
		} else {
			if (preferences.contains(resId))
				editor.remove(resId);
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void deleteListGallerySelected(Activity activity, String resId) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"photodraft", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Removing a key that is not present leaves the file as it was.
		editor.remove(resId);
		editor.commit();
	}

}
