/*
 * Declares one callback, singatureSuccess, which passes an implementer a URL path string and a
 * signature string.
 */
package com.mineno.cardboardvr.vrinterface;

public interface SignatureSuccessListener {
	 void singatureSuccess(String urlPath, String signature);
}
