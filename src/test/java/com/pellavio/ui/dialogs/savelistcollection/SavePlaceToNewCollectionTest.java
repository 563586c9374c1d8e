package com.pellavio.ui.dialogs.savelistcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.common.managers.cloudservice.response.NewCollectionDetailResponse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetListResCollectionTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Saving a place to a new collection as the create dialog does, then listing the collection's places.
 */
@Config(shadows = ShadowXmlParse.class)
public class SavePlaceToNewCollectionTest extends LoggedInUserTest {

    private final List<Object> delivered = new ArrayList<>();

    @Test
    public void aPlaceSavedToANewCollectionIsListedInIt() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><List id=\"2\"/><ListId>2</ListId></response>"));
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">"
                + "<Item Id=\"101\"><Name>Pho Lan</Name><Address>12 Le Loi</Address></Item></response>"));

        new CreatePlaceCollectionLoader(screen, "Noodles", "Soups & more", "public") {
            @Override
            protected void onPostExecuteOverride(CreateNewCollectionResponse response) {
                delivered.add(response.getListId());
            }
        }.execute();
        finishWork();
        AddResIntoCollectionLoader add = new AddResIntoCollectionLoader(screen, (String) delivered.get(0), "101");
        add.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                delivered.add(response.isHttpStatusOK());
            }
        });
        add.execute();
        finishWork();
        new GetListResCollectionTask(screen, "2", null, new OnAsyncTaskCallBack<NewCollectionDetailResponse>() {
            @Override
            public void onPostExecute(NewCollectionDetailResponse response) {
                delivered.add(response);
            }
        }).execute();
        finishWork();

        RecordedRequest create = server.takeRequest();
        assertEquals("/api/list/create", create.getPath());
        assertEquals("<Request><Name>Noodles</Name><Description>Soups &amp; more</Description><Type>public</Type></Request>",
                create.getBody().readUtf8());
        RecordedRequest save = server.takeRequest();
        assertEquals("/api/list/2/add", save.getPath());
        assertEquals("tok-lan-1001", save.getHeader("X-Foody-User-Token"));
        assertEquals("<Request><Res Id=\"101\" /></Request>", save.getBody().readUtf8());
        assertEquals("/api/collection/2/detail?requestCount=15", server.takeRequest().getPath());
        assertEquals("2", delivered.get(0));
        assertTrue((Boolean) delivered.get(1));
        NewCollectionDetailResponse places = (NewCollectionDetailResponse) delivered.get(2);
        assertEquals(1, places.getListRestaurant().size());
        assertEquals("101", places.getListRestaurant().get(0).getId());
        assertEquals("Pho Lan", places.getListRestaurant().get(0).getName());
    }
}
