// Stand-in for the platform's visuals library.
package com.ralnoro.swing.visuals.util;

/**
 * Turns a stored label into the text shown to the user.
 */
public class Util {

    public static String getDisplayLabel(String label) {
        return label;
    }
}
