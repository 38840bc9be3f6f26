/*
 * Callback for a click on a list row, passing the clicked view and its position.
 */
package classes;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
