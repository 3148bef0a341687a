/*
 * Declares one callback, videoPrepareListener, which takes no arguments and returns nothing.
 */
package com.mineno.cardboardvr.vrinterface;

public interface MediaPrepareListener {
	 void videoPrepareListener();
}
