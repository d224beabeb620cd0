/*
 * Filters configured languages down to those whose id appears in the given state list.
 */
package es.sytenex.rtve_news.models.managers;

import es.sytenex.rtve_news.models.api.AppConfiguration;

import java.util.ArrayList;

public class LanguageManager {

    /**
     * Output keeps config order and uses exact equals. Example: config [es, en, fr] with state
     * [fr, es] gives [es, fr].
     */
    public static ArrayList<String> matchLanguages(ArrayList<AppConfiguration.Language> configLanguages,
                                                   ArrayList<String> stateLanguages) {
        ArrayList<String> languages = new ArrayList<>();
        for (int i = 0; i < configLanguages.size(); i++) {
            if (stateLanguages.contains(configLanguages.get(i).getId())) {
                languages.add(configLanguages.get(i).getId());
            }
        }
        return languages;
    }
}
