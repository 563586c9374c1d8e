/*
 * Shows a small fading strip with the avatars and names of up to MAX_USER users, followed by a
 * lowercased caption. setUsers clears old avatars, fades the strip in over 700 ms, builds the
 * avatars and caption from the list, then arms autoToHidden; a null or empty list hides the view
 * at once. When the timer fires, the fade-out ends in hidden() and empties the stored list.
 * setupView must have found the three child views before setUsers or hidden is called.
 */
package com.pellavio.ui.functions.homescreen.action;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.common.model.User;
import com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.animation.AnimationFactory;
import com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.animation.AnimationListener;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class BoxUserOverlayView extends BaseView {
    private static final int MAX_USER = 2;
    private LinearLayout llBoxUserOverlay;
    private LinearLayout llListUserAvatar;
    private TextView txtListUserName;
    /**
     * Avatar edge in pixels. It sets each avatar's round width and height, selects the image URL
     * and sizes the overlap margin.
     */
    private int sizeAvatar = getResources().getDimensionPixelSize(R.dimen.size_avatar_20dp);
    private List<User> users;
    private Handler hideHandler;
    private Runnable hideRunnable;

    public BoxUserOverlayView(Context context) {
        super(context);
        initView(context);
    }

    public BoxUserOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoxUserOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_box_user_overlay;
    }

    @Override
    public void setupView() {
        llBoxUserOverlay = (LinearLayout) findViewId(R.id.ll_box_user_overlay);
        llListUserAvatar = (LinearLayout) findViewId(R.id.ll_list_user_avatar);
        txtListUserName = (TextView) findViewId(R.id.txt_list_user_name);
    }

    /**
     * Keeps the caller's list by reference, so the auto-hide later clears that same list object.
     */
    public void setUsers(List<User> users) {
        llListUserAvatar.removeAllViews();
        this.users = users;
        if (ValidUtil.isListEmpty(users)) {
            txtListUserName.setText("");
            setVisibility(GONE);
        } else {
            AnimationFactory.animateFadeIn(llBoxUserOverlay, 700, new AnimationListener.OnAnimationStartListener() {
                @Override
                public void onAnimationStart() {
                    setVisibility(VISIBLE);
                }
            });
            addUserAvatar(users);
            txtListUserName.setText(getTextUserName());
            autoToHidden();
        }
    }

    /**
     * Hides at once with no animation. It does not cancel a pending auto-hide, which will still
     * run its fade-out later.
     */
    public void hidden() {
        llListUserAvatar.removeAllViews();
        txtListUserName.setText("");
        setVisibility(GONE);
    }

    /**
     * The Handler posts to the calling thread's looper. After 5000 ms a 700 ms fade-out runs. Each
     * setUsers schedules its own hide, and any earlier pending hide is cancelled.
     */
    private void autoToHidden() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        hideHandler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                AnimationFactory.animateFadeOut(llBoxUserOverlay, 700, new AnimationListener.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        hidden();
                        // Emptying the list here also empties the list the caller passed to
                        // setUsers, since it is the same object.
                        if (!ValidUtil.isListEmpty(users)) {
                            users.clear();
                        }
                    }
                });
            }
        };
        hideHandler.postDelayed(hideRunnable, 5000);
    }

    private void addUserAvatar(List<User> users) {
        if (!ValidUtil.isListEmpty(users)) {
            // Only the first MAX_USER users get avatars, so a list of five shows two.
            int size = Math.min(users.size(), MAX_USER);
            for (int i = 0; i < size; i++) {
                User user = users.get(i);
                String url = user.getPhoto().getBestResourceURLForSize(sizeAvatar);
                RoundedVerified userImg = new RoundedVerified(getContext());
                userImg.setRoundWidth(sizeAvatar);
                userImg.setRoundHeight(sizeAvatar);
                userImg.setBorderWidth(4);
                userImg.setOval(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every avatar after the first is pulled left by half its width so the avatars
                // overlap. With sizeAvatar at 40 px, the second one starts 20 px inside the first.
                if (i > 0) {
                    params.leftMargin = -sizeAvatar / 2;
                }
                userImg.setLayoutParams(params);
                ImageLoader.getInstance().load(getContext(), userImg.getRoundImage(), url);
                llListUserAvatar.addView(userImg);
            }
        }
    }

    /**
     * For a list of Ann, Bo and Cy this builds "Ann, Bo", then a space and the lowercased caption.
     * A separator follows every shown name but the last, and an empty or null list yields an empty
     * string.
     */
    private String getTextUserName() {
        String text = "";
        if (!ValidUtil.isListEmpty(users)) {
            int size = Math.min(users.size(), MAX_USER);
            for (int i = 0; i < size; i++) {
                User user = users.get(i);
                text += user.getDisplayName();
                if (i < size - 1) {
                    text += ", ";
                }
            }
            text += " " + getResources().getString(R.string.txt_recently_reviewed).toLowerCase();
        }
        return text;
    }
}
