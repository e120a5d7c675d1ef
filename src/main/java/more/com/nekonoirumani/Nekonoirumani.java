/*
 * Hosts the cocos2d-x game and is the Java side that native code calls through public static
 * methods: billing, URL and SNS launches, ads, analytics, local alarms and an overlay web view.
 * onCreate stores the running instance in the static me, and every static entry point reaches the
 * activity through it, so they need a created instance that was not brought to front. Billing runs
 * through one IabHelper: setup queries the inventory and consumes owned items, a purchase flow
 * started with RC_REQUEST returns through onActivityResult, and outcomes reach the engine by
 * inAppPurchaseCallback on the GL thread. SNS results come back by request code and go to
 * snsCallback.
 */
package more.com.nekonoirumani;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import jp.co.cats.android.CatsAdManager;
import jp.co.cats.android.CatsLtvManager;
import jp.co.cyberquest.andc.cocos2dx.AndcCocosAd;

import more.com.nekonoirumani.faceBook.FaceBookActivity;
import more.com.nekonoirumani.twitter.TwitterActivity;
import more.com.nekonoirumani.util.IabHelper;
import more.com.nekonoirumani.util.IabResult;
import more.com.nekonoirumani.util.Inventory;
import more.com.nekonoirumani.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Nekonoirumani extends Cocos2dxActivity {
	
	static{
		// Loads the engine library when the class loads, so the native methods declared below are
		// bound before anything calls them.
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * The running game instance, set in onCreate; static methods called from native code use it
	 * for context, threads and startActivity.
	 */
	private static Nekonoirumani	me = null;
	
	/**
	 * Passed to IabHelper, which uses it to check the signatures of purchases.
	 */
	static final String INAPPPURCHACE_PIBLIC_KEY = Common.INAPPPURCHACE_PIBLIC_KEY	;

	private static Handler _mHandler = new Handler();
	/**
	 * The product ID last chosen by requestPurchasing; kept between calls but read only there.
	 */
	private static String _IAP_ProductID = null;
	// Debug tag, for logging
	static final String TAG = "inAppPurchase";
	static final String IAP_ITEM_ID01 = Common.IAP_ITEM_ID01	;
	static final String IAP_ITEM_ID02 = Common.IAP_ITEM_ID02	;
	static final String IAP_ITEM_ID03 = Common.IAP_ITEM_ID03	;
	static final String IAP_ITEM_ID04 = Common.IAP_ITEM_ID04	;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10000;	//リクエストコード。好きな値

	// The helper object
	IabHelper	_iapmHelper	;
	
	// SNS
	static final int REQUEST_CODE_TWITTER = 101;
	/**
	 * Requests 101 and 102 let onActivityResult tell SNS results apart from the billing flow,
	 * which uses RC_REQUEST.
	 */
	static final int REQUEST_CODE_FACEBOOK = 102;
	
	// CATS 
	static final String CATS_URL = Common.CATS_URL;
	/**
	 * Both tags are sent together by sendCATSLtv.
	 */
	static final int CATS_LTV01	= Common.CATS_LTV01;
	static final int CATS_LTV02	= Common.CATS_LTV02;
	
	protected void createFBAsyncTaskObject(){
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				// Do Nothing
				return null;
			}
		};
	}
	
	
	private Boolean		_bGameType_TwoChara		= false;
	/**
	 * 1 selects a 1136-unit base height and any other value 960; set by showWebView1136 or
	 * showWebView960 just before showWebView reads it.
	 */
	private static int 	_nWebType 						;
	private 	static String		_strUrl							;
	/**
	 * One WebView shared by all calls: created by the first showWebView, then reused, and only
	 * hidden by closeWebWiew.
	 */
	private 	static WebView 	_WebView 						= null;
	private 	static Context	sContext						= null;
	/**
	 * Created in initCATS; null until then, so sendCATSLtv needs onCreate to have run.
	 */
	static CatsLtvManager _ltvManager						;
	
	//Google Analytics Field
	Tracker mTracker								;
	private void initGoogleAnalystics() {

	}
	
	/**
	 * Builds the tracker from the ga_tracker XML on first call and returns the same one after;
	 * synchronized so two threads asking at once still share a single Tracker.
	 */
	synchronized Tracker getTracker(){
		 if (mTracker == null) {
		        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
		        //ここで "UA-XXXX-Y"プロパティIDを設定します。
		        mTracker = ga.newTracker(R.xml.ga_tracker);
		 }
		 return mTracker;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
	     // Launcherからのインテントか
	     if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
	    		// An instance brought to front by an intent ends here and skips all SDK and
	    		// billing setup below. me and sContext keep pointing at the running game.
	    		finish();	//インテントなどでバックグラウンドから起動させない
	     }	else	{
	    	 // sContext is passed to AndcCocosAd.init just below, and the static entry points read
	    	 // me.
	    	 me = this;
	    	 sContext = this;
	    	 
	    	 // Lets the hardware volume keys change the music stream while this activity is in
	    	 // front.
	    	 setVolumeControlStream(AudioManager.STREAM_MUSIC);	//サウンド実装
	  		
	  		// AndC
	  		AndcCocosAd.init(sContext);
	  		
	  		// CATS
	  		this.initCATS();
	  		
	  		// Google Analytics 実装
	     	getTracker(); // GA
	 		
	 		/** 課金対応 */
	 		// Create the helper, passing it our context and the public key to verify signatures with
	 		_iapmHelper = new IabHelper(this, INAPPPURCHACE_PIBLIC_KEY);
	 		
	 		// Start setup. This is asynchronous and the specified listener
	 		// will be called once setup completes.
	 		_iapmHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	 			// The setup result arrives later; a helper nulled by onDestroy stops it, and on
	 			// failure nothing else happens, so owned items stay unconsumed until the next
	 			// launch retries.
	 			public void onIabSetupFinished(IabResult result) {
	 				// Have we been disposed of in the meantime? If so, quit.
	 				if (_iapmHelper == null)	return	;
	 				if (!result.isFailure()) {
	 					// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
	             		_iapmHelper.queryInventoryAsync(mGotInventoryListener);
	 				}
	 			}
	 		});
	 		
			//keyboard対応
			// Keeps the soft keyboard hidden when the window gains focus.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			createFBAsyncTaskObject();
	     }
	}
	/**
	 * The config asks for 5, 6 and 5 bits of red, green and blue, no alpha, a 16-bit depth buffer
	 * and an 8-bit stencil buffer.
	 */
	public Cocos2dxGLSurfaceView onCreateView() {
		//ここでGLSurfaceViewを生成する
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		
		// RGB565に設定
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with reportActivityStop in onStop so analytics can track when this screen is
	    // shown and left.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		// Reported before super.onStop, mirroring onStart, which reports after super.onStart.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
	/**
	 * 起動または復帰を行う
	 */
	@Override
	public void onResume()	{
		super.onResume()	;
	}
	
	/**
	 * 中断状態に移行したことを通知する
	 */
	@Override
	public void onPause()	{
		super.onPause();
	}	
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one rather than the
		// launch intent.
		setIntent(intent);
		// インテント起動をbindする。
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The helper is disposed and the field nulled; every billing listener checks for null and
		// returns, so callbacks that arrive after destroy do nothing.
		if (_iapmHelper != null){
			_iapmHelper.dispose();
			_iapmHelper = null ;
		}
		// Ends the whole process, native engine included, when the game's instance is destroyed.
		if (me == this)	Process.killProcess(Process.myPid());
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {	
		Log.d("Main", "ON_KEY_DOWN...............................");

		// The native side decides what back does; returning true consumes the key so the activity
		// does not run its own back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			nativeAppFinished();
			return	true;
		}	else	{
			return	super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Main", "ON_ACTIVITY_RESULT...............................");
		Log.d("Main", "onActivityResult[" + requestCode + "][" + resultCode + "]");
		// SNS results reach the engine as 0 for RESULT_OK and -1 for any other code, cancel
		// included.
		if (requestCode == REQUEST_CODE_TWITTER || requestCode == REQUEST_CODE_FACEBOOK){
			// SNS投稿結果をネイティブ側へ通知
			Log.d("Main", "onActivityResult：" + resultCode);
			if (resultCode == RESULT_OK)	snsCallback(0);
			else snsCallback(-1);
		}	else	{
			// 課金フローの結果はヘルパーに渡す
			if (_iapmHelper != null && !_iapmHelper.handleActivityResult(requestCode, resultCode, data)) {
				// Reached only when the helper did not take the result; with a null helper the
				// result is dropped.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	// listener for billing helper to give an inventory of what we own
	// 所有状態にアイテムがあればコンスュームする
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after the setup inventory query; each of the four products still owned is consumed
		// asynchronously so it can be bought again. Nothing about these items is reported to the
		// engine, only logged.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			Log.d(TAG, "onQueryInventoryFinished...............................");
			// On a disposed helper or a failed query nothing is consumed; the next launch queries
			// again.
			if (_iapmHelper == null) return;
			if (result.isFailure()) return;
			Boolean bExistRestoredItem = false;
			
			if (inventory.hasPurchase(IAP_ITEM_ID01)){
				Log.v(TAG,"[アイテムが所有状態になっている アイテム01]");
				_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID01), mConsumeFinishedListener);
				bExistRestoredItem = true;
			}
						
			if (inventory.hasPurchase(IAP_ITEM_ID02)){
				Log.v(TAG,"[アイテムが所有状態になっている アイテム02]");
				_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID02), mConsumeFinishedListener);
				bExistRestoredItem = true;
			}

			if (inventory.hasPurchase(IAP_ITEM_ID03)){
				Log.v(TAG,"[アイテムが所有状態になっている アイテム03]");
				_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID03), mConsumeFinishedListener);
				bExistRestoredItem = true;
			}

			if (inventory.hasPurchase(IAP_ITEM_ID04)){
				Log.v(TAG,"[アイテムが所有状態になっている アイテム04]");
				_iapmHelper.consumeAsync(inventory.getPurchase(IAP_ITEM_ID04), mConsumeFinishedListener);
				bExistRestoredItem = true;
			}
			
			if (bExistRestoredItem	==	false)	Log.v(TAG,"[所有状態のアイテムはありません]");
		}
	};
	
	// callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Result of the flow started by requestBilling. On failure or cancel the engine gets -1
		// through PurchaseRunnable; on success the purchase is consumed and 0 is posted, both on
		// the GL thread where engine code must run.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)	{
			if (_iapmHelper == null) return;
			if (result.isFailure()) {
				// 購入失敗・キャンセルをcocos側へ通知
				me.runOnGLThread(new PurchaseRunnable());
				return;
			}
			Log.v(TAG, "購入処理成功................................");
			// consume
			_iapmHelper.consumeAsync(purchase, mConsumeFinishedListener);	//iap課金応用
			
			// Posted right after the consume is started, so the engine is told 0 without waiting
			// for the consume to finish.
			me.runOnGLThread(new Runnable() {		//cocosのスレッドに突っ込む
				@Override
			    public void run() {
					inAppPurchaseCallback(0);
				}
			});
		}
	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.v(TAG, "OnConsumeFinishedListener...............................");
			if (_iapmHelper == null)	return;
			if (result.isSuccess()) {
			}
			Log.v(TAG, "[アイテムの消費に成功]");
		}
	};
	
	// ------------------------------------------//
	// iap 定義
	// ------------------------------------------//
	public static void requestPurchasing(int nItemType){
		Log.d(TAG, "requestPurchasing...............................");
		// 1, 2 and 3 map to products 01 to 03; any other value, including 0 or a negative one,
		// buys product 04.
		if (nItemType == 1)_IAP_ProductID = IAP_ITEM_ID01;
		else if (nItemType == 2)_IAP_ProductID = IAP_ITEM_ID02;
		else if (nItemType == 3)_IAP_ProductID = IAP_ITEM_ID03;
		else _IAP_ProductID = IAP_ITEM_ID04;
		
		// Passes to the instance method because launchPurchaseFlow needs the activity and its
		// purchase listener.
		me.requestBilling(_IAP_ProductID);
	}

	protected void requestBilling(String productID){
		Log.d(TAG, "requestBilling...............................");
		// RC_REQUEST is the code that onActivityResult hands to handleActivityResult when the flow
		// returns.
		_iapmHelper.launchPurchaseFlow(this, productID, RC_REQUEST, this.mPurchaseFinishedListener);
	}
	
	/**
	 * Implemented in the native library; this file sends 0 for a purchase made and -1 for a
	 * failure or cancel.
	 */
	static native void inAppPurchaseCallback(int nPurchaseResultCode);

	// ------------------------------------------//
	//URLスキーム 定義
	// ------------------------------------------//
	public static void launchUrl(String url) {
		// Spaces or newlines around the string from native code are removed before it is parsed.
		url = url.trim();
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		me.startActivity(intent);
	}

	public static void launchUrlEncording(String url, String encStr){
		Log.d("Main", "launchUrlEncording...............................");
		try {
			// Appends encStr URL-encoded as UTF-8 with spaces as '+', so "?text=" plus "a b&c"
			// becomes "?text=a+b%26c"; if encoding throws, the URL is opened without encStr.
			url += URLEncoder.encode(encStr, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		me.startActivity(intent);
	}
	
	// ------------------------------------------//
	// ソーシャル 定義
	// ------------------------------------------//
	public static void launchTwitter(String strTweet, String strImageURL, boolean bCallBack) {
		Log.d("sns", "launchTwitter:" + strImageURL);
		final Intent twitterIntent = new Intent(me, TwitterActivity.class);
		// Message and image go to the share activity under the keys shareMessage and shareImage,
		// the same keys used for Facebook.
		twitterIntent.putExtra("shareMessage", strTweet);
		twitterIntent.putExtra("shareImage", strImageURL);
		// With bCallBack the activity is started for a result, so onActivityResult later calls
		// snsCallback; without it the engine gets no result.
		if (bCallBack)	me.startActivityForResult(twitterIntent,REQUEST_CODE_TWITTER);
		else me.startActivity(twitterIntent);
	}

	
	public static void launchFacebook(String strFBText, final String strImageURL, boolean bCallBack) {
		Log.d("sns", "launchFacebook");
		Intent faceBookIntent = new Intent(me, FaceBookActivity.class);
		faceBookIntent.putExtra("shareMessage", strFBText);
		faceBookIntent.putExtra("shareImage", strImageURL);
		// Same as Twitter, with REQUEST_CODE_FACEBOOK routing the result to snsCallback.
		if (bCallBack) me.startActivityForResult(faceBookIntent, REQUEST_CODE_FACEBOOK);
		else me.startActivity(faceBookIntent);
	}
	
	// SNS投稿結果をネイティブ側へ通知する (0:成功 / -1:失敗)
	private static native void snsCallback(int nSnsResultCode);
	
	// バックキー押下をネイティブ側へ通知する
	private static native void nativeAppFinished()	;
	
	
	//----------------------------------------------
	//! AppBank felloモジュール対応
	//----------------------------------------------
	public static void showAppBankFelloInterStitial(){
		Log.d("AppBankFello", "SHOW_APPBANKFELL_INTERSTITIAL...............................");
		
	    // Native code calls this off the UI thread, so the interstitial call is posted to it.
	    me.runOnUiThread(new Runnable() {
	        public void run() {
	        		KonectNotificationsAPI.beginInterstitial(null);
	        }
	    });
	}
	
	//----------------------------------------------
	//! CATSモジュール対応
	//----------------------------------------------
	private void initCATS(){
		// One conversion is sent each time a game instance is created; the LTV manager built on
		// the same ad manager is kept for sendCATSLtv.
		CatsAdManager	adManager = new CatsAdManager(this);		// Cats Object
		adManager.sendConversion();															// コンバージョン計測
		_ltvManager = new CatsLtvManager(adManager);						// LTV計測
	}
	
	public static void sendCATSLtv(){
		Log.d("CATS", "SEND_CATS_LTV...............................");
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call sends both tags, 286 then 288, on the UI thread.
				_ltvManager.sendLtvConversion(CATS_LTV01);
				_ltvManager.sendLtvConversion(CATS_LTV02);
			}
		});
	}
	
	//----------------------------------------------
	//! Local Notification対応
	//----------------------------------------------
	public static void setLocalNotification(String message, int nDelay, int	nNotificationID)	{
		// Any alarm with the same ID is replaced, then one is set nDelay seconds from now; e.g.
		// nDelay 3600 fires an hour later through LocalNotificationReceiver with the message and
		// ID as extras.
		Log.d("LocalNotification", "SET_LOCAL_NOTIFICATION...............................");
		// 残っているこの識別子のノーティフィケーションはキャンセルする
		Nekonoirumani.cancelLocalNotification(nNotificationID)	;		
		
		// 新規でのアラーム処理を行う
		PendingIntent sender = Nekonoirumani.getPendingIntent(message,nNotificationID)	;		
		
		Calendar	c	=	Calendar.getInstance()								;				
		c.setTimeInMillis(System.currentTimeMillis())									;		//	現在の日時を取得
		// A zero or negative nDelay gives a time now or in the past, which AlarmManager fires at
		// once.
		c.add(Calendar.SECOND, nDelay)													;		// 指定した日時後を設定
		
		//AlarmManagerにPendingIntentを登録
		AlarmManager	am = (AlarmManager)me.getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);			
	}	
		
	private static void cancelLocalNotification(int nNotificationID)	{
		// キャンセルからの処理はメッセージは null扱い
		PendingIntent sender = Nekonoirumani.getPendingIntent(null,nNotificationID)	;									
	    
	    AlarmManager alarmManager = (AlarmManager)me.getSystemService(ALARM_SERVICE);					
	    alarmManager.cancel(sender);			////このPendingIntentに対するAlarmの機能停止
	}
	
	private static PendingIntent getPendingIntent(String message,int nNotificationID)	{
		//BroadcastReceiverを呼び出すPendingIntentの作成
		Intent	intent = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);		
	    intent.putExtra("notification_id",nNotificationID)												;				// 通知ID
	    intent.putExtra("message",message)														;				// 通知	を出力	メッセージを設定 
		// nNotificationID is the request code, so each ID owns one broadcast PendingIntent;
		// FLAG_UPDATE_CURRENT writes the new extras into one that already exists.
		PendingIntent sender = PendingIntent.getBroadcast(me, nNotificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);	// 既存のPendingIntentの内容を更新
		
		return sender	;
	}
	
	public static void showWebView1136(String strUrl){
		_strUrl = strUrl;
		_nWebType = 1;
		showWebView() ;
	}
	public static void showWebView960(String strUrl){
		_strUrl = strUrl;
		_nWebType = 2;
		showWebView() ;
	}
	
	public static void showWebView(){
		 me.runOnUiThread(new Runnable() {
		        public void run() { 
		        	
		        	float fHeight     = 0.0f;
		        	float fWebDispPer = 0.0f;
		        	float fWebH       = 0;
		        	float fWebDIP     = 0;
		        	
		        	WindowManager wm = (WindowManager) me.getSystemService(WINDOW_SERVICE); // getContext
			    	Display disp = wm.getDefaultDisplay();
			    	           	
			    	if( _nWebType == 1 )	{ fHeight = 1136.0f; }
			    	else					{ fHeight = 960.0f; }
			    	
			    	// 100 units of the base height stay uncovered at the top of the screen.
			    	fWebDispPer = 100.0f / fHeight;
			    	// With base 960 on a 1920-pixel display, 1920 * 100 / 960 = 200, so the web
			    	// view gets 1720 pixels and the game keeps the top 200.
			    	fWebH = disp.getHeight() - ( disp.getHeight() * fWebDispPer ) ;				// 低下タイプページの見えないスペースの算出

			    	// 今見える端末の表示領域 density取得
			    	DisplayMetrics displayMetrics = new DisplayMetrics();
			    	me.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			    	// Divided by density here and multiplied by it below, so the two cancel
			    	// whatever the font scale, e.g. 1751 / 3 * 3 = 1751 px.
			    	fWebDIP = fWebH / displayMetrics.density;

							RelativeLayout mainWebView = new RelativeLayout(me);
							LinearLayout lineaWebView = new LinearLayout(me);
							
							//外枠
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT,	(int)(fWebDIP * me.getResources().getDisplayMetrics().density)	);	
							// Anchored to the bottom so the uncovered strip is at the top.
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							lineaWebView.setGravity( Gravity.CENTER_HORIZONTAL );
							lineaWebView.setLayoutParams(layoutParams);

							// Only the first call builds views; later calls reload the URL and
							// show the same view, which keeps its first size, so a showWebView1136
							// after showWebView960 keeps the 960 height.
							if(	_WebView == null	){
								_WebView = new WebView(me);
								_WebView.loadUrl(_strUrl);
								lineaWebView.addView(_WebView, new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.MATCH_PARENT	)	);
								mainWebView.addView(lineaWebView);
								me.addContentView(mainWebView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT )	);

							}	else	{		
								_WebView.loadUrl(_strUrl);
								_WebView.setVisibility(WebView.VISIBLE);
							}
		        	}	
		});
	}
	
	public static void closeWebWiew(){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// GONE hides the view and gives up its space but leaves it attached for the next
				// showWebView.
				if( _WebView != null )	{ _WebView.setVisibility(WebView.GONE);	}
			}
		});
	}
	
	public static void GATrackView(String viewName){
		// Cocos2dxActivity.getContext must return this activity or the cast throws; the tracker is
		// created on first use.
		Tracker   tracker = ((Nekonoirumani)Nekonoirumani.getContext()).getTracker(); //GA トラッカー
		 // 画面遷移
		tracker.setScreenName(viewName);
		// The screen name stays set on the tracker, so this view hit and later events carry it.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public static  void GATrackEvent(String category,String action, String label,int point){
		Tracker   tracker = ((Nekonoirumani)Nekonoirumani.getContext()).getTracker(); //GA トラッカー
		 
		// point is sent as the event's numeric value.
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(point).build());
	}
	
	public static String getVersionNnmber(){
			
			PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
			String version = ""; 
			try {
				// Flags 0 ask for the basic package info, which includes versionName.
				PackageInfo packageInfo = pm.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
				version = packageInfo.versionName;
			}	catch (PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
					
			// The manifest's versionName, or an empty string when the package lookup fails.
			return version;
	}
	
	public static float getDeviceDensity()	{
		// The dp-to-pixel scale, e.g. 2.0 on a 320 dpi screen.
		return	me.getResources().getDisplayMetrics().density;
	}
}
