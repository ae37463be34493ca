/*
 * Stand-in for the XXPermissions library (not served by any registry here): the result callback.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the permissions held; isAll: true when every asked permission is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the permissions refused; quick: true when the system will not ask again. */
    void noPermission(List<String> denied, boolean quick);
}
