package com.pellavio.ui.functions.microsite.adapter.microseparate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The place page's state row under each block: it shows while the block loads and takes no room
 * once the block has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AlignItemTest {

    private int heightAfterBind(int code) {
        AlignItem item = new AlignItem();
        item.fill("Title", "Message", code);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        AlignItem.ViewHolder holder = item.onCreateHolder(parent,
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null);
        holder.onBindViewHolder(item);
        View row = holder.itemView;
        row.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    @Test
    public void aLoadingBlockShowsItsRowAndALoadedOneNone() {
        assertTrue(heightAfterBind(-1) > 0);
        assertEquals(0, heightAfterBind(200));
    }

    @Test
    public void aBlockThatFailedShowsItsErrorRow() {
        assertTrue(heightAfterBind(500) > 0);
    }
}
