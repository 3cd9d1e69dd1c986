/*
 * Callbacks a login or logout flow calls once that step has finished.
 */
package com.solvirel.anbdroid.interfaces;

public interface IUserLoggedInOutHandler {
    void onUserLoginComplete();
    void onUserLogoutComplete();
}
