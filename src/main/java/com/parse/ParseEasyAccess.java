package com.parse;

/**
 * The program's way into Parse's package: clears what the SDK keeps on this device once the
 * account behind it is gone.
 */
public final class ParseEasyAccess {

    private ParseEasyAccess() {
    }

    /**
     * Deletes Parse's cache and files folders, so no data of a deleted account stays behind.
     */
    public static void clearParse() {
        ParseFileUtils.deleteQuietly(Parse.getParseCacheDir());
        ParseFileUtils.deleteQuietly(Parse.getParseFilesDir());
    }
}
