package app.disk.udp;

import app.shared.DisposableBag;
import app.timesync.transport.TimeSyncTransport;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.listeners.i_2;
import com.dralanor.scratch.logging.c_2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * One socket is read by a background thread; subclasses put bytes on the wire through the abstract
 * send.
 */
public abstract class UdpConnection implements TimeSyncTransport {
    private i_2<Endpoint> receivedPackets = new i_2<>(true);
    private i_2<DatagramSocket> socketHandle = new i_2<>(true);
    private ReceiverTask receiverTask;

    private DatagramSocket socket = null;
    private DisposableBag cancelable = new DisposableBag();

    /**
     * socketHandle gets null before the socket is closed, and the callback in send skips null
     * values.
     */
    private synchronized void closeSocket() {
        socketHandle.w(null);
        if (socket != null && !socket.isClosed()) {
            socket.close();
            socket = null;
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

    @Override
    public void cancel() {
        cancelable.cancel();
        stopReceiver();
    }

    /**
     * maxClients is passed to DatagramSocket as the local port, so 0 binds any free port. The old
     * receiver is stopped before the new socket is made.
     */
    @Override
    public void setMaxClients(int maxClients) {
        stopReceiver();

        try {
            socket = new DatagramSocket(maxClients);
            // receive blocks at most 500 ms, so a stopped receiver leaves its loop within about
            // that time.
            socket.setSoTimeout(500);
        } catch (SocketException e) {
            c_2.d("JVMUDPConnection", "Exception while creating a new DatagramSocket", e);
        }

        startReceiver();
    }

    @Override
    public h_2<Endpoint> observeEndpoints() {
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
        cancelable.subscribeOnce(socketHandle, new h_2.a<DatagramSocket>() {
            @Override
            public void b(h_2.l_2 subscription, DatagramSocket datagramSocket) {
                if (datagramSocket != null) {
                    send(socket, host, port, data);
                }
            }
        });
    }

    public abstract void send(DatagramSocket socket, String host, int port, byte[] data);

    private class ReceiverTask implements Runnable {
        private boolean running;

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
                socketHandle.w(UdpConnection.this.socket);

                DatagramPacket packet = new DatagramPacket(data, packetSize);
                while (running) {
                    try {
                        UdpConnection.this.socket.receive(packet);
                        if (running && packet.getData() != null && packet.getData().length > 0) {
                            String sourceAddress = packet.getAddress().getHostAddress();
                            // Only the received length is copied, because the data buffer is
                            // reused for every receive.
                            ReceivedPacket receivedPacket = new ReceivedPacket(
                                    sourceAddress,
                                    packet.getPort(),
                                    Arrays.copyOfRange(packet.getData(), 0, packet.getLength())
                            );
                            receivedPackets.w(receivedPacket);
                            // A fresh packet restores the full 1024-byte length, which receive
                            // shrank to the last datagram's size.
                            packet = new DatagramPacket(data, packetSize);
                        }
                    } catch (java.net.SocketTimeoutException ignore) {
                        // the timeout only lets the loop check running again
                    }
                }
            } catch (Exception e) {
                c_2.d("JVMUDPConnection", "Exception while running UDP connection", e);
            } finally {
                try {
                    // Runs however the loop ends, so the socket is always closed and socketHandle
                    // is given null.
                    closeSocket();
                } catch (Exception e) {
                    c_2.d("JVMUDPConnection", "Exception while closing socket", e);
                }
            }
        }
    }
}
