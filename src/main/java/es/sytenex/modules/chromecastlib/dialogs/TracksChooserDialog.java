/*
 * Lets the Cast companion library's track chooser for a media item be shown and dismissed even
 * after the host has saved its state. newInstance is how callers build it: it stores the media,
 * converted to a Bundle, under the "media" argument key.
 */
package es.sytenex.modules.chromecastlib.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

/**
 *
 * This class overrides 'show' and 'dismiss' so that they allow state loss and an IllegalStateException thrown by 'show' is caught and logged
 *
 */
public class TracksChooserDialog extends com.google.android.libraries.cast.companionlibrary.cast.tracks.ui.TracksChooserDialog
{
  @Override
  public void show(FragmentManager mgr, String tag) {
    try {
      final FragmentTransaction ft = mgr.beginTransaction();
      ft.add(this, tag);
      // If the activity is later restored from saved state, this commit may be lost, but it does
      // not throw.
      ft.commitAllowingStateLoss();
    }catch(IllegalStateException e){
      Log.d("TracksChooserDialog", "Exception", e);
    }
  }

  @Override
  public void dismiss() {
    // As with show, dismissing after the state is saved is not treated as an error.
    dismissAllowingStateLoss();
  }

  public static TracksChooserDialog newInstance(MediaInfo mediaInfo) {
    TracksChooserDialog dialog = new TracksChooserDialog();
    final Bundle args = new Bundle();
    args.putBundle("media", Utils.mediaInfoToBundle(mediaInfo));
    dialog.setArguments(args);
    return dialog;
  }
}
