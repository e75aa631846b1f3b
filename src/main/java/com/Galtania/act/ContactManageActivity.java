package com.Galtania.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.bean.MContactData;
import com.Galtania.model.MContactResult;
import com.ab.util.AbJsonUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ContactManageActivity extends AbActivity implements View.OnClickListener{
	private TextView mTextView_content;
	private ImageView btn_back;
	/**
	 * Shows userCode as a QR_WIDTH by QR_HEIGHT bitmap.
	 */
	public ImageView mImageView_erweima;
	public int QR_WIDTH = 300;
	public int QR_HEIGHT = 300;
	private EditText mEditText_name,mobiletxt,phonetxt;
	MContactResult mcontactResult ;
	MContactData mcontactdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactmanage_list);
		initView();
		setClick();
		String url = "users/get_user_contact.php?request=";
		loadUrl(url);
	}
	@Override
	public void onSuccess(String url, String content) {
		// Responses are matched by the exact URL string passed to loadUrl, so both must change
		// together; update responses match nothing here.
		if(url.equals("users/get_user_contact.php?request=")){
			mcontactResult = AbJsonUtil.fromJson(content, MContactResult.class);
			// A null or empty userCode gives a null bitmap, which leaves the view with no image.
			mImageView_erweima.setImageBitmap(createImage(mcontactResult.userCode));
			mcontactdata = mcontactResult.contactArray;
			mobiletxt.setText(mcontactdata.mobileNumber);
			phonetxt.setText(mcontactdata.phoneNumber);
			mEditText_name.setText(mcontactdata.name);
			Toast.makeText(this, "Updated Successfully", Toast.LENGTH_SHORT).show();
		}
	}
	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		mTextView_content = (TextView) findViewById(R.id.mTextView_content);			
		mobiletxt = (EditText) findViewById(R.id.mobiletxt);
		mImageView_erweima=(ImageView) findViewById(R.id.mImageView_erweima);
		phonetxt = (EditText) findViewById(R.id.phonetxt);
		mEditText_name=(EditText) findViewById(R.id.mEditText_name);
	}
	public void setClick() {
		// Initial focus goes to the QR image rather than one of the three editable fields.
		mImageView_erweima.requestFocus();
		btn_back.setOnClickListener(this);
		mEditText_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions may arrive with a null event, so Enter is checked only when one
				// exists. Returning true marks the action as handled.
				if ((actionId == EditorInfo.IME_ACTION_DONE) ||(actionId == EditorInfo.IME_ACTION_NEXT)
						|| ((event!=null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)&&(event.getAction()==KeyEvent.ACTION_DOWN))){					
					handleDoneAction("name", mEditText_name.getText().toString());
					return true;
				}
				return false;
			}
		});
		phonetxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_DONE) ||(actionId == EditorInfo.IME_ACTION_NEXT)
						|| ((event!=null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)&&(event.getAction()==KeyEvent.ACTION_DOWN))){					
					handleDoneAction("phone", phonetxt.getText().toString());
					return true;
				}
				return false;
			}
		});
		mobiletxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_DONE) ||(actionId == EditorInfo.IME_ACTION_NEXT)
						|| ((event!=null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)&&(event.getAction()==KeyEvent.ACTION_DOWN))){					
					handleDoneAction("mobile", mobiletxt.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * type is one of "name", "phone" or "mobile" and names the single field being saved.
	 */
	private void handleDoneAction(String type,String value) {
		updateTask(type,value);
	}




	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} 
	}
	/**
	 * Returns null for an empty or null string or when encoding fails.
	 */
	private Bitmap createImage(String str) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (str == null || "".equals(str) || str.length() < 1) {
				return null;
			}
			BitMatrix martix = writer.encode(str, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT);
			System.out.println("w:" + martix.getWidth() + "h:"
					+ martix.getHeight());
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII codes encode.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(str,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Row-major: x=5, y=2 lands at 2*300+5 = 605.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black, all others opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// ARGB_8888 at 300x300 takes 360,000 bytes.
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void updateTask(String type,String value){		
		String url = "users/update_user_contact.php?request=";
		loadUrl(url, "type",type,"value",value);
	}
}
