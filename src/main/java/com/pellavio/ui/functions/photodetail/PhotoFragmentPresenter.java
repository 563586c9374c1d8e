/*
 * Drives a photo detail screen whose content is a list of view models held by the view.
 * requestData loads the photo, and its callback adds three placeholder models before starting
 * separate loads for comments and for other photos from the same album; those results are inserted
 * around the placeholders. Likes, saves, shares and comment post/edit/delete/like are handled
 * here, and most of them change the list at once and then reconcile it when the server answers.
 * List positions are stored in fields before each login check, so that a login event tagged with
 * this presenter's hashCode can replay the pending action on the same item.
 */
package com.pellavio.ui.functions.photodetail;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;
import com.pellavio.common.managers.cloudservice.response.PhotosInAlbumResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.EditPhotoDetailEvent;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.savelistcollection.CollectionSaveEvent;
import com.pellavio.ui.functions.photodetail.event.PhotoDetailEvent;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.photodetail.impl.IPhotoFragmentView;
import com.pellavio.ui.functions.photodetail.loader.CommentLoader;
import com.pellavio.ui.functions.photodetail.loader.CreateCommentLoader;
import com.pellavio.ui.functions.photodetail.loader.DeleteCommentLoader;
import com.pellavio.ui.functions.photodetail.loader.LikePhotoAsynTask;
import com.pellavio.ui.functions.photodetail.loader.LikeUnLikeCommentLoader;
import com.pellavio.ui.functions.photodetail.loader.OtherFotoLoader;
import com.pellavio.ui.functions.photodetail.loader.PhotoDetailLoader;
import com.pellavio.ui.functions.photodetail.loader.UpdatePhotoComment;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.ui.functions.photodetail.model.OtherFotoTitleViewModel;
import com.pellavio.ui.functions.photodetail.model.OtherPhotoHolderModel;
import com.pellavio.ui.functions.photodetail.model.PhotoDetailHeaderModel;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.views.BoxInputCommentView;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhotoFragmentPresenter extends BaseFragmentPresenter implements PhotoDetailEvent, BoxInputCommentView.OnBoxInPutCommentListener, CommentHolderEvent {
    /**
     * Photo id passed to every loader in this class. It is also compared against save events from
     * the collection dialog.
     */
    protected String Id;
    private String resId;
    private String resName;
    private String url;
    private String albumId;
    /**
     * True from the start of a comment request until its callback runs; the view reads it through
     * isLoadingComment().
     */
    private boolean isLoadingComment;
    /**
     * The "current...Position" fields hold list indexes saved when an action starts, and callbacks
     * and login replays read them back later. If the list shifts in between, getComment or
     * getHeaderModel may find a different model or none.
     */
    private	int resultCountComment, totalCountComment,  currentCommentDelete,currentCommentEditPostion, currentPostItemComment ,currentPhotoModel,currentCommentLikePostion;

    private 	IPauseVideo pauseVideo;
    /**
     * Paging cursor from the last comment response, sent with the next comment request.
     * resetLoadComment sets it to "".
     */
    private 	String nextItemIdComment;
    private 	FragmentActivity activity;
    protected IPhotoFragmentView view;
    protected ITaskManager iTaskManager;
    private PhotoDetailLoader mPhotoDetailLoader;
    private LikePhotoAsynTask mLikePhotoAsynTask;
    private CommentLoader commentLoader;
    private UpdatePhotoComment updateCommentLoader;
    private LikeUnLikeCommentLoader mLikeUnLikeCommentTask;
    private DeleteCommentLoader deletcommentLoader;
    private CreateCommentLoader createNewCommonLoader;
    private OtherFotoLoader otherPhotoLoader;
    // Placeholders in the list marking where comments and other photos get inserted
    protected FakeViewModel fakeViewOtherFoto = new FakeViewModel();
    protected FakeViewModel fakePreviousViewComment = new FakeViewModel();
    protected FakeViewModel fakeNextViewComment = new FakeViewModel();
    /**
     * Set only once the scroll to the notification comment has happened. isValidAnimationComment
     * checks it, and invalidCommentAniamtion clears it.
     */
    private boolean canAnimationComment;
    /**
     * The comment model to scroll to, picked while comments load. Each comment response clears it
     * before choosing again.
     */
    private CommentModel animationComment;
    /**
     * Runs when the photo detail arrives and builds the list skeleton; the order of the three
     * placeholders fixes where later data lands.
     */
    private OnAsyncTaskCallBack<PhotoDetailResponse> photoDetailCallback = new OnAsyncTaskCallBack<PhotoDetailResponse>() {

        @Override
        public void onPostExecute(PhotoDetailResponse result) {
            // The view fills the list from the response first, which puts the header at index 0,
            // where getHeaderModel(0) later looks for it.
            view.onDataReceived(result, 1005);
            // Loaded comments go right after fakePreviousViewComment and new posts go just before
            // fakeNextViewComment, so posted comments appear below the loaded ones. Other photos
            // go before fakeViewOtherFoto.
            view.getData().add(fakePreviousViewComment);
            view.getData().add(fakeNextViewComment);
            view.getData().add(fakeViewOtherFoto);
            // Comment and other-photo requests start only after the placeholders exist, because
            // both callbacks find their insert position with indexOf on a placeholder.
            loadComment(null);
            loadOtherFotos();
            checkLoginIfNeed();


        }
    };
    /**
     * Opens the login screen as soon as the detail has loaded if the user is not logged in.
     * Actions still check login on their own later.
     */
    private void checkLoginIfNeed() {
        if (!LoginUtils.isLogin()){
            FoodyAction.openLogin(getActivity());
        }
    }

    private boolean isFirstCommentScrolled = false;
    /**
     * Called by the view once it can scroll. The scroll needs this flag and a chosen
     * animationComment, so whichever of the two arrives last triggers it.
     */
    public void notifyReadyScrollComments() {
        isReadyScrollComment = true;
        animationCommentNeedView();
    }
    /**
     * Scrolls at most once per presenter, since nothing here resets isFirstCommentScrolled.
     * Setting canAnimationComment before the refresh lets the bound holder see
     * isValidAnimationComment return true.
     */
    public void animationCommentNeedView() {
        if (isReadyScrollComment&&animationComment!=null&&!isFirstCommentScrolled) {
            isFirstCommentScrolled = true;
            int index = view.getData().indexOf(animationComment);
            view.smoothScrollToPosition(index);
            canAnimationComment = true;
            view.onNotifyDatachanged();
        }
    }

    /**
     * Adds a signed delta to the comment count on the header at index 0. For example, a count of 7
     * becomes 8 after a successful post (+1) and 6 after a delete (-1). If index 0 is not a
     * header, nothing changes.
     */
    private void updatePhotoCommon(int numCommon) {
        final	PhotoDetailHeaderModel h2 = getHeaderModel(0);
        if (h2!=null) {
            int numberComment 	= h2.photo.getPhotoComment();
            h2.photo.setPhotoComment(numberComment+numCommon);
        }
    }

    /**
     * Inserts the album's other photos only when the response is OK and has photos; otherwise the
     * list stays as it is.
     */
    private OnAsyncTaskCallBack<PhotosInAlbumResponse> OtherPhotoCallBack = new OnAsyncTaskCallBack<PhotosInAlbumResponse>() {

        @Override
        public void onPostExecute(PhotosInAlbumResponse result) {
            if (result!=null&&result.isHttpStatusOK()) {
                ArrayList<Photo> listPhotos = result.getPhotos();
                List<BaseRvViewModel>vms = view.getData();
                int index 				= vms.indexOf(fakeViewOtherFoto);
                List<OtherPhotoHolderModel>vmsPhoto = new ArrayList<OtherPhotoHolderModel>();
                if (!ValidUtil.isListEmpty(listPhotos)) {
                    OtherFotoTitleViewModel titleViewModel = new OtherFotoTitleViewModel();
                    titleViewModel.setData(getResName());
                    for (Photo photo : listPhotos) {
                        OtherPhotoHolderModel vm = new OtherPhotoHolderModel();
                        vm.setData(photo);
                        vmsPhoto.add(vm);
                    }
                    TextViewModel textViewModel = new TextViewModel();
                    textViewModel.gravity = Gravity.CENTER;
                    SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
                    int color 			= ContextCompat.getColor(getActivity(),R.color.home_new_save_bg);
                    builder2.appendMultil(UtilFuntions.getString(com.pellavio.id.activity.R.string.VIEW_MORE_PHOTO), color);
                    textViewModel.textSpan = builder2.build();
                    textViewModel.background = com.pellavio.id.activity.R.drawable.dialog_round_corner_bg;
                    textViewModel.paddingTop = 6;
                    textViewModel.paddingBottom = 6;
                    textViewModel.id = 1;
                    textViewModel.textColor = color;
                    textViewModel.textSize   = FUtils.getDimensionPixelOffset(com.pellavio.login.R.dimen.text_size_content_1);
                    // The "view more" text model is appended at the very end. It is added before
                    // the other insertions, so they do not move it.
                    vms.add(textViewModel);
                    // Photos are inserted at the placeholder's index, which pushes the placeholder
                    // down. The title is then inserted at the same index, so the result reads:
                    // title, photos, placeholder.
                    vms.addAll(index, vmsPhoto);
                    vms.add(index, titleViewModel);
                    view.onNotifyDatachanged();
                }
            }
        }
    };
    /**
     * Handles one page of comments. It stores paging values, inserts comment models after
     * fakePreviousViewComment, and picks the comment named by a notification as the scroll target.
     */
    private OnAsyncTaskCallBack<CommentResponse> commentLoaderCallBack = new OnAsyncTaskCallBack<CommentResponse>() {

        public void onPostExecute(CommentResponse result) {
            // Cleared before the status check, so a failed or null response still ends the loading
            // state and refreshes the view.
            isLoadingComment = false;
            animationComment = null;
            if (result!=null&&result.isHttpStatusOK()){
                nextItemIdComment 						= result.getNextItemId();
                totalCountComment 						= result.getTotalCount();
                // Holds the count of this response only, and canLoadMoreComment compares it with
                // the total.
                resultCountComment 						= result.getResultCount();
                List<Comment>mComments 					= result.getComments();
                List<BaseRvViewModel>listFull 	= new ArrayList<BaseRvViewModel>();

                if (!ValidUtil.isListEmpty(mComments)) {
                    // The comment id that opened this screen from a notification; a
                    // case-insensitive match makes that model the scroll and animation target.
                    String commentId = view.getActivityListener().getCommentIdFromNotification();
                    // indexOf plus 1 is the slot just after the placeholder, so each page is
                    // inserted as one block there.
                    int index 				= view.getData().indexOf(fakePreviousViewComment)+1;
                    if (index >= 0&&index <=view.getData().size()) {
                        int lengh 		= mComments.size();
                        for (int i = 0; i < lengh; i++) {
                            CommentModel model = new CommentModel();
                            Comment comment = mComments.get(i);
                            model.setData(comment);
                            if (comment.getId().equalsIgnoreCase(commentId)) {
                                animationComment = model;
                            }
                            listFull.add(model);
                            if (index ==lengh-1&&!ValidUtil.isTextEmpty(commentId)&&animationComment==null) {
                                animationComment = model;
                            }

                        }
                        view.getData().addAll(index,listFull);
                    }
                }
            }

            // Refreshes the view and runs the error check on every response, even when no comments
            // were added.
            view.onNotifyDatachanged();
            showMessageError(result);
        }

    };

    /**
     * Finishes an edit. It finds the model again by the saved edit position, then marks it
     * complete or error so the holder can offer a retry.
     */
    private OnAsyncTaskCallBack<CloudResponse> updateCommentLoaderCallBack = new OnAsyncTaskCallBack<CloudResponse>(){

        public void onPostExecute(CloudResponse result) {
            CommentModel cmodel = getComment(currentCommentEditPostion);

            if (cmodel!=null) {
                if (result!=null&&result.isHttpStatusOK()) {
                    cmodel.state = ButtonRetryLoading.State.complete;
                }else {
                    cmodel.state = ButtonRetryLoading.State.error;
                }
                view.onNotifyDatachanged();
            }

            showMessageError(result);

        }

    };
    /**
     * Nothing changes on success, because the like was already applied locally. On a null or
     * failed response the toggle is undone.
     */
    private OnAsyncTaskCallBack<CloudResponse> mLikeUnLikeCommentCallBack = new OnAsyncTaskCallBack<CloudResponse>() {

        @Override
        public void onPostExecute(CloudResponse result) {

            if (result ==null||(result !=null&&!result.isHttpStatusOK())) {
                CommentModel cmodel = getComment(currentCommentLikePostion);
                if (cmodel!=null) {
                    Comment mComment = cmodel.getData();
                    // Toggling again restores the earlier state. For example, a like that went
                    // from 3 to 4 returns to 3 and is marked unliked.
                    setLikeComment(mComment);
                    view.onNotifyDatachanged();
                }
            }


            showMessageError(result);
        }
    };
    /**
     * Returns a new callback for each create request, bound to the model that request was started
     * for. Overlapping posts and retries therefore each update their own row, not a shared
     * position.
     */
    private OnAsyncTaskCallBack<CreateCommentLoader.Response> createNewCommonCallBack(final CommentModel cmodel) {
        return new OnAsyncTaskCallBack<CreateCommentLoader.Response>() {

        @Override
        public void onPostExecute(CreateCommentLoader.Response result) {
            // cmodel is the placeholder comment that this request was started for.
            if (result!=null&&result.isHttpStatusOK()) {
                cmodel.state = ButtonRetryLoading.State.complete;
                // Gives the local placeholder the server id, which later edit, delete and like
                // requests send.
                cmodel.getData().setId(result.getCommentId());
                updatePhotoCommon(1);
            }else {
                cmodel.state = ButtonRetryLoading.State.error;
            }
            view.onNotifyDatachanged();
            showMessageError(result);
        }

    };
    }

    /**
     * Hides the loading view shown when the like task started. On failure it re-applies
     * setLikePhoto to the header at the saved position, which undoes the optimistic toggle.
     */
    private OnAsyncTaskCallBack<CloudResponse> mLikePhotoAsynTaskCallBack = new OnAsyncTaskCallBack<CloudResponse>() {

        @Override
        public void onPostExecute(CloudResponse result){
            view.hideViewState();
            if (result==null||(result!=null&&!result.isHttpStatusOK())) {
                PhotoDetailHeaderModel h2 = getHeaderModel(currentPhotoModel);
                setLikePhoto(h2);
            }
            showMessageError(result);
        }
    };
    /**
     * Callbacks call this after their own handling, whatever the outcome, so the dialog check also
     * receives null and successful responses.
     */
    private void showMessageError(CloudResponse cloudResponse) {
        QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
    }

    /**
     * Flips the like flag and moves the count to match. For example, 10 likes and not liked
     * becomes liked with 11; a second call returns it to 10.
     */
    private void setLikePhoto(PhotoDetailHeaderModel h2) {
        if (h2!=null) {
            Photo photo = h2.photo;
            photo.setUserLike(!photo.isUserLike());
            photo.setPhotoLike(photo.getPhotoLike()+(photo.isUserLike()?1:-1));
            view.onNotifyDatachanged();
        }
    }

    /**
     * Same toggle as for photos but without a view refresh, so callers must call
     * onNotifyDatachanged themselves.
     */
    private void setLikeComment(Comment comment) {
        comment.setLiked(!comment.isLiked());
        comment.setLikeCount(comment.getLikeCount()+(comment.isLiked()?1:-1));
    }



    public PhotoFragmentPresenter(IPhotoFragmentView view,@NonNull ITaskManager iTaskManager,@NonNull FragmentActivity activity) {
        this.view = view;
        this.iTaskManager = iTaskManager;
        this.activity  = activity;
    }

    public void setResId(String id) {
        this.resId = id;
    }
    @Override
    public void setLatestIncludeCommentId(String commentId) {

    }

    /**
     * Only resets comment paging. The list and other state are left unchanged.
     */
    @Override
    public void reset() {
        resetLoadComment();

    }
    public String getResId() {
        return resId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
    /**
     * Cancels any running other-photo loader before starting a new one, so only the latest
     * request's callback updates the list.
     */
    private void loadOtherFotos(){
        UtilFuntions.checkAndCancelTasks(otherPhotoLoader);
        otherPhotoLoader = new OtherFotoLoader(activity, resId,albumId);
        otherPhotoLoader.setCallBack(OtherPhotoCallBack);
        iTaskManager.executeTaskMultiMode(otherPhotoLoader);
    }
    private boolean isReadyScrollComment = false;
    /**
     * Refreshes first so the view can show the loading state from isLoadingComment. The request
     * sends nextItemIdComment, so after a reset it asks for the first page.
     */
    private void loadComment(String commentId){

        this.isLoadingComment = true;
        view.onNotifyDatachanged();

        UtilFuntions.checkAndCancelTasks(commentLoader);
        commentLoader = new CommentLoader(activity, Id,commentId, nextItemIdComment);
        commentLoader.setCallBack(commentLoaderCallBack);
        iTaskManager.executeTaskMultiMode(commentLoader);

    }


    @Override
    public void onRequestData() {
        requestData();
    }

    /**
     * reset comes first so the comment requests started by the detail callback begin from the
     * first page. baseView comes from the base presenter.
     */
    public void requestData() {
        reset();
        baseView.showLoadingView();
        UtilFuntions.checkAndCancelTasks(mPhotoDetailLoader);
        mPhotoDetailLoader = new PhotoDetailLoader(activity, Id);
        mPhotoDetailLoader.setCallBack(photoDetailCallback);
        iTaskManager.executeTaskMultiMode(mPhotoDetailLoader);
    }

    /**
     * Empty cursor and zero counts make canLoadMoreComment false until a response arrives.
     */
    protected void resetLoadComment() {
        nextItemIdComment="";
        resultCountComment=0;
        totalCountComment=0;

    }

    @Override
    public void onRequestLoadMore() {

    }

    private boolean checkLogin(String action) {
        return checkLogin(action, null);
    }

    /**
     * Tags the login request with this presenter's hashCode. onFoodyEvent replays the action only
     * for events carrying that same tag, and data carries values the replay needs.
     */
    private boolean checkLogin(String action, Object data) {
        return FoodyAction.checkLogin(getActivity(), action, data, String.valueOf(hashCode()));
    }

    @Override
    public void onActionPhotoSave(int position) {

        // If login is required, the login_save event later opens the same dialog from
        // onFoodyEvent.
        if (checkLogin(ActionLoginRequired.login_save.name())) {
            FoodyAction.showPhotoSaveToCollectionDialog(activity, Id);
        }
    }

    @Override
    public void onActionPhotoLike(int position) {
        if (checkLogin(ActionLoginRequired.login_like.name())) {
            PhotoDetailHeaderModel h2 = getHeaderModel(position);
            if (h2!=null) {
                Photo photo = h2.photo;
                if (photo!=null) {
                    // Saved so the failure callback and a login replay both act on the same
                    // header.
                    currentPhotoModel = position;
                    setLikePhoto(h2);
                    UtilFuntions.checkAndCancelTasks(mLikePhotoAsynTask);
                    // Sent after the local toggle, so isUserLike() here is the new state being
                    // requested. The anonymous subclass shows the loading view when the task
                    // starts, and the callback hides it.
                    mLikePhotoAsynTask = new LikePhotoAsynTask(getActivity(),Id, photo.isUserLike()) {
                        @Override
                        protected void onPreExecuteOverride() {
                            super.onPreExecuteOverride();
                            view.showLoadingView();
                        }
                    };
                    mLikePhotoAsynTask.setCallBack(mLikePhotoAsynTaskCallBack);
                    mLikePhotoAsynTask.executeTaskMultiMode();
                }
            }
        }

    }
    /**
     * Returns the model at the position only when it is a PhotoDetailHeaderModel; otherwise
     * returns null, so callers only need a null check.
     */
    private PhotoDetailHeaderModel getHeaderModel(int postionHeader) {
        BaseRvViewModel basetRvViewModel =  view.getData().get(postionHeader);
        if (basetRvViewModel instanceof PhotoDetailHeaderModel) {
            basetRvViewModel = (PhotoDetailHeaderModel) basetRvViewModel;
        }else {
            basetRvViewModel = null;
        }
        return (PhotoDetailHeaderModel) basetRvViewModel;
    }

    @Override
    public void onActionPhotoShare(int position) {

        PhotoDetailHeaderModel h2 = getHeaderModel(position);
        if (h2!=null) {
            Photo photo = h2.photo;
            if (photo!=null) {
                // Shares a resource URL picked for size 250 as the image, together with the
                // photo's own URL and id.
                String photoUrl = photo.getBestResourceURLForSize(250);
                String urlre = photo.getUrl();
                ShareManager.sharePhoto(getActivity(), h2.resName,photoUrl, h2.resAddress,urlre,photo.getId());
            }
        }

    }

    @Override
    public void onOtherPhotoClick(int position) {

    }

    @Override
    public void onLoadMoreComment() {
        loadComment(null);
    }

    /**
     * True while the total reported by the server is larger than the last result count. For
     * example, total 25 and result 10 gives true, and total 10 and result 10 gives false.
     */
    @Override
    public boolean canLoadMoreComment() {
        boolean canLoadMore = false;
        if (totalCountComment>resultCountComment) {
            canLoadMore = true;
        }
        return canLoadMore;
    }

    @Override
    public boolean isLoadingComment() {
        return isLoadingComment;
    }

    @Override
    public void onCoverClick() {
        view.onCoverClick();
    }

    @Override
    public void onIconPlayClick() {
    }

    /**
     * True only after the scroll has happened and the given id matches the notification comment
     * id, ignoring case.
     */
    @Override
    public boolean isValidAnimationComment(String commentId) {
        return canAnimationComment&&!TextUtils.isEmpty(commentId)&&commentId.equalsIgnoreCase(view.getActivityListener().getCommentIdFromNotification());
    }

    /**
     * Clears both the flag and the activity's notification id, so later binds do not animate the
     * comment again.
     */
    @Override
    public void invalidCommentAniamtion() {
        canAnimationComment = false;
        view.getActivityListener().setCommentIdFromNotification(null);
    }

    @Override
    public void setPauseVideo(IPauseVideo pause) {
        pauseVideo = pause;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public void onClickLikeUnLikeComment(boolean likeNew,CommentModel commentModel) {
        // The position is stored before the login check, and likeNew is passed as login data. The
        // login event then gives it back as a Boolean for the replay.
        int index 						= view.getData().indexOf(commentModel);
        currentCommentLikePostion= index;

        if (checkLogin(ActionLoginRequired.login_like_comment.name(), likeNew)&&commentModel!=null) {
                // Updates the model at once: it toggles the current liked state and changes the
                // count by one. The callback undoes this if the request fails.
                setLikeComment(commentModel.getData());
                view.onNotifyDatachanged();

                // A newer like request cancels the one still running, so only the latest toggle is
                // sent.
                UtilFuntions.checkAndCancelTasks(mLikeUnLikeCommentTask);
                mLikeUnLikeCommentTask = new LikeUnLikeCommentLoader(getActivity(), commentModel.getData().getId(), likeNew);
                mLikeUnLikeCommentTask.setCallBack(mLikeUnLikeCommentCallBack);
                mLikeUnLikeCommentTask.executeTaskMultiMode();
        }



    }

    @Override
    public void onClickEdit(CommentModel comment) {
        // The position is saved before the login check, so the login event replays the edit on
        // this comment.
        int index 						= view.getData().indexOf(comment);
        currentCommentEditPostion = index;
        if (checkLogin(ActionLoginRequired.login_edit_comment.name())&&comment!=null ) {
            // Only puts the text into the input box. The edit is sent later from onClickDone,
            // using the position saved above.
            view.boxInputCommentViewEdit(comment.getData().getText());


        }
    }

    /**
     * Checks bounds and type and returns null otherwise. An index of -1 from a failed indexOf
     * lookup gives null, not an exception.
     */
    private CommentModel getComment(int postion) {
        List<BaseRvViewModel> mViewModels = view.getData();
        return postion>=0&&postion<mViewModels.size()&&mViewModels.get(postion) instanceof CommentModel?((CommentModel)mViewModels.get(postion)):null;
    }


    @Override
    public void onClickDelete(CommentModel comment) {

        // The position is saved before the login check, so the login event replays the delete on
        // this comment.
        int index 						= view.getData().indexOf(comment);
        currentCommentDelete = index;
        if (checkLogin(ActionLoginRequired.login_delete_comment.name())&&comment!=null ) {
            confirmDeleteComment(comment.getData().getId());

        }
    }


    /**
     * The model already holds the edited text from the failed attempt, so sending it again through
     * onClickDone retries the same edit.
     */
    @Override
    public void onRetryEditComment(CommentModel commentModel) {
        int index 						= view.getData().indexOf(commentModel);
        currentCommentEditPostion = index;
        if (commentModel!=null) {
            onClickDone(null,commentModel.getData().getText());
        }
    }

    /**
     * Reuses the same model and a fresh callback bound to it, so the row goes from error back to
     * loading and then to its new result.
     */
    @Override
    public void onRetryPostComment(CommentModel commentModel) {
        int index 					= view.getData().indexOf(commentModel);
        currentPostItemComment = index;
        if (commentModel!=null) {
            commentModel.state = ButtonRetryLoading.State.loading;
            view.onNotifyDatachanged();
            createNewCommonLoader = new CreateCommentLoader(getActivity(), Id,commentModel.getData().getText());
            createNewCommonLoader.setCallBack(createNewCommonCallBack(commentModel));
            createNewCommonLoader.executeTaskMultiMode();
        }

    }


    /**
     * The delete request is only sent after the user confirms the dialog.
     */
    private void confirmDeleteComment(final String idDelete) {
        QuickDialogs.showAlertYesNo(getActivity(), com.pellavio.id.activity.R.string.MSG_DELETE_COMMENT_REVIEW_TITLE, com.pellavio.id.activity.R.string.CONFIRM_REMOVE_COMMENT, (dialog, which) -> {
            deleteComment(idDelete);
        });
    }

    /**
     * A new delete cancels a pending one; the callback removes the model found at
     * currentCommentDelete when the delete succeeds.
     */
    private void deleteComment(String idComment) {
        UtilFuntions.checkAndCancelTasks(deletcommentLoader);
        deletcommentLoader = new DeleteCommentLoader(getActivity(), Id, idComment);
        deletcommentLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {

            @Override
            public void onPostExecute(CloudResponse result) {

                if (result!=null&&result.isHttpStatusOK()) {
                    view.getData().remove(getComment(currentCommentDelete));
                    updatePhotoCommon(-1);
                    view.onNotifyDatachanged();
                }else if(result!=null&&result.getHttpCode()==400){
                    QuickDialogs.showAlert(activity, activity.getString(com.pellavio.id.activity.R.string.msg_error_delete_comment));
                }else{
                    showMessageError(result);
                }

            }
        });
        deletcommentLoader.executeTaskMultiMode();
    }


    /**
     * Needs both a text and a photo id. The text is the login data, so after login the event posts
     * the same text again.
     */
    @Override
    public void onClickPost(View v, String text) {
        if (!TextUtils.isEmpty(text)&&!TextUtils.isEmpty(Id)) {
            if (checkLogin(ActionLoginRequired.login_post_comment.name(), text)) {
                    // The new comment goes just before fakeNextViewComment, after all loaded
                    // comments, and shows as loading until its callback runs.
                    int index 		= view.getData().indexOf(fakeNextViewComment);

                    CommentModel commentModel = addNewComment(text);

                    view.getData().add(index, commentModel);
                    currentPostItemComment = index;
                    view.onNotifyDatachanged();
                    createNewCommonLoader = new CreateCommentLoader(getActivity(), Id, text);
                    createNewCommonLoader.setCallBack(createNewCommonCallBack(commentModel));
                    createNewCommonLoader.executeTaskMultiMode();

            }

        }
    }


    /**
     * Builds a local comment shown before the server answers. It has the current time formatted as
     * "yyyy-MM-dd HH:mm:ss" and origin "android", but no id until the create callback sets one.
     */
    private CommentModel addNewComment(String text) {
        CommentModel commentModel  = new CommentModel();
        commentModel.state = ButtonRetryLoading.State.loading;
        Comment comment = new Comment();
        final Calendar c = Calendar.getInstance();
        long currentTimeInMillis = c.getTime().getTime();
        String displayDate = DateUtils.formatLongTime(currentTimeInMillis, "yyyy-MM-dd HH:mm:ss");
        comment.setDate(displayDate);
        comment.setText(text);
        comment.setFromOrigin("android");
        User user;
        // Uses the logged-in user as the author. Without one, it makes a User named "Guest" so the
        // row still has an author.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            user = loginUser;
        }else{
            user = new User();
            user.setDisplayName("Guest");
        }
        comment.setUser(user);
        commentModel.setData(comment);
        return commentModel;
    }

    /**
     * Uses the position saved by onClickEdit or onRetryEditComment. The text is written into the
     * model before the request, so a retry can resend it.
     */
    @Override
    public void onClickDone(View v, String text) {
        if (checkLogin(ActionLoginRequired.login_edit_comment.name())) {
            CommentModel cmodel = getComment(currentCommentEditPostion);

            if (cmodel!=null) {
                cmodel.state = ButtonRetryLoading.State.loading;
                cmodel.getData().setText(text);
                view.onNotifyDatachanged();
                // Any edit request still running is cancelled, and the shared callback reads the
                // edit position again when the new one finishes.
                UtilFuntions.checkAndCancelTasks(updateCommentLoader);
                updateCommentLoader = new UpdatePhotoComment(getActivity(), Id
                        , cmodel.getData().getId(),text);
                updateCommentLoader.setCallBack(updateCommentLoaderCallBack);
                updateCommentLoader.executeTaskMultiMode();
            }
        }

    }

    @Override
    public void onCLickCancel(View v) {

    }


    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResName() {
        return resName;
    }
    /**
     * Handles three event kinds: login results for this presenter, photo description edits, and
     * collection save changes.
     */
    public void onFoodyEvent(FoodyEvent event) {
        if (event instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent e = (ActionLoginRequestEvent) event;
            // Only login events tagged with this presenter's hashCode are replayed, so another
            // screen's login does not start actions here.
            if (e.getRequestId()!=null&&e.getRequestId().equals(String.valueOf(hashCode()))) {
                ActionLoginRequestEvent events = ((ActionLoginRequestEvent)event);
                if (ActionLoginRequired.login_delete_comment.name().equalsIgnoreCase(events.getWhat())) {
                    // Each branch repeats the original action using the position or data stored
                    // before the login check.
                    onClickDelete(getComment(currentCommentDelete));
                }else if (ActionLoginRequired.login_edit_comment.name().equalsIgnoreCase(events.getWhat())) {
                    CommentModel editComment = getComment(currentCommentEditPostion);
                    if (editComment != null) {
                        onClickDone(null,editComment.getData().getText());
                    }
                }else if (ActionLoginRequired.login_like_comment.name().equalsIgnoreCase(events.getWhat())) {
                    if (events.getData() instanceof Boolean) {
                        onClickLikeUnLikeComment((Boolean) events.getData(), getComment(currentCommentLikePostion));
                    }
                }else if (ActionLoginRequired.login_post_comment.name().equalsIgnoreCase(events.getWhat())) {
                    if (events.getData() instanceof String) {
                        onClickPost(null,String.valueOf(events.getData()));
                    }
                }else if (ActionLoginRequired.login_save.name().equalsIgnoreCase(events.getWhat())) {
                    FoodyAction.showPhotoSaveToCollectionDialog(activity, Id);

                }else if (ActionLoginRequired.login_like.name().equalsIgnoreCase(events.getWhat())) {
                    onActionPhotoLike(currentPhotoModel);

                }

            }
        } else if (event instanceof EditPhotoDetailEvent) {
            // Updates the header's post title when the edited photo id matches the header photo,
            // ignoring case.
            PhotoContent photoContent = ((EditPhotoDetailEvent) event).getData();
            List<BaseRvViewModel> vms = view.getData();
            if (!ValidUtil.isListEmpty(vms)&&photoContent!=null) {
                String idPhoto = photoContent.getPhotoId();
                BaseRvViewModel baseRvViewModel =vms.get(0);
                if (!ValidUtil.isListEmpty(vms)&&baseRvViewModel instanceof PhotoDetailHeaderModel) {
                    PhotoDetailHeaderModel photoDetailHeaderModel= (PhotoDetailHeaderModel) baseRvViewModel;
                    if (photoDetailHeaderModel.photo != null&&!TextUtils.isEmpty(idPhoto)&&idPhoto.equalsIgnoreCase(photoDetailHeaderModel.photo.getId())) {
                        Photo photo = photoDetailHeaderModel.photo;
                        photo.setPostTitle(photoContent.getDescription());
                        view.onNotifyDatachanged();
                    }
                }
            }
        }else if (event instanceof CollectionSaveEvent&&!ValidUtil.isListEmpty(view.getData())) {
            CollectionSaveEvent collectionSaveEvent = (CollectionSaveEvent) event;
            String idResUpdate = collectionSaveEvent.getData();
            boolean isInclude = collectionSaveEvent.isInclude();
            if (!TextUtils.isEmpty(Id)&&Id.equalsIgnoreCase(idResUpdate)) {
                PhotoDetailHeaderModel h2 = getHeaderModel(0);
                if (h2!=null) {
                    int nums = h2.photo.getPhotoSave();
                    h2.photo.setPhotoSave(nums+(isInclude?1:-1));
                    view.onNotifyDatachanged();
                }
            }
        }
    }

    public void setFullUrl(String url) {
        this.url = url;
    }

    public String getFullUrl() {
        return url;
    }
    /**
     * Pausing the screen pauses the video through the IPauseVideo set by setPauseVideo. If none
     * was set, nothing happens.
     */
    public void onPause() {
        pauseVideo();

    }
    public void pauseVideo() {
        if (pauseVideo!=null) {
            pauseVideo.onPauseVideo();
        }
    }



}
