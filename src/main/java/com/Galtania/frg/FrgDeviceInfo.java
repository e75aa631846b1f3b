/*
 * Shows a device's pin as text and a QR code built from its pinEncryption value. The ModelDInfo
 * comes from the hosting activity's intent under the key mModelDInfo and is read before the layout
 * is set. loaddata then fills both views, and createImage renders the QR matrix into a 300 by 300
 * bitmap.
 */
package com.Galtania.frg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelDInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mdx.framework.widget.ActionBar;

import java.util.Hashtable;

public class FrgDeviceInfo extends BaseFrg {

    public ModelDInfo mModelDInfo;

    public ImageView mImageView;
    public TextView mTextView_id;
    public int QR_WIDTH = 300, QR_HEIGHT = 300;


    @Override
    protected void create(Bundle savedInstanceState) {
        // The intent must carry a ModelDInfo under this key, since loaddata reads its fields
        // directly.
        mModelDInfo = (ModelDInfo) getActivity().getIntent().getSerializableExtra(
                "mModelDInfo");
        setContentView(R.layout.frg_device_info);
        initView();
        loaddata();
    }

    private void initView() {
        findVMethod();
    }


    private void findVMethod() {
        mImageView = (ImageView) findViewById(R.id.mImageView);
        mTextView_id = (TextView) findViewById(R.id.mTextView_id);
    }

    public void loaddata() {
        mTextView_id.setText(mModelDInfo.pin);
        // A null bitmap from createImage leaves the image view empty.
        mImageView.setImageBitmap(createImage(mModelDInfo.pinEncryption));
    }


    /**
     * 生成二维码图片
     *
     * @param myComponent 要编码的文本
     */
    private Bitmap createImage(String myComponent) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // Null or empty text returns null without encoding.
            if (myComponent == null || "".equals(myComponent) || myComponent.length() < 1) {
                return null;
            }
            // 把输入的文本转为二维码
            BitMatrix martix = writer.encode(myComponent, BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT);
            System.out.println("w:" + martix.getWidth() + "h:" + martix.getHeight());
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Declaring UTF-8 lets text outside ASCII be encoded in that character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(myComponent, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // The matrix is copied row by row into a flat array at index y * width + x, so module
            // (10, 2) lands at 2 * 300 + 10 = 610; set modules become opaque black, others opaque
            // white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setActionBar(ActionBar actionBar, Context mContext) {
        super.setActionBar(actionBar, mContext);
        mHeadlayout.setTitle("Device Info");
    }
}
