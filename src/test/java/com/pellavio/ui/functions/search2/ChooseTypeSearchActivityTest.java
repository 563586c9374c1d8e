package com.pellavio.ui.functions.search2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Select search type: the kind that the search has now is ticked among the kinds offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseTypeSearchActivityTest {

    @Test
    public void theTypeSearchedNowIsTicked() {
        ChooseTypeSearchViewHolder.ItemModel collections = new ChooseTypeSearchViewHolder.ItemModel();
        collections.id = 2;
        collections.text = "Collections";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTypeSearchActivity.class)
                .putExtra("type_search_id", collections);
        ChooseTypeSearchActivity activity = Robolectric.buildActivity(ChooseTypeSearchActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(R.drawable.stick_icon_uncheck, tick(list.getChildAt(0)));
        assertEquals(R.drawable.stick_icon, tick(list.getChildAt(1)));
        assertEquals(R.drawable.stick_icon_uncheck, tick(list.getChildAt(2)));
    }

    /** The picture that a row's tick draws now (0: none). */
    private static int tick(View row) {
        android.widget.ImageView stick = row.findViewById(R.id.vStick);
        if (stick.getDrawable() == null) {
            return 0;
        }
        return shadowOf(stick.getDrawable().getCurrent()).getCreatedFromResId();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
