/*
 * Follow toggle built on a CheckBox whose label, colour and checked state come from setFollow. A
 * tap does not change the stored state. It reports the opposite of isFollow to the listener, and
 * the caller applies the new state through setFollow.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class ButtonFollow extends BaseView {
    private CheckBox mButtonFollow;
    private OnClickFollowListener mOnClickFollowListener;
    private boolean isFollow;

    public ButtonFollow(Context context) {
        super(context);
        initView(context);
    }

    public ButtonFollow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ButtonFollow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.follow_button;
    }

    @Override
    public void setupView() {
        //findview
        mButtonFollow = (CheckBox) findViewById(R.id.btnRemove);
        mButtonFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local shadows the field and holds the requested state: a stored true sends
                // false. isFollow is not updated here, so repeated taps before setFollow keep
                // sending the same value.
                boolean isFollow = !ButtonFollow.this.isFollow;
                if (mOnClickFollowListener != null) {
                    mOnClickFollowListener.onClickFollow(isFollow);
                }
            }
        });

    }


    public void setOnClickFollowListener(OnClickFollowListener mOnClickFollowListener) {
        this.mOnClickFollowListener = mOnClickFollowListener;
    }

    /**
     * Besides the text and colour, setChecked overrides whatever checked state the CheckBox took
     * from the tap itself, so the box matches the stored state.
     */
    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
        if (isFollow) {
            mButtonFollow.setText(R.string.L_ACTION_MINUS_FOLLOW);
            mButtonFollow.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
            mButtonFollow.setChecked(isFollow);
        } else {
            mButtonFollow.setText(R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
            mButtonFollow.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
            mButtonFollow.setChecked(isFollow);
        }
    }

    public boolean isFollow() {
        return isFollow;
    }

    public interface OnClickFollowListener {
        void onClickFollow(boolean isButtonFollow);
    }
}
