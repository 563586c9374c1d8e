package com.pellavio.ui.functions.search2.recentlist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * A place picker's row (the post screens' places near the photo): the place's photo count as the
 * search answer gives it, and no opening dot, which the answer does not give.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantSearchViewHolderTest {

    @Test
    public void theRowShowsThePhotoCountOfTheAnswer() throws Exception {
        String xml = "<response totalcount='1' resultcount='1'><item id='1003'><name>Sushi Tei Plaza</name>"
                + "<reviews totalcount='2'/><photos totalcount='3'/></item></response>";
        SearchResultRestaurantResponse response = new SearchResultRestaurantResponse();
        new CloudDispatcher().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);
        RestaurantModel model = new RestaurantModel();
        model.setData(response.getRestaurants().get(0));
        RestaurantSearchViewHolder holder = RestaurantSearchViewHolder.createViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()));

        holder.bind(model, 0);

        assertEquals("3 photos", ((TextView) holder.itemView.findViewById(R.id.txtPhotoCount)).getText().toString());
        // the row tells nothing of the place's opening, so its opening dot stays hidden
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.operatingColor).getVisibility());
    }
}
