/*
 * Target types for parsing one multimedia page: Multimedias wraps a Page, each Item of the Page is
 * one multimedia, and each Item may carry a Sign for its author. The classes have getters but no
 * setters, so apart from the initializers the fields only get their values from a parser that
 * writes fields directly.
 */
package com.sytenex.apiclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of multimedia items as the API sends it ({"page":{"items":[...],"number":..}}). Field names
 * are the JSON keys. The page and its item list start non-null, so a reply without them reads as an
 * empty page.
 */
public class Multimedias {

    private Page page = new Page();

    public Page getPage() {
        return page;
    }

    public static class Page {

        private List<Item> items = new ArrayList<Item>();
        /**
         * The Integer fields are boxed, so a value the reply leaves out stays null; unboxing
         * getNumber() or getTotalPages() into an int then throws NullPointerException.
         */
        private Integer number;
        /**
         * size, offset, total and numElements have no getters, so only items, number and
         * totalPages can be read from outside.
         */
        private Integer size;
        private Integer offset;
        private Integer total;
        private Integer totalPages;
        private Integer numElements;

        public List<Item> getItems() {
            return items;
        }

        public Integer getNumber() {
            return number;
        }

        /**
         * Null when the reply leaves it out; this has no default of 1, unlike
         * ParseoObjetosApi.parseaTotalPaginas.
         */
        public Integer getTotalPages() {
            return totalPages;
        }

        /**
         * One multimedia (video, audio or image). The duration is in milliseconds.
         */
        public static class Item {

            private String uri;
            private String htmlUrl;
            private String id;
            private String title;
            private String shortTitle;
            private String longTitle;
            private String contentType;
            private Long duration;
            /**
             * Spelled imageSEO to match its JSON key, while MultimediaDto spells it imageSeo;
             * renaming this field would leave it null after parsing.
             */
            private String imageSEO;
            /**
             * Both dates are kept as the text received, and nothing here parses them.
             */
            private String publicationDate;
            private String modificationDate;
            private Long publicationDateTimestamp;
            /**
             * May be null for an item without an author, so check it before calling getName or
             * getFirma.
             */
            private Sign sign;
            private String foot;

            public String getUri() {
                return uri;
            }

            public String getHtmlUrl() {
                return htmlUrl;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getShortTitle() {
                return shortTitle;
            }

            public String getLongTitle() {
                return longTitle;
            }

            public String getContentType() {
                return contentType;
            }

            public Long getDuration() {
                return duration;
            }

            public String getImageSEO() {
                return imageSEO;
            }

            public String getPublicationDate() {
                return publicationDate;
            }

            public String getModificationDate() {
                return modificationDate;
            }

            public Long getPublicationDateTimestamp() {
                return publicationDateTimestamp;
            }

            public Sign getSign() {
                return sign;
            }

            public String getFoot() {
                return foot;
            }

            /**
             * Author of a multimedia: the signing name, the signature text and the author's links.
             */
            public static class Sign {

                private String name;
                private String firma;
                private String photo;
                private String twitter;
                private String facebook;
                private String googlePlus;

                public String getName() {
                    return name;
                }

                public String getFirma() {
                    return firma;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getTwitter() {
                    return twitter;
                }

                public String getFacebook() {
                    return facebook;
                }

                public String getGooglePlus() {
                    return googlePlus;
                }
            }
        }
    }
}
