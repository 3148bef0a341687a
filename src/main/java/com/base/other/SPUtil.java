/*
 * Keeps strings and serializable objects in one private preferences file named by NAME. Objects
 * are Java-serialized, Base64-encoded and stored through saveString, and getObjectFromShare
 * reverses both steps. Objects and strings therefore share one key space, and getString on an
 * object's key returns its Base64 text.
 */
package com.base.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Strings and serializable objects kept in the app's shared preferences. An object is stored as
 * the Base64 text of its Java serialization.
 */
public class SPUtil {
    private static final String NAME = "sp_util";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes to disk synchronously, so the caller blocks until the write is done.
        preferences(context).edit().putString(key, value).commit();
    }

    /**
     * The object must be Serializable, as a list of VrVideoAllInfo is.
     */
    public static void saveObjectToShare(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // An object that is not Serializable fails this cast; the catch prints the error and
            // nothing is stored.
            out.writeObject((Serializable) object);
            // Closing flushes the buffered serialized data into bytes before they are read out.
            out.close();
            saveString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored under the key or the stored text cannot be read back.
     */
    public static Object getObjectFromShare(Context context, String key) {
        String text = getString(context, key);
        // A stored empty string counts the same as nothing stored.
        if ("".equals(text)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            // Invalid Base64, corrupt bytes or a class that no longer matches all end up here.
            e.printStackTrace();
            return null;
        }
    }
}
