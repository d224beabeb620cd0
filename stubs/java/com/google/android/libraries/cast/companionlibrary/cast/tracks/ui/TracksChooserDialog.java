/*
 * Stand-in for the Cast Companion Library's cast.tracks.ui.TracksChooserDialog: lists the text
 * tracks of the media in its "media" argument (see Utils.mediaInfoToBundle), with the active one
 * checked, and on OK sets the chosen track (or none) active on the receiver.
 */
package com.google.android.libraries.cast.companionlibrary.cast.tracks.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TracksChooserDialog extends DialogFragment {

    private int mChecked;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaInfo media = Utils.bundleToMediaInfo(getArguments().getBundle("media"));
        // Only text tracks are offered in this stub, in a plain list with a None entry first; the
        // library's dialog also lists the audio tracks, in a second tab.
        final List<MediaTrack> textTracks = new ArrayList<>();
        if (media != null && media.getMediaTracks() != null) {
            for (MediaTrack track : media.getMediaTracks()) {
                if (track.getType() == MediaTrack.TYPE_TEXT) {
                    textTracks.add(track);
                }
            }
        }
        final VideoCastManager castManager = VideoCastManager.getInstance();
        long[] active = new long[0];
        if (castManager.getRemoteMediaPlayer() != null) {
            MediaStatus status = castManager.getRemoteMediaPlayer().getMediaStatus();
            if (status != null) {
                active = status.getActiveTrackIds();
            }
        }
        String[] names = new String[textTracks.size() + 1];
        names[0] = "None";
        mChecked = 0;
        for (int i = 0; i < textTracks.size(); i++) {
            names[i + 1] = textTracks.get(i).getName();
            for (long id : active) {
                if (id == textTracks.get(i).getId()) {
                    mChecked = i + 1;
                }
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Subtitles")
                .setSingleChoiceItems(names, mChecked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mChecked = which;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        castManager.setActiveTrackIds(mChecked == 0 ? new long[0]
                                : new long[]{textTracks.get(mChecked - 1).getId()});
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
