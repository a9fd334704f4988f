/*
 * Stand-in for the floating-item library (outside code that can't be had here): only the members
 * the SDK calls. A tap reports the side the item is on, before the item's own click listener runs.
 */
package com.ys.floatingitem;

import android.view.View;

public interface OnFloatingClickListener {
    void onClick(View view, boolean isRight);
}
