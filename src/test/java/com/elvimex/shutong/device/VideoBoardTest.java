/*
 * Exercises the simulated video board: the frame stream it replays, plus its board information,
 * serial number and firmware upgrade. The frame test checks the NAL unit type of each frame and
 * that the recording loops. firmware builds the image files that this test and IPCModuleTest feed
 * to upgrade.
 */
package com.elvimex.shutong.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;
import com.lanvilix.ipc.util.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class VideoBoardTest {

    // A fresh board for each test, since JUnit creates a new instance for every test method.
    private final VideoBoard board = new VideoBoard(RuntimeEnvironment.getApplication());

    // Polls getFrame until it yields a frame or one second passes; on timeout n stays 0, and the
    // empty array returned fails the caller's checks.
    private byte[] nextFrame(byte[] buf) {
        long end = System.currentTimeMillis() + 1000;
        int n;
        while ((n = board.getFrame("", buf)) == 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Keeps only the n bytes written, so frames can be compared with assertArrayEquals.
        return java.util.Arrays.copyOf(buf, n);
    }

    @Test
    public void replaysTheRecordingFromSpsPpsIdrThroughPSlicesAndAgain() {
        // Stopping first gives a known state, and a stopped board returns no bytes.
        board.stopVideo("");
        assertEquals(0, board.getFrame("", new byte[2000000]));
        assertTrue(board.startVideo(""));
        byte[] buf = new byte[2000000];
        byte[] first = nextFrame(buf);
        // Byte 4 follows a four-byte start code, and its low five bits are the NAL type; 7 is an
        // SPS, so the first frame opens with its parameter sets.
        assertEquals(7, first[4] & 0x1F);
        assertNotNull(ImageUtil.extractSps(first, first.length));
        assertNotNull(ImageUtil.extractPps(first, first.length));
        // Type 5 is an IDR slice, so the first frame carries SPS, PPS and key frame together.
        assertEquals(5, ImageUtil.extractIdr(first, first.length)[4] & 0x1F);
        // the next frame is not due yet: the board gives 25 frames a second
        assertEquals(0, board.getFrame("", buf));
        // Seven frames of type 1, which are non-IDR slices, follow (i runs from 1 to 7), so one
        // pass of the recording is eight frames.
        for (int i = 1; i < 8; i++) {
            assertEquals(1, nextFrame(buf)[4] & 0x1F);
        }
        // The ninth frame repeats the first one byte for byte, showing that playback starts over.
        assertArrayEquals(first, nextFrame(buf));
        board.stopVideo("");
    }

    @Test
    public void reportsItsBoardAndTakesASerialNumberAndAGoodFirmware() throws IOException {
        String[] info = board.getBoard();
        // Element 0 is the board's address and element 1 is its serial number.
        assertEquals("127.0.0.1", info[0]);
        board.setSN(info[0], "SN-42");
        assertEquals("SN-42", board.getBoard()[1]);

        File good = firmware("VB-2.1.0", true);
        // A bad checksum and a missing file are both refused before the good image is accepted and
        // its version read back.
        assertFalse(board.upgrade(info[0], firmware("VB-9.9.9", false).getPath()));
        assertFalse(board.upgrade(info[0], good.getPath() + ".missing"));
        assertTrue(board.upgrade(info[0], good.getPath()));
        assertEquals("VB-2.1.0", board.getVersion(info[0]));
    }

    /** "VBFW", version, zero byte, payload, then the byte sum (wrong when checksumOk is false). */
    public static File firmware(String version, boolean checksumOk) throws IOException {
        // The image is ASCII: the magic, the version, a zero byte and the payload.
        byte[] head = ("VBFW" + version + "\0payload").getBytes(StandardCharsets.US_ASCII);
        int sum = 0;
        // Unsigned sum of every header byte; when checksumOk is false, 1 is added so the check
        // must fail.
        for (byte b : head) sum += b & 0xFF;
        if (!checksumOk) sum++;
        File f = File.createTempFile("firmware", ".bin");
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(head);
            // The sum is appended as four bytes, least significant first, so a sum of 0x0612
            // becomes 12 06 00 00.
            os.write(new byte[] {(byte) sum, (byte) (sum >> 8), (byte) (sum >> 16), (byte) (sum >> 24)});
        }
        return f;
    }
}
