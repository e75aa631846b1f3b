// Stand-in for a Petklix Wi-Fi button in pairing mode (the device can't be had): hears the app's pairing multicasts and answers as the button does.
package store;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;

/**
 * A button waiting to join the Wi-Fi network {@code ssid} / {@code password}. The app announces the
 * network to UDP port 9001 in the multicast group address itself: 224.77.(name length).(password
 * length), then one group per character. When the button hears lengths that fit its network it
 * joins it and answers "I AM MGWL DASH BUTTON,ID:(deviceId)" to the group 224.2.2.18 port 38254.
 * Both go over the network interface of {@code interfaceAddress} (the loopback one in tests).
 */
public final class DeviceUdp implements AutoCloseable {
    private final MulticastSocket socket;
    private final NetworkInterface network;
    private final String deviceId;
    private volatile int answers;

    private DeviceUdp(String deviceId, String ssid, String password, String interfaceAddress) throws IOException {
        this.deviceId = deviceId;
        network = NetworkInterface.getByInetAddress(InetAddress.getByName(interfaceAddress));
        socket = new MulticastSocket(9001);
        socket.setNetworkInterface(network);
        socket.joinGroup(InetAddress.getByName("224.77." + ssid.length() + "." + password.length()));
    }

    /** A button near the given network, listening on the interface of the given address. */
    public static DeviceUdp start(String deviceId, String ssid, String password, String interfaceAddress) {
        try {
            DeviceUdp button = new DeviceUdp(deviceId, ssid, password, interfaceAddress);
            Thread t = new Thread(button::listen, "device-udp");
            t.setDaemon(true);
            t.start();
            return button;
        } catch (IOException e) {
            throw new IllegalStateException("device stand-in could not start", e);
        }
    }

    /** How many times the button has answered the app. */
    public int answers() {
        return answers;
    }

    private void listen() {
        byte[] buf = new byte[64];
        byte[] hello = ("I AM MGWL DASH BUTTON,ID:" + deviceId).getBytes(StandardCharsets.UTF_8);
        try (MulticastSocket out = new MulticastSocket()) {
            out.setNetworkInterface(network);
            InetAddress phone = InetAddress.getByName("224.2.2.18");
            while (true) {
                socket.receive(new DatagramPacket(buf, buf.length));
                out.send(new DatagramPacket(hello, hello.length, phone, 38254));
                answers++;
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
