/*
 * Pairs a Code with the hash of the object that issued it, so an action can be matched back to its
 * caller without keeping a reference to that caller. Equality and hashing both use the two parts.
 */
package com.calbenor.activity.controller;

import com.calbenor.activity.interfaces.ActionCodeInterface;

import org.parceler.Parcel;

@Parcel
public class ActionCode implements ActionCodeInterface {

    Code code;
    int  callerHashcode;

    public ActionCode() {
    }

    public ActionCode(Code code, Object caller) {
        this.code = code;
        // Only the hash is stored, so two callers with equal hashCode values give equal
        // ActionCodes for the same code.
        this.callerHashcode = caller.hashCode();
    }

    @Override
    public Code getCode() {
        return code;
    }

    public int getCallerHashcode() {
        return callerHashcode;
    }

    @Override
    public int hashCode() {
        int hashcode = 17;
        // Starting from 17, the result is 31*(527 + code.hashCode()) + callerHashcode; for
        // example, a code hash of 3 and a caller hash of 10 give 31*530 + 10 = 16440.
        hashcode = 31 * hashcode + code.hashCode();
        hashcode = 31 * hashcode + callerHashcode;
        return hashcode;
    }

    @Override
    public boolean equals(Object actionCode) {
        boolean code = actionCode != null && actionCode instanceof ActionCode ? ((ActionCode) actionCode).getCode().equals(getCode()) : false;
        boolean callerCode = actionCode != null && actionCode instanceof ActionCode ? ((ActionCode) actionCode).getCallerHashcode() == getCallerHashcode() : false;
        return code && callerCode;
    }
}
