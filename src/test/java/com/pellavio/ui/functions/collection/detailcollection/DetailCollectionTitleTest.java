package com.pellavio.ui.functions.collection.detailcollection;

import static org.junit.Assert.assertEquals;

import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A collection's page is titled Collection in its bar (it read the lower-case collection that
 * the not-found message puts in a sentence).
 */
public class DetailCollectionTitleTest extends LoggedInUserTest {

    @Test
    public void thePageIsTitledCollection() {
        DetailCollectionActivity page = Robolectric.buildActivity(DetailCollectionActivity.class).create().get();

        assertEquals("Collection", page.getSupportActionBar().getTitle().toString());
    }
}
