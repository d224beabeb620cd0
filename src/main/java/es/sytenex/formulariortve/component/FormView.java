package es.sytenex.formulariortve.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import es.sytenex.formulariortve.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vista del formulario: nombre, mensaje, tipo de mensaje y boton de enviar. Quien la usa se
 * registra con addOnSendListener y lee los valores con los getters.
 */
public class FormView extends LinearLayout {

    /**
     * Se avisa al pulsar enviar, solo si el nombre y el mensaje no estan vacios.
     */
    public interface OnSendListener {
        void onSend();
    }

    private EditText mName;
    private EditText mMessage;
    private Spinner mMessageType;
    private List<OnSendListener> mOnSendListeners = new ArrayList<>();

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_form, this, true);
        mName = (EditText) findViewById(R.id.form_name);
        mMessage = (EditText) findViewById(R.id.form_message);
        mMessageType = (Spinner) findViewById(R.id.form_message_type);
        findViewById(R.id.form_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isComplete()) {
                    for (OnSendListener listener : mOnSendListeners) {
                        listener.onSend();
                    }
                }
            }
        });
    }

    public void addOnSendListener(OnSendListener listener) {
        mOnSendListeners.add(listener);
    }

    public String getName() {
        return mName.getText().toString().trim();
    }

    public String getMessage() {
        return mMessage.getText().toString().trim();
    }

    public String getMessageType() {
        return mMessageType.getSelectedItem().toString();
    }

    /**
     * Marca con un error cada campo obligatorio vacio.
     */
    private boolean isComplete() {
        boolean complete = true;
        if (getName().isEmpty()) {
            mName.setError(getContext().getString(R.string.form_required_field));
            complete = false;
        }
        if (getMessage().isEmpty()) {
            mMessage.setError(getContext().getString(R.string.form_required_field));
            complete = false;
        }
        return complete;
    }
}
