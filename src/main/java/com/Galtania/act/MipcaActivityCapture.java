/*
 * Scans a barcode or QR code through the ZXing camera manager and decode handler, sends the
 * decoded text to the backend and opens whichever screen the reply points to. onCreate sets up the
 * views, asks for camera permission and logs an analytics event. onResume opens the camera and the
 * beep player, and onPause releases both, so every resume rebuilds them. The decoded text is
 * shared through Constant.erweima: handleDecode or onCreate writes it, and each request method
 * reads it. The "scan" extra chooses between parseScanTask, which parses any code, and
 * refreshTask, which does a product search; detail requests send a DES-encrypted JSON body as a
 * URL query parameter.
 */
package com.Galtania.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ZXing.camera.CameraManager;
import com.Galtania.ZXing.decode.CaptureActivityHandler;
import com.Galtania.ZXing.decode.InactivityTimer;
import com.Galtania.ZXing.view.ViewfinderView;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MParseScanResult;
import com.Galtania.model.MProductdetailResult;
import com.Galtania.model.MScanResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.framewidget.Constant;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.utility.permissions.PermissionRequest;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MipcaActivityCapture extends AbActivity implements SurfaceHolder.Callback{

	/**
	 * Decode loop tied to the open camera: built in initCamera, stopped and set to null in
	 * onPause, and exposed through getHandler.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; initAll reads it to decide whether the
	 * camera can open now or must wait for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null in initAll together with characterSet, and passed unchanged to the
	 * CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Set false when the ringer is silent or on vibrate, and then no beep player is created.
	 */
	private boolean playBeep;
	/**
	 * Per-channel scalar for MediaPlayer.setVolume, in the range 0.0 to 1.0.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private Context context;
	private AbHttpUtil httpUtil;
	/**
	 * Shared by the three encrypted-request builders; each one overwrites urlString and
	 * encryptedRequest before sending its own GET.
	 */
	String urlString;
	String encryptedRequest;
	public SurfaceView surfaceView;
	MScanResult mloginresult;
	MProductdetaildata productData;
	MParseScanResult parseScanresult;
	/**
	 * From the "scan" intent extra: true sends decoded codes to parseScanTask, false sends them to
	 * refreshTask.
	 */
	public boolean scan = false;
	/**
	 * Code handed in by the launching intent; when it is non-empty the camera views are hidden and
	 * the code is parsed at once.
	 */
	public String erweima;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture,false);
		scan = getIntent().getBooleanExtra("scan", false);
		erweima = getIntent().getStringExtra("erweima");
		// Only a refusal needs handling here; cameraUnavailable covers the case where the camera
		// fails before an answer arrives.
		Helpers.requestPermissions(new String[]{Manifest.permission.CAMERA},new PermissionRequest(){

			@Override
			public void onUngrant(String[] permissions, int[] grantResults) {
				finish();
			}

			@Override
			public void onGrant(String[] permissions, int[] grantResults) {

			}
		});
		context=this;
		httpUtil = AbHttpUtil.getInstance(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		// Must run before initCamera calls CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		
		Button cancelScanButton = (Button) this.findViewById(R.id.button_back);
		cancelScanButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		Bundle bundle=new Bundle();
		bundle.putString("menuName", "ScanButton");
		bundle.putString("keywords","scan product");
		F.mFirebaseAnalytics.logEvent("Home Menus", bundle);

		// Constant.erweima is set first because parseScanTask reads the code from there, not from
		// this field.
		if(!TextUtils.isEmpty(erweima)){
			Constant.erweima = erweima;
			surfaceView.setVisibility(View.GONE);
			viewfinderView.setVisibility(View.GONE);
			parseScanTask();
		}
	}
/**
 * Runs on every resume because onPause closes the camera and frees the beep player. With a live
 * surface the camera opens at once; otherwise this activity registers as the surface callback and
 * surfaceCreated opens it.
 */
void initAll(){
	SurfaceHolder surfaceHolder = surfaceView.getHolder();
	if (hasSurface) {
		initCamera(surfaceHolder);
	} else {
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	decodeFormats = null;
	characterSet = null;
	playBeep = true;
	AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
	if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
		playBeep = false;
	}
	initBeepSound();
	// Vibration is always on; only the beep depends on the ringer mode.
	vibrate = true;
}
	@Override
	protected void onResume() {
		super.onResume();
		initAll();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode loop is stopped before the camera driver is closed, and handler is set to
		// null so the next initCamera builds a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Handler scan result
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {		
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		// Stored in the shared Constant.erweima because both request paths read the code from
		// there.
		Constant.erweima=result.getText();
		if(scan){
			parseScanTask();
		}else {
			refreshTask();
		}
	}

	/**
	 * Initial the camera
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// IO and runtime failures both go to cameraUnavailable and leave handler null, so no
		// decode loop starts.
		try {
			CameraManager.get().openDriver(surfaceHolder);
			
		} catch (IOException ioe) {
			cameraUnavailable();
			return;
		} catch (RuntimeException e) {
			cameraUnavailable();
			return;
		}
		// An existing handler is kept; because onPause sets it to null, each resume gets a fresh
		// one.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats,
				characterSet);
		}
	}

	/**
	 * Before the camera permission is answered the camera can't open yet: a grant resumes the
	 * screen, which opens it again, and a refusal closes the screen.
	 */
	private void cameraUnavailable() {
		// With permission already granted, a failure means the camera is unusable, so the screen
		// shows a message and closes; without permission nothing happens here.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			AbToastUtil.showToast(context, "Camera unavailable");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next initAll waits for a new surface rather than opening the camera on a
		// destroyed one.
		hasSurface = false;
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * Null before the camera opens, after a camera failure, and after onPause.
	 */
	public Handler getHandler() {
		return handler;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
		
	}

	/**
	 * Builds the player at most once, and only when beeping is on. The beep is read from the raw
	 * resource at its offset and length inside the package file descriptor, which is closed once
	 * the data source is set. On IOException the player is dropped, so playBeepSoundAndVibrate
	 * stays silent.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		// Rewinding to the start lets the next start() play the whole beep again.
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	/**
	 * Searches for the decoded code with a plain GET; Uri.encode escapes it into the path, so "A
	 * B/1" becomes "A%20B%2F1".
	 */
	public void refreshTask(){
		String url =com.framewidget.F.newBASEURL+"app/search/"+Uri.encode(Constant.erweima);
		httpUtil.get(url, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult rs = new AbbaseResult(content);
				// Only result code 0 is acted on; any other reply is ignored without a message.
				if (rs.getResultCode() == 0) {
					mloginresult = AbJsonUtil.fromJson(content,MScanResult.class);
					 Handler handler = new Handler(); 
				       handler.post(new Runnable(){
				            public void run() {
				            	if(mloginresult!=null){
				            		// When Constant.isreminderecent is set, the product details
				            		// are fetched for the reminder flow; otherwise the product
				            		// detail screen opens with the id from the search reply.
				            		if(Constant.isreminderecent){
				            			getproductTask();
				            		}else{
				            			
				            			Intent intent = new Intent(MipcaActivityCapture.this, ShangpindetailActivity.class);
										intent.putExtra("productId",  mloginresult.productId);
										MipcaActivityCapture.this.startActivity(intent);
				            		}
				            		
				            	   }
				               }	     
				           });
					
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(context, "Network error, please try again");
			}

			@Override
			public void onFinish() {

			}
		});
	}
	/**
	 * Depends on mloginresult from refreshTask for the product id. The JSON request is
	 * DES-encrypted and sent as the "request" parameter, along with the app version name, version
	 * code and source.
	 */
	public void getproductTask(){
		JSONObject jsonObjRequest=new JSONObject();
		try {
			jsonObjRequest.put("productId", mloginresult.productId);
			jsonObjRequest.put("userId", com.framewidget.F.userId);
			jsonObjRequest.put("api_key", com.framewidget.F.api_key);
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		String reqString=jsonObjRequest.toString();
		try {
			// Spaces are removed from the ciphertext before it is put into the query string.
			encryptedRequest = DES.getInstance().encryptDES(reqString).replace(" ", "");
			urlString=com.framewidget.F.newBASEURL+"products/get_product_detail.php?request="+encryptedRequest
					+"&androidVersion="+com.framewidget.F.getVersionName(Frame.CONTEXT)+"&version="+ com.framewidget.F.getversioncode(Frame.CONTEXT)
					+ "&source=android";
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult rs = new AbbaseResult(content);
				// On success, the product name and id go to ReminderPublishActivity through its
				// static fields, then this screen and the LinkProductlistActivity instance are
				// both closed.
				if (rs.getResultCode() == 0) {
					MProductdetailResult result = AbJsonUtil.fromJson(content,MProductdetailResult.class);
					productData = result.productData;
					ReminderPublishActivity.remindername=productData.productName;
					ReminderPublishActivity.productId = productData.productId;
					finish();
					LinkProductlistActivity.instance.finish();
				     
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}

			@Override
			public void onFinish() {

			}
		});
	}
	public void parseScanTask(){
		// With no user id, the login screen opens with CLEAR_TOP and the scanner closes without
		// sending a request.
		if(TextUtils.isEmpty(com.framewidget.F.userId)){
			Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
			finish();
			return;
		}
		JSONObject jsonObjRequest=new JSONObject();
		try {
			jsonObjRequest.put("code",Constant.erweima);
			jsonObjRequest.put("userId", com.framewidget.F.userId);
			jsonObjRequest.put("api_key", com.framewidget.F.api_key);
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		String reqString=jsonObjRequest.toString();
		try {
			encryptedRequest = DES.getInstance().encryptDES(reqString).replace(" ", "");
			urlString=com.framewidget.F.newBASEURL+"common/parse_scan_code.php?request="+encryptedRequest
					+"&androidVersion="+com.framewidget.F.getVersionName(Frame.CONTEXT)+"&version="+ com.framewidget.F.getversioncode(Frame.CONTEXT)
					+ "&source=android";
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult rs = new AbbaseResult(content);
				if (rs.getResultCode() == 0) {
					  parseScanresult = AbJsonUtil.fromJson(content,MParseScanResult.class);
					if(parseScanresult != null){
						// A result of "1" means the server recognised the code; otherwise its info
						// text is shown as a toast and the scanner stays open.
						if("1".equals(parseScanresult.result)){
						    if(parseScanresult.type.equals("product")){
								// For device linking this returns before the finish() below, so
								// the screen stays open until deviceproductTask closes it.
								if (Constant.isdevice) { deviceproductTask(); return; }
								Intent intent = new Intent(MipcaActivityCapture.this, ShangpindetailActivity.class);
								intent.putExtra("productId",  parseScanresult.productId);
								MipcaActivityCapture.this.startActivity(intent);
								FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(context);
								Bundle bundle=new Bundle();
								bundle.putString("code", Constant.erweima);
								bundle.putString("productId", parseScanresult.productId);
								bundle.putString("landingPageKeywords","");
								bundle.putString("landingType", parseScanresult.type);
								mFirebaseAnalytics.logEvent("Scan", bundle);
							}else{
						    	// Non-product codes navigate through F.go2Where using the landing
						    	// type and data; analytics logs the landing data under the
						    	// "productId" key.
						    	String landingType = parseScanresult.pageLandArray.landingType;
								FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(context);
								Bundle bundle=new Bundle();
								bundle.putString("code",Constant.erweima);
								bundle.putString("productId", parseScanresult.pageLandArray.landingData);
								bundle.putString("landingPageKeywords","");
								bundle.putString("landingType", parseScanresult.pageLandArray.landingType);
								mFirebaseAnalytics.logEvent("Scan", bundle);
								F.go2Where(landingType,parseScanresult.pageLandArray.landingData,context);
						    }
						    finish();
					    }else{
							AbToastUtil.showToast(context, parseScanresult.info);
						}

					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}

			@Override
			public void onFinish() {

			}
		});
	}
	/**
	 * Sends the same encrypted detail request as getproductTask, but takes the product id from the
	 * pageLandArray of the parse result.
	 */
	public void deviceproductTask(){
		JSONObject jsonObjRequest=new JSONObject();
		try {
			jsonObjRequest.put("productId", parseScanresult.pageLandArray.productId);
			jsonObjRequest.put("userId", com.framewidget.F.userId);
			jsonObjRequest.put("api_key", com.framewidget.F.api_key);
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		String reqString=jsonObjRequest.toString();
		try {
			encryptedRequest = DES.getInstance().encryptDES(reqString).replace(" ", "");
			urlString=com.framewidget.F.newBASEURL+"products/get_product_detail.php?request="+encryptedRequest
					+"&androidVersion="+com.framewidget.F.getVersionName(Frame.CONTEXT)+"&version="+ com.framewidget.F.getversioncode(Frame.CONTEXT)
					+ "&source=android";
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult rs = new AbbaseResult(content);
				if (rs.getResultCode() == 0) {
					MProductdetailResult result = AbJsonUtil.fromJson(content,MProductdetailResult.class);
					productData = result.productData;
					Handler handler = new Handler();
					handler.post(new Runnable(){
						public void run() {
								Intent intent = new Intent(context, FrgPtdevicelinkuserActivity.class);
								intent.putExtra("linlktitle",productData.productName);
								// Concatenating with "" passes the id as a String extra whatever
								// its field type.
								intent.putExtra("linlkid", ""+productData.productId);
								// The first thumbnail is sent only when the array is non-empty;
								// otherwise the "linlkimage" extra is not set.
								if(productData.productImagesThumb!=null&&productData.productImagesThumb.length>0)
								   intent.putExtra("linlkimage",productData.productImagesThumb[0]);
								startActivity(intent);
							   finish();
						}
					});
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
