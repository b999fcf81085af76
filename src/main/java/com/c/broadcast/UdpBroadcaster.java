/*
 * Sends the ssid, passcode and uid bytes as the lengths of UDP datagrams; the payload is
 * dataToSend, which nothing fills. startBroadcast may RC4-encrypt the fields with the token, packs
 * them with their counts and a checksum into the static header, and starts a thread that runs
 * send. send repeats rounds of datagrams until stop sets the flag. sendPacket sends one datagram
 * and then sleeps for the interval.
 */
package com.c.broadcast;

import com.c.util.CallbackHelper;
import com.c.util.Rc4Cipher;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpBroadcaster {

    /**
     * send checks this only between rounds, so after stop the round in progress still runs to its
     * end.
     */
    private static volatile boolean stopped;

    private static int lastValue;

    private static UdpBroadcaster instance;

    /**
     * These three fixed lengths open every round, ahead of any header byte.
     */
    private static int sizeValueA = 1450;
    private static int sizeValueB = 1451;
    private static int sizeValueC = 1452;

    public static int BROADCAST_PORT_DEFAULT = 50000;

    // Where the frames go; runs and tests set 127.0.0.1.
    public static String broadcastAddress = "255.255.255.255";

    /**
     * Layout: [0] count of bytes to send, [1] ssid length, [2] passcode length, then ssid,
     * passcode and uid, then a two-byte checksum.
     */
    private static byte[] header = new byte[256];
    private static byte[] dataToSend = new byte[1500];

    private boolean isXiaomiMID = false;
    private byte[] str_ssid = new byte[65];
    private byte[] str_passwd = new byte[65];
    private byte[] str_uid = new byte[65];
    private InetAddress address = null;
    private DatagramPacket packet = null;
    private int iPort = 0;
    private Thread thread;

    private UdpBroadcaster() {
        stopped = false;
    }

    public static UdpBroadcaster getInstance() {
        if (instance == null) {
            instance = new UdpBroadcaster();
        }
        return instance;
    }

    // The value is carried by the length of the broadcast packet.
    private void sendPacket(int iValue, int timeInterval) {
        DatagramSocket dgSocket = null;
        try {
            dgSocket = new DatagramSocket();
            dgSocket.setBroadcast(true);

            // In offset mode, lengths above 1280 drop by 1280 and then any length under 64 rises
            // by 176. Marker 1283 becomes 3 and then 179, and preamble 1450 becomes 170. Data
            // lengths from 256 to 1279 are left unchanged.
            if (isXiaomiMID) {
                if (iValue > 1280) {
                    iValue -= 1280;
                }
                if (iValue < 64) {
                    iValue += 176;
                }
            }

            packet = new DatagramPacket(dataToSend, iValue, address, iPort);


            dgSocket.send(packet);

            // This pause after each datagram sets the pace. An interrupt here is only printed, so
            // the loop goes on.
            Thread.sleep(timeInterval);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dgSocket != null) {
                dgSocket.close();
            }
        }
    }

    private void send(int timeInterval) {
        while (!stopped) {
            try {
                iPort = BROADCAST_PORT_DEFAULT;

                sendPacket(sizeValueA, timeInterval);
                sendPacket(sizeValueB, timeInterval);
                sendPacket(sizeValueC, timeInterval);

                int iPacketOffset = 0;
                int iN = 1;
                // header[0] counts every byte, itself and the checksum included. Each byte goes as
                // 256*iN plus its unsigned value, with iN cycling from 1 to 4. A count of 23 at
                // i=0 gives 279, and an ssid length of 4 at i=1 gives 516.
                for (int i = 0; i < (header[0] & 0xFF); ++i) {
                    lastValue = 256 * iN + (header[i] & 0xFF);
                    sendPacket(lastValue, timeInterval);

                    // After every four data bytes a numbered marker packet follows.
                    if (i % 4 == 3) {
                        // Markers run 1281, 1282 and so on. A last group of fewer than four bytes
                        // gets no marker.
                        iPacketOffset++;
                        lastValue = iPacketOffset + 1280;
                        sendPacket(lastValue, timeInterval);
                    }
                    iN++;

                    if (iN == 5) {
                        iN = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOffsetEnabled(boolean enabled) {
        isXiaomiMID = enabled;
    }

    public void startBroadcast(byte[] ssid, byte[] passcode, byte[] uid, String token, final int interval) {
        short sCheckSum = 0;

        // The header is rewritten below, so a broadcast still running ends first.
        stop();
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            address = InetAddress.getByName(broadcastAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Encryption happens only when the token is non-empty. RC4 output keeps the input length,
        // so the counts below hold either way.
        if (CallbackHelper.allNonEmpty(token)) {
            str_ssid = Rc4Cipher.encrypt(ssid, token);
            str_passwd = Rc4Cipher.encrypt(passcode, token);
            str_uid = Rc4Cipher.encrypt(uid, token);
        } else {
            str_ssid = ssid;
            str_passwd = passcode;
            str_uid = uid;
        }


        int i = 0;
        // Example: ssid 4, passcode 8 and uid 6 give 3+4+8+6+2 = 23, which equals i after the
        // checksum. The three fields together must stay within 250 bytes for the count to fit an
        // unsigned byte.
        header[0] = (byte) (str_ssid.length + 3 + str_passwd.length + str_uid.length + 2);
        // The uid length is not stored; it is header[0] minus 5 minus these two lengths.
        header[1] = (byte) str_ssid.length;
        header[2] = (byte) str_passwd.length;
        i = 3;
        for (int j = 0; j < str_ssid.length; j++) {
            header[i] = str_ssid[j];
            i++;
        }
        for (int j = 0; j < str_passwd.length; j++) {
            header[i] = str_passwd[j];
            i++;
        }
        for (int j = 0; j < str_uid.length; j++) {
            header[i] = str_uid[j];
            i++;
        }
        // Sums unsigned bytes 0 to i-1, the counts included, wrapping at 16 bits. The sum is
        // stored high byte first, so 0x0312 becomes 0x03, 0x12.
        for (int n = 0; n < i; ++n) {
            sCheckSum += header[n] & 0xff;
        }
        header[i++] = (byte) ((sCheckSum & 0xFFFF) >> 8);
        header[i++] = (byte) (sCheckSum & 0xFF);

        // Cleared here, not on the new thread, so that a stop() right after this call is not lost.
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                send(interval);
            }
        });
        thread.start();
    }

    public void stop() {
        stopped = true;
    }
}
