// Stand-in for Fabric (the Crashlytics kit host, not served here): a no-op.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
