// Stand-in for AndroidVimeoExtractor's OnVimeoExtractionListener (not served by any registry).
package vimeoextractor;

public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
