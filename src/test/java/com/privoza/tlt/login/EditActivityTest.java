/*
 * Opens EditActivity with a title and a starting value, changes the text field, taps the txt_more
 * view and checks what the screen hands back. A changed value comes back as the "str" extra with
 * RESULT_OK, while an empty value leaves the screen open with the not-empty toast.
 */
package com.privoza.tlt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing one profile value: the value goes back; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and the
     * "str" extra is already in the edit field.
     */
    private static EditActivity open(String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("title", "名字").putExtra("str", value);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    @Test
    public void editedValueGoesBack() {
        EditActivity edit = open("小王");
        assertEquals("小王", ((EditText) edit.findViewById(R.id.edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit)).setText("小明");
        edit.findViewById(R.id.txt_more).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("小明", shadowOf(edit).getResultIntent().getStringExtra("str"));
    }

    @Test
    public void emptyValueIsRefused() {
        EditActivity edit = open("");
        edit.findViewById(R.id.txt_more).performClick();
        // Runs the main looper's pending work so that a toast shown from it is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(edit.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
