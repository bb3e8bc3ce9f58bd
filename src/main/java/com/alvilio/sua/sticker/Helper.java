package com.alvilio.sua.sticker;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {

    /**
     * Makes a new, uniquely named .jpg in the public Pictures folder (the root of the FileProvider
     * paths), for the camera to write its photo into.
     */
    public static File createImageFile() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            // createTempFile puts a random part between prefix and suffix, so two photos in the
            // same second still get different names.
            return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", pictures);
        } catch (IOException e) {
            // Also reached when mkdirs could not make the folder.
            throw new IllegalStateException("Cannot create a photo file in " + pictures, e);
        }
    }
}
