/*
 * Shows a drop-down popup of actions for one restaurant, anchored under a view, and lets a
 * back-press handler close it. Each show() builds a new PopupWindow and content view. It wires
 * each item to dismiss the popup first and then act. While the popup stays open, the background is
 * dimmed through the IDimBackground callback. Items that need a signed-in user either act directly
 * or start the sign-in screen for a result and store a string naming the item under a shared key.
 * The direction item and viewMap() both open the map screen.
 */
package com.pellavio.ui.quickactions;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IDimBackground;
import com.pellavio.listeners.OnBackPressListener;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.ViewMapDetailActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.ReportWrongInfoRestaurantDialog;
import com.pellavio.ui.dialogs.savelistcollection.newsaveplace.SavePlaceCollectionDialog;
import com.pellavio.ui.tasks.DownloadRestaurant;
import com.pellavio.vn.activity.BaseActivity;
import com.google.gson.Gson;

public abstract class QuickActionMenuForRestaurantItem implements OnBackPressListener {
    View contentView;
    /**
     * Replaced by a new instance on every show, so isShowing and dismiss act on the most recent
     * popup and need show to have run first, since this is null until then.
     */
    private PopupWindow popupWindow;
    private Restaurant mRes;
    /**
     * Set true when a show leaves the popup open and false on any dismissal. It is read at the end
     * of showResQuickActionMenu to decide whether the new popup stays open.
     */
    private boolean check = false;
    private FragmentActivity rootAct;
    private IDimBackground iDimBackground;

    public QuickActionMenuForRestaurantItem(FragmentActivity activity, Restaurant resObj) {
        rootAct = activity;
        mRes = resObj;
        // With this constructor the dim and undim calls made around the popup do nothing, so the
        // background is left as it is.
        this.iDimBackground = new IDimBackground() {
            @Override
            public void undimBackground() {

            }

            @Override
            public void dimBackground() {

            }
        };
    }

    /**
     * Here the caller supplies the callback that is told to dim when the popup stays open and to
     * undim when it closes.
     */
    public QuickActionMenuForRestaurantItem(BaseActivity activity, IDimBackground iDimBackground, Restaurant resObj) {
        this.iDimBackground = iDimBackground;
        mRes = resObj;
        rootAct = activity;
    }

    @Override
    public boolean onBackPress() {
        // Returns false when the press was used to close the popup, and true when nothing was
        // open, so the caller can handle back itself.
        boolean canBack = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            check = false;
        } else {
            canBack = true;
        }
        return canBack;
    }

    public void show(View anchor) {
        showResQuickActionMenu(anchor, mRes);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public abstract void onClickButtonUpload();

    public void viewMap() {
        // The restaurant is passed as a JSON string made by Gson under the key restaurant, with
        // viewonmap set to true.
        Intent intent = new Intent(rootAct, ViewMapDetailActivity.class);
        intent.putExtra("restaurant", new Gson().toJson(mRes));
        intent.putExtra("viewonmap", true);
        rootAct.startActivity(intent);
    }

    public abstract void OnClickButtonLike(boolean isLike, String resId);

    /**
     * The parameter shadows the field, and the item handlers use the parameter; show() fills it
     * from the field, so both are the same object there.
     */
    public void showResQuickActionMenu(View anchor, Restaurant mRes) {
        popupWindow = new PopupWindow(rootAct);
        contentView = rootAct.getLayoutInflater().inflate(R.layout.quick_action_menu, null);
        // Each item handler dismisses first, which also undims and resets check through the
        // dismiss listener set below.
        contentView.findViewById(R.id.actionUploadPhoto).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn())
                FoodyAction.actionPostUpload(rootAct, mRes);
            else {
                // Without a signed-in user, each guarded item starts the sign-in screen with
                // request code 180 and stores a string naming the item under
                // DO_CONTINUE_AFTER_LOGIN_SUCCESS, overwriting any earlier value; the notify item
                // stores actionReport.
                rootAct.startActivityForResult(new Intent(rootAct, SignInFoodyActivity.class), 180);
                GlobalData.getInstance().saveString(rootAct, "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "actionUploadPhoto");
            }
        });
        contentView.findViewById(R.id.actionReview).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn())
                FoodyAction.actionPostReviewTest(rootAct, mRes);
            else {
                rootAct.startActivityForResult(new Intent(rootAct, SignInFoodyActivity.class), 180);
                GlobalData.getInstance().saveString(rootAct, "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "actionReview");
            }
        });
        contentView.findViewById(R.id.actionCheckin).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn())
                FoodyAction.actionPostCheckin(rootAct, mRes);
            else {
                rootAct.startActivityForResult(new Intent(rootAct, SignInFoodyActivity.class), 180);
                GlobalData.getInstance().saveString(rootAct, "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "actionCheckin");
            }
        });

        contentView.findViewById(R.id.actionSave).setOnClickListener(v -> {
            popupWindow.dismiss();

            if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn()) {
                SavePlaceCollectionDialog saveListColection = new SavePlaceCollectionDialog(rootAct);
                saveListColection.setmResId(mRes.getId());
                saveListColection.setmResName(mRes.getName());
                // Only callback type 3 starts a DownloadRestaurant task for this restaurant,
                // passing on the dialog's isCheck flag; other types are ignored.
                saveListColection.setListener((type, isCheck) -> {
                    if (3 == type) {
                        DownloadRestaurant downloadRestaurant = new DownloadRestaurant(mRes.getId(), isCheck);
                        downloadRestaurant.executeTaskMultiMode();
                    }
                });
                saveListColection.show();
            } else {
                rootAct.startActivityForResult(new Intent(rootAct, SignInFoodyActivity.class), 180);
                GlobalData.getInstance().saveString(rootAct, "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "actionSave");
            }
        });
        contentView.findViewById(R.id.actionShare).setOnClickListener(v -> {
            popupWindow.dismiss();
            // Share needs no sign-in, and its completion callback does nothing.
            ShareManager.shareRestaurant(rootAct, mRes, shareItem -> {});
        });

        contentView.findViewById(R.id.actionDirection).setOnClickListener(v -> {
            popupWindow.dismiss();
            viewMap();
        });

        contentView.findViewById(R.id.actionNotify).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn())
                new ReportWrongInfoRestaurantDialog(rootAct, mRes.getId(), null, null).show();
            else {
                rootAct.startActivityForResult(new Intent(rootAct, SignInFoodyActivity.class), 180);
                GlobalData.getInstance().saveString(rootAct, "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "actionReport");
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        // Undims on every kind of dismissal, pairing with the dim that is done below when the
        // popup is kept open.
        popupWindow.setOnDismissListener(() -> {
            iDimBackground.undimBackground();
            check = false;
        });
        // Offset 100 pixels to the right of the anchor's left edge; PopupWindow places it below
        // the anchor, or above when there is no room below.
        popupWindow.showAsDropDown(anchor, 100, 0);
        popupWindow.setOutsideTouchable(true);

        // isAboveAnchor is only meaningful after showAsDropDown has placed the popup, so the arrow
        // choice must follow it. A popup above the anchor shows the down arrow pointing at it, and
        // one below shows the up arrow.
        if (popupWindow.isAboveAnchor()) {
            contentView.findViewById(R.id.popupArrowDown).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.popupArrowUp).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.popupArrowDown).setVisibility(View.GONE);
            contentView.findViewById(R.id.popupArrowUp).setVisibility(View.VISIBLE);
        }
        // check toggles. If it is still true from an earlier show, the new popup is closed at
        // once. Every dismissal resets it, including one by an item or an outside touch,
        // so the next show() after a close opens again.
        if (check) {
            popupWindow.dismiss();
            check = false;
        } else {
            // Dimming happens only when the popup stays open, so a popup that is closed at once
            // never dims the background.
            iDimBackground.dimBackground();
            check = true;
        }
    }
}
