package com.pellavio.ui.functions.post.photoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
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

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The photo editor that a photo's Edit opens (FoodyAction.openEditPhoto) gives the photo one
 * category at a time; its page of a photo on the device (PhotoEditPage) turns the photo.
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

    /** A page of a photo on the device turns it a further quarter turn with each tap. */
    @Test
    public void aTapTurnsTheLocalPhotoAQuarterTurn() throws Exception {
        File file = new File(screen.getCacheDir(), "wide.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        PhotoEditPage page = new PhotoEditPage();
        Bundle arguments = new Bundle();
        arguments.putString("url", file.getPath());
        page.setArguments(arguments);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.onClickItem(0);

        Drawable shown = ((ImageView) page.getView()).getDrawable();
        assertEquals(20, shown.getIntrinsicWidth());
        assertEquals(40, shown.getIntrinsicHeight());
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
