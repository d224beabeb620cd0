/*
 * Mutable holder of one multimedia's display fields. It is filled through setters and read through
 * getters, with no checks or conversions, and every field stays null until it is set.
 */
package com.sytenex.apiclient.model;

/**
 * A multimedia as the screens show it: the API item flattened, with the author's name in sign and
 * the signature text in firma. The duration is in milliseconds.
 */
public class MultimediaDto {

    private String id;
    private String title;
    private String shortTitle;
    private String longTitle;
    /**
     * The Long is boxed, so null means no duration was set; unboxing it to long without a check
     * throws NullPointerException.
     */
    private Long duration;
    private String imageSeo;
    private String contentType;
    /**
     * Here sign is a plain string, unlike Multimedias.Page.Item, where sign is a nested Sign
     * object.
     */
    private String sign;
    private String firma;
    private String foot;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getImageSeo() {
        return imageSeo;
    }

    public void setImageSeo(String imageSeo) {
        this.imageSeo = imageSeo;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma = firma;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }
}
