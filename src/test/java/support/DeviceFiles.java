/*
 * Shadows Utility.GetFileLines so that a test can put lines under an exact path in played. Any
 * path not in the map is read by Utility's own method.
 */
package support;

import com.netease.tools.Utility;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's files as Utility reads them: those that a test plays (a phone's, say, until it
 * clears them), else this machine's. Named in robolectric.properties, so that every test shares one sandbox, and with it
 * the one load of the native library.
 */
@Implements(Utility.class)
public class DeviceFiles {
    /**
     * Static and shared by every test in the sandbox, so entries stay until a test removes them.
     */
    public static final Map<String, List<String>> played = new HashMap<>();

    @Implementation
    protected static List<String> GetFileLines(String path) {
        // containsKey is used rather than a null check, so a path played with null returns null
        // instead of the real file.
        return played.containsKey(path) ? played.get(path) : reflector(UtilityReads.class).GetFileLines(path);
    }

    @ForType(Utility.class)
    interface UtilityReads {
        @Static
        @Direct
        List<String> GetFileLines(String path);
    }
}
