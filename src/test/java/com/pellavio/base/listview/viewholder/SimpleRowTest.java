package com.pellavio.base.listview.viewholder;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.SimpleHolderFactory;
import com.pellavio.base.listview.viewmodel.SimpleViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A row of the simple lists (the home's plus menu, SimpleListDialog) as the list recycles it for
 * another item.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleRowTest {

    @Test
    public void aRecycledRowShowsOnlyItsOwnItemsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseRvViewHolder row = new SimpleHolderFactory(activity).createViewHolder(new FrameLayout(activity), 0);
        TextView title = (TextView) row.itemView.findViewById(R.id.txtTitle);

        row.bind(new SimpleViewModel<Void>("scan", "Scan e-coupon", -1), 0);
        assertEquals("Scan e-coupon", title.getText().toString());
        row.bind(new SimpleViewModel<Void>("blank", "", -1), 1);
        assertEquals("", title.getText().toString());
    }
}
