package com.sytenex.ztnr.interfaces;

import com.sytenex.ztnr.custom.MediaClientError;

/**
 * The resolution server's clock, which signed requests carry.
 */
public interface DateTime {

    /**
     * Blocking: must not run on the main thread.
     *
     * @return the server time in milliseconds since the epoch
     * @throws MediaClientError of type TIMEZONE when the time cannot be read
     */
    long getServerTime(String endpoint) throws MediaClientError;
}
