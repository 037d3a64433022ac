/*
 * Checks that analytics init waits for the privacy grant. preInit alone leaves it off. Submitting
 * the grant stores uminit=1 in the Umeng preferences and starts init. A later preInit on a fresh
 * instance reads the stored flag and inits at once.
 */
package org.mitalia.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengUtilsTest {

    @Test
    public void policyGrantIsRememberedAndLaterStartsInitAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // isInit is static, so it is reset to keep this run apart from earlier ones.
        UMConfigure.isInit = false;
        UmengUtils umeng = new UmengUtils();
        umeng.preInit(app);
        assertFalse(UMConfigure.isInit);

        umeng.submitPolicyGrantResult(app);
        assertEquals("1", app.getSharedPreferences("Umeng", Context.MODE_PRIVATE).getString("uminit", null));
        assertTrue(UMConfigure.isInit);

        // the next start: the grant is remembered, so preInit goes on to init
        UMConfigure.isInit = false;
        new UmengUtils().preInit(app);
        assertTrue(UMConfigure.isInit);
    }
}
