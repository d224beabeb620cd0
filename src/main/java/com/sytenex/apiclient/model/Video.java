package com.sytenex.apiclient.model;

/**
 * A video to play (its id is the player's video id) and an element of the video lists, stored in
 * the cache under the URL it came from.
 */
public class Video extends ObjetoApi {

    private String shortTitle;
    private String longTitle;
    private String thumbnail;

    /**
     * The title; a video built with only its short and long titles gives the short one, else the
     * long one.
     */
    @Override
    public String getTitle() {
        if (super.getTitle() != null && !super.getTitle().isEmpty()) {
            return super.getTitle();
        }
        if (shortTitle != null && !shortTitle.isEmpty()) {
            return shortTitle;
        }
        return longTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
