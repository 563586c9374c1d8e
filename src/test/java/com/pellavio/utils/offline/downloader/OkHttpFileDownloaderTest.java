package com.pellavio.utils.offline.downloader;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A place's picture kept for offline use: a download that can't be made answers false.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpFileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPlaceWithNoMapAddressDownloadsNothing() {
        File map = new File(folder.getRoot(), "map");

        assertFalse(new OkHttpFileDownloader().downloadFile("", map, true));
        assertFalse(map.exists());
    }
}
