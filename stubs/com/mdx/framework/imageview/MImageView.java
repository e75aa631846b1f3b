// Stand-in for the com.mdx.framework framework (not served by any registry): ImageView that loads what setObj gives it with Glide.
package com.mdx.framework.imageview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

/**
 * setObj takes an http(s) URL, "file:" plus a local path, a "file:///android_asset/" URI, a File
 * or a resource id; null or "" clears the image. While pressed the image is tinted with the
 * click color.
 */
public class MImageView extends ImageView {
    private static final String ASSET = "file:///android_asset/";

    private Object obj;
    private boolean circle;
    private int round;
    private int clickColor = 0x22000000;
    private boolean tinted;

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setObj(Object obj) {
        this.obj = obj;
        load();
    }

    public Object getObj() {
        return obj;
    }

    public void setCircle(boolean circle) {
        if (this.circle != circle) {
            this.circle = circle;
            load();
        }
    }

    /** Rounds the corners by radius dp. */
    public void setRound(int radius) {
        int px = (int) (radius * getResources().getDisplayMetrics().density);
        if (round != px) {
            round = px;
            load();
        }
    }

    public void setClickColor(int color, int x) {
        clickColor = color;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean tint = isPressed() && (clickColor >>> 24) != 0;
        if (tint) {
            setColorFilter(clickColor, PorterDuff.Mode.SRC_ATOP);
        } else if (tinted) {
            clearColorFilter();
        }
        tinted = tint;
    }

    private void load() {
        Context app = getContext().getApplicationContext();
        Object model = model(obj);
        if (model == null) {
            Glide.with(app).clear(this);
            setImageDrawable(null);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(app).load(model);
        if (circle) {
            request = request.circleCrop();
        } else if (round > 0) {
            request = request.transform(new CenterCrop(), new RoundedCorners(round));
        }
        request.into(this);
    }

    private static Object model(Object obj) {
        if (obj instanceof String) {
            String s = ((String) obj).trim();
            if (s.isEmpty()) {
                return null;
            }
            if (s.startsWith("file:") && !s.startsWith(ASSET)) {
                return new File(s.substring(s.startsWith("file://") ? 7 : 5));
            }
            return s;
        }
        return obj;
    }
}
