/*
 * Hosts the feedback form as a standalone screen. It inflates the form layout and reads the app
 * name and version from the launching intent's extras. It then hands them, with the form view, to
 * a new FormControllerIml, passing itself both as context and as FormSubmissionCallback. When the
 * controller reports an outcome, the activity writes SUBMISSION_SUCCESS or SUBMISSION_ERROR under
 * SUBMISSION_RESULT, returns the intent as its result and finishes.
 */
package es.sytenex.formulariortve.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import es.sytenex.formulariortve.R;
import es.sytenex.formulariortve.component.FormView;
import es.sytenex.formulariortve.controller.FormControllerIml;
import es.sytenex.formulariortve.controller.FormSubmissionCallback;

public class FormActivity extends FragmentActivity implements FormSubmissionCallback {


    /**
     * Extra key for the app version, read from the launching intent in onCreate.
     */
    public static final String APP_VERSION_KEY = "app_version";
    // use this name to retrieve app name
    public static final String APP_NAME_KEY = "app_name";
    // key to retrieve the result of submission, use with onActivityResult and intent result
    public static final String SUBMISSION_RESULT = "submission_result";
    // result returned by SUBMISSION_RESULT key for a successful submission
    public static final String SUBMISSION_SUCCESS = "SUCCESS";
    // result for SUBMISSION_RESULT for an error
    public static final String SUBMISSION_ERROR = "ERROR";
    private View progressOverlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_form);
        progressOverlay =findViewById(R.id.progress_bar);
        FormView formView = (FormView) findViewById(R.id.form);
        // getExtras() returns null when the launching intent carries no extras, so the activity
        // cannot start without them. A missing key only yields a null string for the controller.
        String app_name = (String) getIntent().getExtras().get(APP_NAME_KEY);
        String app_version = (String) getIntent().getExtras().get(APP_VERSION_KEY);
        // The controller is not kept in a field; the activity hears back from it only through the
        // two callback methods below.
        new FormControllerIml(this, formView, this, app_name, app_version);
    }

    public void showProgress(){
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onSubmissionSuccess(){
        // The launching intent itself is reused as the result, so the caller gets back its own
        // extras plus the result key.
        Intent returnIntent = getIntent();
        returnIntent.putExtra(SUBMISSION_RESULT,SUBMISSION_SUCCESS);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void onSubmissionError() {
        Intent returnIntent = getIntent();
        returnIntent.putExtra(SUBMISSION_RESULT,SUBMISSION_ERROR);
        // RESULT_OK is set for errors too, so callers must read SUBMISSION_RESULT to tell the
        // outcomes apart.
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }
}
