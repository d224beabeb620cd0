/*
 * Connects a form view's send action to a form-encoded POST of the view's fields. The constructor
 * points RTVEEndpoint at the configured form URL and registers a send listener on the view. Each
 * send shows progress when the context is a FormActivity, then passes the view's name, message and
 * message type, the app name and version, and the device's system version and model to
 * APIRequester. The callback, when one was given, hears success or error.
 */
package es.sytenex.formulariortve.controller;

import android.content.Context;
import android.os.Build;

import es.sytenex.formulariortve.R;
import es.sytenex.formulariortve.component.FormView;
import es.sytenex.formulariortve.model.api.APIRequester;
import es.sytenex.formulariortve.model.api.RTVEEndpoint;
import es.sytenex.formulariortve.view.FormActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Envia el formulario de su FormView junto con los datos de la app y del dispositivo, y pasa el
 * resultado al callback (que puede ser null).
 */
public class FormControllerIml implements FormController {

    /**
     * Fixed values sent with every submission, whatever the form view holds.
     */
    private static final String PLATFORM = "Android";
    private static final String FORM_ID = "1";
    private static final String SUBMIT = "Submit";
    private static final String PAGE_NUMBER = "1";

    private Context mContext;
    private FormView mFormView;
    private FormSubmissionCallback mCallback;
    private String mAppName;
    private String mAppVersion;

    public FormControllerIml(Context context, FormView formView, FormSubmissionCallback callback,
                             String appName, String appVersion) {
        this.mContext = context;
        this.mFormView = formView;
        this.mCallback = callback;
        this.mAppName = appName;
        this.mAppVersion = appVersion;
        // The endpoint URL is held in a static field, so this sets it for every later request
        // through RTVEEndpoint, not only for this controller's sends.
        RTVEEndpoint.setUrl(context.getString(R.string.form_url));
        mFormView.addOnSendListener(new FormView.OnSendListener() {
            @Override
            public void onSend() {
                // The view is read at send time, so each press sends what the fields hold at that
                // moment.
                submit();
            }
        });
    }

    private void submit() {
        // Progress is shown only when the controller was built with a FormActivity; with any other
        // context the form is sent without it.
        if (mContext instanceof FormActivity) {
            ((FormActivity) mContext).showProgress();
        }
        // La IP y su pais no se conocen en el dispositivo; se envian vacios.
        APIRequester.getInstance().submitForm(
                mFormView.getName(),
                mFormView.getMessage(),
                mAppName,
                mAppVersion,
                PLATFORM,
                Build.VERSION.RELEASE,
                Build.MODEL,
                mFormView.getMessageType(),
                FORM_ID,
                SUBMIT,
                PAGE_NUMBER,
                null,
                null,
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // With no callback, the result of the send is dropped.
                        if (mCallback != null) {
                            mCallback.onSubmissionSuccess();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mCallback != null) {
                            mCallback.onSubmissionError();
                        }
                    }
                });
    }
}
