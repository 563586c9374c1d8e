package com.pellavio.ui.functions.post.review;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Review;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.more.MoreInfoReviewCompatActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Write a review -> RATE: the Went to, Price per person and Back lists (MoreInfoReviewCompatActivity's,
 * which the rating screen extends) show the country's options by their names (the metadata's
 * ReviewOptions), not by their values.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingChoicesTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void tearDown() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void theListsShowTheOptionsNames() throws Exception {
        String xml = "<response><countries><item Id='2' Name='Indonesia'><ReviewOptions>"
                + "<PersonCount><metaitem id='1' name='1 - 2' value='2'/></PersonCount>"
                + "<Cost><metaitem id='1' name='Under 100,000' value='100000'/></Cost>"
                + "<ComeBack><metaitem id='1' name='Yes' value='1'/></ComeBack>"
                + "</ReviewOptions></item></countries></response>";
        MetaResponsev3 meta = new MetaResponsev3();
        new CloudDispatcher().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), meta);
        GlobalData.getInstance().setCurrentCountry(meta.getMetaV3().getListCountry().get(0));
        // a review rated before, as PostReviewActivity passes it on (its options by id)
        Review review = new Review();
        review.setPersonCount(chosen("1"));
        review.setCost(chosen("1"));
        review.setComeback(chosen("1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfoReviewCompatActivity.class)
                .putExtra(Review.class.getName(), new Gson().toJson(review));

        MoreInfoReviewCompatActivity screen = Robolectric.buildActivity(MoreInfoReviewCompatActivity.class, intent).setup().visible().get();

        assertEquals("1 - 2", shown(screen.findViewById(R.id.btMoreCamePostReview)));
        assertEquals("Under 100,000", shown(screen.findViewById(R.id.btMoreCostPostReview)));
        assertEquals("Yes", shown(screen.findViewById(R.id.btMoreComeBackPostReview)));
    }

    private static PairIDName chosen(String id) {
        PairIDName option = new PairIDName();
        option.setId(id);
        return option;
    }

    private static String shown(Spinner list) {
        return ((TextView) list.getSelectedView()).getText().toString();
    }
}
