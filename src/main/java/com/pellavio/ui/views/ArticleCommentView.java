/*
 * Shows one comment row with an avatar and its verification badge, the poster's name, the date,
 * the text and an icon for the source app. Edit and delete actions appear only when the comment
 * belongs to the logged-in user. Each constructor calls initView, which inflates the comment_item
 * layout into this LinearLayout before initLayout caches its children, so inflation must come
 * first. updateComment fills the row and, for the author, wires the Edit and Delete buttons to the
 * edit/delete listener with the row position and comment id. Avatar taps go to the
 * CommentItemClick listener.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.login.UserManager;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ArticleCommentView extends LinearLayout {

	private Context mContext;
	private View mainView;
	private RoundedVerified imvAvatar;
	private TextView txvName, txvDate, txvComment;
	private ImageView icTypeApp;
	private CommentItemClick commentItemListener;
	private ListinserActionEditDeleleteComment listinserActionEditDeleleteComment;
	/**
	 * Flag kept for callers through setEdit and isEdit. In this class, only the delete handler
	 * changes it, resetting it to false.
	 */
	private boolean isEdit = false;

	public ArticleCommentView(Context context) {
		super(context);
		initView(context);
	}

	public ArticleCommentView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public void setComment(String comment) {
		txvComment.setText(comment);
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isEdit() {
		return this.isEdit;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void setOnListinserActionEditDeleleteComment(ListinserActionEditDeleleteComment listiner) {
		this.listinserActionEditDeleleteComment = listiner;
	}

	public void updateComment(final String userId, final int position, final String id, String img, String name,
			String createdDate, final String comment, String typeUserStatus, String origin) {
		// Any exception while filling the row is swallowed. A failure part way through leaves the
		// earlier views updated and the later ones showing their previous values.
		try {
			ImageLoader.getInstance().load(imvAvatar.getContext(), imvAvatar.getRoundImage(), R.color.placeholder,
					img);
			UtilFuntions.checkVerify(imvAvatar, typeUserStatus);
			// The action bar shows only for a logged-in user whose id equals userId. For example,
			// login id "42" with userId "42" shows Edit and Delete, while any other id, or no
			// login, hides the bar.
			if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null
					&& UserManager.getInstance().getLoginUser().isLoggedIn()
					&& UserManager.getInstance().getLoginUser().getId().equals(userId)) {
				mainView.findViewById(com.pellavio.id.activity.R.id.llEditDelete).setVisibility(VISIBLE);
				mainView.findViewById(com.pellavio.id.activity.R.id.actionDelete).setVisibility(VISIBLE);
				mainView.findViewById(com.pellavio.id.activity.R.id.actionEdit).setVisibility(VISIBLE);
				// The handlers are set again on every call, so a reused row acts on the position
				// and id it was last bound to. The edit/delete listener must already be set before
				// the author taps either button.
				mainView.findViewById(com.pellavio.id.activity.R.id.actionEdit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the text currently on screen, which may differ from the comment
						// argument if setComment ran later.
						listinserActionEditDeleleteComment.onClikButtonEdit(position, id, ArticleCommentView.this,
								txvComment.getText().toString());
					}
				});
				mainView.findViewById(com.pellavio.id.activity.R.id.actionDelete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A row deleted while it was being edited stops reporting isEdit.
						if (isEdit) {
							isEdit = false;
						}
						listinserActionEditDeleleteComment.onClikButtonDelete(position, id, ArticleCommentView.this);
					}
				});
			} else {
				mainView.findViewById(com.pellavio.id.activity.R.id.llEditDelete).setVisibility(GONE);
			}
			txvName.setText(name);
			txvDate.setText(createdDate);
			txvComment.setText(comment);
			UIUtil.showIconTypeApp(icTypeApp, origin);
		} catch (Exception e) {

		}
	}

	public void setOnCommentItemClick(CommentItemClick listenter) {
		this.commentItemListener = listenter;
	}

	protected View initContentView(LayoutInflater inflater) {
		// With attachToRoot true, inflate returns this view itself. mainView is therefore this
		// layout, and lookups through it search the inflated children.
		return inflater.inflate(com.pellavio.id.activity.R.layout.comment_item, this, true);
	}

	protected void initLayout() {
		imvAvatar = (RoundedVerified) mainView.findViewById(com.pellavio.id.activity.R.id.avatarComment);
		imvAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentItemListener != null) {
					commentItemListener.onCommentItemClick(v);
				}
			}
		});

		txvName = (TextView) mainView.findViewById(com.pellavio.id.activity.R.id.txtPosterName);
		txvDate = (TextView) mainView.findViewById(com.pellavio.id.activity.R.id.txtCmtDate);
		txvComment = (TextView) mainView.findViewById(com.pellavio.id.activity.R.id.txtCommentContent);
		// Looked up on this view directly, which gives the same result as mainView because the two
		// are the same object.
		icTypeApp = (ImageView) findViewById(com.pellavio.id.activity.R.id.icTypeApp);

	}

	protected void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = initContentView(inflater);
		initLayout();
	}

	public interface CommentItemClick {
		abstract void onCommentItemClick(View button);
	}

	public interface ListinserActionEditDeleleteComment {
		abstract void onClikButtonDelete(int position, String comment_id, View view);

		abstract void onClikButtonEdit(int position, String comment_id, View view, String comment);
	}
}
