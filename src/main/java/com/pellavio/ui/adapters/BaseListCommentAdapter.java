/*
 * Shows a list of comments as RecyclerView rows, each with the author's name, avatar, verified
 * badge, source app icon, date, text and like count. Binding fills the row from the comment at
 * that position and wires the click listeners. Tapping the avatar opens the author's profile.
 * Like, edit and delete taps are passed to an optional action listener with the row's current
 * adapter position. The edit and delete controls are shown only when the logged-in user wrote the
 * comment.
 */
package com.pellavio.ui.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnActionCommentListener;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

/**
 * Only the normal row hooks are overridden, so every comment uses the item_comment layout.
 */
public class BaseListCommentAdapter extends BaseAdapter<Comment> {

    /**
     * May be null; each action click checks it before calling, so with no listener set the like,
     * edit and delete taps do nothing.
     */
    protected OnActionCommentListener mOnActionCommentListener;

    public BaseListCommentAdapter(ArrayList<Comment> data) {
        super(data);
    }

    @Override
    protected BaseRvViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        BaseRvViewHolder viewHolder = new CommentViewHolder(viewItem);
        return viewHolder;
    }

    @Override
    protected void onBindNormalViewHolder(BaseRvViewHolder baseHolder, final int position) {
        // This comment is captured by the like listener, so the like state it toggles is the one
        // from the last bind of this row.
        final Comment d = mData.get(position);

        // The cast holds because onCreateNormalViewHolder always builds a CommentViewHolder.
        CommentViewHolder h = (CommentViewHolder) baseHolder;
        h.pTextUserName.setText(d.getUser().getDisplayName());

        // The avatar URL is the photo resource that getBestResourceURLForSize picks for the avatar
        // size in PhotoConfig.
        String url = d.getUser().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
        ImageLoader.getInstance().load(h.pAvatar.getContext(), h.pAvatar.getRoundImage(), url);
        UIUtil.showIconTypeApp(h.icTypeApp, d.getFromOrigin());
        UtilFuntions.checkVerify(h.pAvatar, d.getUser().getStatus());

        h.pTextDate.setText(CalendarUtils.convertDateNew(d.getDate()));
        h.pTextContent.setText(d.getText());
        // Makes the comment text selectable so the user can select and copy it.
        h.pTextContent.setTextIsSelectable(true);
        UIUtil.showTotalLike(h.pBtnLike.getContext(), h.pBtnLike, d.isLiked(), d.getLikeCount());

        h.pAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list again on click, at the row's current position, which follows
                // inserts and removes made without rebinding.
                Comment d = mData.get(h.getAdapterPosition());
                FoodyAction.openUser(d.getUser().getId(), view.getContext());
            }
        });

        // getLoginUser can return null here, e.g. when no one is logged in, and then the action
        // row is hidden; otherwise it shows only if the ids match.
        LoginUser user = UserManager.getInstance().getLoginUser();
        h.pLlActionComment.setVisibility(user != null && user.getId().equals(d.getUser().getId()) ? View.VISIBLE : View.GONE);

        h.pBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnActionCommentListener != null) {
                    // Passes the requested new state, the opposite of the bound item's like flag.
                    // The position comes from getAdapterPosition and can be
                    // RecyclerView.NO_POSITION while a removal is pending.
                    mOnActionCommentListener.onClickLikeUnLikeComment(!d.isLiked(), h.getAdapterPosition());
                }
            }
        });
        h.pBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnActionCommentListener != null) {
                    mOnActionCommentListener.onClickEdit(h.getAdapterPosition());
                }
            }
        });
        h.pBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnActionCommentListener != null) {
                    mOnActionCommentListener.onClickDelete(h.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns the action callbacks off.
     */
    public void setOnActionCommentListener(OnActionCommentListener onActionCommentListener) {
        this.mOnActionCommentListener = onActionCommentListener;
    }

    /**
     * Holds the comment row's views, looked up once in the constructor so binding does not search
     * the view tree again.
     */
    public static class CommentViewHolder extends BaseRvViewHolder {
        public View divider;
        public RoundedVerified pAvatar;
        public TextView pTextUserName, pTextDate, pTextContent;
        public View pLlActionComment;
        public TextView pBtnLike;
        public View pBtnEdit, pBtnDelete;
        public ImageView icTypeApp;

        public CommentViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            pAvatar = (RoundedVerified) itemView.findViewById(R.id.avatar);
            pTextUserName = (TextView) itemView.findViewById(R.id.text_user_name);
            pTextDate = (TextView) itemView.findViewById(R.id.text_time);
            pTextContent = (TextView) itemView.findViewById(R.id.text_content);
            pLlActionComment = itemView.findViewById(R.id.ll_action_comment);
            pBtnLike = (TextView) itemView.findViewById(R.id.btn_like);
            pBtnEdit = itemView.findViewById(R.id.btn_edit);
            // This id comes from the payment module's R class, unlike the other ids in this
            // holder.
            pBtnDelete = itemView.findViewById(com.pellavio.payment.R.id.btn_delete);
            icTypeApp = (ImageView) itemView.findViewById(R.id.icTypeApp);
        }

        /**
         * initView and renderData are left empty because the adapter's onBindNormalViewHolder
         * fills every field.
         */
        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object o, int position) {

        }

    }
}
