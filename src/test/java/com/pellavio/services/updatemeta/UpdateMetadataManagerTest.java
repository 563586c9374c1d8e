package com.pellavio.services.updatemeta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.configs.ApiConfigs;

import java.util.ArrayList;
import java.util.Collections;

import io.paperdb.Paper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The metadata service's loads: what is kept in memory when the server's metadata can't be had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class UpdateMetadataManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();

    /** The service that the manager broadcasts through. */
    public static class MetadataService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() throws Exception {
        background.shutdown();
        Paper.book().delete(MetadataCacheUtils.getPriMetaDbKeyStored());
        CommonGlobalData.getInstance().setMetaData(null);
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    private void finishWork() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedFetchWithNothingInMemoryLoadsTheCachedPrimaryMetadata() {
        Country indonesia = new Country();
        indonesia.setId("2");
        PrimaryMetadata cached = new PrimaryMetadata();
        cached.setListCountry(new ArrayList<>(Collections.singletonList(indonesia)));
        Paper.book().write(MetadataCacheUtils.getPriMetaDbKeyStored(), cached);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<response><Code>500</Code></response>"));
        UpdateMetadataManager manager = new UpdateMetadataManager(Robolectric.setupService(MetadataService.class));

        manager.updatePriMetadata();
        finishWork();
        finishWork();

        assertEquals("2", CommonGlobalData.getInstance().getMetaData().getListCountry().get(0).getId());
    }
}
