/*
 * Exposes methods that the web page calls through the DCloud StandardFeature bridge. Each method
 * receives the calling IWebview and a JSONArray of arguments, and element 0 is usually a callback
 * id. The payment, login and share methods first zero every status key with resetResult. They then
 * start the external flow and at once call back OK with an empty string, so that callback means
 * only that the flow was started. The real outcome is written later under a status key as 1 or -1,
 * and the page reads all keys at once through getResult. callphone and openWeb take their data
 * from element 0 and send no callback.
 */
package com.brivoro.niumengmeng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.application.DCloudApplication;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGPlugintest extends StandardFeature {
	/**
	 * handleMessage never checks msg.what, so every message sent to mHandler is handled as a pay
	 * result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {

			// msg.obj is the Map returned by PayTask.payV2 in alipay; any other object here would
			// fail the cast.
			PayResult payResult = new PayResult((Map<String,String>)msg.obj);
			String resultInfo = payResult.getResult();

			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// Any status other than the success code, including a cancellation, is stored as
				// -1.
				PrefereneceUtil.saveInt(DCloudApplication.getInstance().getApplicationContext(),"ALPAY",1);
			} else {
				PrefereneceUtil.saveInt(DCloudApplication.getInstance().getApplicationContext(),"ALPAY",-1);
			}
		};
	};

	@Override
	public void onStart(Context context, Bundle savedInstanceState, String[] runtimeArgs) {
	}
	/**
	 * Echoes elements 1 to 4 back through the callback. optString yields "" for missing indices,
	 * so ["cb","a","b"] calls back with ["a","b","",""].
	 */
	public void PluginTestFunction(IWebview pWebview, JSONArray array)
	{
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		JSONArray echoArgs = new JSONArray();//构造回调参数
		echoArgs.put(array.optString(1));
		echoArgs.put(array.optString(2));
		echoArgs.put(array.optString(3));
		echoArgs.put(array.optString(4));
		JSUtil.execCallback(pWebview, callInfo, echoArgs, JSUtil.OK,false);//回调返回js层方式。
	}
	//此遍例子演示了一个数组参数。
	public void PluginTestFunctionArrayArgu(IWebview pWebview, JSONArray array)
	{
		String callInfo = array.optString(0);
		JSONArray arrayArgu=null;
		String ret=null;
		try {
			// Element 1 must be a JSON array in string form, such as "[\"a\",\"b\",\"c\",\"d\"]",
			// which yields "a-b-c-d". A parse error, or fewer than four items, sends an ERROR
			// callback with the exception message. The return then skips the OK callback.
			arrayArgu = new JSONArray(array.optString(1));
			ret=arrayArgu.getString(0)+ "-"+ arrayArgu.getString(1)+ "-"+ arrayArgu.getString(2)+ "-"+ arrayArgu.getString(3);
		} catch (JSONException e) {
			e.printStackTrace();
			JSUtil.execCallback(pWebview, callInfo, e.getMessage(), JSUtil.ERROR,false);
			return;
		}
		JSUtil.execCallback(pWebview, callInfo, ret, JSUtil.OK,false);
	}

	//此遍例子演示了一个通过前端work同步调用的像有序数组参数。
	public String PluginTestFunctionSyncArrayArgu(IWebview pWebview, JSONArray array)
	{
		// If the inner array has fewer than four items, getString throws before jsonRet is
		// created, so null reaches wrapJsVar.
		JSONArray arrayArgu = array.optJSONArray(0);
		String RetArgu1=null,RetArgu2=null,RetArgu3=null,RetArgu4=null;
		JSONObject jsonRet=null;
		try {
			RetArgu1 = arrayArgu.getString(0);
			RetArgu2=	arrayArgu.getString(1);
			RetArgu3=	arrayArgu.getString(2);
			RetArgu4=	arrayArgu.getString(3);
			jsonRet=new JSONObject();
			jsonRet.putOpt("RetArgu1", RetArgu1);
			jsonRet.putOpt("RetArgu2", RetArgu2);
			jsonRet.putOpt("RetArgu3", RetArgu3);
			jsonRet.putOpt("RetArgu4", RetArgu4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//通过JSUtil.wrapJsVar把json对象进行封装返回。
		return JSUtil.wrapJsVar(jsonRet);
	}

	//此遍例子演示了一个通过前端work同步调用的例子：
	public String PluginTestFunctionSync(IWebview pWebview, JSONArray array)
	{
		// Runs synchronously: the joined string is the return value, not a callback. optString
		// fills gaps with "", so ["a","b"] returns "a-b--".
		return JSUtil.wrapJsVar(array.optString(0)+ "-"+ array.optString(1)+ "-"+ array.optString(2)+ "-"+ array.optString(3),true);
	}

	public void weixinlogin(IWebview pWebview, JSONArray array)
	{

		// Clears the stored login code and all other statuses, so a code from an earlier login is
		// not read for this one.
		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		String appid = array.optString(1);
		// The api field is replaced on every call, using the app id the page passes. registerApp
		// must run before sendReq.
		api=WXAPIFactory.createWXAPI(pWebview.getContext(), appid, true);
		api.registerApp(appid);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "diandi_wx_login";
		api.sendReq(req);
		// Sent right after the request goes out, before the user acts. The result is read later
		// through getResult.
		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。

	}

	public void weixinpay(IWebview pWebview, JSONArray array)
	{

		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		String appid = array.optString(1);
		String partnerid = array.optString(2);
		String prepayid = array.optString(3);
		String packages = array.optString(4);
		String noncestr = array.optString(5);
		String timestamp = array.optString(6);
		String sign = array.optString(7);

		// Built only for the log line below.
		String request=appid+ "-"+partnerid+ "-"+ prepayid+ "-"+packages+ "-"+noncestr+ "-"+timestamp+ "-"+ sign;

		api=WXAPIFactory.createWXAPI(pWebview.getContext(), appid, true);
		api.registerApp(appid);
		Log.d("weixinpay",request);
		// The fields are filled straight from array positions 1 to 7; position 4 goes into
		// packageValue.
		PayReq req = new PayReq();
		req.appId			= appid;
		req.partnerId		= partnerid;
		req.prepayId		= prepayid;
		req.nonceStr		= noncestr;
		req.timeStamp		= timestamp;
		req.packageValue	= packages;
		req.sign			= sign;

		api.sendReq(req);
		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。
	}

	public void alipay(IWebview pWebview, JSONArray array)
	{
		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		// Captured by the Runnable below, which runs on its own thread.
		final String payStr = array.optString(1);

		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// Reset again on the worker thread, just before the pay screen opens.
				PrefereneceUtil.saveInt(DCloudApplication.getInstance().getApplicationContext(),"ALPAY",0);
				PayTask alipay = new PayTask(pWebview.getActivity());
				// payV2 blocks until the payment flow ends, which is why this runs off the calling
				// thread.
				Map<String,String> result = alipay.payV2(payStr, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Hands the result map to mHandler, so ALPAY is written on the handler's thread,
				// not here.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// Fires while the payment may still be running; the page must read ALPAY through
		// getResult.
		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。
	}
	private String buildTransaction(final String type) {
		// Gives each share request a distinct transaction string: "webpage" followed by the
		// current millisecond count, or the count alone when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	private static final int THUMB_SIZE = 150;
	private IWXAPI api;
	/**
	 * Encodes the bitmap as PNG. needRecycle frees the bitmap once its bytes are in the stream.
	 * Closing a ByteArrayOutputStream has no effect, so the catch is never reached in practice.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public void sharequazi(IWebview pWebview, JSONArray array)
	{
		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。

		String title = array.optString(1);
		String desc = array.optString(2);
		String img = array.optString(3);
		String url = array.optString(4);
		String appid = array.optString(5);
		api=WXAPIFactory.createWXAPI(pWebview.getContext(), appid, true);
		api.registerApp(appid);

		String request=title+ "-"+desc+ "-"+ img+ "-"+url;
		Log.d("fenxiang",request);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// The thumbnail comes from the app's icon resource, scaled to THUMB_SIZE square with
		// filtering. The source is recycled because only the scaled copy is sent.
		Bitmap bmp = BitmapFactory.decodeResource(pWebview.getContext().getResources(), R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneTimeline posts to the moments feed. sharefriend is the same except that it uses
		// WXSceneSession.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);

		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。
	}

	public void sharefriend(IWebview pWebview, JSONArray array)
	{
		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		String title = array.optString(1);
		String desc = array.optString(2);
		String img = array.optString(3);
		String url = array.optString(4);
		String appid = array.optString(5);
		api=WXAPIFactory.createWXAPI(pWebview.getContext(), appid, true);
		api.registerApp(appid);

		String request=title+ "-"+desc+ "-"+ img+ "-"+url;
		Log.d("fenxiang",request);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		Bitmap bmp = BitmapFactory.decodeResource(pWebview.getContext().getResources(), R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneSession sends to a chat instead of the feed.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);

		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。
	}

	public void shareqq(IWebview pWebview, JSONArray array)
	{
		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		String title = array.optString(1);
		String desc = array.optString(2);
		String img = array.optString(3);
		String url = array.optString(4);
		String request=title+ "-"+desc+ "-"+ img+ "-"+url;
		Log.d("fenxiang",request);
		// QQShareActivity performs the share and writes QQSHARE through MyIUListener. The callback
		// below only confirms that the activity was launched.
		Intent intent=new Intent(pWebview.getContext(), QQShareActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		intent.putExtra("img", img);
		intent.putExtra("url", url);
		pWebview.getContext().startActivity(intent);
		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。
	}

	public void callphone(IWebview pWebview, JSONArray array)
	{
		// Element 0 is the number itself, with no callback id. ACTION_DIAL opens the dialer with
		// "tel:" plus the number filled in, and places no call.
		String phone = array.optString(0);
		Log.d("phone",phone);
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		pWebview.getContext().startActivity(intent);
	}

	public void openWeb(IWebview pWebview, JSONArray array)
	{
		// ACTION_VIEW lets the system choose an app for the URI, such as a browser for an http
		// address.
		String url=array.optString(0);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		pWebview.getContext().startActivity(intent);

	}

	public void estPay(IWebview pWebview, JSONArray array)
	{
		resetResult(pWebview);
		String callInfo = array.optString(0);//获取回调方法的callbackid。
		String params = array.optString(1);

		// EstPayActivity runs the payment and stores its outcome under ESTPAY.
		Intent intent=new Intent(pWebview.getContext(), EstPayActivity.class);
		intent.putExtra("params", params);
		pWebview.getContext().startActivity(intent);

		JSUtil.execCallback(pWebview, callInfo, "", JSUtil.OK,false);//回调返回js层方式。
	}

	/**
	 * Puts every status back to "no result yet": 0 for the int keys and the string "0" for WXCODE.
	 * Each flow calls this first, so getResult reflects only the most recent attempt.
	 */
	private void resetResult(IWebview pWebview)
	{
		PrefereneceUtil.saveInt(pWebview.getContext(),"QQSHARE",0);
		PrefereneceUtil.saveInt(pWebview.getContext(),"WXSHARE",0);
		PrefereneceUtil.saveString(pWebview.getContext(),"WXCODE","0");
		PrefereneceUtil.saveInt(pWebview.getContext(),"WXPAY",0);
		PrefereneceUtil.saveInt(pWebview.getContext(),"ALPAY",0);
		PrefereneceUtil.saveInt(pWebview.getContext(),"ESTPAY",0);
	}

	/**
	 * Reads the six status keys into one JSON object with lowercase names, for example
	 * {"qqshare":1,"wxshare":0,"wxcode":"0","wxpay":0,"alipay":-1,"estpay":0}. The object is
	 * returned in string form through wrapJsVar.
	 */
	public String getResult(IWebview pWebview, JSONArray array)
	{
		JSONObject jsonRet=null;
		try {
			jsonRet=new JSONObject();
			jsonRet.putOpt("qqshare", PrefereneceUtil.getInt(DCloudApplication.getInstance().getApplicationContext(),"QQSHARE"));
			jsonRet.putOpt("wxshare", PrefereneceUtil.getInt(DCloudApplication.getInstance().getApplicationContext(),"WXSHARE"));
			jsonRet.putOpt("wxcode", PrefereneceUtil.getString(DCloudApplication.getInstance().getApplicationContext(),"WXCODE"));
			jsonRet.putOpt("wxpay", PrefereneceUtil.getInt(DCloudApplication.getInstance().getApplicationContext(),"WXPAY"));
			jsonRet.putOpt("alipay", PrefereneceUtil.getInt(DCloudApplication.getInstance().getApplicationContext(),"ALPAY"));
			jsonRet.putOpt("estpay", PrefereneceUtil.getInt(DCloudApplication.getInstance().getApplicationContext(),"ESTPAY"));

			Log.d("getResult",jsonRet.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return JSUtil.wrapJsVar(jsonRet.toString(),true);
	}

}
