/*
 * Half-screen variant of the base activity. onCreate inflates a shared frame with a title bar,
 * fills its content area from the subclass layout, then slides the frame up from the bottom.
 * Subclasses supply the title, the layout id, the content setup and a hook that runs when the
 * slide-up ends, and they can override the hooks for the right action and for taps on the content
 * area. The left action and back both set the cancel result, then finishActivityWithAnimation
 * slides the frame down and finishes only when that animation ends. The status bar color travels
 * as an Intent extra, and -1 leaves the window unchanged.
 */
package com.ixtefen.airpay.sdk.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.airpay.sdk.R;
import com.ixtefen.airpay.sdk.utils.AirPayKeyBoardUntils;

public abstract class AirPaySDKHalfScreenBaseActivity extends AirPaySDKBaseActivity {

    /**
     * -1 when the launch Intent carried no color; any other value recolors the status bar.
     */
    protected int mStatusBarColor;

    private View mHalfScreenLayoutContainer;

    /**
     * Stops a second slide-down from starting if back and the left action both fire before the
     * first animation ends.
     */
    private boolean mIsActivityFinishing = false;
    private TextView mTvActionRight;
    private ImageView mIvActionRight;


    /**
     * Adds the status bar color and FLAG_ACTIVITY_NO_ANIMATION so no system transition runs over
     * the activity's own slide-up; setFlags replaces any flags already on the Intent.
     */
    protected static Intent composeIntent( Activity activity, String partnerId, String signature, String token, int status_bar_color, Class targetActivityClass) {
        Intent intent = AirPaySDKBaseActivity.composeBasicIntent(activity, partnerId, signature, token, targetActivityClass);
        intent.putExtra(AirPaySDKHalfScreenBaseActivity.STATUS_BAR_COLOR_EXTRA, status_bar_color);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and the color must be read
        // before initView applies it.
        setContentView(R.layout.airpay_activity_half_screen_base);
        mStatusBarColor = getIntent().getIntExtra(AirPaySDKHalfScreenBaseActivity.STATUS_BAR_COLOR_EXTRA,-1);
        this.initView();
    }


    private void initView() {
        // setStatusBarColor exists from Lollipop on; the window must draw the bar background
        // itself and not be translucent for the color to show.
        if(mStatusBarColor != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(mStatusBarColor);
        }

        // initView runs inside the subclass's super.onCreate call, so getTitleStringId,
        // getContentLayoutId and initContentView must not rely on fields the subclass sets after
        // that call.
        TextView mTvActionTitle = (TextView) findViewById(R.id.airpay_action_tv_title);
        mTvActionTitle.setText(getTitleStringId());

        View mTvActionLeft = findViewById(R.id.airpay_tv_action_left);
        // The left action acts as cancel; the result is set first because finish runs only later,
        // when the slide-down ends.
        mTvActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpErrorReturned();
                finishActivityWithAnimation();
            }
        });

        mTvActionRight = (TextView) findViewById(R.id.airpay_tv_action_right);
        mIvActionRight = (ImageView) findViewById(R.id.airpay_img_action_right);
        // The text and icon forms of the right action route to the same hook; setRightText decides
        // which one is visible.
        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionRightCalled();
            }
        });

        mIvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionRightCalled();
            }
        });

        LinearLayout mLLContentContainer = (LinearLayout) findViewById(R.id.airpay_ll_content_container);
        // Inflated with a null parent, so the content root's layout_ attributes from XML are
        // dropped and addView applies default params.
        View contentView = getLayoutInflater().inflate(getContentLayoutId(), null);
        mLLContentContainer.addView(contentView);
        mLLContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutContentClick();
            }
        });
        // Runs after the content is attached, so the subclass can find its views with
        // findViewById.
        initContentView();

        mHalfScreenLayoutContainer = findViewById(R.id.airpay_half_layout_container);

        AirPayKeyBoardUntils.hide(this);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.airpay_slide_in_from_bottom);
        mHalfScreenLayoutContainer.startAnimation(slideUpAnimation);

        // onShowUpAnimationFinish is how subclasses learn that the panel is fully shown.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onShowUpAnimationFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected void onActionRightCalled() {

    }

    protected void finishActivityWithAnimation() {
        // Later calls made while the slide-down runs are ignored; the flag is never reset because
        // the activity is ending.
        if (!mIsActivityFinishing) {
            AirPayKeyBoardUntils.hide(this);
            mIsActivityFinishing = true;
            Animation slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.airpay_slide_out_to_bottom);
            // Keeps the panel at its off-screen end position so it does not snap back before
            // finish takes effect.
            slideDownAnimation.setFillAfter(true);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                    // 0 and 0 suppress the system exit transition, matching the no-animation
                    // launch flag.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mHalfScreenLayoutContainer.startAnimation(slideDownAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the base class's immediate finish with the animated exit; the result is set
        // first because finish runs later in the animation callback.
        setUpErrorReturned();
        finishActivityWithAnimation();
    }

    protected void onLayoutContentClick() {

    }

    protected abstract void initContentView();

    protected abstract int getContentLayoutId();

    protected abstract void onShowUpAnimationFinish();

    protected abstract int getTitleStringId();

    /**
     * Switches the right action to text form by hiding the icon; it can be called from
     * initContentView on, because initView looks up both views before that.
     */
    protected final void setRightText(int stringId) {
        mIvActionRight.setVisibility(View.GONE);
        mTvActionRight.setVisibility(View.VISIBLE);
        mTvActionRight.setText(stringId);
    }

    /**
     * Enables or disables both forms together so whichever one is visible follows the flag.
     */
    protected final void setActionRightEnable(boolean isEnabled) {
        mIvActionRight.setEnabled(isEnabled);
        mTvActionRight.setEnabled(isEnabled);
    }
}
