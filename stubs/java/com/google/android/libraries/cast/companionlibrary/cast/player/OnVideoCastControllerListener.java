/*
 * Stand-in for the Cast Companion Library's cast.player.OnVideoCastControllerListener: the
 * controls of the library's cast controller screen.
 */
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.List;

public interface OnVideoCastControllerListener extends SeekBar.OnSeekBarChangeListener {

    void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException,
            NoConnectionException;

    void onConfigurationChanged();

    void onSkipNextClicked(View v) throws TransientNetworkDisconnectionException, NoConnectionException;

    void onSkipPreviousClicked(View v) throws TransientNetworkDisconnectionException, NoConnectionException;

    void onTracksSelected(List<MediaTrack> tracks);
}
