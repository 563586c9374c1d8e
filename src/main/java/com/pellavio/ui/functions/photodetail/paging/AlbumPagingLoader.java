/*
 * Loads more items for a paged photo view. LOAD_MORE_KEY picks one CloudService call in
 * doInBackgroundOverride, and onPostExecuteOverride merges the result into the list held by
 * AlBumLoaderCallBack. Each run calls lockLoadMore(true) before the request and
 * lockLoadMore(false) at the end of post-processing. On an OK response, the result's runtime type
 * decides three things: how items are pulled out, whether photos already listed are filtered out
 * by ID, and which counts and next cursor go to setReponseCount before notifyDataSetChanged.
 */
package com.pellavio.ui.functions.photodetail.paging;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.common.managers.cloudservice.response.UserPhotoInGroupResponse;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailLoadMoreResponse;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumPagingLoader extends BaseAsyncTask<Object, Object, CloudResponse> {
	
	/**
	 * Acts both as the source of the photos already shown, used for deduplication, and as the sink
	 * for new items, counts and the lock state.
	 */
	private AlBumLoaderCallBack alBumLoaderCallBack;
	/**
	 * Selects the server call; any value without its own case, such as 0, 7 or 8, falls through to
	 * the default restaurant photo branch.
	 */
	private int LOAD_MORE_KEY;
	private String restaurantId;
	private String checkin;
	private String reviewid;
	private String uploadid;
	private String userId;
	/**
	 * The cursor sent with the request. A separate local with the same name in
	 * onPostExecuteOverride carries the server's next cursor back to the callback.
	 */
	private String nextItemId;
	private String photoCollectionId;
	private String albumId;
	private String photoGroupId;
	/**
	 * category and source are set only by the longer constructor and read only by case 9; the
	 * shorter constructor leaves them null.
	 */
	private String category;
	private String source;
	
	public AlbumPagingLoader(AlBumLoaderCallBack alBumLoaderCallBack, Activity activity, int LOAD_MORE_KEY, final String restaurantId, final String checkin, final String reviewid, final String uploadid, final String userId, final String nextItemId, final String photoCollectionId, final String albumId, final String photoGroupId) {
		super(activity);
		this.alBumLoaderCallBack = alBumLoaderCallBack;
		this.LOAD_MORE_KEY = LOAD_MORE_KEY;
		this.restaurantId = restaurantId;
		this.checkin = checkin;
		this.reviewid = reviewid;
		this.uploadid = uploadid;
		this.userId = userId;
		this.nextItemId = nextItemId;
		this.photoCollectionId = photoCollectionId;
		this.albumId = albumId;
		this.photoGroupId = photoGroupId;
	}
	
	public AlbumPagingLoader(AlBumLoaderCallBack alBumLoaderCallBack, Activity activity, int LOAD_MORE_KEY, final String restaurantId, final String checkin, final String reviewid, final String uploadid, final String userId, final String nextItemId, final String photoCollectionId, final String albumId, final String photoGroupId, final String category, final String source) {
		super(activity);
		this.alBumLoaderCallBack = alBumLoaderCallBack;
		this.LOAD_MORE_KEY = LOAD_MORE_KEY;
		this.restaurantId = restaurantId;
		this.checkin = checkin;
		this.reviewid = reviewid;
		this.uploadid = uploadid;
		this.userId = userId;
		this.nextItemId = nextItemId;
		this.photoCollectionId = photoCollectionId;
		this.albumId = albumId;
		this.photoGroupId = photoGroupId;
		this.category = category;
		this.source = source;
	}
	
	@Override
	protected void onPreExecuteOverride() {
		// Locks load-more before the request. onPostExecuteOverride ends with the matching unlock
		// on both its success and failure paths.
		alBumLoaderCallBack.lockLoadMore(true);
	}
	
	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		CloudResponse response = null;
		switch (LOAD_MORE_KEY) {
			case 1: // review
				// Cases 1 to 3 send no cursor, so each run fetches the whole review, checkin or
				// upload again. Their response branches below drop photos already in the list.
				response = CloudService.getReviewDetail(restaurantId, reviewid);
				break;
			case 2: // checkin
				response = CloudService.getCheckinDetail(restaurantId, checkin);
				break;
			case 3: // uploaded photos
				response = CloudService.getUploadPhotoDetail(uploadid);
				break;
			case 4: // user's photos
				response = CloudService.getListUserPhoto(userId, "10", nextItemId, true);
				break;
			case 5: // photo collection
				response = CloudService.getMorePhotoCollectionById(photoCollectionId, nextItemId);
				break;
			case 6: // user's photo group
				response = CloudService.getListPhotoInGroup(userId, photoGroupId, "20", nextItemId);
				break;
			case 9: // video discovery
				// The city is read from GlobalData when the task runs, not taken from the
				// constructor.
				String city = GlobalData.getInstance().getCurrentCity().getId();
				response = CloudService.discoverLastestVideos(category, city, source, nextItemId, "5");
				break;
			case 10: // album photos
				response = CloudService.getPhotosInAlbum(albumId, nextItemId);
				break;
			case 11: // popular food
				response = CloudService.getPopularFood(restaurantId, null, "20");
				break;
			default:
				// albumId "-1" asks for every restaurant photo instead of one album. For example,
				// key 0 with albumId "-1" calls getRestaurntAllPhoto, while key 0 with albumId
				// "42" calls getRestaurantAlbumPhoto.
				if ("-1".equals(albumId)) {
					response = CloudService.getRestaurntAllPhoto(restaurantId, nextItemId, true, "15");
				} else {
					response = CloudService.getRestaurantAlbumPhoto(restaurantId, albumId, nextItemId);
				}
				break;
		}
		return response;
	}
	
	@Override
	protected void onPostExecuteOverride(CloudResponse result) {
		// A null or non-OK result skips all merging and count updates; only the unlock below still
		// runs.
		if (result != null && result.isHttpStatusOK()) {
			
			// These defaults are reported for any branch that reads no paging data. For example, a
			// ReviewDetailResponse sends (0, 0, "") to setReponseCount.
			int totalCount = 0;
			int resultCount = 0;
			String nextItemId = "";
			
			// Album photos are appended as returned, with no duplicate check, and this response's
			// counts and next cursor are kept for setReponseCount.
			if (result instanceof RestaurantAlbumPhotoResponse) {
				RestaurantAlbumPhotoResponse response = (RestaurantAlbumPhotoResponse) result;
				List<Photo> photoList = response.getListPhotoAlbum();
				nextItemId = response.getNextItemId();
				totalCount = ((RestaurantAlbumPhotoResponse) result).getTotalCount();
				resultCount = ((RestaurantAlbumPhotoResponse) result).getResultCount();
				if (!ValidUtil.isListEmpty(photoList)) {
					alBumLoaderCallBack.addAll(photoList);
				}
			} else if (result instanceof ReviewDetailResponse) {
				ReviewDetailResponse response = (ReviewDetailResponse) result;
				if (response.getReview() != null) {
					List<Photo> photoList = response.getReview().getPhotos();
					if (!ValidUtil.isListEmpty(photoList)) {
						// Before appending, any new photo whose ID already appears in the
						// callback's list is removed. The checkin, upload and user-photo branches
						// do the same, so a repeated fetch adds no duplicates.
						List<Photo> compareList = alBumLoaderCallBack.getListPhoto();
						removeDuplicateItem(photoList, compareList);
						alBumLoaderCallBack.addAll(photoList);
					}
				}
			} else if (result instanceof CheckinDetailResponse) {
				CheckinDetailResponse response = (CheckinDetailResponse) result;
				if (response.getCheckin() != null) {
					List<Photo> photoList = response.getCheckin().getPhotos();
					if (!ValidUtil.isListEmpty(photoList)) {
						List<Photo> compareList = alBumLoaderCallBack.getListPhoto();
						removeDuplicateItem(photoList, compareList);
						alBumLoaderCallBack.addAll(photoList);
					}
				}
			} else if (result instanceof UploadPhotoDetailRespone) {
				UploadPhotoDetailRespone response = (UploadPhotoDetailRespone) result;
				if (response.getUploadPhoto() != null) {
					List<Photo> photoList = response.getUploadPhoto().getPhotos();
					if (!ValidUtil.isListEmpty(photoList)) {
						List<Photo> compareList = alBumLoaderCallBack.getListPhoto();
						removeDuplicateItem(photoList, compareList);
						alBumLoaderCallBack.addAll(photoList);
					}
				}
			} else if (result instanceof ListUserPhotoResponse) {
				ListUserPhotoResponse response = (ListUserPhotoResponse) result;
				// Counts and cursor stay at their defaults for this response type.
				List<Photo> photoList = response.getListPhoto();
				if (!ValidUtil.isListEmpty(photoList)) {
					List<Photo> compareList = alBumLoaderCallBack.getListPhoto();
					removeDuplicateItem(photoList, compareList);
					alBumLoaderCallBack.addAll(photoList);
				}
			} else if (result instanceof PhotoCollectionDetailLoadMoreResponse) {
				PhotoCollectionDetailLoadMoreResponse photoCollectionResponse = (PhotoCollectionDetailLoadMoreResponse) result;
				// Collection items are PhotoFeedItem rather than Photo and are passed to addAll as
				// is, with no duplicate check.
				List<PhotoFeedItem> listItem = photoCollectionResponse.getListItem();
				totalCount = photoCollectionResponse.getTotalCount();
				resultCount = photoCollectionResponse.getResultCount();
				nextItemId = photoCollectionResponse.getNextItemId();
				if (!ValidUtil.isListEmpty(listItem)) {
					alBumLoaderCallBack.addAll(listItem);
				}
			} else if (result instanceof UserPhotoInGroupResponse) {
				UserPhotoInGroupResponse userPhotoInGroupResponse = (UserPhotoInGroupResponse) result;
				List<Photo> listItem = userPhotoInGroupResponse.getListPhoto();
				totalCount = userPhotoInGroupResponse.getTotalCount();
				resultCount = userPhotoInGroupResponse.getResultCount();
				nextItemId = userPhotoInGroupResponse.getNextItemId();
				if (!ValidUtil.isListEmpty(listItem)) {
					alBumLoaderCallBack.addAll(listItem);
				}
			} else if (result instanceof VideoListResponse) {
				VideoListResponse userPhotoInGroupResponse = (VideoListResponse) result;
				List<Video> listVideo = userPhotoInGroupResponse.getData();
				// Each Video is converted with Photo.createFrom so the callback receives Photo
				// objects. An empty data list gives an empty listItem, and nothing is added.
				List<Photo> listItem = new ArrayList<>();
				for (Video video : listVideo) {
					listItem.add(Photo.createFrom(video));
				}
				totalCount = userPhotoInGroupResponse.getTotalCount();
				resultCount = userPhotoInGroupResponse.getResultCount();
				nextItemId = userPhotoInGroupResponse.getNextItemId();
				if (!ValidUtil.isListEmpty(listItem)) {
					alBumLoaderCallBack.addAll(listItem);
				}
			}
			// Runs after any OK response, including one matched by no branch above, which reports
			// (0, 0, "").
			alBumLoaderCallBack.setReponseCount(totalCount, resultCount, nextItemId);
			alBumLoaderCallBack.notifyDataSetChanged();
		}
		// Sits outside the status check, so load-more is unlocked even when the request failed.
		alBumLoaderCallBack.lockLoadMore(false);
	}
	
	/**
	 * Removes from photoList, in place, each photo whose non-empty ID equals, ignoring case, the
	 * ID of any photo in compareList; compareList is left unchanged. Walking photoList from the
	 * end keeps unvisited indices valid after a removal. Example: photoList [a, B, c] and
	 * compareList [b] gives index 2 c kept, index 1 B removed, index 0 a kept, so the result is
	 * [a, c]. Photos with null or empty IDs are always kept, and nothing happens if either list is
	 * empty.
	 */
	private void removeDuplicateItem(final List<Photo> photoList, final List<Photo> compareList) {
		if (!ValidUtil.isListEmpty(photoList) && !ValidUtil.isListEmpty(compareList)) {
			int photoSize = photoList.size();
			for (int photosize = photoSize - 1; photosize >= 0; photosize--) {
				int sizeCompareList = compareList.size();
				for (int sizeCompare = 0; sizeCompare < sizeCompareList; sizeCompare++) {
					String id = photoList.get(photosize).getId();
					if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(compareList.get(sizeCompare).getId())) {
						photoList.remove(photosize);
						break;
					}
				}
			}
		}
	}
	
}
