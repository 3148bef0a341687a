/*
 * Callback contract that reports a single boolean result to its implementer.
 */
package com.base.com.base.cutomInterface;

public interface IReturnTrueOrFalse {
    void returnBoolean(boolean result);
}
