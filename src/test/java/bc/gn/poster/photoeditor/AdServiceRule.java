package bc.gn.poster.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.AppController;

import com.android.volley.RequestQueue;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.rules.ExternalResource;

import standin.AdServer;

/** Runs the ad service stand-in for a test, and waits until the app's requests are answered. */
public class AdServiceRule extends ExternalResource {
    public AdServer server;
    private final AtomicInteger outstanding = new AtomicInteger();

    @Override
    protected void before() throws IOException {
        start(new File(System.getProperty("adservice.data"), "ads.json"));
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                outstanding.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                outstanding.decrementAndGet();
            }
        });
    }

    /** Serves another data file from now on. */
    public void start(File data) throws IOException {
        after();
        server = AdServer.start(data);
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }

    public int count(String endpoint) {
        return (int) server.requests.stream().filter(r -> r.startsWith(endpoint + "?")).count();
    }

    /** Idles the main looper until every request the app queued has been answered and delivered. */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (outstanding.get() == 0) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(outstanding.get() + " requests unanswered");
    }
}
