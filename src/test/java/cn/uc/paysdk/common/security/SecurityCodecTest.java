/*
 * Tests SecurityCodec's round trip and refusals. encrypt writes a recognised header, puts its
 * first argument at index 3, and scrambles the payload from offset 8. decrypt returns a result
 * code and restores the payload in place in the same array.
 */
package cn.uc.paysdk.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SecurityCodecTest {
    private static final int[] KEY = {3, 141, 59, 26, 53, 58, 97, 93, 238, 46, 26, 43, 38, 32, 79, 50};

    @Test
    public void encryptsAndDecryptsAPacket() {
        byte[] data = "pay order 1001 amount 600".getBytes(StandardCharsets.UTF_8);
        byte[] packet = SecurityCodec.encrypt(7, data, KEY);

        assertTrue(SecurityCodec.hasMagicHeader(packet));
        assertEquals(7, packet[3]);
        assertFalse(Arrays.equals(data, Arrays.copyOfRange(packet, 8, 8 + data.length)));
        assertEquals(SecurityCodec.RESULT_OK, SecurityCodec.decrypt(packet, KEY));
        assertArrayEquals(data, Arrays.copyOfRange(packet, 8, 8 + data.length));
    }

    @Test
    public void refusesABadHeaderOrChecksum() {
        byte[] packet = SecurityCodec.encrypt(1, new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, KEY);
        // One flipped payload bit gives a checksum error, not a header error, since the header is
        // still intact.
        packet[9] ^= 0x10;
        assertEquals(SecurityCodec.RESULT_BAD_CHECKSUM, SecurityCodec.decrypt(packet, KEY));

        // With the checksum also bad, BAD_HEADER shows the header is checked first.
        packet[1] = 'x';
        assertFalse(SecurityCodec.hasMagicHeader(packet));
        assertEquals(SecurityCodec.RESULT_BAD_HEADER, SecurityCodec.decrypt(packet, KEY));
        // A four-byte packet and a null one each give a result code rather than an exception.
        assertEquals(SecurityCodec.RESULT_BAD_HEADER, SecurityCodec.decrypt(new byte[4], KEY));
        assertEquals(SecurityCodec.RESULT_NULL_INPUT, SecurityCodec.decrypt(null, KEY));
    }
}
