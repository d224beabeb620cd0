/*
 * Holds the application configuration as Gson-mapped fields, with getters and setters over them.
 * It extends AndroidGenericConfig, so it can be built from a generic config through the copy
 * constructor, or created empty and filled by deserialization, where the @SerializedName keys pick
 * the JSON names. The nested types mirror nested JSON blocks: the a la carta data, sections,
 * languages, regional weather rules and third-party URLs. The URL and multimedia getters reach
 * into nested objects, so those blocks must be present before they are called.
 */
package es.sytenex.rtve_news.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sytenex.configlib.models.AndroidGenericConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase que representa los datos de la configuración de la aplicación.
 */
public class AppConfiguration extends AndroidGenericConfig implements Serializable{

    private List<Language> languages = new ArrayList<>();
    private List<Section> sections = new ArrayList<>();
    @Expose
    @SerializedName("alacarta")
    private Alacarta alacarta;
    @Expose
    @SerializedName("categories_api_id")
    private String categoriesApiId;
    /**
     * Unlike sections and languages, no constructor resets this list, so it stays an empty list
     * rather than null when the key is missing.
     */
    @SerializedName("home_sections_order")
    private List<String> homeSectionsOrder = new ArrayList<>();
    @Expose
    @SerializedName("regions_weather_prediction")
    private RegionsWeatherPrediction regionsWeatherPrediction;
    /**
     * Private nested type, reached only through getUrlTraffic() and the other URL getters on the
     * outer class.
     */
    @SerializedName("url_terceros")
    private URLThirds urlThirds;
    @Expose
    @SerializedName("zotanerEndPoint")
    private String zotanerEndPoint;

    /**
     * These update fields shadow the values held by AndroidGenericConfig; the overriding getters
     * below return these copies.
     */
    private String updateLink;
    private String updateVersion;
    private String updateSdk;
    private ArrayList<Double> location;
    private String state;
    private ArrayList<String> notifications;

    /**
     * Constructor por defecto.
     */
    public AppConfiguration() {
        // The field initializers run before this body, so the empty lists given to sections and
        // languages are replaced by null here; callers must null-check them unless data was set
        // later.
        updateLink = null;
        updateVersion = null;
        updateSdk = null;
        sections = null;
        urlThirds = null;
        location = null;
        state = null;
        languages = null;
        notifications = null;
    }

    /**
     * Constructor con datos recuperados de la configuración de la aplicación.
     */
    public AppConfiguration(AndroidGenericConfig config) {
        // Copies only the update data from the generic config; sections keeps its empty-list
        // initializer, while urlThirds, alacarta and the other mapped blocks stay null.
        updateLink = config.getUpdateLink();
        updateVersion = config.getUpdateVersion();
        // The parent's getUpdateSDKMinTarget() value is stored as updateSdk and returned by
        // getUpdateSdk().
        updateSdk = config.getUpdateSDKMinTarget();
        location = null;
        state = null;
        languages = null;
        notifications = null;
    }

    public void setUpdateLink(String link) {
        updateLink = link;
    }

    /**
     * Returns this class's own field, not the parent's, so a value set through setUpdateLink takes
     * precedence.
     */
    @Override
    public String getUpdateLink() {
        return updateLink;
    }

    public void setUpdateVersion(String version) {
        updateVersion = version;
    }

    @Override
    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateSdk(String sdk) {
        updateSdk = sdk;
    }

    public String getUpdateSdk() {
        return updateSdk;
    }

    public void setLocation(ArrayList<Double> location) {
        this.location = location;
    }

    public ArrayList<Double> getLocation() {
        return location;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setNotifications(ArrayList<String> notifications) {
        this.notifications = notifications;
    }

    public ArrayList<String> getNotifications() {
        return notifications;
    }

    public List<Language> getLanguages() {
        return languages;
    }
    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public List<Section> getSections() {
        return this.sections;
    }
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * Delegates to the a la carta block, so it needs alacarta to be non-null; the list it returns
     * is the one held inside Alacarta.
     */
    public List<Section> getMultimedias() {
        return alacarta.getSections();
    }
    public void setMultimedias(List<Section> multimedias) {
        // Writes into the existing alacarta object rather than creating one, so that block must
        // already exist.
        this.alacarta.setSections(multimedias);
    }

    /**
     * Non-static inner class: each instance keeps a reference to its enclosing AppConfiguration,
     * which Java serialization writes out along with it.
     */
    public class Alacarta implements Serializable {

        @Expose
        @SerializedName("languages_by_regions")
        private List<LanguagesByRegion> languagesByRegions = new ArrayList<LanguagesByRegion>();
        @Expose
        @SerializedName("sections")
        private List<Section> sections = new ArrayList<Section>();

        public List<LanguagesByRegion> getLanguagesByRegions() {
            return languagesByRegions;
        }

        public void setLanguagesByRegions(List<LanguagesByRegion> languagesByRegions) {
            this.languagesByRegions = languagesByRegions;
        }

        public List<Section> getSections() {
            return sections;
        }

        public void setSections(List<Section> sections) {
            this.sections = sections;
        }
    }

    public String getCategoriesApiId() {
        return categoriesApiId;
    }

    public void setCategoriesApiId(String categoriesApiId) {
        this.categoriesApiId = categoriesApiId;
    }

    public List<String> getHomeSectionsOrder() {
        return homeSectionsOrder;
    }

    public void setHomeSectionsOrder(List<String> sectionsOrder) {
        this.homeSectionsOrder = sectionsOrder;
    }

    /**
     * Menu section entry; id and uid come from JSON keys of the same names, and traducciones holds
     * its translated data.
     */
    public class Section implements Serializable {
        private String id;
        private String uid;
        private String icon;
        private String color;
        @Expose
        private Traducciones traducciones;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public Traducciones getTraducciones() {
            return traducciones;
        }

        public void setTraducciones(Traducciones traducciones) {
            this.traducciones = traducciones;
        }
    }

    /**
     * Pairs a region uid with a locale string, as read from the "languages_by_regions" list inside
     * the a la carta block.
     */
    public class LanguagesByRegion implements Serializable {
        @Expose
        @SerializedName("uid")
        private String uid;
        @Expose
        @SerializedName("locale")
        private String locale;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }
    }

    public class Language implements Serializable{
        private String id;
        /**
         * The JSON key "api_id" fills apiId; id keeps its field name as key.
         */
        @SerializedName("api_id")
        private String apiId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApiId() {
            return apiId;
        }

        public void setApiId(String apiId) {
            this.apiId = apiId;
        }
    }

    /**
     * Returns null, not an empty list, when the regions_weather_prediction block is absent, so
     * callers must tell "no rule" apart from "no forced regions".
     */
    public List<String> getRegionsWeather() {
        if(regionsWeatherPrediction != null) return regionsWeatherPrediction.getRegionsForceShow();
        return null;
    }

    public boolean hideRegionsWeather() {
        // hide is a Boolean that gets unboxed here, so the block needs a "hide" value whenever it
        // is present; with the block absent the result is false.
        if(regionsWeatherPrediction != null) return regionsWeatherPrediction.hide;
        return false;
    }

    public RegionsWeatherPrediction getRegionsWeatherPrediction() {
        return regionsWeatherPrediction;
    }

    /**
     * When both are set, hide and regions_force_show work together: hide drives
     * hideRegionsWeather() and the forced list feeds getRegionsWeather().
     */
    public class RegionsWeatherPrediction implements Serializable {
        @Expose
        @SerializedName("hide")
        private Boolean hide;
        @Expose
        @SerializedName("regions_force_show")
        private List<String> regionsForceShow = new ArrayList<String>();

        public Boolean getHide() {
            return hide;
        }

        public void setHide(Boolean hide) {
            this.hide = hide;
        }

        public List<String> getRegionsForceShow() {
            return regionsForceShow;
        }

        public void setRegionsForceShow(List<String> regionsForceShow) {
            this.regionsForceShow = regionsForceShow;
        }
    }

    private class URLThirds implements Serializable
    {
        private String url_traffic;
        private String url_weather_widget;
        private String url_weather_main;
        private String url_sr_now;
        private String url_sr_finish;
        private String url_sr_all;
        private String url_leisure;

        public String getUrl_traffic() {
            return url_traffic;
        }

        public void setUrl_traffic(String url_traffic) {
            this.url_traffic = url_traffic;
        }

        public String getUrl_weather_widget() {
            return url_weather_widget;
        }

        public void setUrl_weather_widget(String url_weather_widget) {
            this.url_weather_widget = url_weather_widget;
        }

        public String getUrl_weather_main() {
            return url_weather_main;
        }

        public void setUrl_weather_main(String url_weather_main) {
            this.url_weather_main = url_weather_main;
        }

        public String getUrl_sr_now() {
            return url_sr_now;
        }

        public void setUrl_sr_now(String url_sr_now) {
            this.url_sr_now = url_sr_now;
        }

        public String getUrl_sr_finish() {
            return url_sr_finish;
        }

        public void setUrl_sr_finish(String url_sr_finish) {
            this.url_sr_finish = url_sr_finish;
        }

        public String getUrl_sr_all() {
            return url_sr_all;
        }

        public void setUrl_sr_all(String url_sr_all) {
            this.url_sr_all = url_sr_all;
        }

        public String getUrl_leisure() {
            return url_leisure;
        }

        public void setUrl_leisure(String url_leisure) {
            this.url_leisure = url_leisure;
        }
    }

    public Alacarta getAlacarta() {
        return alacarta;
    }

    /**
     * These URL getters each dereference urlThirds directly, so they need the "url_terceros" block
     * to have been deserialized; both constructors leave it null.
     */
    public String getUrlTraffic() {
        return this.urlThirds.getUrl_traffic();
    }

    public String getUrlWeatherWidget() {
        return this.urlThirds.getUrl_weather_widget();
    }

    public String getUrlWeatherMain() {
        return this.urlThirds.getUrl_weather_main();
    }

    public String getUrlSRNow() {
        return this.urlThirds.getUrl_sr_now();
    }

    public String getUrlSRFinish() {
        return this.urlThirds.getUrl_sr_finish();
    }

    public String getUrlSRAll() {
        return this.urlThirds.getUrl_sr_all();
    }

    public String getUrlLeisure() {
        return this.urlThirds.getUrl_leisure();
    }

    /**
     * Holds the "zotanerEndPoint" key; there is no setter, so only deserialization fills it.
     */
    public String getZotanerEndPoint() {
        return zotanerEndPoint;
    }
}
