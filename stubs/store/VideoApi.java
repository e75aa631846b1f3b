// Stand-in for the app's store backend (not available): the video host's streams, asked for by the video extractor stand-in.
package store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * Videos (seed config "videos"): "videos/ID" answers a known video's stream URLs by quality, and the
 * store serves each stream at "videos/ID/QUALITY.mp4" as a small body naming it.
 */
final class VideoApi {
    private VideoApi() {
    }

    static void register() {
        Store.on("GET videos/*", r -> {
            String[] part = r.tail.split("/");
            JsonObject v = J.find(J.arr(StartApi.config(r.store), "videos"), "videoId", part[0]);
            String quality = part.length > 1 ? part[1].replaceAll("\\.mp4$", "") : "";
            if (v == null || part.length > 1 && !J.arr(v, "qualities").contains(new JsonPrimitive(quality))) {
                return Store.Reply.json(404, J.o("result", 0, "info", "Video not found"));
            }
            if (part.length > 1) {
                return new Store.Reply(200, "video/mp4", ("video " + part[0] + " " + quality).getBytes(StandardCharsets.UTF_8));
            }
            JsonObject streams = new JsonObject();
            for (JsonElement q : J.arr(v, "qualities")) {
                streams.addProperty(q.getAsString(), r.store.root + "videos/" + part[0] + "/" + q.getAsString() + ".mp4");
            }
            return Store.ok("videoId", part[0], "title", J.s(v, "title"), "streams", streams);
        });
    }
}
