/*
 * Callback contract that hands one string result back to its implementer.
 */
package com.base.com.base.cutomInterface;

public interface IResponseStringData {
    void getStringResponse(String response);
}
