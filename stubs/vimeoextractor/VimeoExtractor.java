// Stand-in for AndroidVimeoExtractor (not served by any registry): the video host can't be reached, so a video's streams are asked of the store stand-in at the base URL setting (com.framewidget.F.newBASEURL).
package vimeoextractor;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The video id is the last part of the link ("https://vimeo.com/76979871"); "videos/ID" answers
 * {"streams": {quality: url}}. Both callbacks arrive on a background thread; a failure after a
 * second, as a failed network call would, so a caller that retries on failure does not spin.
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
        executor.execute(() -> {
            VimeoVideo video;
            try {
                video = fetch(videoURL);
            } catch (Exception e) {
                executor.schedule(() -> listener.onFailure(e), 1, TimeUnit.SECONDS);
                return;
            }
            listener.onSuccess(video);
        });
    }

    private static VimeoVideo fetch(String videoURL) throws Exception {
        String path = String.valueOf(videoURL).replaceAll("[?#].*$", "");
        String id = path.substring(path.lastIndexOf('/') + 1);
        HttpURLConnection connection = (HttpURLConnection) new URL(com.framewidget.F.newBASEURL + "videos/" + id).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                throw new IOException("No video " + id + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject streams = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("streams");
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = streams.keys(); keys.hasNext(); ) {
                    String quality = keys.next();
                    map.put(quality, streams.getString(quality));
                }
                return new VimeoVideo(map);
            }
        } finally {
            connection.disconnect();
        }
    }
}
