/*
 * Checked exception a validator may throw; Validate treats it as a failed check.
 */
package com.calbenor.blind;

public class ValidatorException extends Exception {

    public ValidatorException() {
    }

    public ValidatorException(String detailMessage) {
        super(detailMessage);
    }
}
