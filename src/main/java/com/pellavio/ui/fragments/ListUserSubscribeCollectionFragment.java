/*
 * Loads the subscribers of a collection into the list inherited from
 * ListUserLikeCollectionFragment, reusing its cursor, counters, data list, adapter and views.
 * loadData, onLoadMore and refresh all go through getListUserSubscribeCollection. That method
 * replaces any earlier task and requests a page of 20 starting at mNextItemId. The callback
 * appends each page, advances the cursor and picks the loaded, empty or error view.
 */
package com.pellavio.ui.fragments;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.ui.tasks.GetListUserSubscribeCollectionTask;
import com.pellavio.utils.UtilFuntions;

public class ListUserSubscribeCollectionFragment extends
		ListUserLikeCollectionFragment {

	private GetListUserSubscribeCollectionTask mGetListUserSubscribeCollectionTask;

	@Override
	protected void loadData() {
		getListUserSubscribeCollection(mCollectionId, mNextItemId);
	}

	@Override
	public void onLoadMore(int currentPage) {
		// Paging stops once the summed page counts reach the total; with a total of 45, it stops
		// after pages of 20, 20 and 5.
		if (mTotalCount > mResultCount) {
			showLoadMore();
			getListUserSubscribeCollection(mCollectionId, mNextItemId);
		}
	}

	@Override
	public void refresh() {
		// The rows are not cleared here; the flag makes the callback clear them when the first
		// response arrives, so old rows stay visible until then.
		isRefresh = true;
		mNextItemId = "0";
		mTotalCount = 0;
		mResultCount = 0;
		if (mEndlessListener != null) {
			mEndlessListener.reset();
		}
		getListUserSubscribeCollection(mCollectionId, mNextItemId);
	}

	private void getListUserSubscribeCollection(String collectionId,
			String nextItemId) {
		UtilFuntions
				.checkAndCancelTasks(mGetListUserSubscribeCollectionTask);
		mGetListUserSubscribeCollectionTask = new GetListUserSubscribeCollectionTask(
				getActivity(), collectionId, "20", nextItemId,
				new OnAsyncTaskCallBack<FriendListResponse>() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExecute(FriendListResponse result) {
						hiddenLoadMore();
						if (isRefresh) {
							isRefresh = false;
							mData.clear();
							mAdapter.notifyDataSetChanged();
							mSwipeRefresh.setRefreshing(false);
						}
						if (result != null) {
							if (result.isHttpStatusOK()) {
								mNextItemId = result.getNextItemId();
								// The total is read only from the first successful page after a
								// reset, so mUpdateTotalUser is notified once per load cycle.
								if (mTotalCount == 0) {
									mTotalCount = result.getTotalCount();
									mUpdateTotalUser
											.onUpdateTotalUser(mTotalCount);
								}
								mResultCount += result.getResultCount();
								mData.addAll(result.getListFriend());
								mAdapter.notifyDataSetChanged();
								if (!mData.isEmpty()) {
									hidden();
								} else {
									showEmptyView();
								}
							} else {
								showErrorView();
							}
						} else {
							showErrorView();
						}
					}
				});
		mGetListUserSubscribeCollectionTask.execute();
	}
}
