package com.pellavio.ui.quickactions.quickaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.quickactions.BaseQuickAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of ActionItems stacked in a list, with an arrow pointing at the anchor: the up arrow
 * when the menu opens below the anchor, the down arrow when it opens above.
 */
public class QuickAction extends BaseQuickAction {
    protected View mArrowUp;
    protected View mArrowDown;
    private ViewGroup mTrack;
    private List<ActionItem> actionItems;
    private List<View> itemViews;
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    public QuickAction(Context context) {
        super(context, R.style.PopupRating);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quickaction;
    }

    @Override
    protected void setUpUI() {
        mArrowUp = findViewId(R.id.arrow_up);
        mArrowDown = findViewId(R.id.arrow_down);
        mTrack = findViewId(R.id.tracks);
    }

    /**
     * Layout of one menu row; it holds a TextView with id tv_title.
     */
    public int getAction_item() {
        return R.layout.action_item;
    }

    public void addActionItem(final ActionItem action) {
        if (actionItems == null) {
            actionItems = new ArrayList<>();
            itemViews = new ArrayList<>();
        }
        final int pos = actionItems.size();
        actionItems.add(action);
        View container = LayoutInflater.from(mContext).inflate(getAction_item(), mTrack, false);
        TextView tvTitle = (TextView) container.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(action.getTitle());
        }
        container.setSelected(action.isSelected());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectAt(pos);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId(), true);
                }
                dismiss();
            }
        });
        container.setFocusable(true);
        container.setClickable(true);
        mTrack.addView(container);
        itemViews.add(container);
    }

    public ActionItem getActionItem(int index) {
        return actionItems == null ? null : actionItems.get(index);
    }

    /**
     * Marks the item at index as the selected one and clears the others; an index outside the
     * list clears all.
     */
    public void setSelectAt(int index) {
        if (actionItems == null) {
            return;
        }
        for (int i = 0; i < actionItems.size(); i++) {
            actionItems.get(i).setSelected(i == index);
            itemViews.get(i).setSelected(i == index);
        }
    }

    @Override
    protected void onTop() {
        mArrowUp.setVisibility(View.GONE);
        mArrowDown.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBottom() {
        mArrowUp.setVisibility(View.VISIBLE);
        mArrowDown.setVisibility(View.GONE);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId, boolean fromUser);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
