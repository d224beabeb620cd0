package es.sytenex.formulariortve.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.formulariortve.R;
import es.sytenex.formulariortve.component.FormView;
import es.sytenex.formulariortve.controller.FormControllerIml;
import es.sytenex.formulariortve.controller.FormSubmissionCallback;

/**
 * Esta clase es el fragmento principal del formulario. Carga el layout que contiene al form view:
 * @see es.sytenex.formulariortve.component.FormView
 * La manera de integrar el formulario en el app es usando el factory newInstance. Es necesario añadir un parametro
 * @see FormSubmissionCallback.
 *
 * los strings APP_NAME_KEY y APP_VERSION_KEY definen las llaves necesarias para poder proporcionar
 * la información interna de la aplicación.
 */


public class FormFragment extends Fragment {

    public static final String TAG ="FormFragment";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String APP_NAME_KEY = "app_name";

    private FormSubmissionCallback mSubmissionCallback;

    /**
     * Only the two strings go into the arguments bundle. The listener is held in a field, so it
     * exists only on this instance; one rebuilt by the system (after a rotation or a process
     * restore) takes its host activity as the listener when the activity is one.
     */
    public static FormFragment newInstance(String app_name, String app_version, FormSubmissionCallback listener){
        FormFragment fragment = new FormFragment();
        fragment.mSubmissionCallback = listener;
        Bundle args = new Bundle();
        args.putString(APP_NAME_KEY, app_name);
        args.putString(APP_VERSION_KEY,app_version);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null root means layout params from the container are not applied to the
        // inflated view.
        View v = inflater.inflate(R.layout.fragment_form, null,false);
        FormView formView = (FormView) v.findViewById(R.id.form);
        Bundle args = getArguments();
        if (mSubmissionCallback == null && getActivity() instanceof FormSubmissionCallback) {
            mSubmissionCallback = (FormSubmissionCallback) getActivity();
        }
        // A new controller is created each time the view is created. The callback is still null
        // if the fragment was not built through newInstance and its activity is no listener.
        new FormControllerIml(getActivity(), formView, mSubmissionCallback,args.getString(APP_NAME_KEY),args.getString(APP_VERSION_KEY));
        return v;
    }
}
