/*
 * Stand-in for the device's copy of the app's ApplicationInfo, as a Robolectric shadow (named in
 * robolectric.properties). The library's isDebug keeps only FLAG_DEBUGGABLE in the flags it reads;
 * on a device that object is the app's own copy, while here it is the package manager's record,
 * which would then count the app as not installed. The answer is the same, read without writing.
 */
package device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.github.hiteshsondhi88.libffmpeg.Util")
public class ShadowUtil {

    @Implementation
    protected static boolean isDebug(Context context) {
        return (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
