/*
 * Stand-in for the floating-item library (outside code that can't be had here): only the members
 * the SDK calls. Each step of a drag reports the item's new top-left corner.
 */
package com.ys.floatingitem;

public interface OnFloatingMoveListener {
    void onMove(int x, int y);
}
