/*
 * Abstract base for the header row of a user action detail list, filling author, origin, date and
 * text from the UserAction wrapped in a HeaderUserActionModel. Subclasses choose the action type
 * E, the model K and the event F; initView is CallSuper so their lookups add to the shared ones.
 * renderData draws nothing when the wrapped action is null and skips the author block when the
 * action has no user. The translate view is hidden once at setup, and title and rating are hidden
 * on every bind.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserAction;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.translate.google.TranslateView;
import com.rockerhieu.emojicon.EmojiconTextView;

public abstract class HeaderUserActionHolder<E extends UserAction, K extends HeaderUserActionModel<E>, F extends IUserActionDetail> extends BaseRvViewHolder<K, F, UserActionDetailFactory> {
    protected TranslateView TVTranlate;
    protected ImageView icFBFriend;
    protected ImageView icTypeApp;
    protected RoundedVerified imageOwnerAvatar;
    protected TagView tagView;
    protected EmojiconTextView txtCommentContent;
    protected EmojiconTextView txtCommentTitle;
    protected TextView txtDuration;
    protected TextView txtNumberOfComment;
    protected TextView txtNumberOfPhoto;
    protected TextView txtOwnerName;
    protected TextView txtRatingPoint;

    public HeaderUserActionHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    @CallSuper
    protected void initView() {
        this.imageOwnerAvatar = (RoundedVerified) findViewById(R.id.image_owner_avatar);
        this.txtOwnerName = (TextView) findViewById(R.id.txtOwnerName);
        this.txtRatingPoint = (TextView) findViewById(R.id.txtRatingPoint);
        this.txtNumberOfComment = (TextView) findViewById(R.id.txtNumberOfComment);
        this.txtNumberOfPhoto = (TextView) findViewById(R.id.txtNumberOfPhoto);
        this.icFBFriend = (ImageView) findViewById(R.id.icFBFriend);
        this.icTypeApp = (ImageView) findViewById(R.id.icTypeApp);
        this.txtDuration = (TextView) findViewById(R.id.txtDuration);
        this.txtCommentTitle = (EmojiconTextView) findViewById(R.id.txtCommentTitle);
        this.txtCommentContent = (EmojiconTextView) findViewById(R.id.txtCommentContent);
        this.tagView = (TagView) findViewById(R.id.tag_view);
        ((TranslateView) findViewById(R.id.TVTranlate)).setVisibility(View.GONE);
        TranslateView view = (TranslateView) findViewById(R.id.TVTranlate);
    }

    @Override
    protected void renderData(@NonNull K headerData, int position) {
        E data = headerData.getData();
        // With no wrapped action, every view keeps whatever an earlier bind left on it.
        if (data != null) {
            final User user = data.getUser();
            if (user != null) {
                // The picture goes into the avatar's inner round image, while checkVerify receives
                // the outer view together with the user's status.
                ImageLoader.getInstance().load(this.imageOwnerAvatar.getContext(), this.imageOwnerAvatar.getRoundImage(), user.getPhoto(), 200);
                UtilFuntions.checkVerify(this.imageOwnerAvatar, user.getStatus());
                this.txtOwnerName.setText(user.getDisplayName());
                UIUtil.showTotalReviewPhotoOfTopMember(this.txtNumberOfComment, this.txtNumberOfPhoto, user);
                // One listener, shared by avatar and name, opens this user's profile through the
                // view factory's activity.
                View.OnClickListener clickUser = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        FoodyAction.openUser(user.getId(), HeaderUserActionHolder.this.getViewFactory().getActivity());
                    }
                };
                this.imageOwnerAvatar.setOnClickListener(clickUser);
                this.txtOwnerName.setOnClickListener(clickUser);
            }
            UIUtil.showIconTypeApp(this.icTypeApp, data.getOrigin());
            // Hidden when there is no user, matching the skipped author block above.
            this.icFBFriend.setVisibility(user != null && user.isHasFBFriend() ? View.VISIBLE : View.GONE);
            String strDate = data.getDate();
            String mDate = CalendarUtils.convertDateNew(strDate);
            this.txtDuration.setText(mDate);
            // Title and rating are hidden on every bind by this base; nothing here fills them.
            this.txtCommentTitle.setVisibility(View.GONE);
            String content = data.getContent();
            // TextUtils.isEmpty treats null and "" alike, so both hide the view; the else branch
            // sets VISIBLE again because a recycled holder may have hidden it.
            if (TextUtils.isEmpty(content)) {
                this.txtCommentContent.setVisibility(View.GONE);
            } else {
                this.txtCommentContent.setText(content);
                this.txtCommentContent.setVisibility(View.VISIBLE);
            }
            this.txtRatingPoint.setVisibility(View.GONE);
        }
    }
}
