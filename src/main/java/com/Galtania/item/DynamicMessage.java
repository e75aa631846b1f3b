/*
 * Binds one server-driven message banner: HTML text with its own color and size that navigates
 * when tapped, plus an optional image used as the text's background. The text side is applied at
 * once in set. The image is fetched on a new worker thread, and the decoded bitmap is handed back
 * to the UI thread, which sizes the view to the image's aspect ratio.
 */
package com.Galtania.item;

import android.app.Activity;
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
import com.Galtania.bean.MCheckout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DynamicMessage extends BaseItem {

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_message, null);
        view.setTag(new DynamicMessage(view));
        return view;
    }

    public TextView mTextView_dynamicMessage;

    public DynamicMessage(View contentview) {
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();

    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView_dynamicMessage = (TextView) findViewById(R.id.mTextView_dynamicMessage);
    }

    public void set(final MCheckout.DynamicMessageBean item) {
        // The tap hands landingType, landingData and gaData to F.go2Where, which picks the
        // destination.
        mTextView_dynamicMessage.setOnClickListener(v -> F.go2Where(item.landingType, item.landingData, context,item.gaData));
        mTextView_dynamicMessage.setText(Html.fromHtml(item.text));
        // textColor must be in a form Color.parseColor accepts, such as "#RRGGBB"; otherwise that
        // call throws IllegalArgumentException.
        mTextView_dynamicMessage.setTextColor(Color.parseColor(item.textColor));
        mTextView_dynamicMessage.setTextSize(Float.valueOf(item.textFontSize));
        // No download happens for a null or empty image, so the text keeps its current background.
        if (!TextUtils.isEmpty(item.image)) {
            new Thread(() -> {

                InputStream inputStream = null;
                HttpURLConnection conn = null;
                try {
                    URL mImgUrl = new URL(item.image);
                    conn = (HttpURLConnection) mImgUrl.openConnection();
                    conn.setConnectTimeout(5 * 1000);   //设置连接超时时间
                    conn.setRequestMethod("GET");         //设置请求方式为GET
                    int responseCode = conn.getResponseCode();
                    // Only an HTTP 200 body is decoded. Any other status, or a body that does not
                    // decode to a bitmap, leaves the view unchanged.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = conn.getInputStream();//得到网络返回的输入流
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (bitmap == null) {
                            return;
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                double scale=(double)bitmap.getHeight()/bitmap.getWidth();
                                Display display=((Activity) context).getWindowManager().getDefaultDisplay();
                                // The minimum height is the height the bitmap would have if
                                // stretched to the screen width less 40dp. For example, a 600x300
                                // bitmap gives a scale of 0.5; on a 1080px-wide screen where 40dp
                                // is 120px, the view is at least (1080-120)*0.5 = 480px tall.
                                mTextView_dynamicMessage.setMinHeight((int)((display.getWidth() - com.framewidget.F.dip2px(context, 40.0F))*scale));
                                mTextView_dynamicMessage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                mTextView_dynamicMessage.invalidate();
                                mTextView_dynamicMessage.postInvalidate();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
