// Stand-in for Play services' Status: a status code and, when the user can resolve it, the
// intent that does.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {

    /** Status code. */
    public final int c;
    /** Resolution, or null. */
    public final PendingIntent e;

    public Status(int code, PendingIntent resolution) {
        c = code;
        e = resolution;
    }
}
