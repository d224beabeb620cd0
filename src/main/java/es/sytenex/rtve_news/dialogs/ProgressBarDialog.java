/*
 * Builds a loading dialog from the colour and message that newInstance stores in the fragment's
 * arguments, which the framework keeps when it recreates the fragment. A showing flag guards show
 * and dismiss: show sets it before adding the fragment and dismiss clears it before removing it.
 * onCancel and onDestroyView clear it when the dialog goes away by other paths, so a later show
 * can add the dialog again.
 */
package es.sytenex.rtve_news.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.sytenex.rtve_news.R;

/**
 * Non-cancelable loading dialog: an indeterminate progress tinted with the given colour and a
 * message. Like the other dialogs it keeps a showing flag, so repeated show or dismiss calls do
 * nothing.
 */
public class ProgressBarDialog extends DialogFragment {

    private static final String ARG_COLOR = "color";
    private static final String ARG_MESSAGE = "message";

    /**
     * True from show until dismiss, cancel or view destruction; it is not saved, so a recreated
     * fragment starts at false.
     */
    private boolean showing;

    public static ProgressBarDialog newInstance(int color, String message) {
        ProgressBarDialog dialog = new ProgressBarDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_COLOR, color);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress_bar, null);
        ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.pb_dialog);
        TextView message = (TextView) content.findViewById(R.id.tv_dialog_message);

        // SRC_IN keeps the spinner's shape and replaces its colours with the argument colour, so
        // the whole indeterminate drawable takes that one tint.
        progressBar.getIndeterminateDrawable().setColorFilter(getArguments().getInt(ARG_COLOR), PorterDuff.Mode.SRC_IN);
        message.setText(getArguments().getString(ARG_MESSAGE));

        builder.setView(content);
        // Set on the fragment rather than the builder, because DialogFragment applies its own
        // cancelable flag to the dialog it shows; back presses and outside taps then leave the
        // dialog open.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isShowing()) {
            // Set before super.show, whose transaction is committed later, so a second call in
            // between finds the flag already set and adds nothing.
            showing = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Only a dialog that was shown is dismissed; a fragment never added has no manager.
        if (isShowing()) {
            showing = false;
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        showing = false;
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // This also clears the flag when the view goes away without this dismiss override running,
        // for example when the activity finishes.
        showing = false;
        super.onDestroyView();
    }

    public boolean isShowing() {
        return showing;
    }
}
