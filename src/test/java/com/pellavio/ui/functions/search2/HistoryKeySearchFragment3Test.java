package com.pellavio.ui.functions.search2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pellavio.host.Finger;
import com.pellavio.common.model.HistoryKeySearch;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.history.HistoryKeySearchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search tab's History: a keyword searched before, searched again by a tap on it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryKeySearchFragment3Test {

    @Test
    public void aTapOnAKeywordSearchesItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout parent = new FrameLayout(activity);
        List<String> searched = new ArrayList<>();
        HistoryKeySearchFragment3.HistoryKeyViewHolder row = new HistoryKeySearchFragment3.HistoryKeyViewHolder(parent, R.layout.search_keyword_item);
        row.setEvent(new HistoryKeySearchListener() {
            @Override
            public void onKeySearch(String keySearch) {
                searched.add(keySearch);
            }

            @Override
            public void deleteHistoryKeySearch(HistoryKeySearch historyKeySearch, int pos) {
            }
        });
        HistoryKeySearch sushi = new HistoryKeySearch();
        sushi.setText("sushi");
        row.bind(sushi, 0);
        parent.addView(row.itemView);
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();

        // A finger on the keyword's words
        Finger.tap(row.itemView.findViewById(R.id.txtKeyword));

        assertEquals(Collections.singletonList("sushi"), searched);
    }
}
