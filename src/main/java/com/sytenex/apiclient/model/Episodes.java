package com.sytenex.apiclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of episodes as the API sends it ({"page":{"items":[...]}}).
 */
public class Episodes {

    private Page page = new Page();

    public Page getPage() {
        return page;
    }

    public static class Page {

        private List<EpisodeDto> items = new ArrayList<EpisodeDto>();

        public List<EpisodeDto> getItems() {
            return items;
        }
    }
}
