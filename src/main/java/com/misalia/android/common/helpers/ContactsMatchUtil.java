/*
 * Gathers the device contacts that have email addresses, plus any Facebook and YouTube/Google
 * credentials, and sends them to the discoverFriends Parse cloud function, returning the matched
 * users as a Future. findContactsMatches is the entry point. It builds the credential list and
 * then either reads contacts on a background task through readContacts and chains discoverFriends,
 * or calls discoverFriends directly with no contacts. queryContactsWithEmails joins email rows to
 * contacts by contact id, and buildContactsPayload drops contacts that have no email. The contact
 * read and the cloud call each log success and duration to Firebase Analytics.
 */
package com.misalia.android.common.helpers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;
import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.auth.Credentials;
import com.misalia.android.auth.FacebookCredentials;
import com.misalia.android.auth.GoogleCredentials;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseCloud;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Try;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsMatchUtil {

    /**
     * Holds one contact's display name and email list. As built by queryContactsWithEmails, the
     * list is never null but may be empty, and the name may be null.
     */
    private static class ContactEntry {
        private String name;
        private List<String> emails;

        private ContactEntry(String name, List<String> emails) {
            this.name = name;
            this.emails = emails;
        }
    }

    private static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
    private static final Uri EMAILS_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

    /**
     * Works in two passes: it first groups every email row by contact id, then walks all contacts
     * and attaches their emails. A contact with no email rows therefore gets an empty list, and a
     * null cursor from either query yields a failed Try.
     */
    private static Try<List<ContactEntry>> queryContactsWithEmails(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();

        String contactId;
        String emailData;

        Map<String, List<String>> emailsMap = new HashMap<>();

        String[] emailsProjection = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS};
        final Cursor emailsCursor = contentResolver.query(EMAILS_URI, emailsProjection, null, null, null);
        if (emailsCursor == null) {
            return Try.failure(new Exception("Unable to get an email cursor."));
        }
        int contactIdColumn = emailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
        int emailDataColumn = emailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
        // The finally block closes the cursor even if reading throws. Rows with a null contact id
        // are ignored.
        try {
            while (emailsCursor.moveToNext()) {
                contactId = emailsCursor.getString(contactIdColumn);
                if (contactId != null) {
                    List<String> emails = emailsMap.get(contactId);
                    if (emails == null) {
                        emails = new ArrayList<>();
                    }
                    emailData = emailsCursor.getString(emailDataColumn);
                    // A null address is still added to the list.
                    emails.add(emailData);
                    // The put is only needed the first time an id is seen, because the new list is
                    // not in the map yet; for later rows it stores the same list again.
                    emailsMap.put(contactId, emails);
                }
            }
        } finally {
            emailsCursor.close();
        }

        final String[] contactsProjection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        final Cursor contactsCursor = contentResolver.query(CONTACTS_URI, contactsProjection, null, null, null);
        if (contactsCursor == null) {
            return Try.failure(new Exception("Unable to get a contact cursor."));
        }
        int idColumn = contactsCursor.getColumnIndex(ContactsContract.Contacts._ID);
        int nameColumn = contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

        List<ContactEntry> contacts = new ArrayList<>();
        try {
            while (contactsCursor.moveToNext()) {
                contactId = contactsCursor.getString(idColumn);
                String contactName = contactsCursor.getString(nameColumn);
                // Contacts with a null id are dropped; a contact with a null display name is still
                // kept.
                if (contactId != null) {
                    List<String> emails = emailsMap.get(contactId);
                    if (emails == null) {
                        emails = new ArrayList<>();
                    }
                    ContactEntry contact = new ContactEntry(contactName, emails);
                    contacts.add(contact);
                }
            }
            return Try.success(contacts);

        } finally {
            contactsCursor.close();
        }
    }

    /**
     * Sends the device contacts (when permitted and requested) and the linked account
     * credentials to the "discoverFriends" cloud function.
     */
    public static Future<ArrayList<HashMap<String, Object>>> findContactsMatches(final Context context, final AndroidAuthManager authManager, boolean readContacts) {
        // Each credential added here becomes one authData entry in discoverFriends.
        List<Credentials> credentialsList = new ArrayList<>();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Facebook is included only when a current access token with a non-empty token string
        // exists.
        if (accessToken != null && !TextUtils.isNullOrEmpty(accessToken.getToken())) {
            credentialsList.add(new FacebookCredentials(AccessToken.getCurrentAccessToken()));
        }

        MusicServiceUser youtubeUser = authManager.getUser(MusicService.Type.YOUTUBE);
        // Google credentials pair the YouTube user's token with the last signed-in Google account.
        if (youtubeUser != null && !TextUtils.isNullOrEmpty(youtubeUser.token())) {
            credentialsList.add(new GoogleCredentials(GoogleSignIn.getLastSignedInAccount(context), youtubeUser.token()));
        }

        Future<ArrayList<HashMap<String, Object>>> matchesFuture;
        boolean isContactsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // Both the runtime permission and the caller's flag are required. Otherwise matching still
        // runs with an empty contact list, so only the credentials are sent.
        if (isContactsPermissionGranted && readContacts) {
            matchesFuture = readContacts(context).then(contacts -> discoverFriends(contacts, credentialsList));
        } else {
            matchesFuture = discoverFriends(new ArrayList<>(), credentialsList);
        }

        // This listener only logs. The same future is returned, so callers can attach their own
        // listeners as well.
        matchesFuture.addListener(new Future.Listener<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void onFailure(Exception exception) {
                Logger.error("ContactsMatchUtil", "Contacts matching failed.", exception);
            }

            @Override
            public void onSuccess(ArrayList<HashMap<String, Object>> discoveredUsers) {
                Logger.debug("ContactsMatchUtil", "Contacts matching completed with: " + discoveredUsers.size());
            }
        });

        return matchesFuture;
    }

    /**
     * Only contacts with at least one email are sent. For example, three contacts where one has no
     * email give two entries, each with emails before name.
     */
    private static List<Map<String, Object>> buildContactsPayload(List<ContactEntry> contacts) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (ContactEntry contactEntry : contacts) {
            Map<String, Object> entry = new LinkedHashMap<>();
            if (contactEntry.emails.size() > 0) {
                entry.put("emails", contactEntry.emails);
                entry.put("name", contactEntry.name);
                res.add(entry);
            }
        }
        return res;
    }

    /**
     * The query runs on an AsyncTask thread, and the returned FutureImpl is completed from that
     * thread by the Try callback.
     */
    private static Future<List<ContactEntry>> readContacts(final Context context) {
        final FutureImpl<List<ContactEntry>> result = new FutureImpl<>();
        BackgroundTasks.runInBackground(() -> {
            // The measured duration covers only the two content resolver queries, in milliseconds.
            final long startTime = System.currentTimeMillis();
            queryContactsWithEmails(context).listen(new Try.Callback<List<ContactEntry>>() {
                @Override
                public void onSuccess(List<ContactEntry> contacts) {
                    final long duration = System.currentTimeMillis() - startTime;
                    logContactsFind(true, duration);
                    Logger.debug("ContactsMatchUtil", "Read contacts completed with: " + contacts.size());
                    result.succeed(contacts);
                }

                @Override
                public void onFailure(Exception exception) {
                    final long duration = System.currentTimeMillis() - startTime;
                    logContactsFind(false, duration);
                    Logger.debug("ContactsMatchUtil", "Read contacts failed.", exception);
                    result.fail(exception);
                }
            });
        });
        return result;
    }

    private static Future<ArrayList<HashMap<String, Object>>> discoverFriends(List<ContactEntry> contacts, List<Credentials> credentials) {
        // A null list becomes empty, so the payload always carries a contacts key.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }

        Map<String, Object> authData = new LinkedHashMap<>();
        // Entries are keyed by provider name, so if two credentials share a provider name only the
        // last one is kept.
        for (Credentials credential : credentials) {
            authData.put(credential.getProviderName(), credential.getAttributes());
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("contacts", buildContactsPayload(contacts));
        params.put("authData", authData);

        Future<ArrayList<HashMap<String, Object>>> result = TaskConverter.taskToPromise(
                ParseCloud.callFunctionInBackground("discoverFriends", params)
        );

        // The timer starts after the cloud call has been issued and stops in the completion
        // listener, whether the call succeeds or fails.
        final long startTime = System.currentTimeMillis();
        result.addCompletionListener(arrayListTry -> {
            final boolean isSuccess = arrayListTry.isSuccess();
            final long duration = System.currentTimeMillis() - startTime;
            logContactsMatching(isSuccess, duration);
        });

        return result;
    }

    private static void logContactsFind(boolean success, long duration) {
        logContactsEvent("Contacts_Find", success, duration);
    }

    private static void logContactsMatching(boolean success, long duration) {
        logContactsEvent("Contacts_Matching", success, duration);
    }

    /**
     * Each event carries the success flag, the device model and the duration in milliseconds, and
     * is also written to the debug log.
     */
    private static void logContactsEvent(String eventName, boolean success, long duration) {
        final Bundle payload = new Bundle();
        payload.putBoolean("success", success);
        payload.putString("phoneModel", Build.MODEL);
        payload.putLong("duration", duration);
        FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent(eventName, payload);
        Logger.debug("ContactsMatchUtil", payload.toString());
    }
}
