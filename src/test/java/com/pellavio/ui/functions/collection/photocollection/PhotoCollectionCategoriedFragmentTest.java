package com.pellavio.ui.functions.collection.photocollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The home's Collections of photos: a listed collection opens its detail screen.
 */
@Config(shadows = ShadowXmlParse.class)
public class PhotoCollectionCategoriedFragmentTest extends LoggedInUserTest {

    @Test
    public void aListedCollectionOpensItsDetail() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/photocollection/browse")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><list id=\"21\">"
                            + "<name>Sushi and satay</name><type>public</type><user id=\"1002\"><name>Minh Tran</name></user>"
                            + "<Photos totalCount=\"0\" resultCount=\"0\"/></list></response>");
                }
                return new MockResponse().setBody("<response/>");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoCollectionCategoriedFragment page = new PhotoCollectionCategoriedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int wait = 0; wait < 50 && server.getRequestCount() < 1; wait++) {
            Thread.sleep(100);
            finishWork();
        }
        finishWork();

        RecyclerView list = page.getView().findViewById(com.pellavio.login.R.id.recycler_view);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) >= 0
                    && list.getAdapter().getItemViewType(list.getChildAdapterPosition(list.getChildAt(i))) == 1) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCollectionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", opened.getStringExtra(Constants.EXTRA_PHOTO_COLLECTION_ID));
    }
}
