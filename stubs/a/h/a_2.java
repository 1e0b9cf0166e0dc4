/*
 * Stand-in for the outside start-up hook that BeiZiApplication calls in attachBaseContext (not
 * served). On this host every class is already on the class path, so there is nothing to install.
 */
package a.h;

import android.content.Context;

public class a_2 {
    public static void c(Context base) {
    }
}
