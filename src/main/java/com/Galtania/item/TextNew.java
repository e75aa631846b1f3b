/*
 * Binds a cart title bean to a single text view, showing HTML-formatted text with the bean's
 * colour and size. A tap passes its landing fields to F.go2Where. When the bean has an image URL,
 * a background thread downloads and decodes the image. It then hops to the UI thread through the
 * hosting AbActivity, sets the bitmap as the text's background and sizes the view's height to keep
 * the image's aspect ratio. Nothing else waits on that thread.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.act.AbActivity;
import com.Galtania.bean.CartArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextNew extends BaseItem {

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_new, null);
        view.setTag(new TextNew(view));
        return view;
    }

    public TextNew(View view) {
        init(view);
    }

    private void init(View view) {
        contentview = view;
        context = contentview.getContext();
        initView();
    }

    // 初始化界面
    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    public TextView mTextView_dynamicMessage;

    private void findVMethod() {
        mTextView_dynamicMessage = (TextView) findViewById(R.id.mTextView_dynamicMessage);
    }

    public void set(final CartArray.TitleArrayBean item) {
        mTextView_dynamicMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F.go2Where(item.landingType, item.landingData, context);
            }
        });
        // The message is parsed as HTML, so tags in it become styled spans rather than literal
        // text.
        mTextView_dynamicMessage.setText(Html.fromHtml(item.Message));
        mTextView_dynamicMessage.setTextColor(Color.parseColor(item.MessageColor));
        // The font size string is converted to a float; TextView.setTextSize interprets it in
        // scaled pixels.
        mTextView_dynamicMessage.setTextSize(Float.valueOf(item.MessageFontSize));

        // An empty or null URL skips the download, and the view keeps whatever background it
        // already had.
        if (!TextUtils.isEmpty(item.imageURL)) {
            // The network read runs off the main thread, because Android forbids network access on
            // the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream in = null;
                    final Bitmap b;
                    try {
                        URL url = new URL(item.imageURL);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);//设置连接超时为5秒
                        conn.setRequestMethod("GET");//设置请求类型为Get类型
                        int responseCode = conn.getResponseCode();//获取返回码
                        // Any status other than 200 leaves the view unchanged; the finally block
                        // still releases the connection.
                        if (responseCode == 200) {
                            in = conn.getInputStream();
                            b = BitmapFactory.decodeStream(in);

                            // the body may not be a decodable image
                            if (b != null) {
                                ((AbActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Height over width is used so the view height follows the
                                        // image shape; a 400 wide by 200 high image gives 0.5.
                                        double bhwb = (double) b.getHeight() / (double) b.getWidth();
                                        Display display = ((AbActivity) context).getWindowManager().getDefaultDisplay();
                                        // The display width minus the value returned by F.dip2px
                                        // for 20 is multiplied by the ratio. For example, 0.5
                                        // times (1080 minus 60) sets a height of 510 pixels.
                                        mTextView_dynamicMessage.setHeight((int) (bhwb * (display.getWidth() - com.framewidget.F.dip2px(context, 20))));
                                        mTextView_dynamicMessage.setBackgroundDrawable(new BitmapDrawable(b));
                                        mTextView_dynamicMessage.invalidate();
                                        mTextView_dynamicMessage.postInvalidate();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including a bad URL or a timeout, is only printed, so the
                        // view stays without the image.
                        e.printStackTrace();
                    } finally {
                        try {
                            // The stream and the connection are released whether the download
                            // succeeded, returned another status or threw.
                            if (in != null) in.close();
                            if (conn != null) conn.disconnect();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }
}
