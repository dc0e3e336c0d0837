// Stand-in for the toast library: not the real library. Both methods return a plain
// Toast.makeText with the message (the icon flag is ignored); nothing shows until show().
package a.a.a;

import android.content.Context;
import android.widget.Toast;

public class b_2 {

    private b_2() {
    }

    // Success toast.
    public static Toast a(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    // Error toast.
    public static Toast b(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
