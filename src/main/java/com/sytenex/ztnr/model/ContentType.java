package com.sytenex.ztnr.model;

import com.sytenex.ztnr_lib.R;

/**
 * Kind of content, with the string resource that names it in the resolution path.
 */
public enum ContentType {
    AUDIO(R.string.audioUrlConsumer),
    VIDEO(R.string.videoUrlConsumer);

    private final int urlConsumer;

    ContentType(int urlConsumer) {
        this.urlConsumer = urlConsumer;
    }

    public int getUrlConsumer() {
        return urlConsumer;
    }
}
