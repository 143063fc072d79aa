/*
 * Wraps a byte payload in a small packet and restores it. encrypt writes a three-byte header, a
 * type byte, four salt bytes, the payload XORed with an eight-byte key stream, and two checksum
 * bytes. decrypt checks the header, rebuilds the same key stream from the key and the stored salt,
 * overwrites the payload in place and then verifies the checksum. Both methods read the key the
 * same way: entries 0-7 are the starting key state and entries 8-15 are the per-block step, so the
 * key must hold at least 16 entries or arraycopy throws. hasMagicHeader is a lighter test on the
 * first two header bytes.
 */
package cn.uc.paysdk.common.security;

import java.util.Random;

public class SecurityCodec {

    /**
     * decrypt returns literal numbers equal to these codes, and RESULT_ERROR and RESULT_NULL_INPUT
     * have the same value, -1.
     */
    public static final int RESULT_NULL_INPUT = -1;
    public static final int RESULT_BAD_HEADER = -2;
    public static final int RESULT_BAD_CHECKSUM = -3;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final int KEY_SIZE = 8;
    /**
     * Header (4) plus salt (4) plus checksum (2), so a packet for an empty payload is exactly this
     * long.
     */
    public static final int MIN_PACKET_LENGTH = 10;

    // Packet layout: 'm', '9', '0', type, 4 salt bytes, payload, 2 checksum bytes
    public static final byte[] encrypt(int type, byte[] data, int[] key) {
        int[] keyState = new int[KEY_SIZE];
        System.arraycopy(key, 0, keyState, 0, KEY_SIZE);
        int[] keyStep = new int[KEY_SIZE];
        System.arraycopy(key, KEY_SIZE, keyStep, 0, KEY_SIZE);
        // Only salt bytes 0-3 are written to the packet. Bytes 4-7 come from them by fixed
        // offsets, so decrypt can rebuild all eight from the packet.
        byte[] salt = new byte[KEY_SIZE];
        Random random = new Random(System.currentTimeMillis());
        // The random int is split big-endian into the four stored salt bytes, so each call gives a
        // different key stream for the same key.
        int seed = random.nextInt();
        salt[0] = ((byte) (seed >> 24 & 0xFF));
        salt[1] = ((byte) (seed >> 16 & 0xFF));
        salt[2] = ((byte) (seed >> 8 & 0xFF));
        salt[3] = ((byte) (seed & 0xFF));
        salt[4] = ((byte) ((salt[0] + 87) % 256));
        salt[5] = ((byte) ((salt[1] + 29) % 256));
        salt[6] = ((byte) ((salt[2] + 171) % 256));
        salt[7] = ((byte) ((salt[3] + 148) % 256));
        int checksum = 0;

        int pos = 0;
        int length;
        // The packet is the payload length plus 10. For example, a 3-byte payload gives a 13-byte
        // packet with the payload at 8-10 and the checksum at 11-12.
        byte[] packet = new byte[(length = data.length) + MIN_PACKET_LENGTH];
        packet[0] = 109;
        packet[1] = 57;
        packet[2] = 48;
        packet[3] = ((byte) type);
        packet[4] = salt[0];
        packet[5] = salt[1];
        packet[6] = salt[2];
        packet[7] = salt[3];
        while (pos < length) {
            // Advance the key stream every 8 bytes
            if (pos % KEY_SIZE == 0) {
                // Salt bytes are signed, so the sum can be negative and % keeps that sign. Only
                // the low 8 bits matter, because every use of the key state is masked with 0xFF.
                keyState[0] = ((keyState[0] + keyStep[0] + salt[0]) % 256);
                keyState[1] = ((keyState[1] + keyStep[1] + salt[1]) % 256);
                keyState[2] = ((keyState[2] + keyStep[2] + salt[2]) % 256);
                keyState[3] = ((keyState[3] + keyStep[3] + salt[3]) % 256);
                keyState[4] = ((keyState[4] + keyStep[4] + salt[4]) % 256);
                keyState[5] = ((keyState[5] + keyStep[5] + salt[5]) % 256);
                keyState[6] = ((keyState[6] + keyStep[6] + salt[6]) % 256);
                keyState[7] = ((keyState[7] + keyStep[7] + salt[7]) % 256);
            }
            int value = data[pos] & 0xFF;
            packet[(pos + KEY_SIZE)] = ((byte) ((value ^ keyState[(pos % KEY_SIZE)]) & 0xFF));
            // The checksum is the XOR of the plaintext bytes, not of the encrypted ones.
            checksum ^= value;
            pos++;
        }
        // The two checksum bytes use the key state from the last advance. With an empty payload
        // there is no advance and the checksum stays 0, so the bytes are the low bytes of key[0]
        // and key[1].
        pos = length + KEY_SIZE;
        packet[pos] = ((byte) ((keyState[0] ^ checksum) & 0xFF));
        packet[(pos + 1)] = ((byte) ((keyState[1] ^ checksum) & 0xFF));
        return packet;
    }

    // Decrypts the payload in place; returns 0 on success
    public static final int decrypt(byte[] packet, int[] key) {
        if (packet == null) {
            return -1;
        }
        int length;
        if ((length = packet.length) < MIN_PACKET_LENGTH) {
            return -2;
        }
        if ((packet[0] != 109) || (packet[1] != 57) || (packet[2] != 48)) {
            return -2;
        }
        int[] keyState = new int[KEY_SIZE];
        System.arraycopy(key, 0, keyState, 0, KEY_SIZE);
        int[] keyStep = new int[KEY_SIZE];
        System.arraycopy(key, KEY_SIZE, keyStep, 0, KEY_SIZE);
        byte[] salt = new byte[KEY_SIZE];
        salt[0] = packet[4];
        salt[1] = packet[5];
        salt[2] = packet[6];
        salt[3] = packet[7];
        salt[4] = ((byte) ((salt[0] + 87) % 256));
        salt[5] = ((byte) ((salt[1] + 29) % 256));
        salt[6] = ((byte) ((salt[2] + 171) % 256));
        salt[7] = ((byte) ((salt[3] + 148) % 256));
        int checksum = 0;
        // Starting at 8 makes pos % 8 == 0 at payload offsets 0, 8, 16, the same points where
        // encrypt advances. Each byte therefore meets the same key-stream entry it was encrypted
        // with.
        int pos = 8;
        int end;
        int value;
        // end is assigned inside the condition, so it is set even for a 10-byte packet where the
        // loop body never runs. It always indexes the first checksum byte.
        while (pos < (end = length - 2)) {
            if (pos % KEY_SIZE == 0) {
                keyState[0] = ((keyState[0] + keyStep[0] + salt[0]) % 256);
                keyState[1] = ((keyState[1] + keyStep[1] + salt[1]) % 256);
                keyState[2] = ((keyState[2] + keyStep[2] + salt[2]) % 256);
                keyState[3] = ((keyState[3] + keyStep[3] + salt[3]) % 256);
                keyState[4] = ((keyState[4] + keyStep[4] + salt[4]) % 256);
                keyState[5] = ((keyState[5] + keyStep[5] + salt[5]) % 256);
                keyState[6] = ((keyState[6] + keyStep[6] + salt[6]) % 256);
                keyState[7] = ((keyState[7] + keyStep[7] + salt[7]) % 256);
            }
            value = packet[pos] ^ keyState[(pos % KEY_SIZE)];
            packet[pos] = ((byte) (value & 0xFF));
            checksum ^= value;
            pos++;
        }
        if ((packet[end] != (byte) ((keyState[0] ^ checksum) & 0xFF)) || (packet[(length - 1)] != (byte) ((keyState[1] ^ checksum) & 0xFF))) {
            return -3;
        }
        return 0;
    }

    /**
     * Only 'm' and '9' are compared. The third header byte and the minimum length that decrypt
     * requires are not checked.
     */
    public static boolean hasMagicHeader(byte[] data) {
        if (data == null) {
            return false;
        }
        if (data.length < 2) {
            return false;
        }
        return ((char) data[0] == 'm') && ((char) data[1] == '9');
    }
}
