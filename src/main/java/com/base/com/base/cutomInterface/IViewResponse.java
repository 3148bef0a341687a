/*
 * Callback contract that hands a single Android View to its implementer.
 */
package com.base.com.base.cutomInterface;

import android.view.View;

public interface IViewResponse {
    void reponseView(View view);
}
