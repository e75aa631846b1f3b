/*
 * Static helpers that send requests through one shared AbHttpUtil client, created from the first
 * context that reaches it. Each returns silently when the context is null or no network is
 * available. With key/values, loadUrl sends plain query parameters for urls containing "app/". For
 * any other url it builds a JSON object with defaults, DES-encrypts it and appends it to the url
 * with version and source fields. The json variants encrypt a caller string the same way,
 * loadPostUrl posts plain parameters, and loadAuthToken sends a GET to a fixed host. Empty cached
 * ids and tokens are reloaded from the "User_verity" preferences.
 */
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.mdx.framework.Frame;

import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Shared across calls, so a timeout set by one call stays in effect for any later call that
	 * does not set its own.
	 */
	public static AbHttpUtil client;
	public static final int TIMEOUT=60000;
	/**
	 * Replaced by the encrypted branch of loadUrl on each call; the other paths use a local
	 * params.
	 */
	public static JSONObject params;

	/**
	 * 按键值对参数发起 GET 请求；"app/" 接口明文传参，其余接口参数加密后拼接到地址
	 * @param context
	 * @param url
	 * @param mAbStringHttpResponseListener
	 * @param keyValues 交替的键和值，或由键值对组成的数组
	 * @throws Exception
	 */
    public static void loadUrl(Context context, String url,
                               AbHttpResponseListener mAbStringHttpResponseListener,
                               Object... keyValues) throws Exception {

	if (context == null) {
		return;
	}
	
	if (client == null) {
		client = AbHttpUtil.getInstance(context);
	}
	
	if (!AbAppUtil.isNetworkAvailable(context)) {
		return;
	}
        // Urls containing "app/" take the plain-parameter path; every other url is encrypted.
        if (url.contains("app/")) {
            if (!url.startsWith("http"))
                url = F.newBASEURL + url;

	    client.setTimeout(TIMEOUT);
	    AbRequestParams params = new AbRequestParams();

            // Items are alternating keys and values, or Object[] arrays of pairs, e.g. ("a",1,new
            // Object[]{"b",2,"c",null}) gives a=1 and b=2; null values are skipped and an unpaired
            // trailing key is dropped.
            if(keyValues!=null&&keyValues.length>0) {
                for (int i = 0; i < keyValues.length; i++) {
                    Object kv = keyValues[i];
                    if (kv instanceof Object[]) {
                        Object[] pairs = (Object[]) kv;
                        for(int j =0;j+1<pairs.length;j+=2){
                            if(pairs[j+1]!=null)
                                params.put(pairs[j].toString(),pairs[j+1].toString());
                        }
                    } else {
                        // Consumes the value slot so the loop resumes at the next key.
                        i++;
                        if(keyValues.length>i&&keyValues[i]!=null)
                            params.put(kv.toString(),keyValues[i].toString());
                    }
                }
            }

            // userId and UUID are only cached here; of the defaults, only androidVersion and
            // deviceToken are added on this path.
            if(TextUtils.isEmpty(F.userId)){
                SharedPreferences sp = context.getSharedPreferences(
                        "User_verity", Context.MODE_PRIVATE);
                F.userId = sp.getString("userid", "");
            }
            if(TextUtils.isEmpty(SeriConstant.UUID)){
                SharedPreferences sp = context.getSharedPreferences(
                        "User_verity", Context.MODE_PRIVATE);
                SeriConstant.UUID = sp.getString("uuid", "");
            }
            // Checked against the encoded parameter text, so a caller-supplied androidVersion is
            // kept.
            if(!params.getUrlParams().contains("androidVersion"))
            params.put("androidVersion", F.getVersionCode());
            // With a cached token, a caller's deviceToken wins; with none cached, the stored token
            // is put without checking for a caller value.
            if(!SeriConstant.deviceToken.isEmpty()) {
                if (!params.getUrlParams().contains("deviceToken"))
                    params.put("deviceToken", SeriConstant.deviceToken);
            }else{
                SharedPreferences sp = context.getSharedPreferences(
                        "User_verity", Context.MODE_PRIVATE);
                SeriConstant.deviceToken = sp.getString("deviceToken", "");
                params.put("deviceToken",SeriConstant.deviceToken);
            }
            client.get(url, params, mAbStringHttpResponseListener);
        } else {

		if(!url.startsWith("http"))
        url = F.newBASEURL+ url;

		client.setTimeout(TIMEOUT);
		params = new JSONObject();
                // Same pairing rules as above, but JSONObject.put makes a repeated key overwrite
                // its earlier value.
                for (int i = 0; i < keyValues.length; i++) {
                    Object kv = keyValues[i];
                    if (kv instanceof Object[]) {
                        Object[] pairs = (Object[]) kv;
                        for(int j =0;j+1<pairs.length;j+=2){
                            if(pairs[j+1]!=null)
                                params.put(pairs[j].toString(),pairs[j+1].toString());
                        }
                    } else {
                        i++;
                        if(keyValues.length>i&&keyValues[i]!=null)
                            params.put(kv.toString(),keyValues[i].toString());
                    }
                }
        if(TextUtils.isEmpty(F.userId)){
            SharedPreferences sp = context.getSharedPreferences(
                    "User_verity", Context.MODE_PRIVATE);
            F.userId = sp.getString("userid", "");
        }
        // Each default is added only when the caller did not supply that key.
        if(!params.has("userId"))
         params.put("userId", F.userId);
        if(!params.has("deviceType"))
        params.put("deviceType", SeriConstant.deviceType);
        if(!params.has("api_key"))
        params.put("api_key", F.api_key);
        if(!params.has("androidVersion"))
        params.put("androidVersion", F.getVersionCode());
        if(!params.has("deviceToken"))
        params.put("deviceToken", SeriConstant.deviceToken);
        // Backslashes are removed before encryption, and version and source follow as plain query
        // text; the result is appended directly to url, so url should end where the encrypted
        // value begins, e.g. at ?request=.
        String param=	DES.getInstance().encryptDES(params.toString().replace("\\",""))
                    +"&androidVersion="+F.getVersionName(Frame.CONTEXT)
                    +"&version="+F.getversioncode(Frame.CONTEXT)
                    + "&source=android";
        // Removes every space, including any inside the ciphertext or the version name.
        param = param.replace(" ","");
            // No params object, because everything travels in the url.
            client.get(url + param, null, mAbStringHttpResponseListener);
        }
            }

	/**
	 * 以指定超时时间发起 GET 请求，json 加密后拼接到地址
	 * @param context
	 * @param url
	 * @param time 超时时间
	 * @param mAbStringHttpResponseListener
	 * @param json
	 * @throws Exception
	 */
    public static void loadUrl(Context context, String url,int time,
                               AbHttpResponseListener mAbStringHttpResponseListener,
                               String json) throws Exception {

	if (context == null) {
		return;
	}
	
	if (client == null) {
		client = AbHttpUtil.getInstance(context);
	}
	
	if (!AbAppUtil.isNetworkAvailable(context)) {
		return;
	}



			// Stays on the shared client afterwards; loadAuthToken, which sets no timeout,
			// inherits it.
			client.setTimeout(time);

			String param=	DES.getInstance().encryptDES(json.replace("\\",""))+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+ "&source=android";
			param = param.replace(" ","");
			// No userId, api_key or other defaults are merged, and the base url is prefixed even
			// when url is absolute.
			client.get(F.newBASEURL + url + param, null,
					mAbStringHttpResponseListener);

}
	public static void loadPostUrl(Context context, String url,
                                   AbHttpResponseListener mAbStringHttpResponseListener,
                                   Object... keyValues) throws Exception {

		if (context == null) {
			return;
		}

		if (client == null) {
			client = AbHttpUtil.getInstance(context);
		}

		if (!AbAppUtil.isNetworkAvailable(context)) {
			return;
		}
        if (url.contains("app/")) {
            if (!url.startsWith("http"))
                url = F.newBASEURL + url;
        } else {
            if (!url.startsWith("http"))
                url = F.newBASEURL + url;
        }
		client.setTimeout(TIMEOUT);
        // Stays null when no keyValues are given, so the post carries no parameters; no defaults
        // are added here, and the preference reads below only refill the cached statics.
        AbRequestParams params = null;

        if(keyValues!=null&&keyValues.length>0) {
            params = new AbRequestParams();

            for (int i = 0; i < keyValues.length; i++) {
                Object kv = keyValues[i];
                if (kv instanceof Object[]) {
                    Object[] pairs = (Object[]) kv;
                    for(int j =0;j+1<pairs.length;j+=2){
                        if(pairs[j+1]!=null)
                            params.put(pairs[j].toString(),pairs[j+1].toString());
                    }
                } else {
                    i++;
                    if(keyValues.length>i&&keyValues[i]!=null)
                        params.put(kv.toString(),keyValues[i].toString());
                }
            }
        }
        if(TextUtils.isEmpty(F.userId)){
        SharedPreferences sp = context.getSharedPreferences(
                "User_verity", Context.MODE_PRIVATE);
             F.userId = sp.getString("userid", "");
        }
        if(TextUtils.isEmpty(SeriConstant.UUID)){
            SharedPreferences sp = context.getSharedPreferences(
                    "User_verity", Context.MODE_PRIVATE);
            SeriConstant.UUID = sp.getString("uuid", "");
        }
        if(TextUtils.isEmpty(SeriConstant.deviceToken)){
            SharedPreferences sp = context.getSharedPreferences(
                    "User_verity", Context.MODE_PRIVATE);
            SeriConstant.deviceToken = sp.getString("deviceToken", "");
        }
        client.post(url, params, mAbStringHttpResponseListener);
	}
/**
 * Same as the timed loadUrl, but with the default TIMEOUT.
 */
public static void loadUrlJson(Context context, String url,
							   AbHttpResponseListener mAbStringHttpResponseListener,
							   String json) throws Exception {

	if (context == null) {
		return;
	}

	if (client == null) {
		client = AbHttpUtil.getInstance(context);
	}

	if (!AbAppUtil.isNetworkAvailable(context)) {
		return;
	}

			client.setTimeout(TIMEOUT);

			String param=	DES.getInstance().encryptDES(json.replace("\\",""))+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+ "&source=android";
			param = param.replace(" ","");
			client.get(F.newBASEURL + url + param, null,
					mAbStringHttpResponseListener);

}
  	/**
  	 * Ignores keyValues and sets no timeout; url is appended to a fixed host with no parameters.
  	 */
  	public static void loadAuthToken(Context context, String url,
    							  	 AbHttpResponseListener mAbStringHttpResponseListener,Object... keyValues)throws Exception {

	if (context == null) {
		return;
	}
	if (client == null) {
		client = AbHttpUtil.getInstance(context);
	}
	if (!AbAppUtil.isNetworkAvailable(context)) {
		return;
	}
	    client.get("https://awstestwww.store.example/" + url, null,
					mAbStringHttpResponseListener);

}

}
