/*
 * Holds one news item's text fields, links, author details and media position flags as a plain
 * bean, and implements Android's Parcelable so it can travel between components in an Intent or
 * Bundle. The full constructor and setters fill the fields, writeToParcel flattens them into a
 * Parcel, and the protected Parcel constructor, reached through CREATOR, rebuilds them. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, so any new field
 * has to be added at the same position in both.
 */
package es.sytenex.rtve_news.models.view;

import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable {

    /**
     * Not set by the full constructor; it is filled only through setSection or when rebuilt from a
     * Parcel.
     */
    private String section;
    private String uri;
    private String htmlUrl;
    private String shortTitle;
    private String id;
    private String longTitle;
    private String publicationDate;
    private String modificationDate;
    /**
     * Boxed Long, so it stays null after the no-argument constructor until a value is set.
     */
    private Long publicationDateTimestamp;
    private String imageSEO;
    private String summary;
    private String text;
    private String author;
    private String authorPhoto;
    private String firma;
    private String authorTwitter;
    private String authorFacebook;
    private String authorGooglePlus;
    private String newsRelatedRef;
    private String multimediaDestacadoRef;
    private String categoryRef;
    private String title;
    private String multimediaRelatedRef;
    private String contentType;

    /**
     * These two flags are not Strings, so the Parcel code stores each one as an int, 1 for true
     * and 0 for false.
     */
    private boolean firstMedia;
    private boolean lastMedia;


    /**
     * Leaves every String and the timestamp null and both flags false; callers fill fields through
     * the setters.
     */
    public Item(){}

    /**
     * Assigns every field except section, which keeps its null default until setSection is called.
     */
    public Item(String uri, String htmlUrl, String shortTitle, String id, String longTitle, String publicationDate,
                String modificationDate, Long publicationDateTimestamp, String imageSEO,
                String summary, String text, String author, String authorPhoto, String firma,
                String authorTwitter, String authorFacebook, String authorGooglePlus,
                String newsRelatedRef, String multimediaDestacadoRef, String categoryRef,
                String title, String multimediaRelatedRef, String contentType,
                boolean firstMedia, boolean lastMedia) {

        this.uri = uri;
        this.htmlUrl = htmlUrl;
        this.shortTitle = shortTitle;
        this.id = id;
        this.longTitle = longTitle;
        this.publicationDate = publicationDate;
        this.modificationDate = modificationDate;
        this.publicationDateTimestamp = publicationDateTimestamp;
        this.imageSEO = imageSEO;
        this.summary = summary;
        this.text = text;
        this.author = author;
        this.authorPhoto = authorPhoto;
        this.firma = firma;
        this.authorTwitter = authorTwitter;
        this.authorFacebook = authorFacebook;
        this.authorGooglePlus = authorGooglePlus;
        this.newsRelatedRef = newsRelatedRef;
        this.multimediaDestacadoRef = multimediaDestacadoRef;
        this.categoryRef = categoryRef;
        this.title = title;
        this.multimediaRelatedRef = multimediaRelatedRef;
        this.contentType = contentType;
        this.firstMedia = firstMedia;
        this.lastMedia = lastMedia;
    }

    public String getSection() {
        return section;
    }


    public void setSection(String section) {
        this.section = section;
    }


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public Long getPublicationDateTimestamp() {
        return publicationDateTimestamp;
    }

    public void setPublicationDateTimestamp(Long publicationDateTimestamp) {
        this.publicationDateTimestamp = publicationDateTimestamp;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getImageSEO() {
        return imageSEO;
    }

    public void setImageSEO(String imageSEO) {
        this.imageSEO = imageSEO;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorPhoto() {
        return authorPhoto;
    }

    public void setAuthorPhoto(String authorPhoto) {
        this.authorPhoto = authorPhoto;
    }

    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma = firma;
    }

    public String getAuthorTwitter() {
        return authorTwitter;
    }

    public void setAuthorTwitter(String authorTwitter) {
        this.authorTwitter = authorTwitter;
    }

    public String getAuthorFacebook() {
        return authorFacebook;
    }

    public void setAuthorFacebook(String authorFacebook) {
        this.authorFacebook = authorFacebook;
    }

    public String getAuthorGooglePlus() {
        return authorGooglePlus;
    }

    public void setAuthorGooglePlus(String authorGooglePlus) {
        this.authorGooglePlus = authorGooglePlus;
    }

    public String getNewsRelatedRef() {
        return newsRelatedRef;
    }

    public void setNewsRelatedRef(String newsRelatedRef) {
        this.newsRelatedRef = newsRelatedRef;
    }

    /**
     * Returns the same static CREATOR instance that the Parcelable contract requires.
     */
    public static Creator<Item> getCREATOR() {
        return CREATOR;
    }

    /**
     * There is no matching setter, so this value can only come from the full constructor or from a
     * Parcel.
     */
    public String getMultimediaDestacadoRef() {
        return multimediaDestacadoRef;
    }

    public String getMultimediaRelatedRef() {
        return multimediaRelatedRef;
    }

    public void setMultimediaRelatedRef(String multimediaRelatedRef) {
        this.multimediaRelatedRef = multimediaRelatedRef;
    }

    public String getCategoryRef() {
        return categoryRef;
    }

    public void setCategoryRef(String categoryRef) {
        this.categoryRef = categoryRef;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isFirstMedia() {
        return firstMedia;
    }

    public void setFirstMedia(boolean firstMedia) {
        this.firstMedia = firstMedia;
    }

    public boolean isLastMedia() {
        return lastMedia;
    }

    public void setLastMedia(boolean lastMedia) {
        this.lastMedia = lastMedia;
    }

    /**
     * PARCELABLE implementation
     */
    protected Item(Parcel in) {
        // Reads in the same order writeToParcel writes: section first, the two flags last; a
        // mismatch would shift every later value into the wrong field.
        section = in.readString();
        uri = in.readString();
        htmlUrl = in.readString();
        shortTitle = in.readString();
        id = in.readString();
        longTitle = in.readString();
        publicationDate = in.readString();
        modificationDate = in.readString();
        // readLong yields a primitive that is boxed here, so after a round trip the timestamp is
        // never null.
        publicationDateTimestamp = in.readLong();
        imageSEO = in.readString();
        summary = in.readString();
        text = in.readString();
        author = in.readString();
        authorPhoto = in.readString();
        firma = in.readString();
        authorTwitter = in.readString();
        authorFacebook = in.readString();
        authorGooglePlus = in.readString();
        newsRelatedRef = in.readString();
        multimediaDestacadoRef = in.readString();
        categoryRef = in.readString();
        title = in.readString();
        multimediaRelatedRef = in.readString();
        contentType = in.readString();
        // Any stored value other than 1 reads back as false; writeToParcel only ever writes 1 or
        // 0.
        firstMedia = in.readInt() == 1;
        lastMedia = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format that the Parcel constructor depends on; keep both lists
        // in step.
        dest.writeString(section);
        dest.writeString(uri);
        dest.writeString(htmlUrl);
        dest.writeString(shortTitle);
        dest.writeString(id);
        dest.writeString(longTitle);
        dest.writeString(publicationDate);
        dest.writeString(modificationDate);
        // writeLong takes a primitive, so the boxed timestamp is unboxed here and must be non-null
        // before the item is parcelled.
        dest.writeLong(publicationDateTimestamp);
        dest.writeString(imageSEO);
        dest.writeString(summary);
        dest.writeString(text);
        dest.writeString(author);
        dest.writeString(authorPhoto);
        dest.writeString(firma);
        dest.writeString(authorTwitter);
        dest.writeString(authorFacebook);
        dest.writeString(authorGooglePlus);
        dest.writeString(newsRelatedRef);
        dest.writeString(multimediaDestacadoRef);
        dest.writeString(categoryRef);
        dest.writeString(title);
        dest.writeString(multimediaRelatedRef);
        dest.writeString(contentType);
        // Booleans are encoded as ints, for example firstMedia true becomes 1 and lastMedia false
        // becomes 0.
        dest.writeInt(firstMedia ? 1 : 0);
        dest.writeInt(lastMedia ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents carry no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate Items, and arrays of Items,
     * from a Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Item[size];
        }
    };
}
