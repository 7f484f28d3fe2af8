package app.timesync;

import static org.junit.Assert.assertEquals;

import com.misalia.android.location.AndroidUdpConnection;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UdpTimeServerTest {

    /** A party's stop frees the fixed port at once: the next party's time server binds it and answers. */
    @Test
    public void theNextPartyBindsThePortRightAfterAStop() throws Exception {
        SwitchingClock clock = new SwitchingClock(() -> 1234L, () -> 0L);
        UdpTimeServer first = new UdpTimeServer(new AndroidUdpConnection.UdpConnectionFactory(), clock);
        first.start();
        first.stop();
        UdpTimeServer second = new UdpTimeServer(new AndroidUdpConnection.UdpConnectionFactory(), clock);
        second.start();
        try (DatagramSocket guest = new DatagramSocket()) {
            guest.setSoTimeout(10000);
            byte[] ping = "abc".getBytes(StandardCharsets.UTF_8);
            guest.send(new DatagramPacket(ping, ping.length, InetAddress.getLoopbackAddress(), 41234));
            DatagramPacket answer = new DatagramPacket(new byte[64], 64);
            guest.receive(answer);
            assertEquals("abc-1234", new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
        } finally {
            second.stop();
        }
    }
}
