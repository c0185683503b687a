/*
 * Login callback; on success the role is the designation id, and every failure reports role 0.
 */
package com.pelvania.app.matador_sales.Network.login;

public interface LoginResponseReceiver {

    void onLoginResponseReceived(boolean success, int role);
}
