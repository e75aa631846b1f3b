/*
 * Plays a video whose page URL arrives in the launching intent's "url" extra. loaddata asks
 * VimeoExtractor to resolve that URL, with this fragment as the listener. onSuccess picks a stream
 * and starts the JzvdStd player on the UI thread, while onFailure logs the error and asks again.
 * The back key first lets the player handle its own state, and pausing the fragment releases all
 * players.
 */
package com.Galtania.frg;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.Galtania.R;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public   class FrgVideo extends BaseFrg implements OnVimeoExtractionListener {

  public   ImageButton mImageButton_back;
    public   JzvdStd jz_video;
    String url;
    int REQUEST_CODE=1234;

    @Override
        protected void create(Bundle savedInstanceState) {
        // The URL is read before loaddata, which passes it to the extractor.
        url=getActivity().getIntent().getStringExtra("url");
            setContentView(R.layout.frg_video,false);
            initView();
            loaddata();
        }

        private void initView() {
            findVMethod();
        }


    private void findVMethod() {
        mImageButton_back=(ImageButton)findViewById(R.id.mImageButton_back);
        jz_video=(JzvdStd)findViewById(R.id.jz_video);

        mImageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When Jzvd.backPress returns true, the player has consumed the press (for example, by
        // leaving fullscreen), so the key is reported as handled and the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Jzvd.backPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

        public void loaddata() {
          // The result comes back asynchronously, through onSuccess or onFailure on this fragment.
          VimeoExtractor.getInstance().fetchVideoWithURL(url, "", this);


        }

        @Override
        public void onPause() {
            super.onPause();
            // VideoView is going to lose focus
            Jzvd.releaseAllVideos();
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
        }


      @Override
      public void onSuccess(VimeoVideo video) {
        Log.i("hdStream","success");
          try {
              // Player setup touches views, so it is posted to the UI thread. The catch covers
              // only the posting call; an exception thrown later inside the lambda is not caught
              // here.
              getActivity().runOnUiThread(() -> {
                //获取到的video的videoStreams中是有quality的
                String hdStream = video.getStreams().get("720p");
                // Stream choice: use the 720p entry if present, otherwise the first value the
                // stream map's iterator yields, otherwise return without playing.
                if (hdStream == null && !video.getStreams().isEmpty()) {
                    hdStream = video.getStreams().values().iterator().next();
                }
                if (hdStream == null) {
                    return;
                }
                //主播放器设置播放地址
                  jz_video.setUp(hdStream, "");
                  jz_video.startVideo();
              });
          } catch (Exception e) {
              e.printStackTrace();
          }

      }

      @Override
      public void onFailure(Throwable throwable) {
          throwable.printStackTrace();
          Log.i("hdStream","失败");
          // Repeats the same fetch with this fragment as listener again, so each failure starts
          // another request.
          VimeoExtractor.getInstance().fetchVideoWithURL(url, "", this);

      }
  }
