package com.pellavio.ui.functions.post.photoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The photo editor that a photo's Edit opens (FoodyAction.openEditPhoto) gives the photo one
 * category at a time.
 */
public class PhotoEditCategoryTest extends LoggedInUserTest {

    @Test
    public void choosingFoodUnchecksTheGeneralCategory() {
        Photo photo = new Photo();
        photo.setId("100701");
        photo.setCategory(4);
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            FoodyAction.openEditPhoto(screen, photo, null);
            Activity editor = Robolectric.buildActivity(PhotoEditActicvity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            finishWork();
            RadioButton general = (RadioButton) editor.findViewById(R.id.albumGeneral);
            RadioButton food = (RadioButton) editor.findViewById(R.id.albumFood);
            assertTrue(general.isChecked());

            food.performClick();

            assertTrue(food.isChecked());
            assertFalse(general.isChecked());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    /** The editor's bar, and a new photo's empty description field with its hint. */
    @Test
    public void itsBarReadsEditPhoto() {
        Photo photo = new Photo();
        photo.setId("100701");
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            FoodyAction.openEditPhoto(screen, photo, null);
            Activity editor = Robolectric.buildActivity(PhotoEditActicvity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

            assertEquals("Edit photo", editor.getTitle().toString());
            TextView description = (TextView) editor.findViewById(R.id.txtDescription);
            assertEquals("", description.getText().toString());
            assertEquals("Description", String.valueOf(description.getHint()));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
