/*
 * Stand-in for the device's CPU, as a Robolectric shadow (named in robolectric.properties). The
 * ffmpeg library asks an ARM device's CPU through JNI, whose native library (ARM_ARCH) this machine
 * has not; the answer here is the one an ARMv7 CPU gives, which the library checks for "v7".
 */
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.github.hiteshsondhi88.libffmpeg.ArmArchHelper")
public class ShadowArmArchHelper {

    @Implementation
    protected String cpuArchFromJNI() {
        return "armeabi-v7a";
    }
}
