package com.sytenex.ztnr.model;

/**
 * A content to play: its id, kind and consumer, the resolution endpoint, and the stream URL once
 * it is known.
 */
public class Asset {

    private final String id;
    private final ContentType contentType;
    private final Consumer consumer;
    private final String endpoint;
    private String url;

    public Asset(String id, ContentType contentType, Consumer consumer, String endpoint) {
        this.id = id;
        this.contentType = contentType;
        this.consumer = consumer;
        this.endpoint = endpoint;
    }

    public String getId() {
        return id;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
