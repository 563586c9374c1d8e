package com.pellavio.utils.offline;

import static org.junit.Assert.assertEquals;

import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.utils.offline.model.MicrositeOfflineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline copies of place pages: the user's offline collection and the recent list.
 */
@RunWith(RobolectricTestRunner.class)
public class MicrositeOfflineManagerTest {

    private static MicrositeOfflineData page(String resId) {
        PlaceReponse place = new PlaceReponse();
        place.onStartElement("/response/res", "res");
        place.onAttribute("/response/res/@id", "id", resId);
        place.setHttpCode(200);
        RestaurantFacilitiesResponse facilities = new RestaurantFacilitiesResponse();
        facilities.setHttpCode(200);
        SecondaryDataMicrositeRespone secondary = new SecondaryDataMicrositeRespone();
        secondary.setHttpCode(200);
        return new MicrositeOfflineData(secondary, facilities, place);
    }

    @Test
    public void placeRemovedFromOfflineCollectionStaysOutAfterSync() {
        MicrositeOfflineManager manager = MicrositeOfflineManager.getInstance();
        // A page seen lately is in the recent list, so adding it to the collection needs no download.
        manager.saveMicrosite2RecentOfflineList("1003", page("1003"));
        manager.addAndSaveMicrosite2CollectionOfflineList("1003", "1001");
        assertEquals(1, manager.getCurrentListOfflineSaveStatus("1001").getNumSuccess());

        manager.removeAndSaveMicrosite2CollectionOfflineList("1003", "1001");
        manager.syncMicrositeCollectionOffline("1001");
        assertEquals(1, manager.getListRecentOffline().size());
        // Seeing the page again keeps it in the recent list only.
        manager.saveMicrosite2RecentOfflineList("1003", page("1003"));

        assertEquals(0, manager.getCurrentListOfflineSaveStatus("1001").getNumSuccess());
        assertEquals(0, manager.getListCollectionOffline().size());
    }
}
