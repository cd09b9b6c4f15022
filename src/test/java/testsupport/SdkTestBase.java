package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs under Robolectric with the app created from the manifest and the stand-in server started
 * on the port the BUER_DOMAIN setting names, emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;
    protected StandInServer server;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        // -Dstandin.port runs the server elsewhere than the BUER_DOMAIN setting says (parallel runs)
        int port = Integer.getInteger("standin.port", URI.create(BaseService.COMMON_DOMAIN_FACE).getPort());
        server = StandInServer.start(port, BaseInfo.gAppKey);
        server.reset();
        if (port != URI.create(BaseService.COMMON_DOMAIN_FACE).getPort()) {
            for (List<String> domains : Arrays.asList(BaseService.getDOMAIN_FACES(), BaseService.getDOMAIN_ADNOTIFYS(),
                    BaseService.getDOMAIN_BDLOGSS(), BaseService.getDOMAIN_IMAGES(), BaseService.getDOMAIN_POSTERS())) {
                domains.clear();
                domains.add("http://127.0.0.1:" + port);
            }
            BaseService.resetDoMain(0);
            LogReportUtils.getDefault().reSetUrl();
        }
        BaseInfo.gSessionObj = null;
    }

    /** runs the main looper until the condition holds, failing after 10 s */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
