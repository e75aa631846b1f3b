/*
 * Runs the Wi-Fi step of device setup: it shows the SSID of the current Wi-Fi connection, collects
 * a password, and loads setup text from the server. When a password is entered it stores the SSID
 * and password in static fields and opens the next setup screen with data from the second setup
 * entry. Location permission is requested on Android O and later. The current instance is kept in
 * a static field and cleared on destroy.
 */
package com.Galtania.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.Galtania.R;
import com.Galtania.bean.ChangjianwentiInfo;
import com.Galtania.model.DeviceSetuprResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;

import java.util.List;

public class FrgPtApplink1 extends AbActivity implements View.OnClickListener {
    private String mWifiSsid;
    private String mWifiCapab;
    public ImageView btn_back;
    private Button btn_yes;
    private TextView wifizhanghaoedt;
    /**
     * Static so the next setup screen can read the entered credentials; they are overwritten on
     * every confirm tap, even when the password is empty.
     */
    public static String wifizhanghao;
    public static String wifipass;
    private EditText wifipassedt;
    private TextView tv_title1, tv_title2, Instructions;
    ChangjianwentiInfo chartdata;
    private AnimationDrawable mAnimation;
    private TextView error;
    private DeviceSetuprResult deviceSetuprResult;
    /**
     * Cleared in onDestroy only if it still points to this activity, so destroying an older
     * instance does not clear a newer one.
     */
    public static FrgPtApplink1 instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests location permission, which Android needs before it returns the real SSID, with
        // request code 1. The result is not handled here; onResume reads the SSID again each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        setContentView(R.layout.frg_pt_applink1);
        instance = this;
        initView();
        setClick();
        loaddata();
        loadUrl("devices/get_device_setup.php?request=");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onSuccess(String url, String content) {
        // Uses setupArray entry 0, so the reply needs at least one entry. The second-line color
        // must be a string Color.parseColor accepts, such as "#FF0000".
        if (url.equals("devices/get_device_setup.php?request=")) {
            deviceSetuprResult = AbJsonUtil.fromJson(content, DeviceSetuprResult.class);
            tv_title1.setText(deviceSetuprResult.setupArray.get(0).displayTextLine1);
            tv_title2.setText(deviceSetuprResult.setupArray.get(0).displayTextLine2);
            tv_title2.setTextColor(Color.parseColor(deviceSetuprResult.setupArray.get(0).displayTextLine2FontColor));
            error.setText(deviceSetuprResult.setupArray.get(0).displayTextErrorMessage);
        }
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_yes = (Button) findViewById(R.id.button_tcp);
        wifizhanghaoedt = (TextView) findViewById(R.id.wifizhanghaoedt);
        error = (TextView) findViewById(R.id.error);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        Instructions = (TextView) findViewById(R.id.Instructions);
        wifipassedt = (EditText) findViewById(R.id.wifipassedt);
        error.setVisibility(View.GONE);
    }

    public void setClick() {
        btn_back.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        Instructions.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWifiInfo();
        // The placeholder "<unknown ssid>" that Android reports when the name cannot be read is
        // shown as an empty field, as is an empty name.
        if (TextUtil.isEmpty(mWifiSsid) || mWifiSsid.equals("<unknown ssid>")) {
            wifizhanghaoedt.setText("");
        } else {
            wifizhanghaoedt.setText(mWifiSsid);
        }

    }

    /**
     * Strips the quotes Android puts around SSIDs, so "Home" becomes Home, and looks up the
     * security capabilities only for a real name.
     */
    private void getWifiInfo() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mWifiSsid = wifiInfo.getSSID().replace("\"", "");
        if (!TextUtil.isEmpty(mWifiSsid) && !mWifiSsid.equals("<unknown ssid>")) {
            mWifiCapab = getCapabilities(wifiManager, mWifiSsid);
        }

    }

    /**
     * Returns the capabilities of the first scan result whose SSID matches exactly, or null when
     * the scan list is empty or has no match.
     */
    public static String getCapabilities(WifiManager wm, String SSID) {
        List<ScanResult> scanResults = wm.getScanResults();
        if (scanResults.size() > 0) {
            for (ScanResult sr : scanResults) {
                if (sr.SSID.equals(SSID)) {
                    return sr.capabilities;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.Instructions:
                if (deviceSetuprResult == null) {
                    break;
                }
                String url = deviceSetuprResult.setupArray.get(0).InstructionLink;
                Intent intent = new Intent(FrgPtApplink1.this, WebviewActivity.class);
                intent.putExtra("redirectContent", url);
                intent.putExtra("from", 7);
                intent.putExtra("title", "Instruction");
                startActivity(intent);
                break;
            case R.id.button_tcp:
                // The SSID is taken from the field, not from mWifiSsid, so the user can change it
                // before confirming.
                wifizhanghao = wifizhanghaoedt.getText().toString().trim();
                wifipass = wifipassedt.getText().toString().trim();
                // Only the password is required; with an empty password the error text is shown
                // and nothing opens. Nothing opens either if the setup reply has not arrived yet.
                if (!TextUtils.isEmpty(wifipass)) {
                    error.setVisibility(View.GONE);
                    if (deviceSetuprResult == null) {
                        break;
                    }
                    intent = new Intent(FrgPtApplink1.this, FrgPtApplink3.class);
                    // Uses setupArray entry 1, so the setup reply needs at least two entries when
                    // the user confirms.
                    intent.putExtra("img", deviceSetuprResult.setupArray.get(1).displayImageURL);
                    intent.putExtra("InstructionLink", deviceSetuprResult.setupArray.get(1).InstructionLink);
                    intent.putExtra("connectErrorMessage", deviceSetuprResult.setupArray.get(1).connectErrorMessage);
                    startActivity(intent);
                } else {
                    error.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    public void loaddata() {
    }

}
