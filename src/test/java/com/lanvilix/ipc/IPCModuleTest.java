/*
 * Drives IPCModule's asynchronous calls against the simulated board and reads each answer from a
 * queue fed by the callback. The first test upgrades the firmware before asking for device info,
 * so the reported version is the one just installed. The second test swaps the module's shared
 * board for one that finds nothing, then puts the original back.
 */
package com.lanvilix.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elvimex.shutong.device.VideoBoard;
import com.elvimex.shutong.device.VideoBoardTest;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class IPCModuleTest {

    @Test
    public void getDeviceInfoAndUpgradeAnswerWithTheBoardsAnswers() throws Exception {
        IPCModule module = new IPCModule(new ReactHost(RuntimeEnvironment.getApplication()).context);
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

        // The callback receives its arguments as one array, and the queue turns the asynchronous
        // answer into a blocking poll.
        module.upgrade(VideoBoardTest.firmware("VB-3.0.0", false).getPath(), answers::add);
        // poll returns null after five seconds without an answer, so a missing callback fails here
        // with a NullPointerException.
        assertEquals(false, answers.poll(5, TimeUnit.SECONDS)[0]);
        module.upgrade(VideoBoardTest.firmware("VB-3.0.0", true).getPath(), answers::add);
        assertEquals(true, answers.poll(5, TimeUnit.SECONDS)[0]);

        // Runs after the good upgrade, which is why the version must read VB-3.0.0.
        module.getDeviceInfo(answers::add);
        ReadableMap info = (ReadableMap) answers.poll(5, TimeUnit.SECONDS)[0];
        assertNotNull(info);
        assertEquals("VB-3.0.0", info.getString("version"));
        // deviceID is the board's serial number, element 1 of getBoard.
        assertEquals(IPCModule.getIPCInstance().getBoard()[1], info.getString("deviceID"));
    }

    @Test
    public void getDeviceInfoAnswersNullWhenNoBoardIsFound() throws Exception {
        IPCModule module = new IPCModule(new ReactHost(RuntimeEnvironment.getApplication()).context);
        // mVideoBoard is static, so it is read and written with a null target.
        Field shared = IPCModule.class.getDeclaredField("mVideoBoard");
        shared.setAccessible(true);
        // Kept so the original board can be restored afterwards.
        Object connected = shared.get(null);
        // A board whose search never finds it, as when none is plugged in.
        shared.set(null, new VideoBoard(RuntimeEnvironment.getApplication()) {
            @Override
            public String[] getBoard() {
                return null;
            }
        });
        try {
            BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
            module.getDeviceInfo(answers::add);
            // Expects exactly one argument, and that argument is null; a timeout makes poll return
            // null, which also fails this comparison.
            assertArrayEquals(new Object[]{null}, answers.poll(60, TimeUnit.SECONDS));
        } finally {
            // Restored even on failure, because the static field outlives this test.
            shared.set(null, connected);
        }
    }
}
