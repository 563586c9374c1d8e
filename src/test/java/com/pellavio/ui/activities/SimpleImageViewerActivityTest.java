package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.utils.ResultIPC;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A promotion's photo opens full screen in SimpleImageViewerActivity, which takes its photos from
 * ResultIPC.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleImageViewerActivityTest {

    @After
    public void tearDown() {
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
    }

    @Test
    public void turningTheScreenKeepsThePhotos() {
        // A screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleImageViewerActivity.class)
                .putExtra(ResultIPC.id(), ResultIPC.get().setLargeData(photos)).putExtra("position", 0);
        ActivityController<SimpleImageViewerActivity> controller = Robolectric.buildActivity(SimpleImageViewerActivity.class, intent).setup();

        controller.recreate();

        ViewPager pager = controller.get().findViewById(com.pellavio.tablenow.R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
