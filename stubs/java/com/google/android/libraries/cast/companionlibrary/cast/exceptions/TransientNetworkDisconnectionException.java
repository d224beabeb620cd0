/*
 * Stand-in for the Cast Companion Library's cast.exceptions.TransientNetworkDisconnectionException:
 * a command was sent while the connection to the device is suspended.
 */
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
}
