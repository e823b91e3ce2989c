/*
 * Callback that receives the VerifierStatus produced by a verification.
 */
package com.calbenor.activity.interfaces;

import com.calbenor.activity.controller.VerifierStatus;

public interface VerifierActionListener {
    void onVerify(VerifierStatus verifierStatus);
}
