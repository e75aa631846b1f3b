/*
 * Shows one product image and, when it is tapped, opens a full viewer. For an image it opens a
 * gallery of all image-type media; otherwise it plays the video. The image URL, media type, full
 * media list and video URL all arrive as Intent extras.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.view.PhotoShow;
import com.mdx.framework.imageview.MImageView;

import java.util.ArrayList;
import java.util.List;

public class ActProductImg extends AbActivity {

    private MImageView mImageView;
    private String img;
    private String type;
    private ArrayList<MProductdetaildata.ProductImagesVideosBean> imgs;
    private String videoURL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome_img, false);

        img = getIntent().getStringExtra("img");
        type = getIntent().getStringExtra("type");
        // This is an unchecked cast of the serialized extra. showTishi reads the list only when
        // type is "image", so it is needed in that case.
        imgs = (ArrayList<MProductdetaildata.ProductImagesVideosBean>) getIntent().getSerializableExtra("imgs");
        videoURL = getIntent().getStringExtra("videoURL");
        initView();
        initData();

    }

    public void initView() {

        mImageView = (MImageView) findViewById(R.id.mImageView);
    }

    public void initData() {


        mImageView.setObj(img);
        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTishi(img);

            }
        });

    }

    /**
     * type must be present, since equals is called on it. For media [image A, video V, image B],
     * the gallery receives [A, B] and starts at url; any other type plays videoURL instead.
     */
    public void showTishi(final String url) {
        if (type.equals("image")) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                if (imgs.get(i).type.equals("image")) {
                    list.add(imgs.get(i).imageURL);
                }
            }
            new PhotoShow(this, list, url).show();
        } else {
            Intent intent = new Intent(this, MediaPlayerActivity.class);
            intent.putExtra("videoUrl", videoURL);
            startActivity(intent);
        }
    }

}
