// Stand-in for the platform's editable-properties library.
package com.ralnoro.storage.editableproperties;

/**
 * The texts of one locale.
 */
public interface LocalizedResourceBundle {

    String getResource(String key);
}
