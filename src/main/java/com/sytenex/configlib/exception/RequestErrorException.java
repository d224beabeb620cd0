package com.sytenex.configlib.exception;

/**
 * Thrown when a configuration request cannot be completed.
 */
public class RequestErrorException extends Exception {

    public RequestErrorException(String message) {
        super(message);
    }
}
