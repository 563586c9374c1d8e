package com.pellavio.ui.functions.photodetail.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.photodetail.ButtonRetryLoading;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

/**
 * One comment of a detail list: the writer, the text, the time and the likes. The writer of a
 * comment may edit or delete it; a comment whose post or edit failed shows a retry button.
 */
public class CommentViewHolder extends BaseRvViewHolder<CommentModel, CommentHolderEvent, BaseRvViewHolderFactory> {

    protected RoundedVerified pAvatar;
    protected TextView pTextUserName;
    protected TextView pTextDate;
    protected TextView pTextContent;
    protected View pLlActionComment;
    protected TextView pBtnLike;
    protected View pBtnEdit;
    protected View pBtnDelete;
    protected ImageView icTypeApp;
    protected ButtonRetryLoading btnRetryLoading;

    public CommentViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        pAvatar = (RoundedVerified) findViewById(R.id.avatar);
        pTextUserName = (TextView) findViewById(R.id.text_user_name);
        pTextDate = (TextView) findViewById(R.id.text_time);
        pTextContent = (TextView) findViewById(R.id.text_content);
        pLlActionComment = findViewById(R.id.ll_action_comment);
        pBtnLike = (TextView) findViewById(R.id.btn_like);
        pBtnEdit = findViewById(R.id.btn_edit);
        pBtnDelete = findViewById(com.pellavio.payment.R.id.btn_delete);
        icTypeApp = (ImageView) findViewById(R.id.icTypeApp);
        btnRetryLoading = (ButtonRetryLoading) findViewById(R.id.btn_retry_loading);
    }

    @Override
    protected void renderData(@NonNull final CommentModel model, int position) {
        final Comment comment = model.getData();
        if (comment == null) {
            return;
        }
        if (comment.getUser() != null) {
            pTextUserName.setText(comment.getUser().getDisplayName());
            if (comment.getUser().getPhoto() != null) {
                String url = comment.getUser().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
                ImageLoader.getInstance().load(pAvatar.getContext(), pAvatar.getRoundImage(), url);
            }
            UtilFuntions.checkVerify(pAvatar, comment.getUser().getStatus());
            pAvatar.setOnClickListener(v -> FoodyAction.openUser(comment.getUser().getId(), v.getContext()));
        }
        UIUtil.showIconTypeApp(icTypeApp, comment.getFromOrigin());
        pTextDate.setText(CalendarUtils.convertDateNew(comment.getDate()));
        pTextContent.setText(comment.getText());
        UIUtil.showTotalLike(pBtnLike.getContext(), pBtnLike, comment.isLiked(), comment.getLikeCount());

        // Only the writer may edit or delete the comment.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        boolean isOwner = loginUser != null && comment.getUser() != null
                && loginUser.getId() != null && loginUser.getId().equals(comment.getUser().getId());
        pLlActionComment.setVisibility(isOwner ? View.VISIBLE : View.GONE);

        pBtnLike.setOnClickListener(v -> {
            if (isEventAlive()) {
                getEvent().onClickLikeUnLikeComment(!comment.isLiked(), model);
            }
        });
        pBtnEdit.setOnClickListener(v -> {
            if (isEventAlive()) {
                getEvent().onClickEdit(model);
            }
        });
        pBtnDelete.setOnClickListener(v -> {
            if (isEventAlive()) {
                getEvent().onClickDelete(model);
            }
        });

        if (btnRetryLoading != null) {
            btnRetryLoading.setState(model.state);
            // A comment without an id was never sent, so its retry posts it again; else the retry
            // repeats the edit.
            btnRetryLoading.setListener(v -> {
                if (isEventAlive()) {
                    if (comment.getId() == null) {
                        getEvent().onRetryPostComment(model);
                    } else {
                        getEvent().onRetryEditComment(model);
                    }
                }
            });
        }

        // The comment that the screen was opened for blinks once.
        if (isEventAlive() && comment.getId() != null && getEvent().isValidAnimationComment(comment.getId())) {
            AlphaAnimation blink = new AlphaAnimation(0.3f, 1f);
            blink.setDuration(600);
            blink.setRepeatCount(1);
            itemView.startAnimation(blink);
            getEvent().invalidCommentAniamtion();
        }
    }
}
