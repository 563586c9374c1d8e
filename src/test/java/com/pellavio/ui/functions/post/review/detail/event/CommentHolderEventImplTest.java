package com.pellavio.ui.functions.post.review.detail.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.Comment;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.ui.functions.post.review.detail.review.event.ReviewCommentHolderEventImpl;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A review's comment that its writer edits or deletes while signed out: the tap asks for the login,
 * and the login's event goes on with that comment.
 */
@Config(shadows = ShadowXmlParse.class)
public class CommentHolderEventImplTest extends LoggedInUserTest {

    @Test
    public void anEditTappedBeforeLoginSendsThatCommentOnceLoggedIn() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        ReviewCommentHolderEventImpl events = signedOutTap(true);

        events.onFoodyEvent(LoginConstants.currentRequestLogin);
        finishWork();

        RecordedRequest edit = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/api/review/7/comment/c5/edit", edit == null ? null : edit.getPath());
    }

    @Test
    public void aDeleteTappedBeforeLoginDeletesThatCommentOnceLoggedIn() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        screen.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        ReviewCommentHolderEventImpl events = signedOutTap(false);

        events.onFoodyEvent(LoginConstants.currentRequestLogin);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        if (question != null) {
            question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        finishWork();

        RecordedRequest delete = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/api/review/7/comment/c5/delete", delete == null ? null : delete.getPath());
    }

    /** Lan's comment c5 on review 7, tapped (edit, else delete) while signed out; she then logs in. */
    private ReviewCommentHolderEventImpl signedOutTap(boolean edit) {
        ICommentView view = (ICommentView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ICommentView.class}, (p, m, a) -> null);
        ReviewCommentHolderEventImpl events = new ReviewCommentHolderEventImpl(screen, view);
        events.setResId("101");
        events.setReviewId("7");
        Comment comment = new Comment();
        comment.setId("c5");
        comment.setText("Good broth");
        CommentModel model = new CommentModel();
        model.setData(comment);

        UserManager.getInstance().setLoginUser(null);
        if (edit) {
            events.onClickEdit(model);
        } else {
            events.onClickDelete(model);
        }
        UserManager.getInstance().setLoginUser(user);
        return events;
    }
}
