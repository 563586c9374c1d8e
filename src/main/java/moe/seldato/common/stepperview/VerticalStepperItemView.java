package moe.seldato.common.stepperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step of a vertical stepper: a numbered point with a line down to the next step, and the
 * step's title and summary beside it. A step is normal, selected or done; selected and done steps
 * draw their point in the activated colour, a done step shows a tick instead of its number.
 */
public class VerticalStepperItemView extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DONE = 2;

    private View mPointBackground;
    private View mPointFrame;
    private View mLine;
    private View mStepperPoint;
    private View mMarginBottomView;
    private TextView mPointNumber;
    private TextView mTitleText;
    private TextView mSummaryText;
    private ImageView mDoneIcon;

    private CharSequence mTitle;
    private CharSequence mSummary;
    private int mIndex = 1;
    private int mState = STATE_NORMAL;
    private boolean isLastStep = false;
    private boolean showTextPointNumber = true;

    @ColorInt
    private int mActivatedColor;
    @ColorInt
    private int mNormalColor;
    @ColorInt
    private int mLineColor;

    private VerticalStepperItemView mPrevItemView;
    private VerticalStepperItemView mNextItemView;

    public VerticalStepperItemView(Context context) {
        this(context, null);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivatedColor = ContextCompat.getColor(context, R.color.material_blue_500);
        mNormalColor = ContextCompat.getColor(context, R.color.material_grey_500);
        mLineColor = ContextCompat.getColor(context, R.color.material_grey_400);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalStepperItemView,
                    defStyleAttr, R.style.Widget_Stepper);
            mTitle = a.getString(R.styleable.VerticalStepperItemView_step_title);
            mSummary = a.getString(R.styleable.VerticalStepperItemView_step_summary);
            mIndex = a.getInt(R.styleable.VerticalStepperItemView_step_index, 1);
            mState = a.getInt(R.styleable.VerticalStepperItemView_step_state, STATE_NORMAL);
            isLastStep = a.getBoolean(R.styleable.VerticalStepperItemView_step_is_last, false);
            mActivatedColor = a.getColor(R.styleable.VerticalStepperItemView_step_activated_color, mActivatedColor);
            mNormalColor = a.getColor(R.styleable.VerticalStepperItemView_step_normal_color, mNormalColor);
            mLineColor = a.getColor(R.styleable.VerticalStepperItemView_step_line_color, mLineColor);
            Drawable doneIcon = a.getDrawable(R.styleable.VerticalStepperItemView_step_done_icon);
            a.recycle();
            prepareViews(context);
            if (doneIcon != null) {
                mDoneIcon.setImageDrawable(doneIcon);
            }
        } else {
            prepareViews(context);
        }
        updateViews();
    }

    private void prepareViews(Context context) {
        View inner = LayoutInflater.from(context).inflate(R.layout.vertical_stepper_item_view_layout, this, false);
        mStepperPoint = inner.findViewById(R.id.ll_stepper_point);
        mPointFrame = inner.findViewById(R.id.stepper_point_frame);
        mPointBackground = inner.findViewById(R.id.stepper_point_background);
        mPointNumber = inner.findViewById(R.id.stepper_number);
        mDoneIcon = inner.findViewById(R.id.stepper_done_icon);
        mLine = inner.findViewById(R.id.stepper_line);
        mTitleText = inner.findViewById(R.id.stepper_title);
        mSummaryText = inner.findViewById(R.id.stepper_summary);
        mMarginBottomView = inner.findViewById(R.id.stepper_margin_bottom);
        addView(inner);
    }

    /**
     * Links the given steps in order and numbers them from 1; empty slots are skipped.
     */
    public static void bindSteppers(VerticalStepperItemView... items) {
        VerticalStepperItemView prev = null;
        int index = 1;
        for (VerticalStepperItemView item : items) {
            if (item == null) {
                continue;
            }
            item.mPrevItemView = prev;
            if (prev != null) {
                prev.mNextItemView = item;
            }
            item.setIndex(index++);
            prev = item;
        }
    }

    public VerticalStepperItemView getPrevItemView() {
        return mPrevItemView;
    }

    public VerticalStepperItemView getNextItemView() {
        return mNextItemView;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        mTitleText.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setSummary(CharSequence summary) {
        mSummary = summary;
        updateViews();
    }

    public void setIndex(int index) {
        mIndex = index;
        mPointNumber.setText(String.valueOf(index));
    }

    public int getState() {
        return mState;
    }

    /**
     * One of STATE_NORMAL, STATE_SELECTED and STATE_DONE.
     */
    public void setState(int state) {
        mState = state;
        updateViews();
    }

    public void setIsLastStep(boolean isLastStep) {
        this.isLastStep = isLastStep;
        updateViews();
    }

    public void setActivatedColor(@ColorInt int activatedColor) {
        mActivatedColor = activatedColor;
        updateViews();
    }

    /**
     * Whether the point shows the step's number; without it the point is a plain dot.
     */
    public void setShowTextPointNumber(boolean showTextPointNumber) {
        this.showTextPointNumber = showTextPointNumber;
        updateViews();
    }

    /**
     * Width and height of the point, in pixels.
     */
    public void setSizePointFrame(int size) {
        ViewGroup.LayoutParams params = mPointFrame.getLayoutParams();
        params.width = size;
        params.height = size;
        mPointFrame.setLayoutParams(params);
    }

    /**
     * Space before and after the point column, in pixels.
     */
    public void setStepperPointMargin(int marginStart, int marginEnd) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStepperPoint.getLayoutParams();
        params.setMarginStart(marginStart);
        params.setMarginEnd(marginEnd);
        mStepperPoint.setLayoutParams(params);
    }

    /**
     * Space below the step's content, in pixels.
     */
    public void setHeightMarginBottomView(int height) {
        ViewGroup.LayoutParams params = mMarginBottomView.getLayoutParams();
        params.height = height;
        mMarginBottomView.setLayoutParams(params);
    }

    private void updateViews() {
        int pointColor = mState == STATE_NORMAL ? mNormalColor : mActivatedColor;
        Drawable background = mPointBackground.getBackground();
        if (background != null) {
            background.mutate().setColorFilter(pointColor, PorterDuff.Mode.SRC_IN);
        }
        mPointNumber.setText(String.valueOf(mIndex));
        mPointNumber.setVisibility(showTextPointNumber && mState != STATE_DONE ? View.VISIBLE : View.GONE);
        mDoneIcon.setVisibility(showTextPointNumber && mState == STATE_DONE ? View.VISIBLE : View.GONE);
        mLine.setBackgroundColor(mLineColor);
        mLine.setVisibility(isLastStep ? View.INVISIBLE : View.VISIBLE);
        mTitleText.setText(mTitle);
        mTitleText.setTextAppearance(getContext(), mState == STATE_SELECTED
                ? R.style.TextAppearance_Widget_Stepper_Selected
                : mState == STATE_DONE ? R.style.TextAppearance_Widget_Stepper_Done
                : R.style.TextAppearance_Widget_Stepper_Normal);
        mSummaryText.setText(mSummary);
        mSummaryText.setVisibility(mSummary != null && mSummary.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
