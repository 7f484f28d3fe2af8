package app.disk.udp;

import app.shared.DisposableBag;
import app.timesync.transport.TimeSyncTransport;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * One socket is read by a background thread; subclasses put bytes on the wire through the abstract
 * send.
 */
public abstract class UdpConnection implements TimeSyncTransport {
    private ValueSubject<Endpoint> receivedPackets = new ValueSubject<>(true);
    private ValueSubject<DatagramSocket> socketHandle = new ValueSubject<>(true);
    private ReceiverTask receiverTask;

    private DatagramSocket socket = null;
    private DisposableBag cancelable = new DisposableBag();

    /**
     * socketHandle gets null before the socket is closed, and the callback in send skips null
     * values.
     */
    private synchronized void closeSocket() {
        socketHandle.onNext(null);
        if (socket != null && !socket.isClosed()) {
            socket.close();
            socket = null;
        }
    }

    /**
     * A receiver closes only its own socket: one that setMaxClients already replaced is closed
     * without touching the new socket or socketHandle.
     */
    private synchronized void closeSocket(DatagramSocket own) {
        if (socket == own) {
            closeSocket();
        } else if (own != null) {
            own.close();
        }
    }

    /**
     * Each call starts a new thread running a fresh ReceiverTask.
     */
    private void startReceiver() {
        receiverTask = new ReceiverTask();
        new Thread(receiverTask).start();
    }

    private void stopReceiver() {
        if (receiverTask != null) {
            receiverTask.stop();
            receiverTask = null;
        }
    }

    /**
     * Closes the socket at once, so its port is free for the next party; the receiver then leaves
     * its loop.
     */
    @Override
    public void cancel() {
        cancelable.cancel();
        stopReceiver();
        closeSocket();
    }

    /**
     * maxClients is passed to DatagramSocket as the local port, so 0 binds any free port. The old
     * receiver is stopped before the new socket is made.
     */
    @Override
    public void setMaxClients(int maxClients) {
        stopReceiver();
        closeSocket();

        try {
            socket = new DatagramSocket(maxClients);
            // receive blocks at most 500 ms, so a stopped receiver leaves its loop within about
            // that time.
            socket.setSoTimeout(500);
        } catch (SocketException e) {
            Logger.error("JVMUDPConnection", "Exception while creating a new DatagramSocket", e);
        }

        startReceiver();
    }

    @Override
    public Observable<Endpoint> observeEndpoints() {
        return receivedPackets;
    }

    /**
     * A first send with no socket binds an ephemeral port through setMaxClients(0).
     */
    @Override
    public void send(final String host, final int port, final byte[] data) {
        if (socket == null) {
            setMaxClients(0);
        }

        // Sends once the receiver has published an open socket
        cancelable.subscribeOnce(socketHandle, new Observable.ValueEmitter<DatagramSocket>() {
            @Override
            public void onNext(Observable.Subscription subscription, DatagramSocket datagramSocket) {
                if (datagramSocket != null) {
                    send(datagramSocket, host, port, data);
                }
            }
        });
    }

    public abstract void send(DatagramSocket socket, String host, int port, byte[] data);

    private class ReceiverTask implements Runnable {
        private volatile boolean running;
        private final DatagramSocket own = UdpConnection.this.socket;

        public ReceiverTask() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            // A datagram longer than 1024 bytes is cut to the buffer size by receive.
            int packetSize = 1024;
            byte[] data = new byte[packetSize];
            try {
                // The socket is given to socketHandle only once this thread runs, and that is what
                // lets waiting sends go out.
                socketHandle.onNext(own);

                DatagramPacket packet = new DatagramPacket(data, packetSize);
                while (running) {
                    try {
                        own.receive(packet);
                        if (running && packet.getData() != null && packet.getData().length > 0) {
                            String sourceAddress = packet.getAddress().getHostAddress();
                            // Only the received length is copied, because the data buffer is
                            // reused for every receive.
                            ReceivedPacket receivedPacket = new ReceivedPacket(
                                    sourceAddress,
                                    packet.getPort(),
                                    Arrays.copyOfRange(packet.getData(), 0, packet.getLength())
                            );
                            receivedPackets.onNext(receivedPacket);
                            // A fresh packet restores the full 1024-byte length, which receive
                            // shrank to the last datagram's size.
                            packet = new DatagramPacket(data, packetSize);
                        }
                    } catch (java.net.SocketTimeoutException ignore) {
                        // the timeout only lets the loop check running again
                    }
                }
            } catch (Exception e) {
                // A cancel closes the socket under a blocked receive; only other failures are errors.
                if (running) {
                    Logger.error("JVMUDPConnection", "Exception while running UDP connection", e);
                }
            } finally {
                try {
                    // Runs however the loop ends, so this receiver's socket is always closed, and
                    // socketHandle is given null unless a newer socket has replaced it.
                    closeSocket(own);
                } catch (Exception e) {
                    Logger.error("JVMUDPConnection", "Exception while closing socket", e);
                }
            }
        }
    }
}
