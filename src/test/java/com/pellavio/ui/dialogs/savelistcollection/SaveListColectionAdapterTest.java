package com.pellavio.ui.dialogs.savelistcollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.host.Finger;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A photo's (or place's) Save: the list of the user's collections, each row saving to its collection.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveListColectionAdapterTest {

    @Test
    public void aFingerOnACollectionsBoxSavesToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CollectionItem sushi = new CollectionItem();
        sushi.setId("21");
        sushi.setName("Sushi and satay");
        List<Integer> saved = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SaveListColectionAdapter(activity, null, saved::add, position -> { },
                Collections.singletonList(sushi)));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // A finger on the collection's box
        Finger.tap(list.getChildAt(0).findViewById(R.id.chkRestaurantAddedToList));

        assertEquals(Collections.singletonList(0), saved);
    }
}
