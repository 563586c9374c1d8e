package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Saved -> Places -> My collections: a row of the user's own collection.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionRowTest {

    @Test
    public void aPrivateCollectionShowsItsLock() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionSavedViewHolderFactory factory = new CollectionSavedViewHolderFactory(activity, null);
        factory.setMeType(true);
        CollectionSavedViewHolder row = (CollectionSavedViewHolder) factory.createViewHolder(new FrameLayout(activity), 1);
        CollectionItem lunch = new CollectionItem();
        lunch.setId("2");
        lunch.setName("Lunch spots");
        lunch.setType("private");
        lunch.setPhoto(new Photo());

        row.bind(new CollectionSavedViewModel(lunch), 0);

        ImageView lock = row.itemView.findViewById(R.id.vPrivate);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertNotNull(lock.getDrawable());
    }
}
