/*
 * Carries an action code and its verification status through the default EventBus as a sticky
 * event. post keeps it as the latest sticky event of this type, so a subscriber registered later
 * through register still receives it; removeSticky drops it once it has been handled.
 */
package com.calbenor.activity.controller;

import com.calbenor.activity.interfaces.ActionCodeInterface;

import de.greenrobot.event.EventBus;

public class MaisAdVerifierEvent {

    private ActionCodeInterface actionCode;
    private VerifierStatus verifierStatus;

    public MaisAdVerifierEvent(ActionCodeInterface actionCode, VerifierStatus verifierStatus){
        this.actionCode = actionCode;
        this.verifierStatus = verifierStatus;
    }

    public void post(){
        EventBus.getDefault().postSticky(this);
    }

    public void removeSticky(){
        EventBus.getDefault().removeStickyEvent(this);
    }

    public static void register(Object object){
        EventBus.getDefault().registerSticky(object);
    }

    public static void unregister(Object object){
        EventBus.getDefault().unregister(object);
    }

    public VerifierStatus getVerifierStatus() {
        return verifierStatus;
    }

    public ActionCodeInterface getActionCode() {
        return actionCode;
    }
}
