/*
 * Pairs a button device with the user's account in two halves: one half pushes the Wi-Fi name and
 * password to the local network as bursts of small multicast packets, and the other collects
 * device names and registers the one the user picks. Pressing button_tcp starts a repeating cycle
 * driven by three timers that post messages to mHandler on the main thread. For each tick the
 * handler starts a short-lived sender thread, and when a burst's counter reaches zero it moves to
 * the next phase: lengths, then each SSID character, then each password character, then lengths
 * again. The packet payload is always "123"; the data travels in the destination group address,
 * using the rectlist table loaded from the screct1.json asset in onCreate. Tapping a collected
 * name runs saveDeviceTask and then downTask, two chained encrypted GET requests.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.localDeviceAdapter;
import com.Galtania.bean.Screct;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MbaseResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgPtjingjianpeiduiActivity extends AbActivity {
	private AbHttpUtil httpUtil;
	private Button button_tcp;
	private Button button_tcp1;
	private ImageView btn_back;
	private ImageView qidongimg;
	private ImageView qidongimg1;
	private ImageView qidongimg2;
	private EditText wifizhanghaoedt;
	private EditText wifipassedt;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private ListView listView;
	private String deviceid;
	String urlString;
	/**
	 * Three looping rotations, started together when either start button is pressed; the timers
	 * keep running while they spin.
	 */
	Animation mAnimation;
	Animation mAnimation1;
	Animation mAnimation2;
	/**
	 * Listening socket opened by UDPServerThread; onDestroy closes it so the blocking receive call
	 * ends.
	 */
	MulticastSocket ms;
	/** The Constant TAG. */
	private static String TAG = "dhsoft";
	/** Message codes handled by mHandler */
	private static final int UPDATE_TEXTVIEW = 0;
	private static final int UPDATE_TEXTVIEW1 = 1;
	private static final int UPDATE_TEXTVIEW2 = 2;
	/** count */
	private int count = 20;
	/**
	 * Ticks left in the current burst of each phase, lowered on the timer threads and read and
	 * reset to 20 on the main thread.
	 */
	private int count1 = 20;
	private int count2 = 20;
	/** The handler. */
	private Handler mHandler = null;
	/** The timer. */
	private Timer mTimer = null;
	/** The task. */
	private TimerTask mTimerTask = null;
	/**
	 * Second and third timer pairs, one for the SSID phase and one for the password phase; each is
	 * cancelled and rebuilt on every restart.
	 */
	private Timer mTimer1 = null;
	private TimerTask mTimerTask1 = null;
	private Timer mTimer2 = null;
	private TimerTask mTimerTask2 = null;
	/**
	 * Timers fire at once and then every 5 ms, so a burst of 20 ticks lasts about 100 ms.
	 */
	private static int delay = 0;
	private static int period = 5;
	private String mWifiCapab;
	private String mWifiSsid;
	MbaseResult mloginresult;
	/**
	 * Index of the SSID or password character currently being sent; it moves on by one after each
	 * full burst.
	 */
	private int wifizhnum = 0;
	private int wifipsnum = 0;

	/**
	 * Loads the character table and starts the listener thread, but no timer starts until
	 * button_tcp is clicked, so mHandler exists before any timer can post. If the asset fails to
	 * load or parse, the exception is only printed and rectlist stays null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sb_frg_pt_jingjianpeidui);
		httpUtil = AbHttpUtil.getInstance(this);
		qidongimg = (ImageView) this.findViewById(R.id.qidongimg);
		qidongimg1 = (ImageView) this.findViewById(R.id.qidongimg1);
		qidongimg2 = (ImageView) this.findViewById(R.id.qidongimg2);

		mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.roraterepeat);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.roraterepeat1);

		mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.roraterepeat2);

		LinearInterpolator lin = new LinearInterpolator();
		mAnimation1.setInterpolator(lin);
		mAnimation.setInterpolator(lin);
		mAnimation2.setInterpolator(lin);
		button_tcp = (Button) this.findViewById(R.id.button_tcp);
		button_tcp1 = (Button) this.findViewById(R.id.button_tcp1);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		wifizhanghaoedt = (EditText) this.findViewById(R.id.wifizhanghaoedt);
		wifipassedt = (EditText) this.findViewById(R.id.wifipassedt);
		wifipassedt.setText(FrgPtApplink1.wifipass);
		listView = (ListView) findViewById(R.id.lv_local);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		mCityListAdapter = new localDeviceAdapter(this, deviceNameslist);
		listView.setAdapter(mCityListAdapter);
		mCityListAdapter.notifyDataSetChanged();

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The only entry into the broadcast cycle; the cycle then repeats until the activity is
		// destroyed.
		button_tcp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startTimer();
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				qidongimg1.startAnimation(mAnimation1);
				qidongimg.startAnimation(mAnimation);
				qidongimg2.startAnimation(mAnimation2);
			}
		});
		// Switches to the progress layout and starts the spinners, but starts no timer.
		button_tcp1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				qidongimg1.startAnimation(mAnimation1);
				qidongimg.startAnimation(mAnimation);
				qidongimg2.startAnimation(mAnimation2);

			}
		});
		// The chosen name becomes deviceid, which both server requests send.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				deviceid = deviceNameslist.get(arg2);
				saveDeviceTask();

			}
		});
		new Thread(new UDPServerThread()).start(); // 启动接收UDP包线程
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_TEXTVIEW:
					updateTextView();
					break;
				case UPDATE_TEXTVIEW1:
					updateTextView1();
					break;
				case UPDATE_TEXTVIEW2:
					updateTextView2();
					break;

				}
			}
		};
		AssetManager am = getAssets();
		try {

			InputStream is = am.open("screct1.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
			screct = sb.toString();
			System.out.println(screct);
			getJSONlistcaidan(screct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The SSID field is refilled on every resume, so text typed into it is replaced by the
	 * connected network's name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getWifiInfo();
		if (mWifiSsid == null) {
			wifizhanghaoedt.setText("");
		} else {
			wifizhanghaoedt.setText(mWifiSsid);
		}

	}

	/**
	 * Strips the quotes around the connected SSID and looks up its security capabilities in the
	 * latest scan results.
	 */
	private void getWifiInfo() {
		WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = mWifiManager.getConnectionInfo();
		mWifiSsid = wi.getSSID().replace("\"", "");
		if (mWifiSsid != null) {
			mWifiCapab = getCapabilities(mWifiManager, mWifiSsid);
		}
	}

	/**
	 * Returns the capabilities of the first scan result whose SSID matches exactly, or null when
	 * none matches or the scan list is empty.
	 */
	public static String getCapabilities(WifiManager aWifiManager, String aSsid) {
		List<ScanResult> scanResults = aWifiManager.getScanResults();
		if (scanResults.size() > 0) {
			for (ScanResult result : scanResults) {
				if (result.SSID.equals(aSsid)) {
					return result.capabilities;
				}
			}
		}
		return null;
	}

	/**
	 * Builds rectlist from the "items" array of key/value pairs, then appends four fixed entries
	 * for the quote, comma, bracket and backslash characters. The sender threads keep the last
	 * match they find, so these appended entries win over any entry in the asset with the same
	 * key.
	 */
	public void getJSONlistcaidan(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		rectlist = new ArrayList<Screct>();
		JSONArray jsonarry = obj.getJSONArray("items");
		for (int i = 0; i < jsonarry.length(); i++) {
			int size = jsonarry.length();
			JSONObject jsonObject = jsonarry.getJSONObject(i);
			String key = jsonObject.getString("key");
			String value = jsonObject.getString("value");
			rectlist.add(new Screct(key, value));
		}
		rectlist.add(new Screct("\"", "156"));
		rectlist.add(new Screct(",", "146"));
		rectlist.add(new Screct("[", "99"));
		rectlist.add(new Screct("\\", "98"));
		System.out.println("111111111");
	}

	/**
	 * Sends the length packet until the counter runs out, then starts the SSID phase.
	 */
	private void updateTextView() {
		// About 20 ticks each start a sender thread; the tick that sees zero sends nothing and
		// hands over to the SSID phase.
		if (count == 0) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			count = 20;
			startTimer1();
		} else {
			new Thread(new UDPClinetThread()).start();
		}

	}

	/**
	 * After each burst this either moves to the next SSID character or, after the last one, resets
	 * the index and starts the password phase. For SSID "ab" (length 2), index 0 gives 0 < 1, so
	 * the index becomes 1 and the burst restarts; at index 1, 1 < 1 is false, so the password
	 * phase begins. An empty SSID goes straight on to the password phase.
	 */
	private void updateTextView1() {
		if (count1 == 0) {
			int length = wifizhanghaoedt.getText().length();
			if (wifizhnum < length - 1) {
				wifizhnum += 1;
				startTimer1();
			} else {
				if (mTimer1 != null) {
					mTimer1.cancel();
					mTimer1 = null;
				}
				if (mTimerTask1 != null) {
					mTimerTask1.cancel();
					mTimerTask1 = null;
				}
				wifizhnum = 0;
				startTimer2();
			}
			count1 = 20;
		} else {
			new Thread(new UDPClinetThread1()).start();
		}
	}

	/**
	 * Same stepping over the password; after its last character the cycle goes back to the length
	 * phase through startTimer.
	 */
	private void updateTextView2() {
		if (count2 == 0) {
			int length = wifipassedt.getText().length();
			if (wifipsnum < length - 1) {
				wifipsnum += 1;
				startTimer2();
			} else {
				if (mTimer2 != null) {
					mTimer2.cancel();
					mTimer2 = null;
				}
				if (mTimerTask2 != null) {
					mTimerTask2.cancel();
					mTimerTask2 = null;
				}
				wifipsnum = 0;
				startTimer();
			}
			count2 = 20;
		} else {
			new Thread(new UDPClinetThread2()).start();
		}
	}

	/**
	 * Start timer.
	 */
	private void startTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Log.i(TAG, "count: " + String.valueOf(count));
					sendMessage(UPDATE_TEXTVIEW);
					if (count > 0) {
						count--;
					}
				}
			};
		}

		// The task posts the message before it lowers count, so the handler may read count after
		// several more ticks have gone by.
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	private void startTimer1() {

		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}

		if (mTimerTask1 != null) {
			mTimerTask1.cancel();
			mTimerTask1 = null;
		}

		if (mTimer1 == null) {
			mTimer1 = new Timer();
		}

		if (mTimerTask1 == null) {
			mTimerTask1 = new TimerTask() {
				@Override
				public void run() {
					Log.i(TAG, "count: " + String.valueOf(count1));
					sendMessage(UPDATE_TEXTVIEW1);
					if (count1 > 0) {
						count1--;
					}
				}
			};
		}

		if (mTimer1 != null && mTimerTask1 != null)
			mTimer1.schedule(mTimerTask1, delay, period);
	}

	private void startTimer2() {

		if (mTimer2 != null) {
			mTimer2.cancel();
			mTimer2 = null;
		}

		if (mTimerTask2 != null) {
			mTimerTask2.cancel();
			mTimerTask2 = null;
		}

		if (mTimer2 == null) {
			mTimer2 = new Timer();
		}

		if (mTimerTask2 == null) {
			mTimerTask2 = new TimerTask() {
				@Override
				public void run() {
					Log.i(TAG, "count: " + String.valueOf(count2));
					sendMessage(UPDATE_TEXTVIEW2);
					if (count2 > 0) {
						count2--;
					}
				}
			};
		}

		if (mTimer2 != null && mTimerTask2 != null)
			mTimer2.schedule(mTimerTask2, delay, period);
	}

	/**
	 * Send message.
	 * 
	 * @param mWhat
	 *            the message code
	 */
	public void sendMessage(int mWhat) {
		// Message.obtain takes a pooled message tied to mHandler, so each 5 ms tick does not
		// allocate a new one.
		if (mHandler != null) {
			Message msg = Message.obtain(mHandler, mWhat);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * On destroy.
	 */
	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}

		if (mTimerTask1 != null) {
			mTimerTask1.cancel();
			mTimerTask1 = null;
		}
		if (mTimer2 != null) {
			mTimer2.cancel();
			mTimer2 = null;
		}

		if (mTimerTask2 != null) {
			mTimerTask2.cancel();
			mTimerTask2 = null;
		}
		// Closing the listening socket makes its blocked receive throw, which ends
		// UDPServerThread's loop.
		if (ms != null) {
			ms.close();
		}

		super.onDestroy();
	}

	// 生成设备码
	public void saveDeviceTask() {
		// Sends the device, user and API key as JSON, DES-encrypted with spaces removed, in the
		// request parameter; a result code of 0 goes on to downTask, and any other code shows the
		// server's message.
		JSONObject obj = new JSONObject();
		try {
			obj.put("deviceId", deviceid);
			obj.put("userId", F.userId);
			obj.put("api_key", F.api_key);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsonButStr = obj.toString();

		try {

			String data = DES.getInstance().encryptDES(jsonButStr);
			data = data.replace(" ", "");
			urlString = F.newBASEURL + "devices/generate_device_tokens.php" + "?request=" + data + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult result = new AbbaseResult(content);
				if (result.getResultCode() == 0) {
					downTask();
				} else {
					Toast.makeText(FrgPtjingjianpeiduiActivity.this, result.getResultMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {

			}
		});

	}

	/**
	 * Second step of the pairing: the same payload goes to the link_user endpoint. On result code
	 * 0 the activity finishes whether result is "1" or not, after toasting success or the server's
	 * info text. A nonzero code only shows the message and keeps the screen open. The failure
	 * callback is empty, so a network error shows nothing.
	 */
	public void downTask() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("deviceId", deviceid);
			obj.put("userId", F.userId);
			obj.put("api_key", F.api_key);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jsonButStr = obj.toString();

		try {

			String data = DES.getInstance().encryptDES(jsonButStr);
			data = data.replace(" ", "");
			urlString = F.newBASEURL + "devices/link_user.php" + "?request=" + data + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult result = new AbbaseResult(content);
				if (result.getResultCode() == 0) {
					mloginresult = AbJsonUtil.fromJson(content, MbaseResult.class);
					if (mloginresult.result.equals("1")) {
						Toast.makeText(FrgPtjingjianpeiduiActivity.this, "successfully", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(FrgPtjingjianpeiduiActivity.this, mloginresult.info, Toast.LENGTH_SHORT).show();
					}
					finish();
				} else {
					Toast.makeText(FrgPtjingjianpeiduiActivity.this, result.getResultMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Adapter over deviceNameslist; the list is changed only in runnables posted to the main
	 * thread.
	 */
	private localDeviceAdapter mCityListAdapter = null; // 定义适配器
	List<String> deviceNameslist = new ArrayList<String>(); // 设备名称列表

	class UDPServerThread implements Runnable {
		@Override
		public void run() {
			try {
				String ip = "224.2.2.18";
				InetAddress group = InetAddress.getByName(ip);
				ms = new MulticastSocket(38254);
				useNetwork(ms);

				System.out.println("组播发送程序初始化完毕，正在加入组播组....");
				ms.joinGroup(group);
				System.out.println("成功加入组播组,正在接收组播消息....");
				byte[] buf = new byte[1024];
				while (true) {
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					ms.receive(dp); // 接收UDP包
					System.out.println("发送后服务端返回的 : " + new String(dp.getData(), dp.getOffset(), dp.getLength()));
					String result = new String(dp.getData(), dp.getOffset(), dp.getLength());

					if (result.startsWith("I AM MGWL DASH BUTTON")) { // 判断是不是设备发出的应答
						String[] strs = result.split(",");
						// The device name is the second comma-separated field minus its first
						// three characters; for a field "xyzDEV1" the name becomes "DEV1".
						String deviceName = strs[1];
						deviceName = deviceName.substring(3, deviceName.length());

						final String newName = deviceName;
						// The post and the later sendMessage go to the same main-thread handler,
						// so the name is added before the refresh message runs.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// 判断列表中是否已经包括相同的设备名称
								if (!deviceNameslist.contains(newName)) {
									deviceNameslist.add(newName);
								}
							}
						});
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("value", "ok");
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ms != null) {
					ms.close();
				}
			}
		}
	}

	/**
	 * Main-thread handler that only logs the "value" extra and redraws the device list after a
	 * name may have been added.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("mylog", "-->" + msg.getData().getString("value"));

			mCityListAdapter.notifyDataSetChanged();

		}
	};

	class UDPClinetThread implements Runnable {
		@Override
		public void run() {
			try {
				InetAddress group = InetAddress.getByName("224.77." + wifizhanghaoedt.getText().length() + "."+ wifipassedt.getText().length());
				MulticastSocket s = new MulticastSocket();
				useNetwork(s);
				System.out.println("224.77."+ wifizhanghaoedt.getText().length() + "."
						+ wifipassedt.getText().length());
				System.out.println("组播发送程序初始化完毕");
				DatagramPacket dp = new DatagramPacket("123".getBytes(), "123".getBytes().length, group, 9001);
				System.out.println("正在发送组播消息....");
				try {
					s.send(dp);
					System.out.println("发送成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
				s.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends one SSID character: the character at wifizhnum is looked up in rectlist, and its value
	 * becomes the last octet of 224.74.<index>.<value>, port 9001.
	 */
	class UDPClinetThread1 implements Runnable {
		@Override
		public void run() {
			try {
				String em1 = wifizhanghaoedt.getText().toString().trim();
				List<String> list = new ArrayList<>();
				// The loop starts at 1, so the list holds every element that split returns except
				// the first.
				String[] spl = em1.split("");
				for (int i = 1; i < spl.length; i++) {
					list.add(spl[i]);
				}
				// An index past the end of the list throws here; the outer catch prints it and no
				// packet goes out.
				String name = list.get(wifizhnum);
				String zifuchar = null;
				for (int i = 0; i < rectlist.size(); i++) {
					Screct bean = rectlist.get(i);
					// There is no break, so the last matching key wins; with no match, zifuchar
					// stays null and the address text ends in "null" instead of a number.
					if (bean.key.equals(name)) {
						zifuchar = bean.value;
					}
				}
				InetAddress group = InetAddress.getByName("224.74." + wifizhnum + "." + zifuchar);
				MulticastSocket s = new MulticastSocket();
				useNetwork(s);
				System.out.println("224.74." + wifizhnum + "." + zifuchar);
				System.out.println("组播发送程序初始化完毕");
				DatagramPacket dp = new DatagramPacket("123".getBytes(), "123".getBytes().length, group, 9001);
				System.out.println("正在发送组播消息....");
				try {
					s.send(dp);
					System.out.println("发送成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
				s.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends one password character the same way, to 224.81.<index>.<value> on port 9001, using
	 * wifipsnum and the password field.
	 */
	class UDPClinetThread2 implements Runnable {
		@Override
		public void run() {
			try {
				String em2 = wifipassedt.getText().toString().trim();
				List<String> list2 = new ArrayList<>();
				String[] spl = em2.split("");
				for (int i = 1; i < spl.length; i++) {
					list2.add(spl[i]);
				}

				String name = list2.get(wifipsnum);
				String zifuchar = null;
				for (int i = 0; i < rectlist.size(); i++) {
					Screct bean = rectlist.get(i);
					if (bean.key.equals(name)) {
						zifuchar = bean.value;
					}
				}

				InetAddress group = InetAddress.getByName("224.81." + wifipsnum + "." + zifuchar);
				MulticastSocket s = new MulticastSocket();
				useNetwork(s);
				System.out.println("224.81." + wifipsnum + "." + zifuchar);
				System.out.println("组播发送程序初始化完毕");
				DatagramPacket dp = new DatagramPacket("123".getBytes(), "123".getBytes().length, group, 9001);
				System.out.println("正在发送组播消息....");
				try {
					s.send(dp);
					System.out.println("发送成功");
				} catch (IOException e) {
					e.printStackTrace();
				}
				s.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The pairing multicasts go over the default network, or over the interface of the address saved as "pairingInterface". */
	void useNetwork(MulticastSocket socket) throws IOException {
		String address = PreferenceManager.getDefaultSharedPreferences(this).getString("pairingInterface", "");
		// The empty default means no interface was saved; otherwise the saved address is resolved
		// and the socket's outgoing interface is set to the interface that owns it.
		if (!address.isEmpty()) {
			socket.setNetworkInterface(NetworkInterface.getByInetAddress(InetAddress.getByName(address)));
		}
	}

	/**
	 * Raw text of the screct1.json asset, kept after parsing.
	 */
	public String screct = null;

	/**
	 * Table from single characters to the octet values used by the SSID and password senders; null
	 * until onCreate parses the asset.
	 */
	List<Screct> rectlist = null;
}
