/*
 * Holds the regions parsed from the JSON's page.items. getStates creates an empty page when the
 * answer had none, so a missing page gives an empty list instead of null. deleteState and addState
 * edit that same list in place, so their changes show in every later getStates call.
 */
package es.sytenex.rtve_news.models.api;

import java.util.ArrayList;

/**
 * Gson model of the regions list (tematicas/{id}/hijos.json).
 */
public class States {

    private Page page;

    public ArrayList<State> getStates() {
        if (page == null) {
            page = new Page();
        }
        return page.items;
    }

    /**
     * index must lie within the list, or ArrayList throws IndexOutOfBoundsException; the entries
     * after it shift down one place.
     */
    public void deleteState(int index) {
        getStates().remove(index);
    }

    public void addState(int index, State state) {
        getStates().add(index, state);
    }

    private static class Page {
        private ArrayList<State> items = new ArrayList<>();
    }

    public static class State {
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

        public Traducciones getTraducciones() {
            return traducciones;
        }
    }
}
