// Stand-in for the Hyphenate SDK's PathUtil: the folder chat images are kept in.
package com.hyphenate.util;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** The "image" folder in the app's external files (internal files when there is no external storage). */
    public File getImagePath() {
        Context context = ActivityThread.currentApplication();
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "image");
    }
}
