/*
 * Activity that hosts the review detail fragment and turns its options menu into calls on that
 * fragment. The "extra_edit_post_review" Type extra chooses between the draft fragment and the
 * normal fragment, and the fragment receives all of the intent's extras. onPrepareOptionsMenu
 * shows the owner actions to the review's author and the report action to everyone else. It also
 * makes the moderation actions visible to logged-in admins, except on their own reviews. A login
 * broadcast rebuilds the menu, and a login-request event resumes a report that was waiting for
 * sign-in.
 */
package com.pellavio.ui.functions.post.review.detail.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailScreen;
import com.pellavio.ui.functions.post.review.detail.review.draft.DraftReviewDetailFragment;
import com.pellavio.utils.FUtils;

public class ReviewDetailScreen extends UserActionDetailScreen<ReviewDetailFragment> {

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // A missing extra gives null. Type.draft.equals(null) is false, so the normal review
        // fragment is used.
        Type type = (Type) getIntent().getSerializableExtra("extra_edit_post_review");
        if(Type.draft.equals(type)) {
            setTitle(R.string.TITLE_DRAFT_REVIEW);
            userActionDetailFragment = new DraftReviewDetailFragment();
        } else {
            setTitle(R.string.REVIEW);
            userActionDetailFragment = new ReviewDetailFragment();
        }
        userActionDetailFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, userActionDetailFragment);
    }

    @Override
    protected int menuId() {
        return R.menu.review_detail_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before handling the tap, the lock item's title is set from the fragment's current lock
        // state: "allow" when comments are locked and "not allow" otherwise.
        if (validFragment() && menuItems != null) {
            MenuItem btnLock = menuItems.findItem(R.id.btnLock);
            if (btnLock != null) {
                btnLock.setTitle(userActionDetailFragment.isLockComment() ? R.string.TEXT_ALLOW_COMMENT_REVIEW : R.string.TEXT_NOT_ALLOW_COMMENT_REVIEW);
            }
        }
        if (validFragment()) {
            switch (item.getItemId()) {
                case R.id.btnAddMorePhoto:
                case R.id.btnEdit:
                    // Edit and add-photo share this path. While an upload for this resId and id is
                    // still unfinished, both show a warning instead of opening the editor.
                    UploadRequest uploadRequest = UploadRequestUtils.readUploadRequestFromUploadInfo(userActionDetailFragment.getBaseIMPL().getResId(), userActionDetailFragment.getBaseIMPL().getId());
                    if(uploadRequest != null && !uploadRequest.isFinished()) {
                        AlertDialogUtils.showAlert(this,FUtils.getString(R.string.txt_warning_for_draft_review_upload));
                    } else {
                        if (item.getItemId() == R.id.btnEdit) {
                            userActionDetailFragment.edit();
                        } else {
                            userActionDetailFragment.editToAddMorePhoto();
                        }
                    }
                    break;
                case R.id.btnDelete:
                    userActionDetailFragment.delete();
                    break;
                case R.id.btnLock: {
                    String title = FUtils.getString(R.string.TEXT_CONFIRM);
                    String msg = FUtils.getString(R.string.TEXT_CONFIRM_NOT_ALLOW_COMMENT_REVIEW);
                    // The confirmation text describes the opposite of the current state, so locked
                    // comments ask whether to allow them.
                    if (userActionDetailFragment.isLockComment()) {
                        msg = FUtils.getString(R.string.TEXT_CONFIRM_ALLOW_COMMENT_REVIEW);
                    }
                    AlertDialogUtils.showAlert(this, title, msg, FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                            FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                            (dialog, which) -> {
                                dialog.dismiss();
                            }, (dialog, which) -> {
                                // The title is flipped as soon as the second button is chosen,
                                // before the server request in lockComment returns. If the request
                                // fails, the title no longer matches the state.
                                item.setTitle(userActionDetailFragment.isLockComment() ?
                                        R.string.TEXT_NOT_ALLOW_COMMENT_REVIEW : R.string.TEXT_ALLOW_COMMENT_REVIEW);
                                userActionDetailFragment.lockComment();
                                dialog.dismiss();
                            });
                }
                break;
                case R.id.btnReport:
                    // Goes through reportReview so the user is asked to log in first when needed.
                    reportReview();
                    break;
                case R.id.btnUnPublic:
                    userActionDetailFragment.unPublic();
                    break;
                case R.id.btnPRSpam:
                    userActionDetailFragment.reportPrSpam();
                    break;
                case R.id.btnQuestion:
                    userActionDetailFragment.reportQuestion();
                    break;
                default:
                    break;
            }
        }
        // Every branch falls through to the superclass so it can also handle the item, for example
        // the up button.
        return super.onOptionsItemSelected(item);
    }

    public void reportReview() {
        // The same report_review tag is matched in onFoodyEvent, which calls this method again
        // once the login request completes.
        if (FoodyAction.checkLogin(this, new ActionLoginRequestEvent(ActionLoginRequired.report_review.name()))) {
            userActionDetailFragment.report();
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns false until the fragment exists, which keeps the menu from showing.
        if (userActionDetailFragment != null) {
            MenuItem btnEdit = menu.findItem(R.id.btnEdit);
            MenuItem btnAddMorePhoto = menu.findItem(R.id.btnAddMorePhoto);
            MenuItem btnDelete = menu.findItem(R.id.btnDelete);
            MenuItem btnLock = menu.findItem(R.id.btnLock);
            MenuItem btnReport = menu.findItem(R.id.btnReport);
            MenuItem btnUnPublic = menu.findItem(R.id.btnUnPublic);
            MenuItem btnPRSpam = menu.findItem(R.id.btnPRSpam);
            MenuItem btnQuestion = menu.findItem(R.id.btnQuestion);

            boolean isCurrentUser = userActionDetailFragment.isCurrentUser();

            Type type = (Type) getIntent().getSerializableExtra("extra_edit_post_review");
            MenuItem menuItem = menu.findItem(com.pellavio.base.R.id.llMenu);
            // For drafts the llMenu item is hidden and the draft title is set again.
            if(menuItem != null && type != null && type.equals(Type.draft)) {
                menuItem.setVisible(false);
                setTitle(R.string.TITLE_DRAFT_REVIEW);
            }

            // The author sees edit, add photo, delete and lock. Everyone else sees only report.
            // Each item is null-checked because the menu resource may not contain it.
            if (btnEdit != null) {
                btnEdit.setVisible(isCurrentUser);
            }
            if (btnAddMorePhoto != null) {
                btnAddMorePhoto.setVisible(isCurrentUser);
            }
            if (btnDelete != null) {
                btnDelete.setVisible(isCurrentUser);
            }
            if (btnLock != null) {
                btnLock.setVisible(isCurrentUser);
            }
            if (btnReport != null) {
                btnReport.setVisible(!isCurrentUser);
            }

            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null && loginUser.isLoggedIn()) {
                // This block only makes the moderation items visible, and only for admins viewing
                // someone else's review. Non-admins keep whatever visibility the menu resource
                // gives these items.
                if (loginUser.isAdmin()) {
                    if (btnUnPublic != null) {
                        btnUnPublic.setVisible(!isCurrentUser);
                    }
                    if (btnPRSpam != null) {
                        btnPRSpam.setVisible(!isCurrentUser);
                    }
                    if (btnQuestion != null) {
                        btnQuestion.setVisible(!isCurrentUser);
                    }
                }
            }
            return super.onPrepareOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {

        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent loginRequestEvent = (ActionLoginRequestEvent) ev;
            // Reacts only to the report_review tag, so login requests from other actions are
            // ignored.
            if (ActionLoginRequired.report_review.name().equals(loginRequestEvent.getWhat())) {
                reportReview();
            }
        }

    }

    @Override
    public void onSignInSignOutReceiver(Intent intent) {
        if (intent != null && !isFinishing()) {
            LoginState loginStatusResponse = (LoginState) intent.getSerializableExtra("status");
            // Only a login, and not a logout, rebuilds the menu. invalidateOptionsMenu runs
            // onPrepareOptionsMenu again, so the owner and admin items match the new user.
            if (loginStatusResponse != null && loginStatusResponse.equals(LoginState.STATE_LOGIN)) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null) {
                    invalidateOptionsMenu();
                }
            }
        }
    }
}
