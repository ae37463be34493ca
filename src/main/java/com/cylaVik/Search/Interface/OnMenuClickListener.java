/*
 * Callback invoked when a menu item is clicked, given the item's position.
 */
package com.cylaVik.Search.Interface;

public interface OnMenuClickListener {
    void OnMenuClick(int position);
}
