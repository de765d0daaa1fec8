/*
 * Checks that the two share entry activities pass the intent they were started with on to their
 * React module and then finish. Both tests run under Robolectric with the host's shadows. The
 * WeChat test swaps the module's API for a recording proxy so the hand-off can be observed.
 */
package com.elvimex.shutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvimex.shutong.ddshare.DDShareActivity;
import com.elvimex.shutong.wxapi.WXEntryActivity;
import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.theweflex.react.DingdingModule;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class ShareActivitiesTest {

    @Test
    public void wxEntryHandsItsIntentToTheWeChatModuleAndFinishes() {
        WeChatModule module = new WeChatModule(new ReactHost(RuntimeEnvironment.getApplication()).context);
        module.initialize();
        // WeChat's own API is not on this machine: a recording one stands in for it.
        List<Object[]> handed = new ArrayList<>();
        // Replaces the private api field by reflection; each call made on the proxy records its
        // argument array.
        ReflectionHelpers.setField(module, "api", Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IWXAPI.class}, (p, m, a) -> {
                handed.add(a);
                // Methods returning boolean answer true and all others answer null, so the caller
                // sees success.
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }));
        try {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("_wxapi_command_type", 2)).create().get();
            assertTrue(activity.isFinishing());
            // Exactly one API call is expected while the activity is created: its first argument
            // is the intent, still carrying command type 2, and its second is the module itself.
            assertEquals(1, handed.size());
            assertEquals(2, ((Intent) handed.get(0)[0]).getIntExtra("_wxapi_command_type", 0));
            assertSame(module, handed.get(0)[1]);
        } finally {
            // Runs the module's teardown even when an assertion fails.
            module.onCatalystInstanceDestroy();
        }
    }

    @Test
    public void ddShareHandsItsIntentToTheDingdingModuleAndFinishes() {
        DDShareActivity activity = Robolectric.buildActivity(DDShareActivity.class,
            new Intent().putExtra("share", "answer")).create().get();
        assertTrue(activity.isFinishing());
        // The static last intent shows that the activity passed its own intent on.
        assertEquals("answer", DingdingModule.getLastIntent().getStringExtra("share"));
    }
}
