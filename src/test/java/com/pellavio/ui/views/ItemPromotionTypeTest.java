package com.pellavio.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.common.model.Field;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.id.activity.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A promotion type's row of the submit promotion screen: one input for each of its fields, whose
 * typed value goes to that field.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemPromotionTypeTest {

    @Test
    public void aTypeWithTwoTextFieldsAndAListShowsAnInputForEach() {
        ArrayList<Field> fields = new ArrayList<>();
        for (String type : new String[]{"text", "text", "list"}) {
            Field field = new Field();
            field.setType(type);
            fields.add(field);
        }
        PromotionTypes promotionType = new PromotionTypes();
        promotionType.setName("Discount");
        promotionType.setListField(fields);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ItemPromotionType row = new ItemPromotionType(activity, promotionType, 0) {
            @Override
            public void onClickCheckBox(View view, PromotionTypes promotionTypes, int position) {
            }
        };
        LinearLayout inputs = row.findViewById(R.id.llListField);

        assertEquals(3, inputs.getChildCount());
        assertEquals(FrameLayout.class, inputs.getChildAt(2).getClass());
        ((EditText) inputs.getChildAt(1)).setText("Set lunch");
        assertEquals("Set lunch", fields.get(1).getValue());
        assertNull(fields.get(0).getValue());
    }
}
