/*
 * A no-argument onLogin callback for implementers to run after login.
 */
package com.FenlaTec.listener;

public interface OnLoginSuccess {
    public void onLogin();
}
