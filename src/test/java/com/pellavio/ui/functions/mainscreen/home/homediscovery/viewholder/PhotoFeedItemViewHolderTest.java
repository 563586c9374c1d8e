package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryReloadTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's photo feed: each post shows its author's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFeedItemViewHolderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aRowBoundToAnAuthorWithoutAvatarDropsTheLastAuthorsPicture() throws Exception {
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        HomeDiscoveryPresenter feed = HomeDiscoveryReloadTest.feedShownIn(activity);

        feed.setData(Collections.singletonList(post("Hoa Le", server.url("/u1003.png").toString())));
        shadowOf(Looper.getMainLooper()).idle();
        RoundedVerified avatar = activity.findViewById(R.id.avatarUser);
        // Frames come as on a device, until the picture has come from the server
        for (int i = 0; i < 100 && avatar.getRoundImage().getDrawable() == null; i++) {
            avatar.getViewTreeObserver().dispatchOnPreDraw();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(avatar.getRoundImage().getDrawable());

        // The same row, bound again to a post by an author without a picture
        feed.setData(Collections.singletonList(post("Minh Tran", null)));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(((RoundedVerified) activity.findViewById(R.id.avatarUser)).getRoundImage().getDrawable());
    }

    private static PhotoFeedItemViewModel post(String author, String avatarUrl) {
        Photo avatar = new Photo();
        if (avatarUrl != null) {
            ImageResource image = new ImageResource();
            image.setURL(avatarUrl);
            avatar.add(image);
        }
        User user = new User();
        user.setDisplayName(author);
        user.setPhoto(avatar);
        PhotoFeedItem item = new PhotoFeedItem();
        item.setPostUser(user);
        PhotoFeedItemViewModel row = new PhotoFeedItemViewModel(item);
        row.setViewType(133);
        return row;
    }
}
