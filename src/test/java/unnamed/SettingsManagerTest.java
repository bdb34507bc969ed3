package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.linecorp.foodcam.android.setting.SaveRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    /** A new manager, as after a restart: it reads only what the old one saved. */
    private static SettingsManager restarted() throws Exception {
        CountDownLatch saved = new CountDownLatch(1);
        BackgroundExecutor.execute(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        Constructor<SettingsManager> constructor = SettingsManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        SettingsManager settings = SettingsManager.getInstance();
        settings.setSilentMode(true);
        settings.setFirebaseToken("token-1");
        settings.setSaveRoute(SaveRoute.DCIM);
        settings.markSaveRouteMeizuCheckDone();

        SettingsManager next = restarted();
        assertTrue(next.isSilentMode());
        assertEquals("token-1", next.getFirebaseToken());
        assertEquals(SaveRoute.DCIM, next.getSaveRoute());
        assertTrue(next.isSaveRouteSet());
    }

    @Test
    public void mediaDirTypeReadsBackAtOnceAndAfterARestart() throws Exception {
        SettingsManager settings = SettingsManager.getInstance();
        assertFalse(settings.isMediaDirTypeChecked());
        SettingsManager.setMediaDirUnusual(true);
        assertTrue(settings.isMediaDirUnusual());
        assertTrue(restarted().isMediaDirUnusual());
    }
}
