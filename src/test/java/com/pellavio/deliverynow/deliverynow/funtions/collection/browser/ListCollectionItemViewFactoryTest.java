package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.deliverynow.common.models.CollectionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery Collections list shows each collection that the server gives as a collection row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListCollectionItemViewFactoryTest {

    @Test
    public void aCollectionGetsACollectionRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionInfo noodles = new CollectionInfo();
        noodles.setName("Warm noodles for a rainy day");

        Object row = new ListCollectionItemViewFactory(activity)
                .createViewHolder(new FrameLayout(activity), new CollectionItemModel(noodles).getViewType());

        assertTrue(String.valueOf(row), row instanceof ListCollectionItemViewHolder);
    }
}
