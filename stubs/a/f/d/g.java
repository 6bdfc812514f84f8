// Stand-in for the obfuscated name of AndroidX Core's NotificationCompat.Builder: builds a real
// platform Notification on the given channel.
package a.f.d;

import android.app.Notification;
import android.content.Context;

public class g {

    /** Longest text kept, as NotificationCompat bounds it. */
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;

    /** The notification whose icon, sound and audio fields the caller sets directly. */
    public final Notification r_2 = new Notification();
    /** Accent colour. */
    public int l;
    /** Title. */
    public CharSequence d;
    /** Text. */
    public CharSequence e;

    public g(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        r_2.when = System.currentTimeMillis();
    }

    /** Bounds a text's length. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    /** Auto-cancel. */
    public g c(boolean autoCancel) {
        if (autoCancel) {
            r_2.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            r_2.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    /** Builds the notification from all that was set. */
    public Notification a() {
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(r_2.icon)
                .setContentTitle(d)
                .setContentText(e)
                .setColor(l)
                .setWhen(r_2.when)
                .build();
        notification.flags |= r_2.flags;
        notification.sound = r_2.sound;
        notification.audioStreamType = r_2.audioStreamType;
        notification.audioAttributes = r_2.audioAttributes;
        return notification;
    }
}
