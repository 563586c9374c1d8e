package com.pellavio.ui.functions.photodetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.Photo;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.photodetail.impl.IPhotoFragmentView;
import com.pellavio.ui.functions.photodetail.loader.CommentLoader;
import com.pellavio.ui.functions.photodetail.loader.PhotoDetailLoader;
import com.pellavio.ui.functions.photodetail.model.CommentModel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Opening a review's uploaded photo in the viewer, as PhotoFragmentPresenter does: the photo's
 * detail, then its latest comments; and a comment edited there.
 */
@Config(shadows = ShadowXmlParse.class)
public class PhotoViewerTest extends LoggedInUserTest {

    @Test
    public void anUploadedPhotoOpensWithItsPlaceAndReview() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><Photo Id=\"100701\" ResId=\"1004\" AlbumId=\"\" id=\"100701\">"
                + "<title>Latte</title><date>2026-12-13 10:00:00</date><img width=\"40\" height=\"30\">http://h/media/photo/100701.jpg</img>"
                + "<user id=\"1001\"><name>Lan Nguyen</name></user><res id=\"1004\"><name>Kopi Kenangan</name>"
                + "<address>Jl. Abang 1</address><ratings><avg>7.9</avg></ratings></res><likes totalcount=\"0\"/>"
                + "<comments totalcount=\"0\"/><review id=\"9\" type=\"review\"/></Photo></response>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><Comment Id=\"100701-1\">"
                + "<User Id=\"1002\" status=\"active\"><Name>Minh Tran</Name></User><Text>Looks good</Text>"
                + "<Date>2026-12-13 10:05:00</Date></Comment></response>"));

        PhotoDetailResponse detail = run(new PhotoDetailLoader(screen, "100701"));
        CommentResponse comments = run(new CommentLoader(screen, "100701", null, ""));

        assertEquals("/api/photo/100701", server.takeRequest().getPath());
        assertEquals("/api/photo/100701/latest_comment?requestCount=3", server.takeRequest().getPath());
        Photo photo = detail.getPhoto();
        assertEquals("100701", photo.getId());
        assertEquals("Lan Nguyen", photo.getPostUser().getDisplayName());
        assertEquals("Kopi Kenangan", detail.getResName());
        assertEquals("9", detail.getReviewId());
        assertEquals("http://h/media/photo/100701.jpg", photo.getBestResourceURLForSize(40));
        assertEquals("100701-1", comments.getComments().get(0).getId());
    }

    @Test
    public void aPhotoOpensInTheViewerNotFullScreen() {
        Photo photo = new Photo();
        photo.setId("100302");
        PhotoSlideDetailActivity.openPhoto(screen, photo);
        Intent opened = shadowOf(screen).getNextStartedActivity();

        PhotoSlideDetailActivity viewer = Robolectric.buildActivity(PhotoSlideDetailActivity.class, opened).setup().get();

        assertEquals(View.VISIBLE, viewer.findViewById(com.pellavio.id.activity.R.id.pager).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(com.pellavio.id.activity.R.id.pagerSlideFull).getVisibility());
    }

    @Test
    public void aCommentEditTappedBeforeLoginEditsThatCommentOnceLoggedIn() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        List<Object> rows = new ArrayList<>(Arrays.asList(comment("100701-1"), comment("100701-2")));
        IPhotoFragmentView view = (IPhotoFragmentView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IPhotoFragmentView.class}, (p, m, a) -> "getData".equals(m.getName()) ? rows : null);
        ITaskManager tasks = (ITaskManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ITaskManager.class}, (p, m, a) -> null);
        FragmentActivity viewer = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoFragmentPresenter presenter = new PhotoFragmentPresenter(view, tasks, viewer);
        presenter.setActivity(viewer);
        presenter.setId("100701");

        UserManager.getInstance().setLoginUser(null);
        presenter.onClickEdit((CommentModel) rows.get(1));
        UserManager.getInstance().setLoginUser(user);
        presenter.onFoodyEvent(LoginConstants.currentRequestLogin);
        finishWork();

        RecordedRequest edit = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/api/photo/100701/comment/100701-2/edit", edit == null ? null : edit.getPath());
    }

    private static CommentModel comment(String id) {
        Comment comment = new Comment();
        comment.setId(id);
        comment.setText("Looks good");
        CommentModel model = new CommentModel();
        model.setData(comment);
        return model;
    }
}
