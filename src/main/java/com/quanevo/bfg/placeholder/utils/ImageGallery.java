/*
 * Saves encoded image bytes to a file and registers that file with the media store, so gallery
 * apps list it.
 */
package com.quanevo.bfg.placeholder.utils;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.quanevo.bfg.placeholder.GameActivity;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageGallery {
    /**
     * Writes the first nImageDataSize bytes to filePath and has the media scanner add the file to
     * the gallery. A failed write is logged and nothing is scanned.
     */
    public static void setImageToGallery(String filePath, byte[] pImageData, int nImageDataSize) {
        // try-with-resources closes the stream before the scan below, so the scanner reads the
        // complete file.
        try (FileOutputStream stream = new FileOutputStream(filePath)) {
            stream.write(pImageData, 0, nImageDataSize);
        } catch (IOException e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
            return;
        }
        // The null MIME type leaves the type to be worked out from the file, and the null callback
        // means the caller is never told when the scan finishes.
        MediaScannerConnection.scanFile(GameActivity.getGameActivity(), new String[]{filePath}, null, null);
    }
}
