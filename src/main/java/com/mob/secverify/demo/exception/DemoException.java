/*
 * Checked exception carrying only a message, such as PrivacyDialog's decline reason.
 */
package com.mob.secverify.demo.exception;

/**
 * A failure reported to a ResultListener.
 */
public class DemoException extends Exception {
    public DemoException(String message) {
        super(message);
    }
}
