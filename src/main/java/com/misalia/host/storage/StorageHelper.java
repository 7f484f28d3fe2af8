/*
 * Joins resource name and subfolder with a colon, so "logo" and "img" give "logo:img".
 */
package com.misalia.host.storage;

public class StorageHelper {

    public static String storageId(String resourceName, String subFolder) {
        return resourceName + ":" + subFolder;
    }

}
