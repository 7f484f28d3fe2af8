/*
 * Sends UDP datagrams from a background task and, through its nested factory, gives the time-sync
 * transport a new AndroidUdpConnection for each endpoint request; send returns before the packet
 * goes out, and failures only reach the log.
 */
package com.misalia.android.location;

import com.misalia.android.common.helpers.BackgroundTasks;
import com.dralanor.scratch.logging.Logger;
import app.disk.udp.UdpConnection;
import app.timesync.transport.TimeSyncTransport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AndroidUdpConnection extends UdpConnection {
    @Override
    public void send(final DatagramSocket socket, final String address, final int port,
                     final byte[] payload) {
        // Host lookup and sending run off the caller's thread, as Android rejects network I/O on
        // the main thread; a failed lookup (UnknownHostException) and a failed send are both
        // IOExceptions and are logged below.
        BackgroundTasks.runInBackground(() -> {
            try {
                final DatagramPacket packet = new DatagramPacket(payload, payload.length,
                        InetAddress.getByName(address), port);

                // A socket closed before this task runs turns the send into a silent no-op.
                if (!socket.isClosed()) {
                    socket.send(packet);
                }
            } catch (final IOException exception) {
                Logger.error("AndroidUDPConnection", "Exception while sending data in the background", exception);
            }
        });
    }

    public static class UdpConnectionFactory implements TimeSyncTransport.EndpointHolder {
        @Override
        public TimeSyncTransport getEndpoint() {
            return new AndroidUdpConnection();
        }
    }
}
