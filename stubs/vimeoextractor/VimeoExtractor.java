// Stand-in for AndroidVimeoExtractor (not served by any registry): the video host can't be reached, so every fetch fails as an unreachable request does.
package vimeoextractor;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The failure arrives on a background thread after a second, as a failed network call would, so a
 * caller that retries on failure does not spin.
 */
public class VimeoExtractor {

    private static VimeoExtractor instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "VimeoExtractor");
        thread.setDaemon(true);
        return thread;
    });

    private VimeoExtractor() {
    }

    public static synchronized VimeoExtractor getInstance() {
        if (instance == null) {
            instance = new VimeoExtractor();
        }
        return instance;
    }

    public void fetchVideoWithURL(String videoURL, String videoPassword, OnVimeoExtractionListener listener) {
        executor.schedule(() -> listener.onFailure(new IOException("The video host can't be reached: " + videoURL)),
                1, TimeUnit.SECONDS);
    }
}
