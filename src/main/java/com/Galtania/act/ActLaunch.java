/*
 * Runs once at launch to seed preferences, fetch the welcome introduction and forward to one of
 * two screens. The base URL and API key defaults are written before F.INSTANCE.init is called. A
 * new device token is created only when none is stored. Whichever callback answers the request
 * ends in open, so every outcome starts one screen and closes this one.
 */
package com.Galtania.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.WelcomeResult;

import java.util.UUID;

/**
 * Launcher: saves the base URL, API key and device token where absent, loads them, then opens the
 * guide with the welcome images, or the tabs when there are none.
 */
public class ActLaunch extends AbActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (!sp.contains("newBASEURL"))
			F.saveJson("newBASEURL", getString(R.string.newBASEURL_default));
		if (!sp.contains("BaseApikey"))
			F.saveJson("BaseApikey", getString(R.string.BaseApikey_default));
		F.INSTANCE.init();
		SharedPreferences user = getSharedPreferences("User_verity", MODE_PRIVATE);
		if (!user.contains("deviceToken"))
			user.edit().putString("deviceToken", UUID.randomUUID().toString()).commit();
		loadUrlNs("common/get_welcome_introduction.php?request=");
	}

	@Override
	public void onSuccess(String url, String content) {
		WelcomeResult welcomeResult = F.json2Model(content, WelcomeResult.class);
		if (welcomeResult != null && welcomeResult.imageArray != null && !welcomeResult.imageArray.isEmpty())
			open(new Intent(this, ActYindao.class).putExtra("data", welcomeResult));
		else
			open(new Intent(this, AwesomeActivity.class));
	}

	@Override
	public void onFail(String url, String result) {
		open(new Intent(this, AwesomeActivity.class));
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error, String url) {
		open(new Intent(this, AwesomeActivity.class));
	}

	private void open(Intent intent) {
		// hasPush defaults to false when the launching intent lacks it, and finish removes the
		// launcher from the back stack.
		startActivity(intent.putExtra("hasPush", getIntent().getBooleanExtra("hasPush", false)));
		finish();
	}
}
