package com.pellavio.deliverynow.common.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The toolbar of the delivery details box (the contact, time and address of an order): its Done,
 * which keeps the chosen address, can be seen and clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolBarViewTest {

    @Test
    public void doneShowsItsLabelAndReachesTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBarView toolBar = new ToolBarView(activity);
        List<String> clicks = new ArrayList<>();
        toolBar.setOnToolBarClickListener(new ToolBarView.OnToolBarClickListener() {
            @Override
            public void onClickBack() {
                clicks.add("back");
            }

            @Override
            public void onClickDone() {
                clicks.add("done");
            }

            @Override
            public void onClickMenu() {
                clicks.add("menu");
            }
        });
        toolBar.enableBtnDone(true);

        TextView done = toolBar.findViewById(R.id.btn_done);
        assertEquals("Done", done.getText().toString());
        done.performClick();

        assertEquals("[done]", clicks.toString());
    }
}
