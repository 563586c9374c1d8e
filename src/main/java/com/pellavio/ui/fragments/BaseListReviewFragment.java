/*
 * Loads pages of reviews into a recycler list and binds each review's author, rating, hashtags,
 * media, translation bar and like, comment and share actions. Loading starts in loadData or
 * refresh and goes through requestData. When isRequestRestaurant allows it, requestData first
 * fetches the place, following redirect ids, and then calls requestListReview, whose callback
 * clears old rows on refresh and appends the new page through onGetListReviewDone. Subclasses
 * supply the list scope through getTypeListReview. Bound positions, mPositionClicked and a
 * translation cache keyed by review id link binding, async callbacks and event handling.
 */
package com.pellavio.ui.fragments;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateReviewItemEvent;
import com.pellavio.login.R;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dividers.SpacingItemDecoration;
import com.pellavio.ui.functions.microsite.loader.PlaceLoader;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.tasks.GetListReviewTask;
import com.pellavio.ui.tasks.LikeUnLikeReviewTask;
import com.pellavio.ui.views.PhotoItemView;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.ui.views.viewholders.ReviewHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.TranslateView;
import com.pellavio.utils.translate.google.Translations;

public abstract class BaseListReviewFragment extends BaseListFragment<Review> {
	/**
	 * Index of the review last opened through onItemClick. While it is -1, onFoodyEvent ignores
	 * UpdateReviewItemEvent.
	 */
	protected int mPositionClicked = -1;
	/**
	 * mScope is the list type sent with each request. mResId is the place id, and requestData
	 * overwrites it when the place redirects to another id.
	 */
	protected String mScope, mResId, mResName, mResAddress;
	/**
	 * Each task field holds the latest task of its kind, so starting a new request first cancels
	 * the previous one through checkAndCancelTasks.
	 */
	private GetListReviewTask mGetListReviewByLevelTask;
	protected Restaurant restaurant;
	protected ProgressDialog mProgressDialog;
	private LikeUnLikeReviewTask mLikeUnLikeReviewTask;
	private Tranlate.Translator translator;
	private PlaceLoader getRestaurantDetailTask;
	/**
	 * Translation results keyed by review id. onTranslate fills it and binding reads it, so a
	 * translation survives rebinds of the same review.
	 */
	private SimpleArrayMap<String, Translations> TranslatetionsMap = new SimpleArrayMap<>();

	/**
	 * Reads the place id, name and address from the arguments and takes the scope from the
	 * subclass enum, so FOLLOWING gives "following". requestData sends these fields, so they stay
	 * null until this runs.
	 */
	@Override
	protected void setUpUI() {
		super.setUpUI();
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(getString(R.string.TEXT_LOADING));
		mScope = getTypeListReview().value;
		if (getArguments() != null) {
			mResId = getArguments().getString("resId");
			mResName = getArguments().getString("resName");
			mResAddress = getArguments().getString("resAddress");
		}
	}

	@Override
	protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflates without attaching to the parent; the RecyclerView attaches the row itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.pellavio.id.activity.R.layout.item_review, viewGroup, false);
		ReviewHolder holder = new ReviewHolder(view);
		return holder;
	}

	@Override
	protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, int position) {
		// The click listeners below capture the bound position and look up mData.get(position)
		// when clicked, so they act on whatever review sits at that index at click time.
		final Review item = mData.get(position);
		ReviewHolder holder = (ReviewHolder) baseHolder;
		final TranslateView TVTranlate = holder.TVTranlate;
		String content = item.getContent();
		// The translate bar appears only for non-empty content, and only when the type is neither
		// "checkin" nor "upload" (case-insensitive). A null type passes this check.
		if (Tranlate.shouldTranlate() && !TextUtils.isEmpty(content) && !"checkin".equalsIgnoreCase(item.getType()) && !"upload".equalsIgnoreCase(item.getType())) {
			TVTranlate.setVisibility(View.VISIBLE);
			// The tap puts the bar into its loading state before the request starts. The result
			// comes back through the cache and a full adapter rebind.
			TVTranlate.setOnTranlate(v -> {
				TVTranlate.shows(null, null, true);
				onTranslate(item, content, Tranlate.target());
			});
			// With nothing cached, an empty Translations is shown, so the bar displays no
			// translated text yet.
			Translations translations;
			if (TranslatetionsMap.containsKey(item.getId())) {
				translations = TranslatetionsMap.get(item.getId());
			} else {
				translations = new Translations();
			}
			TVTranlate.shows(translations.getTranslatedText(), Tranlate.tranFrom(translations.getDetectedSourceLanguage()));
		} else {
			TVTranlate.setVisibility(View.GONE);
		}

		// A new tag manager is built on every bind, with deleting turned off. Tapping a tag opens
		// the list of reviews carrying that hashtag.
		HashTagViewListManager hashTagViewListController = new HashTagViewListManager(holder.pTagView);
		hashTagViewListController.setListData(item.getHashTags());
		hashTagViewListController.setCanDelete(false);
		hashTagViewListController.setOnTagWithDataClickListener(new HashTagViewListManager.OnTagWithDataClickListener<HashTag>() {
			@Override
			public void onTagClick(HashTag hashTag, int index) {
				FoodyAction.openListReviewHasHashTag(getActivity(), hashTag);
			}
		});
		holder.pTagView.postInvalidate();
		holder.pTagView.invalidate();

		// The user and the user's photo are dereferenced without null checks.
		User user = item.getUser();
		String url = user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
		ImageLoader.getInstance().load(holder.pAvatar.getContext(), holder.pAvatar.getRoundImage(), url);
		UtilFuntions.checkVerify(holder.pAvatar, user.getStatus());
		holder.pUserName.setText(user.getDisplayName());
		UIUtil.showRattingRestaurant(holder.pRatingPoint, item.getRatingModel());
		holder.pReviewCount.setText(UIUtil.convertThousandToK(user.getReviewCount()));
		holder.pPhotoCount.setText(UIUtil.convertThousandToK(user.getPhotoCount()));
		UIUtil.showIconTypeApp(holder.pIconTypeApp, item.getOrigin());
		UIUtil.showDurationDate(holder.pDate.getContext(), holder.pDate, item.getDate());
		holder.pTitle.setText(item.getReviewTitle());
		holder.pContent.setText(item.getContent());
		holder.icVideo.setVisibility(item.getVideo() != null ? View.VISIBLE : View.GONE);

		// The strip is hidden first and shown again only when there is media. Review photos win
		// over video thumbnails. For a video, the count is the size of the video's photo list, and
		// the true flag marks it as video.
		holder.pPhotoItemView.setVisibility(View.GONE);
		if (item.getPhotos() != null && !item.getPhotos().isEmpty()) {
			holder.pPhotoItemView.setVisibility(View.VISIBLE);
			holder.pPhotoItemView.setData(item.getPhotoCount(), item.getPhotos(), false);
		} else if (item.getVideo() != null && item.getVideo().getPhotos() != null) {
			holder.pPhotoItemView.setVisibility(View.VISIBLE);
			holder.pPhotoItemView.setData(item.getVideo().getPhotos().size(), item.getVideo().getPhotos(), true);
		} else {
			holder.pPhotoItemView.reset();
		}

		// Shows the divider on every row except the last; with 5 items, rows 0 to 3 show it.
		holder.pDivider.setVisibility(position < mData.size() - 1 ? View.VISIBLE : View.GONE);

		holder.pReviewActionBarView.setTotalCommentLikeView(item.getCommentCount(), item.getLikeCount(), item.getViewCount());
		holder.pReviewActionBarView.setLiked(item.isUserLike());

		holder.pManItem.setOnClickListener(v -> onItemClick(position));
		// If the login check does not pass, the profile intent goes with the
		// ActionLoginRequestEvent instead of being started here.
		holder.pAvatar.setOnClickListener(v -> {
			Intent intent = new Intent(getActivity(), UserProfileActivity.class);
			intent.putExtra("userId", mData.get(position).getUser().getId());
			if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(intent,
					UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
				startActivity(intent);
			}
		});
		holder.pRatingPoint.setOnClickListener(v -> QuickDialogs.showRatingDetail(getActivity(), v, mData.get(position).getRatingModel()));

		holder.pPhotoItemView.setOnClickPhotoItemListener(new PhotoItemView.OnClickPhotoItemListener() {
			@Override
			public void onClickPhoto(int photoIndex) {
				// A null type is written back into the model as "review". "review" is matched
				// case-sensitively and the other two types case-insensitively; any other type
				// opens nothing.
				Review review = mData.get(position);
				if (review.getType() == null) {
					review.setType("review");
				}
				String type = review.getType();
				if ("review".equals(type)) {
					PhotoSlideDetailActivity.openPhotosFromReview(getActivity(), review.getId(), mResId, review.getPhotos(), review.getVideo(), review.getPhotoCount(), photoIndex, false);
				} else if ("checkin".equalsIgnoreCase(type)) {
					PhotoSlideDetailActivity.openPhotosFromCheckIn(getActivity(), review.getId(), mResId, review.getPhotos(), review.getPhotoCount(), photoIndex);
				} else if ("upload".equalsIgnoreCase(type)) {
					PhotoSlideDetailActivity.openPhotosFromUpload(getActivity(), review.getId(), mResId, review.getPhotos(), review.getPhotoCount(), photoIndex);
				}
			}

			@Override
			public void onClickVideo(int photoIndex) {
				// Uses the same routing as onClickPhoto, except that a review passes true as its
				// last argument.
				Review review = mData.get(position);
				if (review != null) {
					if (review.getType() == null) {
						review.setType("review");
					}
					String type = review.getType();
					if ("review".equals(type)) {
						PhotoSlideDetailActivity.openPhotosFromReview(getActivity(), review.getId(), mResId, review.getPhotos(), review.getVideo(), review.getPhotoCount(), photoIndex, true);
					} else if ("checkin".equalsIgnoreCase(type)) {
						PhotoSlideDetailActivity.openPhotosFromCheckIn(getActivity(), review.getId(), mResId, review.getPhotos(), review.getPhotoCount(), photoIndex);
					} else if ("upload".equalsIgnoreCase(type)) {
						PhotoSlideDetailActivity.openPhotosFromUpload(getActivity(), review.getId(), mResId, review.getPhotos(), review.getPhotoCount(), photoIndex);
					}
				}
			}

			@Override
			public void onClickMore() {
				onItemClick(position);
			}
		});

		holder.pReviewActionBarView.setOnReviewActionBarListener(new ReviewActionBarView.OnReviewActionBarListener() {

			@Override
			public void onClickLike(boolean isLike) {
				if (mData.get(position) == null) {
					return;
				}
				// The position travels as the event's data, so onFoodyEvent can replay the like
				// after login.
				if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(position, "", ActionLoginRequired.login_like.name()))) {
					likeUnLikeReview(mResId, mData.get(position).getId(), isLike, position);
				}
			}

			@Override
			public void onClickWriteComment() {
				if (mData.get(position) == null) {
					return;
				}
				// Opens the review detail with the comment box flag set.
				Intent intent = new Intent(getActivity(), ReviewDetailScreen.class);
				intent.putExtra("reviewId", mData.get(position).getId());
				intent.putExtra(Constants.EXTRA_SHOW_BOX_POST_COMMENT, true);
				if (FoodyAction
						.checkLogin(getActivity(), new ActionLoginRequestEvent(intent,
								BaseListReviewFragment.class.getName(), ActionLoginRequired.open_review_detail.name()))) {
					getActivity().startActivity(intent);
				}
			}

			@Override
			public void onClickShare() {
				Review review = mData.get(position);
				if (review != null) {
					// The callback leaves item selection with no further effect here.
					ShareManager.shareReview(getActivity(), mResName, null, null, review, new ShareChooserDialog.OnShareItemClickedListener() {
						@Override
						public void onShareItemClicked(ShareItem item) {
						}
					});
				}
			}
		});
	}

	/**
	 * Cancels any running translator so only the latest request completes. On a result, stores it
	 * under the review id and notifies the whole adapter; the rebind then reads the cache. A null
	 * result still triggers the rebind.
	 */
	private void onTranslate(final Review item, final String content, String target) {
		UtilFuntions.checkAndCancelTasks(translator);
		translator = new Tranlate.Translator(getActivity(), content, target, null);
		translator.setCallBack(new OnAsyncTaskCallBack<Translations>() {
			@Override
			public void onPostExecute(Translations translations) {
				if (translations != null && item != null) {
					TranslatetionsMap.put(item.getId(), translations);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		translator.executeTaskMultiMode();
	}

	@Override
	protected RecyclerView.ItemDecoration getDivider() {
		return new SpacingItemDecoration(1, 0, false);
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * Requests another page only while fewer results are loaded than the total. With a total of
	 * 45, 40 loaded fetches more and 45 loaded does nothing. currentPage is unused, because paging
	 * follows mNextItemId.
	 */
	@Override
	public void onLoadMore(int currentPage) {
		if (mTotalCount > mResultCount) {
			showLoadMore();
			requestData(mResId, mScope);
		}
	}

	@Override
	public void onErrorViewClicked() {
		showLoadingView();
		refresh();
	}

	@Override
	public void onEmptyViewClicked() {
	}

	protected abstract TypeListReview getTypeListReview();

	@Override
	protected void loadData() {
		showLoadingView();
		refresh();
	}

	private String getScreenName() {
		return "List Review Screen";
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData(mResId, mScope);
	}

	public enum TypeListReview {
		ALL("all"), FOLLOWING("following"), MY_REVIEW("me"), PUBLIC("public"), FRIEND("friend");
		public String value;

		TypeListReview(String value) {
			this.value = value;
		}

		/**
		 * Null or empty values return ALL. "following", "me" and "friend" map to their types, and
		 * any other value, including "all" and "public", returns ALL.
		 */
		public static TypeListReview find(String value) {
			TypeListReview type = ALL;
			if (TextUtils.isEmpty(value)) {
				type = ALL;
			} else if (value.equals(FOLLOWING.value)) {
				type = FOLLOWING;
			} else if (value.equals(MY_REVIEW.value)) {
				type = MY_REVIEW;
			} else if (value.equals(FRIEND.value)) {
				type = FRIEND;
			}
			return type;
		}
	}

	@Override
	public void onFoodyEvent(FoodyEvent ev) {
		// Applies the event to the row at mPositionClicked. A delete removes the review from both
		// mData and the adapter and shows the empty view once none remain. Any other field
		// replaces the review with the event's data.
		if (UpdateReviewItemEvent.class.isInstance(ev) && mPositionClicked != -1) {
			UpdateReviewItemEvent event = (UpdateReviewItemEvent) ev;
			if (event != null && event.getData() != null) {
				if (event.getField() == UpdateReviewItemEvent.Field.delete_review) {
					mData.remove(mPositionClicked);
					mAdapter.removeItem(mPositionClicked);
					if (mData.size() == 0) {
						showEmptyView();
					}
				} else {
					mData.set(mPositionClicked, event.getData());
					mAdapter.notifyItemChanged(mPositionClicked);
				}
			}
		} else if (ev instanceof ActionLoginRequestEvent) {
			ActionLoginRequestEvent loginRequestEvent = (ActionLoginRequestEvent) ev;
			// Replays a like that was blocked by login. It only runs if the stored position is
			// still in range, and it always likes rather than toggling.
			if (ActionLoginRequired.login_like.name().equals(loginRequestEvent.getWhat())) {
				if (loginRequestEvent.getData() instanceof Integer) {
					int position = (Integer) loginRequestEvent.getData();
					if (position >= 0 && position < mData.size()) {
						likeUnLikeReview(mResId, mData.get(position).getId(), true, position);
					}
				}
			}
		}
	}

	public void onItemClick(int position) {
		if (mData.get(position) == null) {
			return;
		}
		// Remembered so that updates coming back from the detail screen change this row.
		mPositionClicked = position;
		Intent intent = new Intent(getActivity(), ReviewDetailScreen.class);
		intent.putExtra("reviewId", mData.get(position).getId());
		if (FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(intent,
				BaseListReviewFragment.class.getName(), ActionLoginRequired.open_review_detail.name()))) {
			getActivity().startActivity(intent);
		}
	}

	public void onGetListReviewDone(ListRestaurantReviewResponse result) {
		// The total is taken only while it is still 0, which in practice means from the first
		// page, while result counts accumulate. For example, pages of 20 and 15 against a total of
		// 35 give mResultCount 35, which stops onLoadMore.
		mNextItemId = result.getNextItemId();
		if (mTotalCount == 0)
			mTotalCount = result.getTotalCount();
		mResultCount += result.getResultCount();

		mData.addAll(result.getReviews());
		mAdapter.notifyDataSetChanged();

		// An empty result shows the empty view without a retry button and with a no-reviews title.
		if (!mData.isEmpty()) {
			hidden();
		} else {
			showEmptyView();
			hiddenButtonRetry();
			setEmptyTitle(getString(com.pellavio.id.activity.R.string.USERDETAILACTIVITY_NOREVIEW));
		}
	}

	public void requestData(final String resId, final String type) {
		// When enabled, the place is fetched first. A redirect id that is non-empty and not "0" is
		// stored in mResId, and the lookup repeats with that id. Reviews are then requested for
		// the final id.
		if (isRequestRestaurant()) {
			UtilFuntions.checkAndCancelTasks(getRestaurantDetailTask);
			getRestaurantDetailTask = new PlaceLoader(getActivity(), resId);
			getRestaurantDetailTask.setCallBack(new OnAsyncTaskCallBack<PlaceReponse>() {
				@Override
				public void onPostExecute(PlaceReponse result) {
					if (result != null && result.isHttpStatusOK()) {
						restaurant = result.getRestaurant();
						// follow the redirect to the restaurant that replaced this one
						if (restaurant != null && !TextUtils.isEmpty(restaurant.getRedirectId()) && !"0".equals(restaurant.getRedirectId())) {
							mResId = restaurant.getRedirectId();
							requestData(restaurant.getRedirectId(), type);
							return;
						}
					}
					// Reached on a null or failed response as well. In that case restaurant keeps
					// its previous value and the review list is still requested.
					onUpdateRestaurant(restaurant);
					requestListReview(resId, type);
				}
			});
			executeTaskMultiMode(getRestaurantDetailTask);

		} else {
			requestListReview(resId, type);
		}
	}

	/**
	 * Sets the activity title to the place name and the action bar subtitle to its full address. A
	 * null restaurant changes nothing.
	 */
	protected void onUpdateRestaurant(Restaurant restaurant) {
		if (restaurant == null) {
			return;
		}
		getActivity().setTitle(restaurant.getName());
		final ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(restaurant.getFullAddress());
		}
	}

	/**
	 * Off by default; subclasses override it to turn on the place lookup and redirect handling in
	 * requestData.
	 */
	protected boolean isRequestRestaurant() {
		return false;
	}

	private void requestListReview(final String resId, final String type) {
		UtilFuntions.checkAndCancelTasks(mGetListReviewByLevelTask);
		// mNextItemId is sent as the paging cursor, and onGetListReviewDone updates it from each
		// response.
		mGetListReviewByLevelTask = new GetListReviewTask(getActivity(), resId, type, mNextItemId, new OnAsyncTaskCallBack<ListRestaurantReviewResponse>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(ListRestaurantReviewResponse result) {
				try {
					hiddenLoadMore();
					// Clearing waits until the response arrives, so old rows stay visible during a
					// refresh. The refresh spinner then stops and endless scrolling is reset.
					if (isRefresh) {
						isRefresh = false;
						mData.clear();
						mAdapter.notifyDataSetChanged();
						mSwipeRefresh.setRefreshing(false);
						resetEndlessListener();
					}
					// A null or non-OK response shows the error view and resets the endless
					// listener so scrolling can try again. Exceptions thrown in this callback are
					// printed and swallowed.
					if (result != null) {
						if (result.isHttpStatusOK()) {
							onGetListReviewDone(result);
						} else {
							showErrorView(result.getErrorTitle(), result.getErrorMsg());
							mEndlessListener.reset();
						}
					} else {
						showErrorView();
						mEndlessListener.reset();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		executeTaskMultiMode(mGetListReviewByLevelTask, new Void[]{});
	}

	protected void likeUnLikeReview(final String restaurantId, String reviewId, final boolean isLike, final int position) {
		// Cancels any in-flight like task. The progress dialog covers the request, and the local
		// count changes only on an OK response. For example, 12 likes followed by a like gives 13
		// and sets the liked flag, and the adapter then rebinds.
		UtilFuntions.checkAndCancelTasks(mLikeUnLikeReviewTask);
		String type = isLike ? "like" : "unlike";
		mLikeUnLikeReviewTask = new LikeUnLikeReviewTask(getActivity(), restaurantId, reviewId, type,
				new OnAsyncTaskCallBack<CloudResponse>() {
					@Override
					public void onPreExecute() {
						mProgressDialog.show();
					}

					@Override
					public void onPostExecute(CloudResponse result) {
						mProgressDialog.dismiss();
						if (result != null && result.isHttpStatusOK()) {
							if (isLike) {
								mData.get(position).setLikeCount(mData.get(position).getLikeCount() + 1);
							} else {
								mData.get(position).setLikeCount(mData.get(position).getLikeCount() - 1);
							}
							mData.get(position).setUserLike(isLike);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
		executeTaskMultiMode(mLikeUnLikeReviewTask, new Void[]{});
	}
}
