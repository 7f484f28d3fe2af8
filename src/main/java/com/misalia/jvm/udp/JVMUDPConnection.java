/*
 * Runs a UDP endpoint on one DatagramSocket. listen binds the socket and starts a thread whose
 * ListenRunnable publishes the socket on onSocketReady and then each received datagram on
 * onDataReceived. send waits for a ready socket, opening one on an OS-chosen port when none
 * exists, and passes the datagram to sendInBackground, whose threading subclasses decide.
 * closeSocket publishes null to mark that no socket is ready, and each listener thread closes its
 * own socket when it ends.
 */
package com.misalia.jvm.udp;

import com.misalia.shared.udp.SCRATCHUDPConnection;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public abstract class JVMUDPConnection implements SCRATCHUDPConnection {
    private static final String LOG_TAG = JVMUDPConnection.class.getSimpleName();
    /**
     * Receive timeout in milliseconds; it limits how long the listener thread takes to notice
     * cancel to about half a second.
     */
    private static final int SO_TIMEOUT = 500;
    private ListenRunnable listenRunnable;
    /**
     * Package-private so ListenRunnable can publish to both observables.
     */
    SCRATCHObservableImpl<DataReceived> onDataReceived = new SCRATCHObservableImpl<>(true);
    SCRATCHObservableImpl<DatagramSocket> onSocketReady = new SCRATCHObservableImpl<>(true);
    DatagramSocket datagramSocket = null;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    @Override
    public SCRATCHObservable<DataReceived> onDataReceived() {
        return onDataReceived;
    }

    @Override
    public void listen(final int localPort) {
        // Stops the previous listener and closes its socket first, so the port can be bound again.
        stopListenInBackground();
        closeSocket();

        try {
            // If binding fails, the field stays null and the listener started below ends in its
            // exception handler.
            datagramSocket = new DatagramSocket(localPort);
            datagramSocket.setSoTimeout(SO_TIMEOUT);
        } catch (SocketException e) {
            SCRATCHLogger.e(LOG_TAG, "Exception while creating a new DatagramSocket", e);
        }

        startBackgroundListen();
    }

    @Override
    public void send(final String host, final int port, final byte[] data) {
        if (datagramSocket == null) {
            // open on random port
            listen(0);
        }

        // Sends only once a non-null socket has been published, through the current datagramSocket
        // field rather than the event; the subscription is kept so that cancel can drop a send
        // that is still waiting.
        subscriptionManager.add(onSocketReady.subscribeOnce(new SCRATCHObservable.Callback<DatagramSocket>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, DatagramSocket event) {
                if (event != null) {
                    sendInBackground(datagramSocket, host, port, data);
                }
            }
        }));
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
        stopListenInBackground();
    }

    /**
     * Synchronized with closeSocket(DatagramSocket), so the listener thread and callers of listen
     * never swap or close the field at the same time.
     */
    synchronized final void closeSocket() {
        // clear ready
        onSocketReady.notifyEvent(null);

        if (datagramSocket != null && !datagramSocket.isClosed()) {
            datagramSocket.close();
            datagramSocket = null;
        }
    }

    private synchronized void closeSocket(DatagramSocket socket) {
        // A listener clears the shared field only if its socket is still the current one; a socket
        // already replaced by a later listen is closed alone, and the newer socket stays
        // untouched.
        if (datagramSocket == socket) {
            closeSocket();
        } else if (socket != null) {
            socket.close();
        }
    }

    private void startBackgroundListen() {
        listenRunnable = new ListenRunnable(this);
        new Thread(listenRunnable).start();
    }

    protected void send(final DatagramSocket datagramSocket, final String host, final int port, final byte[] data) {
        try {
            // getByName resolves the host on the calling thread; an unknown host shows up as an
            // IOException and is only logged.
            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
            if (!datagramSocket.isClosed()) {
                datagramSocket.send(packet);
            }
        } catch (IOException e) {
            SCRATCHLogger.e(LOG_TAG, "Exception while sending UDP data", e);
        }
    }

    private void stopListenInBackground() {
        if (listenRunnable != null) {
            listenRunnable.cancel();
            listenRunnable = null;
        }
    }

    public abstract void sendInBackground(final DatagramSocket datagramSocket, final String host, final int port, final byte[] data);

    static class ListenRunnable implements Runnable {
        private volatile boolean running;
        final JVMUDPConnection connection;
        private final DatagramSocket socket;

        ListenRunnable(JVMUDPConnection connection) {
            this.connection = connection;
            // Captures the socket at construction, so a later listen that replaces the field does
            // not redirect this listener.
            this.socket = connection.datagramSocket;
            this.running = true;
        }

        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            // Datagrams longer than 1024 bytes are cut to fit this buffer.
            byte[] buffer = new byte[1024];

            try {
                connection.onSocketReady.notifyEvent(socket);

                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                while(running) {
                    try {
                        socket.receive(packet);
                        // Checking running again drops a datagram that arrives after cancel.
                        if (running && packet.getData() != null && packet.getData().length > 0) {
                            String host = packet.getAddress().getHostAddress();
                            // The payload is copied because the buffer is reused for the next
                            // receive.
                            JVMUDPConnectionDataReceived dataReceived = new JVMUDPConnectionDataReceived(host, packet.getPort(), Arrays.copyOfRange(packet.getData(),0, packet.getLength()));
                            connection.onDataReceived.notifyEvent(dataReceived);
                            // A new packet restores the full buffer length, which receive shrinks
                            // to the size of the last datagram.
                            packet = new DatagramPacket(buffer, buffer.length);
                        }
                    } catch (SocketTimeoutException e) {
                        // ignored, in order to keep checking if we should stop running
                    }
                }
            } catch (Exception e) {
                SCRATCHLogger.e(LOG_TAG, "Exception while running UDP connection", e);
            } finally {
                try {
                    connection.closeSocket(socket);
                } catch (Exception e) {
                    SCRATCHLogger.e(LOG_TAG, "Exception while closing socket", e);
                }
            }
        }
    }
}
