/*
 * Checked exception that wraps an underlying cause together with a message.
 */
package com.adyen.clientencryption;

public class EncrypterException extends Exception {
   public EncrypterException(String message, Throwable cause) {
      super(message, cause);
   }
}
