/*
 * Holds the user's saved choices (language, state, menu and multimedia sections, notifications,
 * location flag) as one Serializable object. ConfigurationRepository writes it to a cache file and
 * reads it back. It counts as configured only when the state is set and sections is non-empty.
 * Constructor and setters keep the given references, so changing a list afterwards changes the
 * stored configuration too.
 */
package es.sytenex.rtve_news.models.api;

import es.sytenex.rtve_news.models.configuration.Language;
import es.sytenex.rtve_news.models.configuration.Notifications;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.models.configuration.State;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalConfiguration implements Serializable {

    private Language mLanguage;
    private State mState;
    private ArrayList<Section> mSections;
    private ArrayList<Section> mMultimedias;
    private Notifications mNotifications;
    /**
     * Defaults to false when the no-argument constructor is used.
     */
    private boolean mLocationActived;


    /**
     * Leaves every reference null. isLocalConfigurated therefore rejects such an object until
     * state and sections are set.
     */
    public LocalConfiguration() {
    }

    public LocalConfiguration(Language mLanguage, State mState, ArrayList<Section> mSections,  ArrayList<Section> mMultimedias,Notifications mNotifications, boolean location) {
        this.mLanguage = mLanguage;
        this.mState = mState;
        this.mSections = mSections;
        this.mMultimedias = mMultimedias;
        this.mNotifications = mNotifications;
        this.mLocationActived = location;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public void setLanguage(Language mLanguage) {
        this.mLanguage = mLanguage;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        this.mState = state;
    }

    public ArrayList<Section> getSections() {
        return mSections;
    }

    public void setSections(ArrayList<Section> mSections) {
        this.mSections = mSections;
    }

    public Notifications getNotifications() {
        return mNotifications;
    }

    public void setNotifications(Notifications notifications) {
        this.mNotifications = notifications;
    }

    public boolean ismLocationActived() {
        return mLocationActived;
    }

    public void setmLocationActived(boolean mLocationActived) {
        this.mLocationActived = mLocationActived;
    }

    public ArrayList<Section> getMultimedias() {
        return mMultimedias;
    }

    public void setMultimedias(ArrayList<Section> multimedias) {
        this.mMultimedias = multimedias;
    }

    /**
     * Reads and writes the same field as getLanguage/setLanguage.
     */
    public Language getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(Language language) {
        this.mLanguage = language;
    }
}
