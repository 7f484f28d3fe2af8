/*
 * Sends UDP datagrams without blocking the caller by running each send as an Android AsyncTask,
 * and the nested Factory returns a new instance of this class through the shared UDP factory
 * interface.
 */
package com.misalia.android.core.bootstrap;

import android.os.AsyncTask;
import android.util.Log;

import com.misalia.jvm.udp.JVMUDPConnection;
import com.misalia.shared.udp.SCRATCHUDPConnection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AndroidUDPConnection extends JVMUDPConnection {
    private static final String LOG_TAG = AndroidUDPConnection.class.getSimpleName();

    @Override
    public void sendInBackground(final DatagramSocket socket, final String host, final int port, final byte[] data) {
        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... values) {
                try {
                    // The host is resolved inside doInBackground, so any DNS lookup happens off
                    // the calling thread.
                    final DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host),
                            port);
                    // A socket closed before the task runs means the packet is silently dropped
                    // rather than failing.
                    if (!socket.isClosed()) {
                        socket.send(packet);
                    }
                } catch (IOException exception) {
                    Log.e(LOG_TAG, "Exception while sending data in the background", exception);
                }
                return null;
            }
        };
        // A fresh task is built per call, so execute runs once per task; any failure is only
        // logged and never reaches the caller.
        try {
            task.execute();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception while executing background task", e);
        }
    }

    public static class Factory implements SCRATCHUDPConnection.Factory {
        @Override
        public SCRATCHUDPConnection createNew() {
            return new AndroidUDPConnection();
        }
    }

}
