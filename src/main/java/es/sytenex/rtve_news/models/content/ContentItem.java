/*
 * Holds a paged news response as parsed from JSON: a ContentItem wraps one Page, the Page's items
 * list carries Item entries, and each Item nests its own PubState, Statistics, Ticker,
 * EssentialInfo, Sign and Links objects. Every field is a plain property marked @Expose with a
 * matching getter and setter, so a Gson instance set to honour that annotation fills the fields by
 * name, and nothing here validates or converts a value. All nested types are non-static inner
 * classes, so an instance built in code needs an enclosing instance, as in contentItem.new Page()
 * or page.new Item(). Fields start null except the two lists, which a constructed instance creates
 * empty.
 */
package es.sytenex.rtve_news.models.content;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Top of the response tree. ContentRepository posts it on the event bus as it arrives, and on some
 * failures it posts a fresh one whose page is still null, so readers must check getPage() before
 * going deeper.
 */
public class ContentItem {

    /**
     * Null until it is set or parsed. getPage() hands back this same Page object, so changes made
     * through it show up in this ContentItem.
     */
    @Expose
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Both fields are typed Object, so their shape is left to the parser. With Gson an Object
     * field receives a map, list, string, number or boolean, depending on the JSON, and callers
     * must check the type before they cast.
     */
    public class EssentialInfo {

        @Expose
        private Object info;
        @Expose
        private Object photo;

        public Object getInfo() {
            return info;
        }

        public void setInfo(Object info) {
            this.info = info;
        }

        public Object getPhoto() {
            return photo;
        }

        public void setPhoto(Object photo) {
            this.photo = photo;
        }
    }

    /**
     * Holds the sign block of an entry. Every field is a String stored as given, with no URL or
     * handle checks, so any of them may be null or empty when read.
     */
    public class Sign {

        @Expose
        private String ctvId;
        @Expose
        private String name;
        @Expose
        private String photo;
        @Expose
        private String firma;
        @Expose
        private String twitter;
        @Expose
        private String facebook;
        @Expose
        private String googlePlus;

        public String getCtvId() {
            return ctvId;
        }

        public void setCtvId(String ctvId) {
            this.ctvId = ctvId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getFirma() {
            return firma;
        }

        public void setFirma(String firma) {
            this.firma = firma;
        }

        public String getTwitter() {
            return twitter;
        }

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getGooglePlus() {
            return googlePlus;
        }

        public void setGooglePlus(String googlePlus) {
            this.googlePlus = googlePlus;
        }
    }

    /**
     * Holds one page of results and its paging counters. The counters are boxed Integers, so an
     * unset value reads as null, and unboxing it into an int throws NullPointerException. Each
     * counter is stored on its own: nothing here derives one from another, for example offset from
     * number and size, or checks that items.size() equals numElements.
     */
    public class Page {

        /**
         * Created empty, so a Page made in code returns an empty list rather than null. setItems
         * stores the caller's list itself and not a copy, and getItems returns that same list.
         */
        @Expose
        private List<Item> items = new ArrayList<Item>();
        @Expose
        private Integer number;
        @Expose
        private Integer size;
        @Expose
        private Integer offset;
        @Expose
        private Integer total;
        @Expose
        private Integer totalPages;
        @Expose
        private Integer numElements;

        /**
         * Returns the live list, so adding or removing entries through it changes this Page.
         */
        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public Integer getOffset() {
            return offset;
        }

        public void setOffset(Integer offset) {
            this.offset = offset;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(Integer totalPages) {
            this.totalPages = totalPages;
        }

        public Integer getNumElements() {
            return numElements;
        }

        public void setNumElements(Integer numElements) {
            this.numElements = numElements;
        }

        /**
         * Holds two boxed Booleans, so each is true, false or null when unset. Testing one
         * directly in an if statement unboxes it, and that throws NullPointerException on null.
         */
        public class Ticker {

            @Expose
            private Boolean tickerSports;
            @Expose
            private Boolean tickerNews;

            public Boolean getTickerSports() {
                return tickerSports;
            }

            public void setTickerSports(Boolean tickerSports) {
                this.tickerSports = tickerSports;
            }

            public Boolean getTickerNews() {
                return tickerNews;
            }

            public void setTickerNews(Boolean tickerNews) {
                this.tickerNews = tickerNews;
            }
        }

        /**
         * Holds the publication state as a raw code string plus its description text. No set of
         * allowed codes is enforced here, so compare codes as plain strings.
         */
        public class PubState {

            @Expose
            private String code;
            @Expose
            private String description;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * Holds one entry of the page. ContentRepository.getNew reads only the first entry and
         * passes it to APIItemManager.convertToItem. The fields ending in Ref are kept as plain
         * strings, and nothing in this class resolves them.
         */
        public class Item {

            @Expose
            private String uri;
            @Expose
            private String htmlUrl;
            @Expose
            private String htmlShortUrl;
            @Expose
            private String id;
            @Expose
            private String language;
            @Expose
            private String longTitle;
            @Expose
            private String shortTitle;
            @Expose
            private String mainCategoryRef;
            /**
             * These three counters arrive as strings and are not parsed here, so a caller that
             * converts them must handle null and non-numeric text itself.
             */
            @Expose
            private String popularity;
            @Expose
            private String popHistoric;
            @Expose
            private String numVisits;
            /**
             * The publication date appears twice: as text here and as a Long in
             * publicationDateTimestamp. The two fields are set independently and never compared,
             * so they can disagree.
             */
            @Expose
            private String publicationDate;
            /**
             * Typed Object, unlike the other two dates, so whatever JSON value arrives is kept
             * without conversion.
             */
            @Expose
            private Object expirationDate;
            @Expose
            private String modificationDate;
            @Expose
            private PubState pubState;
            @Expose
            private String breadCrumbRef;
            @Expose
            private String imageSEO;
            @Expose
            private Long publicationDateTimestamp;
            @Expose
            private String contentType;
            @Expose
            private Statistics statistics;
            /**
             * These three titles are typed Object, while title, longTitle and shortTitle are
             * Strings. Read them through a type check rather than a direct cast to String.
             */
            @Expose
            private Object anteTitle;
            @Expose
            private Object frontTitle;
            @Expose
            private Object tabTitle;
            @Expose
            private Ticker ticker;
            @Expose
            private String title;
            @Expose
            private EssentialInfo essentialInfo;
            @Expose
            private String summary;
            @Expose
            private String text;
            /**
             * Boxed, so it is null when unset, and unboxing it without a check throws
             * NullPointerException.
             */
            @Expose
            private Integer refreshSeconds;
            @Expose
            private Sign sign;
            @Expose
            private String mainCategory;
            /**
             * Created empty like Page.items. setOtherTopicsName stores the given list itself, so
             * later changes to that list show through getOtherTopicsName.
             */
            @Expose
            private List<String> otherTopicsName = new ArrayList<String>();
            @Expose
            private String otherTopicsRef;
            @Expose
            private String newsRelatedRef;
            @Expose
            private String newsEspecialesRef;
            @Expose
            private String multimediaRelatedRef;
            @Expose
            private String multimediaTotemRef;
            @Expose
            private String multimediaDestacadoRef;
            /**
             * Links and Statistics are inner classes of Page, declared after Item. They are
             * reachable here because Item is itself inside Page.
             */
            @Expose
            private Links links;
            @Expose
            private String image;
            /**
             * Both are typed Object, so any JSON shape is accepted, and callers must inspect the
             * runtime type before use.
             */
            @Expose
            private Object commentOptions;
            @Expose
            private Object rightModule;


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

            public String getHtmlShortUrl() {
                return htmlShortUrl;
            }

            public void setHtmlShortUrl(String htmlShortUrl) {
                this.htmlShortUrl = htmlShortUrl;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLanguage() {
                return language;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public String getLongTitle() {
                return longTitle;
            }

            public void setLongTitle(String longTitle) {
                this.longTitle = longTitle;
            }

            public String getShortTitle() {
                return shortTitle;
            }

            public void setShortTitle(String shortTitle) {
                this.shortTitle = shortTitle;
            }

            public String getMainCategoryRef() {
                return mainCategoryRef;
            }

            public void setMainCategoryRef(String mainCategoryRef) {
                this.mainCategoryRef = mainCategoryRef;
            }

            public String getPopularity() {
                return popularity;
            }

            public void setPopularity(String popularity) {
                this.popularity = popularity;
            }

            public String getPopHistoric() {
                return popHistoric;
            }

            public void setPopHistoric(String popHistoric) {
                this.popHistoric = popHistoric;
            }

            public String getNumVisits() {
                return numVisits;
            }

            public void setNumVisits(String numVisits) {
                this.numVisits = numVisits;
            }

            public String getPublicationDate() {
                return publicationDate;
            }

            public void setPublicationDate(String publicationDate) {
                this.publicationDate = publicationDate;
            }

            public Object getExpirationDate() {
                return expirationDate;
            }

            public void setExpirationDate(Object expirationDate) {
                this.expirationDate = expirationDate;
            }

            public String getModificationDate() {
                return modificationDate;
            }

            public void setModificationDate(String modificationDate) {
                this.modificationDate = modificationDate;
            }

            public PubState getPubState() {
                return pubState;
            }

            public void setPubState(PubState pubState) {
                this.pubState = pubState;
            }

            public String getBreadCrumbRef() {
                return breadCrumbRef;
            }

            public void setBreadCrumbRef(String breadCrumbRef) {
                this.breadCrumbRef = breadCrumbRef;
            }

            public String getImageSEO() {
                return imageSEO;
            }

            public void setImageSEO(String imageSEO) {
                this.imageSEO = imageSEO;
            }

            public Long getPublicationDateTimestamp() {
                return publicationDateTimestamp;
            }

            public void setPublicationDateTimestamp(Long publicationDateTimestamp) {
                this.publicationDateTimestamp = publicationDateTimestamp;
            }

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public Statistics getStatistics() {
                return statistics;
            }

            public void setStatistics(Statistics statistics) {
                this.statistics = statistics;
            }

            public Object getAnteTitle() {
                return anteTitle;
            }

            public void setAnteTitle(Object anteTitle) {
                this.anteTitle = anteTitle;
            }

            public Object getFrontTitle() {
                return frontTitle;
            }

            public void setFrontTitle(Object frontTitle) {
                this.frontTitle = frontTitle;
            }

            public Object getTabTitle() {
                return tabTitle;
            }

            public void setTabTitle(Object tabTitle) {
                this.tabTitle = tabTitle;
            }

            public Ticker getTicker() {
                return ticker;
            }

            public void setTicker(Ticker ticker) {
                this.ticker = ticker;
            }

            public EssentialInfo getEssentialInfo() {
                return essentialInfo;
            }

            public void setEssentialInfo(EssentialInfo essentialInfo) {
                this.essentialInfo = essentialInfo;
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

            public Integer getRefreshSeconds() {
                return refreshSeconds;
            }

            public void setRefreshSeconds(Integer refreshSeconds) {
                this.refreshSeconds = refreshSeconds;
            }

            public Sign getSign() {
                return sign;
            }

            public void setSign(Sign sign) {
                this.sign = sign;
            }

            public String getMainCategory() {
                return mainCategory;
            }

            public void setMainCategory(String mainCategory) {
                this.mainCategory = mainCategory;
            }

            /**
             * Returns the stored list itself, so edits made through it change this Item.
             */
            public List<String> getOtherTopicsName() {
                return otherTopicsName;
            }

            public void setOtherTopicsName(List<String> otherTopicsName) {
                this.otherTopicsName = otherTopicsName;
            }

            public String getOtherTopicsRef() {
                return otherTopicsRef;
            }

            public void setOtherTopicsRef(String otherTopicsRef) {
                this.otherTopicsRef = otherTopicsRef;
            }

            public String getNewsRelatedRef() {
                return newsRelatedRef;
            }

            public void setNewsRelatedRef(String newsRelatedRef) {
                this.newsRelatedRef = newsRelatedRef;
            }

            public String getNewsEspecialesRef() {
                return newsEspecialesRef;
            }

            public void setNewsEspecialesRef(String newsEspecialesRef) {
                this.newsEspecialesRef = newsEspecialesRef;
            }

            public String getMultimediaRelatedRef() {
                return multimediaRelatedRef;
            }

            public void setMultimediaRelatedRef(String multimediaRelatedRef) {
                this.multimediaRelatedRef = multimediaRelatedRef;
            }

            public String getMultimediaTotemRef() {
                return multimediaTotemRef;
            }

            public void setMultimediaTotemRef(String multimediaTotemRef) {
                this.multimediaTotemRef = multimediaTotemRef;
            }

            public String getMultimediaDestacadoRef() {
                return multimediaDestacadoRef;
            }

            public void setMultimediaDestacadoRef(String multimediaDestacadoRef) {
                this.multimediaDestacadoRef = multimediaDestacadoRef;
            }

            public Links getLinks() {
                return links;
            }

            public void setLinks(Links links) {
                this.links = links;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public Object getCommentOptions() {
                return commentOptions;
            }

            public void setCommentOptions(Object commentOptions) {
                this.commentOptions = commentOptions;
            }

            public Object getRightModule() {
                return rightModule;
            }

            public void setRightModule(Object rightModule) {
                this.rightModule = rightModule;
            }

            /**
             * The getter and setter for title come last, apart from the field order. They behave
             * like every other accessor here.
             */
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
        /**
         * Groups further reference strings, one field for each kind of linked resource. Each is a
         * String kept as received and is null when unset; nothing here checks or follows them.
         */
        public class Links {

            @Expose
            private String galeriasRelacionadasRef;
            @Expose
            private String galeriasTotemRef;
            @Expose
            private String encuestaDestacadaRef;
            @Expose
            private String encuestasRelacionadasRef;
            @Expose
            private String encuestasTotemRef;
            @Expose
            private String comentariosRef;
            @Expose
            private String tagsRef;
            @Expose
            private String estadisticasRef;

            public String getGaleriasRelacionadasRef() {
                return galeriasRelacionadasRef;
            }

            public void setGaleriasRelacionadasRef(String galeriasRelacionadasRef) {
                this.galeriasRelacionadasRef = galeriasRelacionadasRef;
            }

            public String getGaleriasTotemRef() {
                return galeriasTotemRef;
            }

            public void setGaleriasTotemRef(String galeriasTotemRef) {
                this.galeriasTotemRef = galeriasTotemRef;
            }

            public String getEncuestaDestacadaRef() {
                return encuestaDestacadaRef;
            }

            public void setEncuestaDestacadaRef(String encuestaDestacadaRef) {
                this.encuestaDestacadaRef = encuestaDestacadaRef;
            }

            public String getEncuestasRelacionadasRef() {
                return encuestasRelacionadasRef;
            }

            public void setEncuestasRelacionadasRef(String encuestasRelacionadasRef) {
                this.encuestasRelacionadasRef = encuestasRelacionadasRef;
            }

            public String getEncuestasTotemRef() {
                return encuestasTotemRef;
            }

            public void setEncuestasTotemRef(String encuestasTotemRef) {
                this.encuestasTotemRef = encuestasTotemRef;
            }

            public String getComentariosRef() {
                return comentariosRef;
            }

            public void setComentariosRef(String comentariosRef) {
                this.comentariosRef = comentariosRef;
            }

            public String getTagsRef() {
                return tagsRef;
            }

            public void setTagsRef(String tagsRef) {
                this.tagsRef = tagsRef;
            }

            public String getEstadisticasRef() {
                return estadisticasRef;
            }

            public void setEstadisticasRef(String estadisticasRef) {
                this.estadisticasRef = estadisticasRef;
            }
        }
        /**
         * Holds the comment and share counts as boxed Integers. Each is null when unset, so pick a
         * default before doing arithmetic or comparing with ==.
         */
        public class Statistics {

            @Expose
            private Integer numComentarios;
            @Expose
            private Integer numCompartidas;

            public Integer getNumComentarios() {
                return numComentarios;
            }

            public void setNumComentarios(Integer numComentarios) {
                this.numComentarios = numComentarios;
            }

            public Integer getNumCompartidas() {
                return numCompartidas;
            }

            public void setNumCompartidas(Integer numCompartidas) {
                this.numCompartidas = numCompartidas;
            }

        }
    }
}
