/*
 * Serves a fixed in-memory list of people to anything that queries contacts, answering each query
 * with one row per person built from the requested columns. Tests fill people before registering
 * the provider. The insert, update, delete and type calls change nothing.
 */
package com.misalia.android.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** The device's address book as seed data: two rows a contact, its name and its email. */
public class Contacts extends ContentProvider {

    /**
     * Each entry is {display name, email}. A null email hides that person from email queries. The
     * list is empty until a test assigns it.
     */
    static String[][] people = new String[0][];

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean emails = uri.getPath().contains("data/emails");
        for (int i = 0; i < people.length; i++) {
            String[] row = new String[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // Columns are matched by name: the email address column takes the email, and the
                // display name column takes the name. Any other column, such as an id, takes the
                // 1-based position, so the second person's id reads "2".
                row[c] = column.equals(ContactsContract.CommonDataKinds.Email.ADDRESS) ? people[i][1]
                        : column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? people[i][0] : String.valueOf(i + 1);
            }
            // On a path containing data/emails, people with no email are left out; other paths
            // list everyone.
            if (!emails || people[i][1] != null) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
