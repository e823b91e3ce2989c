/*
 * Gates actions behind registration of a MaisAd number. Callers attach one listener per action
 * code. verify reports success at once when the shared user is already registered; otherwise it
 * opens MaisAdNumberActivity and returns false. That screen's outcome comes back later as a sticky
 * MaisAdVerifierEvent, which marks the user registered when verified and notifies the listener for
 * the event's action code. The constructor subscribes to the event bus, and onDestroy must be
 * called to unsubscribe.
 */
package com.calbenor.activity.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calbenor.activity.MaisAdNumberActivity;
import com.calbenor.activity.interfaces.ActionCodeInterface;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.model.User;
import com.calbenor.util.Tag;

import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

public class MaisAdNumberVerifier implements VerifierController {

    /**
     * Holds one listener per action code: adding a second listener for an equal code replaces the
     * first, and lookups depend on the codes' equals and hashCode.
     */
    private Map<ActionCodeInterface, VerifierActionListener> verifierActions = new HashMap<>();

    public MaisAdNumberVerifier() {
        MaisAdVerifierEvent.register(this);
    }

    @Override
    public void addVerifierAction(ActionCodeInterface actionCode, VerifierActionListener actionListener) {
        verifierActions.put(actionCode, actionListener);
        Log.d("MAISAD_VERIFIER", "Added verifier action for actionCode " + actionCode);
    }

    @Override
    public void onDestroy(){
        MaisAdVerifierEvent.unregister(MaisAdNumberVerifier.this);
    }

    @Override
    public boolean verify(Context context, ActionCodeInterface actionCode) {
        boolean isVerified = false;

        final boolean registeredMaisAdNumber = User.getSharedUser().isRegisteredMaisAdNumber();
        Log.d("MAISAD_VERIFIER", "Verifying actionCode " + actionCode + ". Status: " + (registeredMaisAdNumber ? "" : "not") + " registered.");

        final VerifierActionListener actionListener = verifierActions.get(actionCode);
        Log.d("MAISAD_VERIFIER", "Action listener " + (actionListener != null ? "successfully found" : "missing") + " for actionCode " + actionCode);

        // An unregistered user gets the number screen and a false result; a REGISTER code also
        // sets the SIGNUP extra.
        if (!registeredMaisAdNumber) {
            Intent verify = new Intent(context, MaisAdNumberActivity.class);
            verify.putExtra(Tag.VERIFIER_CODE.getDescription(), Parcels.wrap(actionCode));
            if (actionCode.getCode() == Code.REGISTER) {
                verify.putExtra(Tag.SIGNUP.getDescription(), true);
            }
            context.startActivity(verify);
        } else {
            if (actionListener != null) {
                actionListener.onVerify(VerifierStatus.STATUS_ALREADY_REGISTERED);
            }

            isVerified = true;
        }

        return isVerified;
    }

    /**
     * EventBus delivers this on the main thread; removing the sticky event afterwards keeps a
     * later registration from replaying it.
     */
    public void onEventMainThread(MaisAdVerifierEvent e) {
        final VerifierStatus status = e.getVerifierStatus();
        if (status.isVerified()) {
            User.getSharedUser().setRegisteredMaisAdNumber(true);
        }

        final VerifierActionListener actionListener = verifierActions.get(e.getActionCode());
        if (actionListener != null) {
            actionListener.onVerify(e.getVerifierStatus());
        }

        e.removeSticky();
    }
}
