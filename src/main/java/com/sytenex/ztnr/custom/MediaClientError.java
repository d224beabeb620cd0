package com.sytenex.ztnr.custom;

/**
 * Why a stream URL could not be resolved.
 */
public class MediaClientError extends Exception {

    public enum Type {
        /** The server time could not be read. */
        TIMEZONE,
        /** The resolution request did not reach the server. */
        NETWORK,
        /** The server refused the request or gave no stream URL. */
        SERVER
    }

    public final Type mType;

    public MediaClientError(Type type, String message) {
        super(message);
        mType = type;
    }
}
