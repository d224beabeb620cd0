package es.sytenex.rtve_news.views.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.formulariortve.component.FormView;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.presenters.contact.IContactPresenter;
import es.sytenex.rtve_news.views.IView;

/**
 * Contact form screen: hands its FormView to the activity's presenter and shows the progress
 * overlay while a form is being sent.
 */
public class ContactFragment extends Fragment {

    private FormView mFormView;
    private View mProgressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        mFormView = (FormView) view.findViewById(R.id.form);
        mProgressView = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity creates its presenter after setContentView, so it is only ready here.
        final IContactPresenter presenter = (IContactPresenter) ((IView) getActivity()).getPresenter();
        mFormView.addOnSendListener(new FormView.OnSendListener() {
            @Override
            public void onSend() {
                presenter.submitForm();
            }
        });
        presenter.loadForm(mFormView);
    }

    public void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }
}
