package com.pellavio.ui.quickactions.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellavio.id.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical pop-up menu of ActionItems shown under (or above) an anchor, with an arrow pointing at
 * it. A click reports the item's position and action id and closes the menu (unless the item is
 * sticky); the selected item is shown in bold.
 */
public class QuickAction implements PopupWindow.OnDismissListener {

    protected final Context mContext;
    protected final PopupWindow mWindow;
    protected final LinearLayout mRootView;
    protected final LinearLayout mTrack;
    protected final ScrollView mScroller;
    protected final View mArrowUp;
    protected final View mArrowDown;

    private final List<ActionItem> actionItems = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;
    private boolean mDidAction;
    private int selectedPosition = -1;

    public QuickAction(Context context) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setOnDismissListener(this);
        float density = context.getResources().getDisplayMetrics().density;

        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mArrowUp = newArrow(context, density);
        mArrowDown = newArrow(context, density);
        mScroller = new ScrollView(context);
        mScroller.setBackgroundColor(Color.WHITE);
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(LinearLayout.VERTICAL);
        mScroller.addView(mTrack, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRootView.addView(mArrowUp);
        mRootView.addView(mScroller, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.addView(mArrowDown);
        mWindow.setContentView(mRootView);
    }

    private static View newArrow(Context context, float density) {
        ImageView arrow = new ImageView(context);
        int size = (int) (8 * density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size * 2, size);
        arrow.setLayoutParams(lp);
        arrow.setBackgroundColor(Color.WHITE);
        arrow.setVisibility(View.INVISIBLE);
        return arrow;
    }

    /**
     * Layout of one item (it must hold a TextView with id tv_title); 0 builds a plain text row.
     */
    public int getAction_item() {
        return 0;
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
        final int pos = actionItems.size() - 1;
        View container;
        TextView text;
        if (getAction_item() != 0) {
            container = LayoutInflater.from(mContext).inflate(getAction_item(), mTrack, false);
            View title = container.findViewById(R.id.tv_title);
            text = title instanceof TextView ? (TextView) title
                    : (container instanceof TextView ? (TextView) container : null);
        } else {
            float density = mContext.getResources().getDisplayMetrics().density;
            text = new TextView(mContext);
            int padH = (int) (16 * density);
            int padV = (int) (10 * density);
            text.setPadding(padH, padV, padH, padV);
            text.setTextColor(Color.BLACK);
            text.setMinWidth((int) (140 * density));
            container = text;
        }
        if (text != null) {
            text.setText(action.getTitle());
            if (action.getIcon() != null) {
                text.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
            }
        }
        container.setOnClickListener(v -> {
            setSelectAt(pos);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId(), true);
            }
            if (!action.isSticky()) {
                mDidAction = true;
                dismiss();
            }
        });
        container.setFocusable(true);
        container.setClickable(true);
        itemViews.add(container);
        mTrack.addView(container);
        refreshSelection();
    }

    /**
     * Marks the item at position as the current one (bold title); -1 clears the mark.
     */
    public void setSelectAt(int position) {
        selectedPosition = position;
        for (int i = 0; i < actionItems.size(); i++) {
            actionItems.get(i).setSelected(i == position);
        }
        refreshSelection();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void refreshSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            TextView t = v instanceof TextView ? (TextView) v : (TextView) v.findViewById(R.id.tv_title);
            if (t != null) {
                t.setTypeface(null, i == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
            }
            v.setSelected(i == selectedPosition);
        }
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(QuickAction.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void show(View anchor) {
        if (anchor == null) {
            return;
        }
        mDidAction = false;
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        mScroller.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rootWidth = mRootView.getMeasuredWidth();
        int rootHeight = mRootView.getMeasuredHeight();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        int xPos = Math.max(0, Math.min(anchorRect.centerX() - rootWidth / 2, screenWidth - rootWidth));
        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;
        boolean onTop = dyTop > dyBottom && dyBottom < rootHeight;
        int yPos;
        if (onTop) {
            yPos = Math.max(0, anchorRect.top - rootHeight);
            if (rootHeight > dyTop) {
                mScroller.getLayoutParams().height = dyTop - anchor.getHeight();
            }
        } else {
            yPos = anchorRect.bottom;
            if (rootHeight > dyBottom) {
                mScroller.getLayoutParams().height = dyBottom;
            }
        }
        showArrow(onTop, anchorRect.centerX() - xPos);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    private void showArrow(boolean onTop, int requestedX) {
        View showArrow = onTop ? mArrowDown : mArrowUp;
        View hideArrow = onTop ? mArrowUp : mArrowDown;
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        param.leftMargin = Math.max(0, requestedX - param.width / 2);
        showArrow.setVisibility(View.VISIBLE);
        hideArrow.setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    /**
     * Hears clicks on the menu items; fromUser is false when the click was made in code.
     */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId, boolean fromUser);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
