package com.parse;

/**
 * Lives in the Parse SDK's package to reach its package-private current-user store.
 */
public final class ParseEasyAccess {

    private ParseEasyAccess() {
    }

    /**
     * Forgets the current user in memory and on disk, for when the account no longer exists on
     * the server.
     */
    public static void clearParse() {
        ParseCurrentUserController controller = ParseUser.getCurrentUserController();
        controller.clearFromMemory();
        controller.clearFromDisk();
    }
}
