/*
 * Renders one comment in a collection's comment list: author name, avatar with verified mark,
 * origin-app icon, date, selectable text and like count. Like, edit and delete clicks are
 * forwarded, with the bound CommentModel and its adapter position, to an OnActionCommentListener3.
 * That listener may be null, in which case taps do nothing. The edit and delete row is visible
 * only to the logged-in author of the comment.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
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
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnActionCommentListener3;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class CommentHolder extends BaseRvViewHolder<CommentModel, BaseViewListener, BaseRvViewHolderFactory> {
	public View divider;
	public RoundedVerified pAvatar;
	public ImageView icTypeApp;
	public TextView pTextUserName;
	public TextView pTextDate;
	public TextView pTextContent;

	public View pLlActionComment;
	public TextView pBtnLike;
	public View pBtnEdit;
	public View pBtnDelete;

	private OnActionCommentListener3 onActionCommentListener;

	/**
	 * The listener is kept for the holder's lifetime, and each click checks it for null at tap
	 * time.
	 */
	public CommentHolder(OnActionCommentListener3 onActionCommentListener, ViewGroup parentView, @LayoutRes int resId) {
		super(parentView, resId);
		this.onActionCommentListener = onActionCommentListener;
	}

	@Override
	protected void initView() {
		divider = findViewById(R.id.divider);
		pAvatar = (RoundedVerified) findViewById(R.id.avatar);
		pTextUserName = (TextView) findViewById(R.id.text_user_name);
		pTextDate = (TextView) findViewById(R.id.text_time);
		pTextContent = (TextView) findViewById(R.id.text_content);

		pLlActionComment = findViewById(R.id.ll_action_comment);
		pBtnLike = (TextView) findViewById(R.id.btn_like);
		pBtnEdit = findViewById(R.id.btn_edit);
		pBtnDelete = findViewById(com.pellavio.payment.R.id.btn_delete);

		icTypeApp = (ImageView) findViewById(R.id.icTypeApp);

	}

	@Override
	protected void renderData(@NonNull final CommentModel data, final int position) {
		final Comment comment = data.getData();
		divider.setVisibility(View.VISIBLE);
		// The comment's user and that user's photo are dereferenced without checks, so both must
		// be present or renderData throws.
		pTextUserName.setText(comment.getUser().getDisplayName());

		String photoURL = comment.getUser().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);

		ImageLoader.getInstance().load(pAvatar.getContext(), pAvatar.getRoundImage(), photoURL);

		UIUtil.showIconTypeApp(icTypeApp, comment.getFromOrigin());

		UtilFuntions.checkVerify(pAvatar, comment.getUser().getStatus());

		pTextDate.setText(CalendarUtils.convertDateNew(comment.getDate()));

		pTextContent.setText(comment.getText());
		// Lets the reader select and copy the comment text.
		pTextContent.setTextIsSelectable(true);

		UIUtil.showTotalLike(pBtnLike.getContext(), pBtnLike, comment.isLiked(),
				comment.getLikeCount());
		// Tapping the avatar opens the author's profile by user id.
		pAvatar.setOnClickListener(v -> {
			FoodyAction.openUser(comment.getUser().getId(), v.getContext());
		});


		LoginUser userCurrent = UserManager.getInstance().getLoginUser();
		// The row is shown only when someone is logged in and their id equals the comment author's
		// id. For a guest, or for user 12 viewing a comment by user 34, it is GONE.
		pLlActionComment.setVisibility((userCurrent == null || !userCurrent.getId().equals(comment.getUser().getId())) ? View.GONE : View.VISIBLE);

		// Position is captured at bind time, so these handlers report the position the comment had
		// when this render ran.
		pBtnLike.setOnClickListener(v -> {
			if (onActionCommentListener != null)
				onActionCommentListener.onClickLikeUnLikeComment(data, position);
		});

		pBtnEdit.setOnClickListener(v -> {
			if (onActionCommentListener != null)
				onActionCommentListener.onClickEdit(data, position);
		});

		pBtnDelete.setOnClickListener(v -> {
			if (onActionCommentListener != null)
				onActionCommentListener.onClickDelete(data, position);
		});
	}
}
