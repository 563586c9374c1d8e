package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A place's list of users who liked it or checked in there (ListUserLikeRestaurantFragment): the
 * intent's action picks the list.
 */
public class ListUserLikeRestaurantFragmentTest extends LoggedInUserTest {

    @After
    public void noMetadata() {
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
    }

    @Test
    public void anActionOfNeitherListShowsTheErrorView() {
        // A screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListUserLikeRestaurantFragment.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("resId", "1003").putExtra("resName", "Sushi Tei Plaza").putExtra("resAddress", "Jl. MH Thamrin 28, Menteng");
        ListUserLikeRestaurantFragment likes = Robolectric.buildActivity(ListUserLikeRestaurantFragment.class, intent).setup().visible().get();

        finishWork();

        assertTrue(likes.findViewById(R.id.genericErrorView).isShown());
        assertEquals(0, server.getRequestCount());
    }
}
