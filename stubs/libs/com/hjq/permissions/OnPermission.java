// Stand-in for XXPermissions' result callback (com.hjq.permissions.OnPermission).
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied 未授予的权限
     * @param quick  系统未弹框就拒绝（替身无法得知，总是 false）
     */
    void noPermission(List<String> denied, boolean quick);
}
