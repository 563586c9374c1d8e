/*
 * Shows a drop-down popup for one review with lock, edit and delete items, and closes it on back
 * press. The PopupWindow is created once and reused, while its content is inflated anew on every
 * show from the review's lock state and the editable flag. Wired items send their clicks to this
 * object's onClick.
 */
package com.pellavio.ui.quickactions;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavio.common.model.Review;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnBackPressListener;

public class QuickActionMenuForReviewDetail1 implements OnBackPressListener, View.OnClickListener {

    private Review mReview;
    private Activity rootAct;
    private PopupWindow popupWindow;
    /**
     * Read only while the content is built, so setEditable must be called before show to change
     * the next popup.
     */
    private boolean editable;

    public QuickActionMenuForReviewDetail1(Activity activity, Review resObj) {
        mReview = resObj;
        rootAct = activity;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean onBackPress() {
        // Returns false when the press was used to close the popup, and true when nothing was
        // open.
        boolean canBack = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            canBack = false;
        }
        return canBack;
    }

    public void show(View anchor) {
        showResQuickActionMenu(anchor, mReview);
    }

    public boolean isShowing() {
        // Needs show to have run first, since popupWindow is null until then.
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void showResQuickActionMenu(View anchor, Review mReview) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootAct);
        }
        View contentView = rootAct.getLayoutInflater().inflate(R.layout.quick_action_menu_for_review_detail, null);
        // The item offers the opposite of the current state: a locked review shows the
        // allow-comment text with the lock icon, and an unlocked one shows the not-allow text with
        // the unlock icon.
        if (mReview.isLockedComment()) {
            ((TextView) contentView.findViewById(R.id.txtLockReview)).setText(R.string.TEXT_ALLOW_COMMENT_REVIEW);
            ((ImageView) contentView.findViewById(R.id.imgLockUnlockReview)).setImageResource(R.drawable.ic_lock_review);
        } else {
            ((ImageView) contentView.findViewById(R.id.imgLockUnlockReview)).setImageResource(R.drawable.ic_unlock_review);
            ((TextView) contentView.findViewById(R.id.txtLockReview)).setText(R.string.TEXT_NOT_ALLOW_COMMENT_REVIEW);
        }
        // When not editable, edit and delete are greyed and get no click listener, so tapping them
        // does nothing. The lock item is wired in both cases.
        if (!editable) {
            ((TextView) contentView.findViewById(R.id.txtEditReview)).setTextColor(Color.parseColor("#cccccc"));
            ((TextView) contentView.findViewById(R.id.txtDeleteReview)).setTextColor(Color.parseColor("#cccccc"));
        } else {
            contentView.findViewById(R.id.actionDeleteReview).setOnClickListener(this);
            contentView.findViewById(R.id.actionEditReview).setOnClickListener(this);
        }

        contentView.findViewById(R.id.actionLockReview).setOnClickListener(this);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor, 100, 0);

        // The arrow choice depends on where showAsDropDown placed the popup, so it must come after
        // showing.
        if (popupWindow.isAboveAnchor()) {
            contentView.findViewById(R.id.popupArrowDown).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.popupArrowUp).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.popupArrowDown).setVisibility(View.GONE);
            contentView.findViewById(R.id.popupArrowUp).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
