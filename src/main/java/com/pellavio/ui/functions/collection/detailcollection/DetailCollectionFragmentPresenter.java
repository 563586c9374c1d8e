/*
 * Presents a collection's detail screen: each public method validates its input, builds one
 * background task with the inherited activity, and starts it. Each task's callback hands the
 * response to the view interface given to the constructor. One field is kept per task kind, and
 * most methods cancel the previous task of that kind before starting a new one, so stale responses
 * of that kind are avoided. Destructive actions, deleting a comment or removing a place, first
 * show a yes/no dialog and run the private delete method only on confirmation. cancelAllTask is
 * meant for tearing the screen down.
 */
package com.pellavio.ui.functions.collection.detailcollection;

import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.DialogMoreActionItemRes;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.savelistcollection.newsaveplace.SavePlaceCollectionDialog;
import com.pellavio.ui.functions.collection.detailcollection.listeners.IDetailCollectionFragmentView;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderRestaurant;
import com.pellavio.ui.functions.collection.detailcollection.requests.RequestComment;
import com.pellavio.ui.functions.collection.detailcollection.requests.RequestDetailCollection;
import com.pellavio.ui.functions.collection.detailcollection.tasks.DeleteCommentCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetAllCommentCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetDetailCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetListCommentOfCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetOtherCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.LikeUnLikeCommentTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.LoadMoreResInCollectionDetailTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.RemoveResInMyListTask;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.tasks.DownloadRestaurant;
import com.pellavio.utils.UtilFuntions;

/**
 * The view is the only way results leave this class; nothing here stores loaded data.
 */
public class DetailCollectionFragmentPresenter extends BaseFragmentPresenter {
    private GetDetailCollectionTask getDetailCollectionTask;
    private GetListCommentOfCollectionTask getListCommentOfCollectionTask;
    private GetOtherCollectionTask getOtherCollectionTask;
    private GetAllCommentCollectionTask getAllCommentCollectionTask;
    private LikeUnLikeCommentTask likeUnLikeCommentTask;
    private DeleteCommentCollectionTask deleteCommentCollectionTask;
    private LoadMoreResInCollectionDetailTask loadMoreResInCollectionDetailTask;
    private RemoveResInMyListTask removeResInMyListTask;

    private IDetailCollectionFragmentView iDetailCollectionFragmentView;

    public DetailCollectionFragmentPresenter(IDetailCollectionFragmentView iDetailCollectionFragmentView) {
        super();
        this.iDetailCollectionFragmentView = iDetailCollectionFragmentView;
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public void onRequestLoadMore() {

    }

    /**
     * Covers all eight task fields, so any task type added later must also be listed here to be
     * stopped on teardown.
     */
    public void cancelAllTask() {
        UtilFuntions.checkAndCancelTasks(getDetailCollectionTask, getListCommentOfCollectionTask, getOtherCollectionTask,
                getAllCommentCollectionTask, likeUnLikeCommentTask, deleteCommentCollectionTask,
                loadMoreResInCollectionDetailTask, removeResInMyListTask);
    }

    /**
     * A null request does nothing, and the view is then never called back; otherwise the view
     * receives the response as-is, including null or failed ones.
     */
    public void getDetailCollection(RequestDetailCollection requestDetailCollection) {
        if (requestDetailCollection != null) {
            UtilFuntions.checkAndCancelTasks(getDetailCollectionTask);
            getDetailCollectionTask = new GetDetailCollectionTask(activity, requestDetailCollection.collectionId,
                    requestDetailCollection.cityId, requestDetailCollection.currentSort, requestDetailCollection.location,
                    new OnAsyncTaskCallBack<CollectionDetailResponse>() {
                        @Override
                        public void onPostExecute(CollectionDetailResponse response) {
                            iDetailCollectionFragmentView.onGetDetailCollection(response);
                        }
                    });

            getDetailCollectionTask.execute();
        }
    }

    /**
     * isGetAll picks the all-comments request, which sends only the collection id; otherwise a
     * paged request sends the count and the comment id as well.
     */
    public void getListCommentOfCollection(RequestComment requestComment, boolean isGetAll, boolean showLoading) {
        if (isGetAll) {
            getAllCommentCollection(requestComment, showLoading);
        } else {
            getListCommentOfCollection(requestComment, showLoading);
        }
    }

    /**
     * The local model is changed only after the server accepts the change, so a failed call leaves
     * the displayed state untouched while the view is still told, with the raw response, so it can
     * react.
     */
    public void likeUnLikeComment(final CommentModel comment, final boolean liked, int position) {
        if (comment != null && comment.getData() != null) {
            UtilFuntions.checkAndCancelTasks(likeUnLikeCommentTask);
            likeUnLikeCommentTask = new LikeUnLikeCommentTask(activity, comment.getData().getId(), liked,
                    new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            if (response != null && response.isHttpStatusOK()) {
                                comment.getData().setLiked(liked);
                                // Adjusts the count by one in the direction of the new state, e.g.
                                // 5 likes and liked=true gives 6, liked=false gives 4; it assumes
                                // liked differs from the current state.
                                int totalLike = comment.getData().getLikeCount() + (liked ? 1 : -1);
                                comment.getData().setLikeCount(totalLike);
                            }
                            // Runs for null and failed responses too, so the view must check the
                            // response before trusting the model.
                            iDetailCollectionFragmentView.onLikeUnLikeComment(response, comment, liked, position);
                        }
                    });
            likeUnLikeCommentTask.execute();
        }
    }

    /**
     * Invalid input silently skips the dialog; the values are captured by the lambda and
     * re-checked in deleteComment.
     */
    public void confirmDeleteComment(String collectionId, CommentModel comment, int position) {
        if (!TextUtils.isEmpty(collectionId) && comment != null && comment.getData() != null) {
            QuickDialogs.showAlertYesNo(activity, R.string.MSG_DELETE_COMMENT_REVIEW_TITLE,
                    R.string.CONFIRM_REMOVE_COMMENT, (dialog, which) -> deleteComment(collectionId, comment, position));
        }
    }

    /**
     * Pages restaurants of one city group, always 20 per request, continuing from the header's
     * next item id; the header object is passed back to the view so it knows which group to
     * extend.
     */
    public void loadMoreResByCity(String collectionId, HeaderRestaurant headerRestaurant,int sortType, Location location) {
        if (!TextUtils.isEmpty(collectionId) && headerRestaurant != null) {
            // Unlike most other loaders here, the previous load-more task is replaced without
            // being cancelled first.
            loadMoreResInCollectionDetailTask = new LoadMoreResInCollectionDetailTask(activity, collectionId,
                    headerRestaurant.getCity().getId(), 20,
                    headerRestaurant.getNextItemId(), sortType, location,
                    new OnAsyncTaskCallBack<DiscoverEntryResponse>() {
                        @Override
                        public void onPostExecute(DiscoverEntryResponse response) {
                            // A null response is ignored without any message; a non-OK one shows
                            // the server's error text and leaves the list unchanged.
                            if (response != null) {
                                if (response.isHttpStatusOK()) {
                                    iDetailCollectionFragmentView.onLoadMoreResByCity(headerRestaurant, response);
                                } else {
                                    QuickDialogs.showAlert(activity, response.getErrorMsg());
                                }
                            }
                        }
                    });
            // No loading indicator, since this is an incremental append on an already shown list.
            loadMoreResInCollectionDetailTask.setShowLoading(false);
            loadMoreResInCollectionDetailTask.execute();
        }
    }

    public void showDialogActionMoreItemRes(RestaurantModel restaurantModel) {
        if (restaurantModel != null && restaurantModel.getData() != null) {
            // The dialog gets only a cancel button that dismisses it; the cast below requires the
            // activity to be an AppCompatActivity, or it throws ClassCastException.
            DialogMoreActionItemRes dialogMoreActionItemRes = DialogMoreActionItemRes.getInstance(restaurantModel.getData());
            dialogMoreActionItemRes.setPositive(activity.getString(com.pellavio.login.R.string.L_ACTION_CANCEL), (dialog, which) -> dialog.dismiss());
            dialogMoreActionItemRes.show(((AppCompatActivity) activity).getSupportFragmentManager(), "DialogMoreActionItemRes");
        }
    }

    /**
     * No input check happens here; removeResInMyList validates only after the user confirms, so
     * invalid input just closes the dialog with no effect.
     */
    public void confirmRemoveResInCollection(String collectionId, RestaurantModel restaurantModel, int position) {
        QuickDialogs.showAlert(activity, com.pellavio.payment.R.string.L_ACTION_NO, R.string.TEXT_COLLECTION_REMOVE,
                R.string.TITLE_DELETE_PLACE, R.string.MSG_DELETE_PLACE,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> removeResInMyList(collectionId, restaurantModel, position));
    }

    private void removeResInMyList(String collectionId, RestaurantModel restaurantModel, int position) {
        if (!TextUtils.isEmpty(collectionId) && restaurantModel != null && restaurantModel.getData() != null) {
            UtilFuntions.checkAndCancelTasks(removeResInMyListTask);
            // The task takes an array of ids, but one restaurant at a time is removed from this
            // screen.
            String[] arrayResId = {restaurantModel.getData().getId()};
            removeResInMyListTask = new RemoveResInMyListTask(activity, collectionId, arrayResId,
                    new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            if (response != null) {
                                if (response.isHttpStatusOK()) {
                                    // The view removes the item at position only after server
                                    // success, keeping the list in step with the server.
                                    iDetailCollectionFragmentView.onRemoveResInMyList(restaurantModel, position);
                                } else {
                                    QuickDialogs.showAlert(activity, response.getErrorMsg());
                                }
                            }
                        }
                    });
            removeResInMyListTask.execute();
        }
    }

    /**
     * Opens the save-to-collection dialog only when a restaurant is given and
     * FoodyAction.checkLogin returns true for the supplied login event.
     */
    public void saveItem(Restaurant restaurant, ActionLoginRequestEvent actionLoginRequestEvent) {
        if (restaurant != null && FoodyAction.checkLogin(activity, actionLoginRequestEvent)) {
            SavePlaceCollectionDialog savePlaceCollection = new SavePlaceCollectionDialog(activity);
            savePlaceCollection.setmResId(restaurant.getId());
            savePlaceCollection.setmResName(restaurant.getName());
            savePlaceCollection.setListener((type, isCheck) -> {
                // type 3: the restaurant's saved state changed, refresh its offline copy
                if (3 == type) {
                    DownloadRestaurant downloadRestaurant = new DownloadRestaurant(restaurant.getId(), isCheck);
                    downloadRestaurant.executeTaskMultiMode();
                }
            });
            savePlaceCollection.show();
            // Cancelable is set after show, so the dialog can be dismissed by back or an outside
            // tap.
            savePlaceCollection.setCancelable(true);
        }
    }

    /**
     * Overloads the public three-argument method; requestCount and commentId define the page to
     * fetch.
     */
    private void getListCommentOfCollection(RequestComment requestComment, boolean showLoading) {
        if (requestComment != null) {
            UtilFuntions.checkAndCancelTasks(getListCommentOfCollectionTask);
            getListCommentOfCollectionTask = new GetListCommentOfCollectionTask(activity, requestComment.collectionId,
                    requestComment.requestCount, requestComment.commentId, new OnAsyncTaskCallBack<CommentResponse>() {
                        @Override
                        public void onPostExecute(CommentResponse response) {
                            iDetailCollectionFragmentView.onGetComment(response);
                        }
                    });
            getListCommentOfCollectionTask.setShowLoading(showLoading);
            getListCommentOfCollectionTask.execute();
        }
    }

    private void getAllCommentCollection(RequestComment requestComment, boolean showLoading) {
        if (requestComment != null) {
            UtilFuntions.checkAndCancelTasks(getAllCommentCollectionTask);
            getAllCommentCollectionTask = new GetAllCommentCollectionTask(activity, requestComment.collectionId,
                    new OnAsyncTaskCallBack<CommentResponse>() {
                        @Override
                        public void onPostExecute(CommentResponse response) {
                            // Errors are shown here, but the view is still called with the
                            // response, including null, so it can stop loading states.
                            if (response != null && !response.isHttpStatusOK()) {
                                QuickDialogs.showAlert(activity, response.getErrorMsg());
                            }
                            iDetailCollectionFragmentView.onGetComment(response);
                        }
                    });
            getAllCommentCollectionTask.setShowLoading(showLoading);
            getAllCommentCollectionTask.execute();
        }
    }

    private void deleteComment(String collectionId, CommentModel commentModel, int position) {
        if (!TextUtils.isEmpty(collectionId) && commentModel != null && commentModel.getData() != null) {
            UtilFuntions.checkAndCancelTasks(deleteCommentCollectionTask);
            deleteCommentCollectionTask = new DeleteCommentCollectionTask(activity, collectionId, commentModel.getData().getId(),
                    new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            // A null response ends silently without informing the view.
                            if (response != null) {
                                if (response.isHttpStatusOK()) {
                                    iDetailCollectionFragmentView.onDeleteComment(commentModel, position);
                                } else if (response.getHttpCode() == 400) {
                                    QuickDialogs.showAlert(activity, activity.getString(R.string.msg_error_delete_comment));
                                } else {
                                    QuickDialogs.showAlert(activity, response.getErrorMsg());
                                }
                            }
                        }
                    });
            deleteCommentCollectionTask.execute();
        }
    }
}
