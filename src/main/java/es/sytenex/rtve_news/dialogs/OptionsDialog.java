/*
 * Shows a non-cancelable dialog with a message, two options and an optional image, and reports
 * which option was tapped to a single callback. The instance and the callback live in static
 * fields, so newInstance returns the same fragment and the latest callback replaces any earlier
 * one. Callers fill the texts through setUp or the setters before show, and onCreateDialog reads
 * them when the dialog is built. A showing flag, set in show and cleared on dismiss, cancel, view
 * teardown and stop, keeps a second show from adding the fragment twice.
 */
package es.sytenex.rtve_news.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import es.sytenex.rtve_news.R;

public class OptionsDialog extends DialogFragment {

    public static final String TAG = "NetworkProblemDialog";
    private static OptionsDialog instance = null;
    /**
     * Only the most recent callback is kept; newInstance and setUp both overwrite it.
     */
    private static OptionsDialogCallback mCallback;

    private String mMessage = "";
    private String mOption1 = "";
    private String mOption2 = "";
    /**
     * -1 means no image, so onCreateDialog leaves the image view as the layout defines it.
     */
    private int mImage = -1;

    private boolean showing;

    public static OptionsDialog newInstance(OptionsDialogCallback optionsDialogCallback) {
        if (instance == null) {
            instance = new OptionsDialog();
        }
        mCallback = optionsDialogCallback;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the framework restores (after a rotation or in a new process) has lost its texts
        // and its caller's callback, so it closes without showing; the caller asks again.
        if (savedInstanceState != null) {
            // With showsDialog off, the restored fragment builds no dialog window before dismiss
            // removes it.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View content =
                getActivity().getLayoutInflater().inflate(R.layout.dialog_options, null);

        ButterKnife.bind(this, content);

        // Looked up directly because the binder only sets click listeners and fills no view
        // fields.
        TextView textMessage = ((TextView) content.findViewById(R.id.dialog_options_message));
        TextView text1 = ((TextView) content.findViewById(R.id.dialog_option1_tv));
        Button text2 = ((Button) content.findViewById(R.id.dialog_option2_bt));
        ImageView image = ((ImageView) content.findViewById(R.id.dialog_options_image));

        textMessage.setText(mMessage);
        text1.setText(mOption1);
        text2.setText(mOption2);
        if (mImage != -1) {
            image.setImageResource(mImage);
        }

        builder.setView(content);
        // Back press and outside touches do not close the dialog, so it ends through one of the
        // two options.
        setCancelable(false);
        return builder.create();
    }

    @OnClick(R.id.dialog_option1_tv)
    public void onOption1() {
        // mCallback must already have been set through newInstance or setUp before the dialog is
        // shown.
        dismiss();

        mCallback.onOption1Clicked();
    }

    @OnClick(R.id.dialog_option2_bt)
    public void onOption2() {
        dismiss();

        mCallback.onOption2Clicked();
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Prevents adding the fragment a second time while it is already shown. The flag is
        // cleared in onStop, so a dialog still added after the screen came back is checked too.
        if (!isShowing() && !isAdded()) {
            // super.show commits its transaction later, so isAdded stays false for a moment; the
            // flag covers that gap. Two show calls in the same frame therefore add the fragment
            // only once.
            showing = true;
            super.show(manager, tag);
        }
    }


    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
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

    /**
     * The callback passed here also replaces the static one shared with newInstance; image takes a
     * drawable resource id, or -1 for none.
     */
    public void setUp(String message, String option1, String option2, int image, OptionsDialogCallback callback) {
        setMessage(message);
        setOption1(option1);
        setOption2(option2);
        setImage(image);
        setCallback(callback);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setOption1(String option1) {
        mOption1 = option1;
    }

    public void setOption2(String option2) {
        mOption2 = option2;
    }

    public void setImage(int image) {
        mImage = image;
    }

    private void setCallback(OptionsDialogCallback callback) {
        mCallback = callback;
    }

}
