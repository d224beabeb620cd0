package es.sytenex.rtve_news.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import es.sytenex.rtve_news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One static dialog serves every caller. All callers waiting on it are told the outcome together.
 */
public class NetworkProblemDialog extends DialogFragment {

  public static final String TAG = "NetworkProblemDialog";
  private static NetworkProblemDialog instance = null;
  private static List<NetworkDialogCallback> mCallbacks;

  private boolean showing;

  /**
   * Always returns the same instance and appends the callback. Registering the same callback twice
   * means it is called twice.
   */
  public static NetworkProblemDialog newInstance(NetworkDialogCallback networkDialogCallback) {
    if (instance == null) {
      instance = new NetworkProblemDialog();
    }
    if (mCallbacks == null) {
      mCallbacks = new ArrayList<>();
    }
    mCallbacks.add(networkDialogCallback);
    return instance;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    View content =
        getActivity().getLayoutInflater().inflate(R.layout.dialog_network_problem, null);

    ButterKnife.bind(this, content);

    builder.setView(content);
    setCancelable(false);
    return builder.create();
  }

  @OnClick(R.id.try_again_button)
  public void onTryAgain() {
    dismiss();

    // The list is copied and cleared before notifying. A callback that calls newInstance again is
    // then kept for the next showing rather than wiped or hit by ConcurrentModificationException.
    List<NetworkDialogCallback> callbacks = new ArrayList<>();
    callbacks.addAll(mCallbacks);
    mCallbacks.clear();
    for (NetworkDialogCallback networkDialogCallback : callbacks) {
      networkDialogCallback.onTryAgainClicked();
    }
  }

  @OnClick(R.id.close_button)
  public void goClose() {
    dismiss();

    List<NetworkDialogCallback> callbacks = new ArrayList<>();
    callbacks.addAll(mCallbacks);
    mCallbacks.clear();
    for (NetworkDialogCallback networkDialogCallback : callbacks) {
      networkDialogCallback.onCloseClicked();
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {

    // The showing flag stops a second caller from adding the fragment again while it is up. The
    // flag is cleared in onStop, so a dialog still added after the screen came back is checked too.
    if (!isShowing() && !isAdded()) {
      showing = true;
      try {
        super.show(manager, tag);
      } catch (IllegalStateException e) {
        // Not shown (the activity saved its state), so a later call may show it.
        showing = false;
        Log.e(TAG, e.toString());
      }
    }
  }


  @Override
  public void dismiss() {
    super.dismiss();
    showing = false;
  }

  @Override
  public void dismissAllowingStateLoss() {
    showing = false;
    super.dismissAllowingStateLoss();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    showing = false;
    super.onCancel(dialog);
  }

  /**
   * Clearing the flag here lets the dialog be shown again once its view is torn down. In onStop
   * the dialog stays added, which show checks as well.
   */
  @Override
  public void onDestroyView() {
    showing = false;
    super.onDestroyView();
  }

  @Override
  public void onStop() {
    showing = false;
    super.onStop();
  }

  public boolean isShowing() {
    return showing;
  }

}
