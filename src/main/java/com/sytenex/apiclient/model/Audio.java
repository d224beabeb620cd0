package com.sytenex.apiclient.model;

/**
 * An audio to play (its id is the stream's asset id) and an element of the audio lists, stored in
 * the cache under the URL it came from.
 */
public class Audio extends ObjetoApi {

    private String shortTitle;
    private String longTitle;
    private String thumbnail;

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
