package com.sytenex.ztnr.model;

import com.sytenex.ztnr_lib.R;

/**
 * Stream quality profile: the string resources of its name and of the key that signs its
 * resolution requests.
 */
public enum Consumer {
    MEDIUM(R.string.mediumConsumer, R.string.mediumKey);

    private final int name;
    private final int key;

    Consumer(int name, int key) {
        this.name = name;
        this.key = key;
    }

    public int getName() {
        return name;
    }

    public int getKey() {
        return key;
    }
}
