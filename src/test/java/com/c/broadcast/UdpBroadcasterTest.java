/*
 * Sends Wi-Fi settings through UdpBroadcaster to a ProvisioningLamp listening on loopback and
 * compares what the lamp decodes. receive aims the broadcaster's static address and port at the
 * lamp, starts it and waits for one decoded result. Sending and receiving run apart from the test
 * thread, so each run ends by stopping both and pausing. The last test bypasses the broadcaster
 * and sends hand-built packets in which only the lengths differ.
 */
package com.c.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ProvisioningLamp;

public class UdpBroadcasterTest {

    private String[] receive(String token, String lampToken) throws Exception {
        return receive("HomeNet", "secret42", "uid-123", token, lampToken);
    }

    private String[] receive(String ssid, String passcode, String uid, String token, String lampToken) throws Exception {
        final BlockingQueue<String[]> got = new LinkedBlockingQueue<String[]>();
        ProvisioningLamp lamp = new ProvisioningLamp(lampToken, new ProvisioningLamp.Listener() {
            @Override
            public void onConfig(String ssid, String passcode, String uid) {
                got.add(new String[]{ssid, passcode, uid});
            }
        });
        // These static fields are overwritten for every run and never restored.
        UdpBroadcaster.broadcastAddress = "127.0.0.1";
        UdpBroadcaster.BROADCAST_PORT_DEFAULT = lamp.start();
        UdpBroadcaster.getInstance().startBroadcast(ssid.getBytes(), passcode.getBytes(), uid.getBytes(), token, 1);
        try {
            // Returns null if nothing arrives within 20 seconds, which the array comparisons then
            // report as a failure.
            return got.poll(20, TimeUnit.SECONDS);
        } finally {
            UdpBroadcaster.getInstance().stop();
            lamp.stop();
            Thread.sleep(300); // let the sending thread finish its round
        }
    }

    @Test
    public void lampReceivesSettingsPlainAndEncrypted() throws Exception {
        assertArrayEquals(new String[]{"HomeNet", "secret42", "uid-123"}, receive(null, null));
        assertArrayEquals(new String[]{"HomeNet", "secret42", "uid-123"}, receive("tok9", "tok9"));
    }

    @Test
    public void lampReceivesALongNameAndTheLongestPassword() throws Exception {
        String[] wifi = {"Upstairs-Living-Room-Network-5G", "a passphrase of sixty-three characters, the most that WPA takes",
                "0123456789abcdef0123456789abcdef"};
        assertArrayEquals(wifi, receive(wifi[0], wifi[1], wifi[2], null, null));
    }

    @Test
    public void encryptedFramesAreNotPlainText() throws Exception {
        // The broadcaster encrypts but the lamp has no token, so the lamp's output is expected to
        // differ from the plain name and passcode.
        String[] got = receive("tok9", null);
        assertTrue(!"HomeNet".equals(got[0]) && !"secret42".equals(got[1]));
    }

    @Test
    public void corruptedFrameFailsChecksum() throws Exception {
        ProvisioningLamp lamp = new ProvisioningLamp(null, new ProvisioningLamp.Listener() {
            @Override
            public void onConfig(String ssid, String passcode, String uid) {
                throw new AssertionError("accepted a corrupted frame");
            }
        });
        int port = lamp.start();
        // total 7, ssid "a", passcode "b", uid empty, checksum of (7, 1, 1, 'a', 'b') is 205: sent as 206
        int[] frame = {7, 1, 1, 'a', 'b', 0, 206};
        DatagramSocket socket = new DatagramSocket();
        InetAddress to = InetAddress.getByName("127.0.0.1");
        byte[] buffer = new byte[1500];
        // The buffer is all zeros, so only packet lengths vary; a packet of length 1450 opens and
        // closes the frame.
        socket.send(new DatagramPacket(buffer, 1450, to, port));
        for (int i = 0; i < frame.length; i++) {
            // Each frame value is carried as a length: 256 times its place in its group of four,
            // plus the value. Example: i = 3, 'a' (97), gives 1024 + 97 = 1121.
            socket.send(new DatagramPacket(buffer, 256 * (i % 4 + 1) + frame[i], to, port));
            if (i % 4 == 3) {
                // After each fourth value comes a packet of length 1280 plus the group number
                // counted from 1; here i = 3 gives 1281. The last group, i = 4 to 6, has only
                // three values and no such packet.
                socket.send(new DatagramPacket(buffer, 1280 + i / 4 + 1, to, port));
            }
        }
        socket.send(new DatagramPacket(buffer, 1450, to, port));
        // Waits up to 100 rounds of 20 ms for the lamp to count the rejection.
        for (int i = 0; i < 100 && lamp.rejected == 0; i++) {
            Thread.sleep(20);
        }
        socket.close();
        lamp.stop();
        // Exactly one rejected frame; any frame accepted would already have failed through the
        // listener.
        assertEquals(1, lamp.rejected);
    }
}
