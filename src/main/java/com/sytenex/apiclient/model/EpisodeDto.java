package com.sytenex.apiclient.model;

/**
 * One episode of a programme as the API sends it; field names are the JSON keys.
 */
public class EpisodeDto {

    private String id;
    private String title;

    public String getId() {
        return id;
    }
}
