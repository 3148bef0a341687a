// Stand-in for CardboardActivity of Google's Cardboard toolkit (com.google.vrtoolkit.cardboard), a
// device SDK that is not served. Only what the app calls and overrides: the activity hands its
// CardboardView the resume and pause of its lifecycle, and with setConvertTapIntoTrigger(true) a
// tap on that view calls onCardboardTrigger().
package com.google.vrtoolkit.cardboard;

import android.app.Activity;

public class CardboardActivity extends Activity {
    private CardboardView cardboardView;
    boolean convertTapIntoTrigger;

    public void setCardboardView(CardboardView view) {
        cardboardView = view;
        view.triggerActivity = this;
    }

    public void setConvertTapIntoTrigger(boolean convert) {
        convertTapIntoTrigger = convert;
    }

    /** The viewer's trigger was pulled (or the view tapped, see setConvertTapIntoTrigger). */
    public void onCardboardTrigger() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardboardView != null) cardboardView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cardboardView != null) cardboardView.onPause();
    }
}
