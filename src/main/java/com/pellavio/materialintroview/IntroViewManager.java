/*
 * Shows a one-time spotlight intro over an anchor view, keyed by a usage id whose state is read
 * from PreferencesIntroManager. The two public show methods choose the shape and focus and pass
 * them to show, which decides whether to display anything and builds the MaterialIntroView. The
 * last intro built is kept in intro, so back-press handling and dismissal act on it; only one
 * intro is tracked at a time.
 */
package com.pellavio.materialintroview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.materialintroview.prefs.PreferencesIntroManager;
import com.pellavio.materialintroview.shape.Focus;
import com.pellavio.materialintroview.shape.FocusGravity;
import com.pellavio.materialintroview.shape.FocusShapeType;
import com.pellavio.materialintroview.view.MaterialIntroView;

public class IntroViewManager {

    /**
     * The most recent intro built by show, or null before the first one is displayed. Dismissal
     * does not clear it, so callers use isIntroShowing rather than a null check.
     */
    private MaterialIntroView intro;

    private void show(@NonNull Activity activity,
                      @NonNull View viewAnchor,
                      @Nullable String title,
                      @Nullable String key,
                      @NonNull FocusShapeType focusShapeType,
                      @NonNull Focus focus) {
        PreferencesIntroManager preferencesIntroManager = PreferencesIntroManager.getInstance(activity);
        // A key already marked as shown never displays again. If another intro is on screen, it is
        // dismissed in favour of this one, unless this key's stored state is displaying; in that
        // case the call does nothing, so the same intro is not stacked twice.
        boolean isNeedShow = !preferencesIntroManager.isDisplayed(key);
        if (isNeedShow && isIntroShowing()) {
            if (!preferencesIntroManager.isDisplaying(key)) {
                dismissIntro();
            } else {
                isNeedShow = false;
            }
        }

        if (isNeedShow) {
            // Tapping inside the spotlight passes the click through to the target, and touching
            // outside dismisses the intro. The spotlight is always centred on the target.
            MaterialIntroView.Builder builder = new MaterialIntroView.Builder(activity)
                    .performClick(true)
                    .enableDotAnimation(false)
                    .enableIcon(false)
                    .enableDoView(false)
                    .enableFadeAnimation(true)
                    .setTarget(viewAnchor)
                    .setUsageId(key)
                    .setFocusShapeType(focusShapeType)
                    .setFocusType(focus)
                    .setFocusGravity(FocusGravity.CENTER)
                    .enableTouchOutsizeDismiss(true);
            if (!TextUtils.isEmpty(title)) builder.setInfoText(title);
            intro = builder.show();
        }

    }

    //animated rectangle
    public void showFocusRec(@NonNull Activity activity,
                             @NonNull View viewAnchor,
                             @Nullable String title,
                             @Nullable String key) {
        // FULL focus gives the rectangle the target's full size and stretches it to the left
        // screen edge (see FocusRecShape).
        show(activity, viewAnchor, title, key, FocusShapeType.REC, Focus.FULL);
    }

    //animated circle
    public void showFocusCircle(@NonNull Activity activity,
                             @NonNull View viewAnchor,
                             @Nullable String title,
                             @Nullable String key) {
        show(activity, viewAnchor, title, key, FocusShapeType.CIRCLE, Focus.MINIMUM);
    }

    /**
     * Returns true when a showing intro was dismissed, so the caller should consume the back
     * press. False leaves normal back handling to proceed.
     */
    public boolean handleBackPress() {
        if (isIntroShowing()) {
            dismissIntro();
            return true;
        }
        return false;
    }

    public void dismissIntro(){
        if (intro != null) {
            intro.dismissDisplayed();
        }
    }

    public boolean isIntroShowing(){
        return intro != null && intro.isShowIntro();
    }
}
