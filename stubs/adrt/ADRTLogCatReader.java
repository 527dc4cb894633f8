/*
 * Stand-in for the log hook of the IDE that the older classes were written in (a host program that
 * is not here). It does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String packageName) {
    }
}
