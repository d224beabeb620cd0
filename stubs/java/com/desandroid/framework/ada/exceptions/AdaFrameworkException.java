/*
 * Stand-in for the Ada Framework's com.desandroid.framework.ada.exceptions.AdaFrameworkException
 * (LGPL ORM for Android, not served by any registry): the checked exception of the replacement's
 * storage calls.
 */
package com.desandroid.framework.ada.exceptions;

public class AdaFrameworkException extends Exception {

    public AdaFrameworkException(String message) {
        super(message);
    }

    public AdaFrameworkException(Throwable cause) {
        super(cause);
    }
}
