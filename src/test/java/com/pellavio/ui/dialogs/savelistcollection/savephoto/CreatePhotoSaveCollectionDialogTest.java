package com.pellavio.ui.dialogs.savelistcollection.savephoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A photo's Save -> Create new collection: the new collection's form, as the save dialog opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePhotoSaveCollectionDialogTest {

    @Test
    public void theFormTakesANameAndADescription() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreatePhotoSaveCollectionDialog dialog = new CreatePhotoSaveCollectionDialog();
        dialog.setPhotoId("100302");
        dialog.show(activity.getSupportFragmentManager(), "CreatePhotoSaveColletionDialog");
        shadowOf(Looper.getMainLooper()).idle();

        EditText name = dialog.getDialog().findViewById(R.id.inputGroupName);
        EditText description = dialog.getDialog().findViewById(R.id.inputGroupDesc);
        name.setText("Jakarta dishes");
        description.setText("Plates worth the trip");

        assertEquals("Plates worth the trip", description.getText().toString());
        assertEquals("Done", ((TextView) dialog.getDialog().findViewById(R.id.btnDone)).getText().toString());
    }
}
