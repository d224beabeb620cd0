package com.sytenex.playercore.audioplayer.player.listeners;

/**
 * Result of the geo check: true when the content is blocked where the device is.
 */
public interface GeolocalizationListener {
    void isGeolocalized(boolean geolocalized);
}
