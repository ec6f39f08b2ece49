package ru.dalvilix.safemessagelite;

import android.content.Context;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands files of the app's "share" folder to other apps; its paths are in res/xml/share_paths.xml.
 */
public class VsShareProvider extends FileProvider {

    public static File getShareFile(Context context) {
        File dir = new File(context.getFilesDir(), "share");
        dir.mkdirs();
        return new File(dir, "image");
    }
}
