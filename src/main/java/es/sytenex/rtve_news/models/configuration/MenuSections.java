/*
 * Gson model of a region's sections. getSections lazily creates an empty page when the JSON had
 * none, so callers get an empty list instead of null. The list and its MenuSection objects are the
 * ones held here, so a title changed through setTitle shows in every later read.
 */
package es.sytenex.rtve_news.models.configuration;

import es.sytenex.rtve_news.models.api.Traducciones;

import java.util.ArrayList;

/**
 * Gson model of the sections of a region (tematicas/{id}/hijos.json).
 */
public class MenuSections {

    private Page page;

    public ArrayList<Page.MenuSection> getSections() {
        if (page == null) {
            page = new Page();
        }
        return page.items;
    }

    public static class Page {

        private ArrayList<MenuSection> items = new ArrayList<>();

        public static class MenuSection {
            private String id;
            private String uid;
            private String title;
            private Traducciones traducciones;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            /**
             * The only setter in the model: it replaces the title on the very object that the list
             * holds.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public Traducciones getTraducciones() {
                return traducciones;
            }
        }
    }
}
