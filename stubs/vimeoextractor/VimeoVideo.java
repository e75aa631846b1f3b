// Stand-in for AndroidVimeoExtractor's VimeoVideo (not served by any registry): a video's stream URLs by quality ("720p", ...).
package vimeoextractor;

import java.util.Map;

public class VimeoVideo {

    private final Map<String, String> streams;

    public VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
