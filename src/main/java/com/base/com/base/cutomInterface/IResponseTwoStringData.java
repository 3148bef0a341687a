/*
 * Callback contract that delivers two strings together in a single call.
 */
package com.base.com.base.cutomInterface;

public interface IResponseTwoStringData {
    void getStringResponse(String first, String second);
}
