/*
 * Stand-in for the device's files, as a Robolectric shadow (named in robolectric.properties).
 * The ffmpeg library copies its Android-built binary out of its assets, which this machine can't
 * run; here this machine's ffmpeg (the system property "ffmpeg.binary", /usr/bin/ffmpeg when
 * unset) goes where the library puts it. A device has one files folder for the app's whole life,
 * while the library keeps the first Application it saw and Robolectric makes a new one, with a new
 * files folder, for every test: the folder is the current application's.
 */
package device;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@Implements(className = "com.github.hiteshsondhi88.libffmpeg.FileUtils")
public class ShadowFileUtils {

    @Implementation
    protected static boolean copyBinaryFromAssetsToData(Context context, String fileNameFromAssets, String outputFileName) {
        File source = new File(System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg"));
        try {
            Files.copy(source.toPath(), new File(getFilesDirectory(context), outputFileName).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static File getFilesDirectory(Context context) {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }
}
