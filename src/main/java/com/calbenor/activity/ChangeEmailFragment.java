/*
 * Lets the user replace their email address. onCreateView inflates the layout, finds the views,
 * wires the Save click, builds form validation and reads the User from the host activity's intent
 * extras, in that order because each step uses fields the previous one set. A valid Save click
 * sends an UpdateEmailRequest through the request controller and shows a loading dialog. The
 * listener then either hands the new address back to the calling activity and finishes it, or
 * shows a toast. The User survives recreation as a Parceler-wrapped bundle entry.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.ButtonCustom;
import com.calbenor.custom.EditTextCustom;
import com.calbenor.model.User;
import com.calbenor.model.WsError;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.request.UpdateEmailRequest;

import org.parceler.Parcels;

public class ChangeEmailFragment extends BaseFragment {

    private ButtonCustom btnSaveChanges;
    private EditTextCustom etEmail;
    private LinearLayout llContainerBody;
    private Form form;
    private User user;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field must be assigned here, before setScreenComponents, because every lookup
        // goes through it.
        view = inflater.inflate(R.layout.change_email_fragment, container, false);
        setScreenComponents();
        setListeners();
        // Needs llContainerBody and etEmail, so it has to run after setScreenComponents.
        setupFormValidation();
        setActionbarTitleCustomFont(R.string.screen_change_email_title);
        recoveryDataFromExtras();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the same loading dialog that saveChanges shows whenever the base class reports a
        // request it can restore as still pending.
        if (hasRestorableRequest()) {
            showCustomLoadDialog();
        }
    }

    public void setScreenComponents() {


        // Find component
        etEmail = (EditTextCustom) view.findViewById(R.id.etEmail);
        btnSaveChanges = (ButtonCustom) view.findViewById(R.id.btnSaveChanges);
        llContainerBody = (LinearLayout) view.findViewById(R.id.llContainerBody);
    }

    public void setListeners() {
        btnSaveChanges.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSaveChanges:
                // Only a form whose validators all pass reaches saveChanges; otherwise nothing is
                // sent.
                if (form.validate()) {
                    saveChanges();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key as the intent extra, so onViewStateRestored and recoveryDataFromExtras
        // read the same entry.
        outState.putParcelable(Tag.USER.getDescription(), Parcels.wrap(user));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // onViewStateRestored runs after onCreateView, so a saved user replaces whatever
            // recoveryDataFromExtras found.
            user = Parcels.unwrap(savedInstanceState.getParcelable(Tag.USER.getDescription()));
        }
    }

    @Override
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
        // Lists the single listener the base class can reattach to a restorable request.
        return new AbstractRequestListener[]{
                updateEmailRequestListener
        };
    }

    private void setupFormValidation() {
        form = new Form(llContainerBody, getResources().getColor(R.color.layout_border_no_focus), getResources().getColor(R.color.layout_border_warn));

        Validate vEmail = new Validate(etEmail, true);
        vEmail.addValidator(new EmailValidator(getActivity(), R.string.email_is_not_valid));

        form.addValidate(vEmail);
    }

    private void recoveryDataFromExtras() {
        Bundle bundle = getActivity().getIntent().getExtras();

        // Without the extra, user stays null unless state is restored, and saveChanges will refuse
        // with a toast.
        if (bundle != null && bundle.containsKey(Tag.USER.getDescription())) {
            user = Parcels.unwrap(bundle.getParcelable(Tag.USER.getDescription()));
            getActivity().getIntent().getExtras().clear();
        } else {
            getUiMessages().showLongToast(getString(R.string.unknown_error_try_again));
        }
    }

    private void showCustomLoadDialog() {
        getUiMessages().showProgressDialogLoad(getString(R.string.loading), false);
    }

    private void dismissCustomLoadDialog() {
        getUiMessages().dismissProgressDialogLoad();
    }

    private void saveChanges() {
        // Guards the case where no User came from extras or saved state; no request is sent.
        if (user == null) {
            getUiMessages().showLongToast(getString(R.string.unknown_error_try_again));
            return;
        }

        UpdateEmailRequest updateEmailRequest = new UpdateEmailRequest();
        updateEmailRequest.setIdUser(user.getId());
        // The address is read from the field at submit time; the success handler reads the field
        // again rather than the request.
        updateEmailRequest.setEmail(etEmail.getText().toString());

        getRequestController().execute(updateEmailRequest, updateEmailRequestListener);
        // The dialog stays up until one of the listener callbacks dismisses it.
        showCustomLoadDialog();
    }



    private AbstractRequestListener<WsError> updateEmailRequestListener = new AbstractRequestListener<WsError>() {
        @Override
        public void onRequestSuccess(WsError response) {
            // Skips all UI work if the fragment is no longer attached, when getActivity would
            // return null.
            if (isAdded()) {
                user.setEmail(etEmail.getText().toString());
                dismissCustomLoadDialog();

                Intent dataIntent = new Intent();
                Bundle data = new Bundle();
                // The caller receives the new address as a string extra under the key "email" with
                // RESULT_OK.
                data.putString("email", user.getEmail());
                dataIntent.putExtras(data);
                getActivity().setResult(Activity.RESULT_OK, dataIntent);
                getActivity().finish();
            }
        }

        @Override
        public void onRequestFailure(WsError response) {
            if (isAdded()) {
                dismissCustomLoadDialog();

                // Shows the server's localized messages, or the generic retry text when WSUtils
                // yields none.
                getUiMessages().showLongToast(WSUtils.getMessagesWS(response.getLocalizedMessages(), getString(R.string.unknown_error_try_again)));
            }
        }

        @Override
        public void onRequestNotFound() {
            if (isAdded()) {
                dismissCustomLoadDialog();
                getUiMessages().showLongToast(getString(R.string.unknown_error_try_again));
            }
        }
    };

}
