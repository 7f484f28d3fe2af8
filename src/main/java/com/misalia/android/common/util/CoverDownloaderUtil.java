/*
 * Downloads the bytes at a URL off the main thread and hands them to callers through an observable
 * that gets one value per handled outcome. getBytesFromURL looks up the shared
 * FileDownloaderHttpService, creates the observable and starts an AsyncTask. The task starts a
 * stream operation and reads the whole stream into a byte array when it finishes. A failed
 * operation or a read error yields EMPTY_COVER in place of real bytes.
 */
package com.misalia.android.common.util;

import android.os.AsyncTask;
import android.util.Log;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.segment.FileDownloaderHttpService;
import org.apache.commons.io.IOUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.IOException;
import java.io.InputStream;

public class CoverDownloaderUtil {

    private static final String LOG_TAG = "CoverDownloaderUtil";

    /**
     * Shared zero-length sentinel sent on failure; a successful download of an empty body is also
     * length zero, so callers cannot tell the two apart by length.
     */
    static final byte[] EMPTY_COVER = new byte[0];

    public static SCRATCHObservable<byte[]> getBytesFromURL(final String url) {

        final FileDownloaderHttpService service = CoreAmpScope.get().get(
                FileDownloaderHttpService.class);
        final SCRATCHObservableImpl<byte[]>
                observable = new SCRATCHObservableImpl<byte[]>(true);

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.d(LOG_TAG, "Downloading cover for " + url);
                final SCRATCHOperation<InputStream> operation = service.getStream(url);
                // The finish callback is registered before start() so the result cannot be missed,
                // even if the operation completes as soon as it is started.
                operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback
                        <SCRATCHOperationResult<InputStream>>() {

                    @Override
                    public void onEvent(SCRATCHObservable.Token token,
                                        SCRATCHOperationResult<InputStream> inputStreamResult) {
                        Log.v(LOG_TAG, "Downloaded cover for: " + url + " isSuccess: " +
                                inputStreamResult.isSuccess());
                        if (inputStreamResult.isSuccess()) {

                            try {
                                // Reads the entire stream into memory, so the cover size is
                                // bounded only by available heap.
                                byte[] bytes = IOUtils.toByteArray(inputStreamResult.getSuccessValue());
                                Log.d(LOG_TAG, "Downloading cover for: " + url + " cover size: " + bytes.length);
                                observable.notifyEvent(bytes);
                            } catch (IOException e) {
                                Log.e(LOG_TAG, "Got an exception when trying to download cover for: " + url, e);
                                // A read error still notifies, with the empty sentinel, so
                                // subscribers are not left waiting.
                                observable.notifyEvent(EMPTY_COVER);
                            } finally {
                                // Runs after both success and IOException; closeQuietly swallows
                                // any error raised while closing.
                                IOUtils.closeQuietly(inputStreamResult.getSuccessValue());
                            }

                        }
                        else {
                            observable.notifyEvent(EMPTY_COVER);
                        }

                    }

                });
                operation.start();
                // Returns without waiting for the download; the result arrives later through the
                // callback above.
                return null;

            }
        };
        task.execute();

        // Returned before the download finishes; subscribers receive the bytes once the operation
        // completes.
        return observable;
    }

}
