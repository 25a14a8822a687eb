/*
 * Drives EBookMultiMediaGalleryActivity under Robolectric and checks both halves of its job: which
 * picker it starts for each media type, and what it hands back to its caller. The open helper
 * starts the activity with the caller's extras, and each test then reads the picker request from
 * the shadow activity. The test answers that request through receiveResult with either picked
 * media or a cancellation, then checks the activity's own result and that it finishes. The
 * per-type cases come from a table of expected request codes, actions and MIME types.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.bralador.pqbos.topebookatom.EBookMultiMediaGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The picker each media type opens, the picked media returned, a cancelled pick. */
@RunWith(RobolectricTestRunner.class)
public class EBookMultiMediaGalleryTest {
    @Test
    public void picksPerTypeAndReturnsTheResult() {
        Object[][] expect = {{1, true, 29, Intent.ACTION_PICK, "image/*"}, {1, false, 1004, Intent.ACTION_OPEN_DOCUMENT, "image/*"},
                {2, false, 1005, Intent.ACTION_OPEN_DOCUMENT, "video/*"}, {3, false, 1006, Intent.ACTION_OPEN_DOCUMENT, "audio/*"},
                {4, false, 1007, Intent.ACTION_OPEN_DOCUMENT, "image/*"}};
        for (Object[] e : expect) {
            // A new activity is built for every row, so getNextStartedActivityForResult sees only
            // that row's picker request.
            EBookMultiMediaGalleryActivity activity = open((Integer) e[0], (Boolean) e[1]);
            ShadowActivity gallery = shadowOf(activity);
            ShadowActivity.IntentForResult pick = gallery.getNextStartedActivityForResult();
            assertEquals(e[2], pick.requestCode);
            assertEquals(e[3], pick.intent.getAction());
            assertEquals(e[4], pick.intent.getType());
            // Only the 1004 row (type 1, select off) is answered with picked media; every other
            // row is cancelled.
            if (e[2].equals(1004)) {
                // The two items use different schemes. The content URI should give the name "12"
                // (its last segment) and the path without the authority. The file URI should give
                // "photo.jpg" and its full file path.
                ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/external/images/media/12"));
                clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/photo.jpg")));
                Intent data = new Intent();
                data.setClipData(clip);
                // receiveResult delivers the result to the activity as the answer to the picker
                // intent it started.
                gallery.receiveResult(pick.intent, Activity.RESULT_OK, data);
                Intent result = gallery.getResultIntent();
                assertEquals(Activity.RESULT_OK, gallery.getResultCode());
                // The caller's extras that open() put in (variable, scroll position, dialog flag)
                // must come back unchanged.
                assertEquals("pic1", result.getStringExtra("MULTIMEDIA_VAR"));
                assertEquals(3, result.getIntExtra("MULTIMEDIA_SCROLL_POS", 0));
                assertTrue(result.getBooleanExtra("INPUTROW_DIALOG", false));
                assertEquals(Arrays.asList("12", "photo.jpg"), result.getStringArrayListExtra("MULTIMEDIA_FILE_NAME"));
                assertEquals(Arrays.asList("/external/images/media/12", "/sdcard/DCIM/photo.jpg"), result.getStringArrayListExtra("MULTIMEDIA_FILE_PATH"));
                // The URI list keeps the ClipData item order, so index 1 is the file URI.
                assertEquals(clip.getItemAt(1).getUri(), result.<Uri>getParcelableArrayListExtra("EBOOKMULTIMEDIA_URI").get(1));
            } else {
                // A cancelled pick carries no data intent.
                gallery.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
                assertEquals(Activity.RESULT_CANCELED, gallery.getResultCode());
                // On a cancel, no result intent is passed back to the caller.
                assertNull(gallery.getResultIntent());
            }
            // The activity finishes in both branches, success and cancel.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void noMediaTypeEndsCancelled() {
        // Without a MULTIMEDIA_TYPE extra, no picker should start, and the activity should finish
        // with RESULT_CANCELED.
        EBookMultiMediaGalleryActivity activity = Robolectric.buildActivity(EBookMultiMediaGalleryActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * The helper fixes every extra except type and select, so the values checked back in the
     * result are "pic1", 3 and true.
     */
    private static EBookMultiMediaGalleryActivity open(int nType, boolean bSelect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBookMultiMediaGalleryActivity.class)
                .putExtra("MULTIMEDIA_TYPE", nType).putExtra("MULTIMEDIA_VAR", "pic1").putExtra("MULTIMEDIA_SCROLL_POS", 3)
                .putExtra("INPUTROW_DIALOG", true).putExtra("GALLERY_SELECT", bSelect);
        return Robolectric.buildActivity(EBookMultiMediaGalleryActivity.class, intent).setup().get();
    }
}
