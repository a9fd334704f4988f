/*
 * Stand-in for the floating-item library (outside code that can't be had here): only the members
 * the SDK calls. A drop reports where the item settled.
 */
package com.ys.floatingitem;

public interface OnLocationChangedListener {
    void onLocationChanged(int x, int y);
}
