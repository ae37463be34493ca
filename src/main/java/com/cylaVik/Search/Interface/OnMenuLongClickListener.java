/*
 * Callback invoked when a menu item is long-pressed, given its position.
 */
package com.cylaVik.Search.Interface;

public interface OnMenuLongClickListener{
    void OnMenuLongClick(int position);
}
