/*
 * Stand-in for the Cast Companion Library's cast.exceptions.NoConnectionException: a command was
 * sent while no cast device is connected.
 */
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
}
