package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A busy place's related places: each View more adds the page after the last one shown.
 */
@Config(shadows = ShadowXmlParse.class)
public class RelatedPlacesMoreTest extends LoggedInUserTest {

    private final PrimaryMetadata metadataBefore = CommonGlobalData.getInstance().getMetaData();
    private final String serverBefore = FoodySettings.getInstance().getServerCode();

    @After
    public void restore() {
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
        FoodySettings.getInstance().setServerCode(serverBefore);
    }

    @Test
    public void eachViewMoreAddsTheNextPlaces() {
        FoodySettings.getInstance().setServerCode("id");
        deliveryServiceAt(server.url("/delivery/api").toString());
        // six related places, two a page from the request's nextItemId
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                int from = Integer.parseInt(request.getRequestUrl().queryParameter("nextItemId"));
                StringBuilder page = new StringBuilder("<response TotalCount=\"6\" ResultCount=\"2\""
                        + (from + 2 < 6 ? " NextItemId=\"" + (from + 2) + "\">" : ">"));
                for (int i = from; i < from + 2; i++) {
                    page.append("<item id=\"").append(i).append("\"><name>Place ").append(i).append("</name></item>");
                }
                return new MockResponse().setBody(page.append("</response>").toString());
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        PushDownServicePresenter related = new PushDownServicePresenter(activity, list, "77", false) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return list;
            }
        };
        related.createView();
        related.initData();
        finishWork();

        related.onClickViewMore();
        finishWork();
        related.onClickViewMore();
        finishWork();

        List<String> shown = new ArrayList<>();
        for (Object row : related.getData()) {
            if (row instanceof ItemRelatedViewModel) {
                shown.add(((ItemRelatedViewModel) row).getData().getName());
            }
        }
        assertEquals(Arrays.asList("Place 0", "Place 1", "Place 2", "Place 3", "Place 4", "Place 5"), shown);
    }
}
