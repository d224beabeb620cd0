/*
 * Converts sections between configuration, API menu and view forms. It also localises menu titles
 * and pairs configured sections with API menu sections by uid suffix.
 */
package es.sytenex.rtve_news.models.managers;

import android.content.Context;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.models.view.Section;

import java.util.ArrayList;

public class SectionManager {

    /**
     * The colour is always "#EF540E"; the config section's own colour is not read.
     */
    public static Section convertAPISectionToViewSection(es.sytenex.rtve_news.models.configuration.Section apiSection) {
        return new Section(apiSection.getId(), apiSection.getTitle(), apiSection.getIcon(),
                "#EF540E", apiSection.getApi(), apiSection.getIdConfig());
    }

    /**
     * Converted one by one, in the same order.
     */
    public static ArrayList<Section> convertLocalConfigSectionsToViewSections(ArrayList<es.sytenex.rtve_news.models.configuration.Section> apiSections) {
        ArrayList<Section> sections = new ArrayList<>();

        for (int i = 0; i < apiSections.size(); i++) {
            sections.add(convertAPISectionToViewSection(apiSections.get(i)));
        }

        return sections;
    }

    /**
     * Reverse mapping. Unlike the forward one, it keeps the view section's own colour.
     */
    public static es.sytenex.rtve_news.models.configuration.Section convertViewSectionToConfigSection(Section viewSection) {
        return new es.sytenex.rtve_news.models.configuration.Section(viewSection.getId(), viewSection.getTitle(),
                        viewSection.getIconUrl(), viewSection.getHexColor(), viewSection.getApi(), viewSection.getIdConfig());
    }

    /**
     * Converted one by one, in the same order.
     */
    public static ArrayList<es.sytenex.rtve_news.models.configuration.Section> convertViewSectionToConfigSections(ArrayList<Section> viewSections) {
        ArrayList<es.sytenex.rtve_news.models.configuration.Section> configSections = new ArrayList<>();

        for (int i = 0; i < viewSections.size(); i++) {
            configSections.add(convertViewSectionToConfigSection(viewSections.get(i)));
        }

        return configSections;
    }

    /**
     * Sets each title in place, so the caller's list holds the same updated objects as the
     * returned list.
     */
    public static ArrayList<MenuSections.Page.MenuSection> updateTitlesByLang(Context c, ArrayList<MenuSections.Page.MenuSection> apiSections, String lang) {
        ArrayList<MenuSections.Page.MenuSection> result = new ArrayList<>();

        for (MenuSections.Page.MenuSection section : apiSections) {
            section.setTitle(getTitle(c, lang, section));
            result.add(section);
        }

        return result;
    }

    /**
     * For each config section, takes the uid text after its last '?' (the whole uid if there is
     * none). It compares that text, ignoring case, with the same-length tail of each API uid. The
     * first match adds one view Section and ends the search, so results follow config order, with
     * at most one per config entry. An API section may match several configs. Example: config uid
     * "x?NEWS" matches API uid "menu_news".
     */
    public static ArrayList<Section> matchSections(ArrayList<AppConfiguration.Section> configSections,
                                                   ArrayList<MenuSections.Page.MenuSection> apiSections) {
        ArrayList<Section> sections = new ArrayList<>();
        for (int i = 0; i < configSections.size(); i++) {
            String idConfig = configSections.get(i).getId();
            // The '?' is escaped because split takes a regex. A trailing '?' gives no empty last
            // piece, so "abc?" yields "abc".
            String[] configMatchString = configSections.get(i).getUid().split("\\?");
            int matchSize = configMatchString[configMatchString.length - 1].length();
            for (int j = 0; j < apiSections.size(); j++) {
                String uid = apiSections.get(j).getUid();
                // An API uid shorter than matchSize cannot match and is skipped.
                if (uid.length() < matchSize) {
                    continue;
                }
                String apiMatchString = uid.substring(uid.length() - matchSize);
                if (apiMatchString.equalsIgnoreCase(configMatchString[configMatchString.length - 1])) {
                    // Takes the id and title from the API section and the icon, colour and
                    // idConfig from the config entry, with the flag set to true.
                    sections.add(new Section(apiSections.get(j).getId(),
                            apiSections.get(j).getTitle(),
                            configSections.get(i).getIcon(),
                            configSections.get(i).getColor(), true, idConfig));
                    break;
                }
            }
        }

        return sections;
    }

    /**
     * Starts from the section's current title and, for a non-null lang, overrides it with a
     * translation. A translation is used when lang equals a language resource in upper case and
     * that translation is non-null. The comparison is case-sensitive, so lang must already be
     * upper case. The translations object is read only after a language matches, so it must be
     * non-null then. If two resources share a text, the later check wins.
     */
    private static String getTitle(Context mContext,String lang, MenuSections.Page.MenuSection menuSection){
        String title = menuSection.getTitle();
        if (lang != null) {
            if (mContext.getResources().getString(R.string.english).toUpperCase().equals(lang) && menuSection.getTraducciones().getEN() != null) {
                title  = menuSection.getTraducciones().getEN();
            }
            if(mContext.getResources().getString(R.string.french).toUpperCase().equals(lang) && menuSection.getTraducciones().getFR() != null) {
                title  = menuSection.getTraducciones().getFR();
            }
            if(mContext.getResources().getString(R.string.deutch).toUpperCase().equals(lang)&&  menuSection.getTraducciones().getDE() != null) {
                title  = menuSection.getTraducciones().getDE();
            }
            if(mContext.getResources().getString(R.string.catalan).toUpperCase().equals(lang)&& menuSection.getTraducciones().getCA() != null) {
                title  = menuSection.getTraducciones().getCA();
            }
            if(mContext.getResources().getString(R.string.spanish).toUpperCase().equals(lang)&& menuSection.getTraducciones().getES() != null) {
                title  = menuSection.getTraducciones().getES();
            }
        }
        return title;
    }



}
