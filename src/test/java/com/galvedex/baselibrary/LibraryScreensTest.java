/*
 * Runs library screens and helpers under Robolectric. The tests cover the data-binding test
 * activity's text, the update dialog from Utils and the store intent its button starts, and
 * CommonUtils' decoding of unicode escapes.
 */
package com.galvedex.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvedex.baselibrary.net.retrofit.CommonUtils;
import com.galvedex.baselibrary.test.TestDatabindingActivity;
import com.galvedex.baselibrary.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    @Test
    public void dataBindingScreenShowsItsText() {
        // setup() takes the activity through create, start and resume, so its layout is in place
        // before the view is looked up.
        TestDatabindingActivity activity = Robolectric.buildActivity(TestDatabindingActivity.class).setup().get();
        assertEquals("adfad", ((TextView) activity.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void updateButtonOpensTheStorePage() {
        TestDatabindingActivity activity = Robolectric.buildActivity(TestDatabindingActivity.class).setup().get();
        Utils.INSTANCE.showUpdateDialog(activity, "Version 1.9 is out.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.9 is out.", shadowOf(dialog).getMessage().toString());

        // It is the negative button, not the positive one, that is expected to open the store.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any tasks the click posted to the main looper, so the started intent has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The store page is for this app's package and is opened in the com.android.vending app.
        assertEquals("market://details?id=com.obledor.aiasker", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void unicodeEscapesAreDecoded() {
        assertEquals("你好 a\\u12", CommonUtils.unicodeToString("\\u4f60\\u597d a\\u12"));
    }
}
