/*
 * Callback for a click on a list item, given the clicked view and its adapter position.
 */
package com.torbeno.onscreen;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
