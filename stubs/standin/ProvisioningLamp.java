// Stand-in for a lamp waiting for its Wi-Fi settings: it listens on a UDP port of 127.0.0.1 and reads the
// length-coded frames that com.c.broadcast.UdpBroadcaster sends (sync lengths 1450-1452, data lengths
// 256 * n + byte with n = 1..4, marker lengths 1280 + group), then checks the checksum and decrypts with the
// token when one was used.
package standin;

import com.c.util.Rc4Cipher;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProvisioningLamp {

    public interface Listener {
        /** Called on the lamp's receiving thread with a frame that passed its checksum. */
        void onConfig(String ssid, String passcode, String uid);
    }

    private final String token;
    private final Listener listener;
    private DatagramSocket socket;
    /** Frames whose checksum did not match. */
    public volatile int rejected;

    public ProvisioningLamp(String token, Listener listener) {
        this.token = token;
        this.listener = listener;
    }

    public int start() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "provisioning-lamp");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    private void receive() {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        List<Integer> cycle = null;
        try {
            while (true) {
                socket.receive(packet);
                int length = packet.getLength();
                if (length == 1450) {
                    if (cycle != null) {
                        decode(cycle);
                    }
                    cycle = new ArrayList<Integer>();
                } else if (cycle != null && length >= 256 && length != 1280 && length < 1450) {
                    cycle.add(length);
                }
            }
        } catch (IOException closed) {
            // stop() closed the socket
        }
    }

    private void decode(List<Integer> cycle) {
        int[] data = new int[256];
        boolean[] have = new boolean[256];
        int group = 0;
        for (int value : cycle) {
            if (value > 1280) {
                group = value - 1280;
            } else if (value / 256 <= 4) {
                int at = group * 4 + value / 256 - 1;
                if (at < data.length) {
                    data[at] = value % 256;
                    have[at] = true;
                }
            }
        }
        int total = data[0];
        if (total < 5) {
            return;
        }
        for (int i = 0; i < total; i++) {
            if (!have[i]) {
                return;
            }
        }
        short sum = 0;
        for (int i = 0; i < total - 2; i++) {
            sum += data[i];
        }
        if ((sum & 0xFFFF) != (data[total - 2] << 8 | data[total - 1])) {
            rejected++;
            return;
        }
        byte[] bytes = new byte[total];
        for (int i = 0; i < total; i++) {
            bytes[i] = (byte) data[i];
        }
        int ssidEnd = 3 + data[1];
        int passEnd = ssidEnd + data[2];
        listener.onConfig(text(bytes, 3, ssidEnd), text(bytes, ssidEnd, passEnd), text(bytes, passEnd, total - 2));
    }

    private String text(byte[] bytes, int from, int to) {
        byte[] part = Arrays.copyOfRange(bytes, from, to);
        if (token != null && token.length() > 0) {
            part = Rc4Cipher.encrypt(part, token);
        }
        return new String(part);
    }

}
