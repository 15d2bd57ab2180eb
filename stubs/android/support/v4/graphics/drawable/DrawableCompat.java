/*
 * Stand-in for the support library's DrawableCompat, which no reachable registry serves:
 * the two members MainActivity calls, handed on to the platform Drawable.
 */
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    public static Drawable wrap(Drawable drawable) {
        // This mutates, unlike the library's wrap on API 23 and up.
        return drawable.mutate();
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
