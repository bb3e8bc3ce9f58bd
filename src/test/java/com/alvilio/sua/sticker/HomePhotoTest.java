/*
 * Checks how Home gets a photo to the Editor under Robolectric: the camera path with a content URI
 * for its output file and an activity recreation while the camera is in front, the storage
 * permission request and its refusal dialog, and the gallery path with unmounted storage, an
 * unreadable pick and a good one. Helpers grant permissions, answer the pending activity result
 * with RESULT_OK, and read the path Home passes in the Editor intent.
 */
package com.alvilio.sua.sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomePhotoTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Storage is marked mounted for each Home; both storage permissions are granted only when
     * asked.
     */
    private static ActivityController<Home> home(boolean permitted) {
        Application app = RuntimeEnvironment.getApplication();
        if (permitted) shadowOf(app).grantPermissions(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(Home.class).setup();
    }

    /** Answers the last activity started for a result as the picker or camera would. */
    private static void answer(Home home, Intent data) {
        ShadowActivity shadow = shadowOf(home);
        // getNextStartedActivity also removes the request from the shadow's queue, so each started
        // intent can be answered once.
        Intent request = shadow.getNextStartedActivity();
        shadow.receiveResult(request, Activity.RESULT_OK, data);
    }

    private static String editorPath(Home home) {
        // Fails unless the next started activity is the Editor, and consumes it.
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
        return editor.getStringExtra("selectedImagePath");
    }

    @Test
    public void cameraPhotoOpensTheEditor() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // As on a device, the public Pictures folder sits under the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ActivityController<Home> controller = home(true);
        Home home = controller.get();
        home.findViewById(R.id.button_camera).performClick();
        Intent capture = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output must be a content URI whose authority is the app_id_string resource, ending
        // in .jpg.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(home.getString(R.string.app_id_string), output.getAuthority());
        assertTrue(output.getPath().endsWith(".jpg"));

        // The system may recreate Home while the camera is in front.
        home = controller.recreate().get();
        // The camera replies with no data, so the editor path and the saved toast must come from
        // the output file the recreated Home still knows.
        answer(home, null);
        assertEquals(home.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
        File photo = new File(editorPath(home));
        assertTrue(photo.exists());
        // The file passed on is the one named in the URI handed to the camera.
        assertEquals(output.getLastPathSegment(), photo.getName());
    }

    @Test
    public void noCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        Home home = home(true).get();
        home.findViewById(R.id.button_camera).performClick();
        assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
        // Without the camera feature only a toast appears and nothing is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void permissionAskedThenGrantedOrRefusedForGood() {
        Home home = home(false).get();
        home.findViewById(R.id.button_gallery).performClick();
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Drops whatever the click started, if anything, so the next check sees only what the
        // grant starts.
        shadowOf(home).getNextStartedActivity();

        int granted = PackageManager.PERMISSION_GRANTED;
        // Request code 0 with both permissions granted opens the picker with ACTION_PICK.
        home.onRequestPermissionsResult(0, STORAGE, new int[]{granted, granted});
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());

        int denied = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(0, STORAGE, new int[]{denied, denied});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // After both are denied, the dialog's negative button opens this app's details screen in
        // system settings; idling lets work posted by the click run first.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void galleryPick() throws Exception {
        Home home = home(true).get();
        // With storage unmounted the gallery button only shows a dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        home.findViewById(R.id.button_gallery).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home.findViewById(R.id.button_gallery).performClick();
        // A pick under an http_cache path gets the read-failed toast and no editor.
        answer(home, new Intent().setData(Uri.fromFile(new File("/sdcard/http_cache/remote.jpg"))));
        assertEquals(home.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        File picked = File.createTempFile("picked", ".jpg");
        home.findViewById(R.id.button_gallery).performClick();
        // A pick of an existing local file passes its absolute path to the Editor unchanged.
        answer(home, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getAbsolutePath(), editorPath(home));
    }
}
