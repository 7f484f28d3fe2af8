package app.timesync;

import com.misalia.android.location.AndroidUdpConnection;
import java.net.DatagramSocket;
import org.junit.Test;

public class UdpTimeServerTest {

    /** A party's stop frees the time server's fixed port at once, so the next party can bind it. */
    @Test
    public void aStoppedTimeServerLeavesItsPortFreeForTheNextParty() throws Exception {
        int port;
        try (DatagramSocket free = new DatagramSocket()) {
            port = free.getLocalPort(); // fixed as start's port is, but one that no other run holds
        }
        UdpTimeServer server = new UdpTimeServer(new AndroidUdpConnection.UdpConnectionFactory(),
                new SwitchingClock(() -> 1234L, () -> 0L));
        server.startOnPort(port);
        server.stop();
        new DatagramSocket(port).close(); // a BindException while the old socket stays open
    }
}
