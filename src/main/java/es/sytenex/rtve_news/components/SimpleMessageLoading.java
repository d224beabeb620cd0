/*
 * Shows a non-cancelable dialog containing one line of text, used as a loading message. show
 * stores the message in the fragment arguments under "message", and onCreateDialog reads it back
 * after binding the text view. This keeps the text in the arguments bundle rather than only in a
 * field.
 */
package es.sytenex.rtve_news.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class SimpleMessageLoading extends DialogFragment {

    public static final String TAG = "SimpleMessageLoading";

    @Bind(R.id.dialog_text) TextView text;

    /**
     * No arguments are set here, so the text is filled in only when one of the show overloads
     * below is used.
     */
    public static SimpleMessageLoading newInstance() {
        return new SimpleMessageLoading();
    }

    /**
     * Binding must come before the text is set, because text is null until ButterKnife.bind fills
     * it.
     */
    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_simple_message, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            text.setText(getArguments().getString("message"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Making the fragment non-cancelable means neither Back nor a tap outside closes it. Only
        // code can dismiss the dialog.
        setCancelable(false);
        return builder.create();
    }

    /**
     * The arguments must be set before super.show, since the dialog is built later from them.
     */
    public void show(String message, FragmentManager fragmentManager, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        setArguments(bundle);
        super.show(fragmentManager, tag);
    }

    /**
     * Same as the overload above, but the dialog is added through a transaction the caller
     * supplies.
     */
    public void show(String message, FragmentTransaction transaction, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        setArguments(bundle);
        super.show(transaction, tag);
    }
}
