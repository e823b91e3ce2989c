/*
 * Screen for adding a number. It reads a verifier code and a signup flag from its launch extras.
 * In signup mode the up arrow is hidden, and pressing it otherwise posts a cancellation event for
 * the verifier code and then leaves.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.activity.controller.MaisAdVerifierEvent;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.interfaces.ActionCodeInterface;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.Tag;

import org.parceler.Parcels;

public class MaisAdNumberActivity extends BaseActionBarActivity {

    /**
     * Stays null when the extra is missing, in which case the cancellation event carries null.
     */
    private ActionCodeInterface verifierCode;

    /**
     * Defaults to false when the extra is absent, so the up arrow is shown.
     */
    private boolean signupMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_maisad_number);

        recoveryDataFromExtras();

        // No modo de cadastro o botão de voltar não é exibido
        getSupportActionBar().setDisplayHomeAsUpEnabled(!signupMode);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The cancellation is posted before leaving, so subscribers learn which verifier code
            // was abandoned.
            new MaisAdVerifierEvent(verifierCode,
                    VerifierStatus.STATUS_CANCELLED).post();

            onBackPressed();
            finish();
            break;

        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void recoveryDataFromExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Each key is checked before it is read, so a missing key leaves the field at its
            // default instead of overwriting it.
            if (bundle.containsKey(Tag.VERIFIER_CODE.getDescription())) {
                verifierCode = (ActionCodeInterface) Parcels.unwrap(bundle.getParcelable(Tag.VERIFIER_CODE.getDescription()));
            }

            if (bundle.containsKey(Tag.SIGNUP.getDescription())) {
                signupMode = bundle.getBoolean(Tag.SIGNUP.getDescription());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
