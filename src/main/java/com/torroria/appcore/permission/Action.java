/*
 * Callback that receives one result, such as a list of permissions.
 */
package com.torroria.appcore.permission;

public interface Action<T> {
    void onAction(T data);
}
