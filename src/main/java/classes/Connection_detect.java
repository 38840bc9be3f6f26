/*
 * Reports whether the device has an active network that is connected, asking the system
 * connectivity service; no active network counts as offline.
 */
package classes;

import android.content.Context;
import android.net.ConnectivityManager;

public class Connection_detect {

    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);



        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
