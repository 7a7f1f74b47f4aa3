/*
 * Acts as a static bridge between the game's native layer and Android: native methods pass results
 * back to native code, and most public methods forward to GameActivity.thirdPlat or call Android
 * services directly. init must run first, because it stores the Context in sContext and opens the
 * preference store that nearly every other method reads or writes. Ad-download state such as
 * touch, is_downloading, adid and adtype lives in those preferences. LogEvent turns JSON-described
 * game events into TalkingData analytics calls. Device identity comes from getImei and
 * getDeviceId, which combine the telephony id, Settings.Secure.ANDROID_ID and Build fields.
 */
package com.util.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.fenvovio.eatblock.GameActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息，调起第三方平台接口 日志
 * 
 */
public class DeviceUtil {
	/**
	 * Public, with an empty initial value; not read or written anywhere else in this class.
	 */
	public static String provinces = "";
	public static String scity = "";
	private static int num;
	/**
	 * Filled in init from the TD_CHANNEL manifest meta-data entry, then saved to preferences and
	 * passed as the channel argument of onChargeRequest in LogEvent. It stays empty until init has
	 * run.
	 */
	private static String TD_Channel = ""; 

	/**
	 * Set only by init. Every method that uses PackageManager, TelephonyManager, startActivity or
	 * the files directory dereferences it, so calling any of them before init throws
	 * NullPointerException.
	 */
	private static Context sContext;

	public static final boolean showAD = true;
	public static final int SCANER_CODE = 1005;
	/**
	 * Package whose settings page canDownloadState opens and whose install state ShowAdvert looks
	 * up.
	 */
	private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
	/**
	 * Preference store named zdjoys, opened in init. It is public, so other classes can read and
	 * write the same keys this class uses.
	 */
	public static SharedPreferences sharedPreferences;

	/**
	 * Must be the first call. It opens preferences, stores the context, reads the channel from
	 * manifest meta-data and rewrites the ad-download keys to a known state on every start.
	 */
	public static void init(Context context) {
		DeviceUtil.sharedPreferences = context.getSharedPreferences("zdjoys",
				Activity.MODE_PRIVATE);
		// Assigned before the editor block because getImei, getVersionCode and getDeviceId below
		// all read sContext.
		sContext = context;
		try {
			// GET_META_DATA is needed, otherwise metaData is not filled in. A
			// NameNotFoundException only prints the trace and leaves TD_Channel at its previous
			// value.
			TD_Channel = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("TD_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Clears touch, is_downloading and is_stop_service and empties packagename and
		// downloadname, so ad state left by an earlier run does not carry into this launch.
		SharedPreferences.Editor editor = DeviceUtil.sharedPreferences.edit();
		editor.putBoolean("touch", false);
		editor.putBoolean("is_downloading", false);
		editor.putBoolean("is_stop_service", false);
		editor.putString("channel", TD_Channel);
		editor.putString("gameid", "jumping_joker");
		editor.putString("model", getDeviceInfo());
		editor.putString("imei", getImei());
		editor.putString("version", "" + getVersionCode());
		editor.putString("deviceid", DeviceUtil.getDeviceId());
		editor.putString("packagename", "");
		editor.putString("downloadname", "");
		// commit is synchronous, so every value is on disk before init returns.
		editor.commit();
	}

	/**
	 * Replays stored successful orders to native code, then clears the list so each entry is
	 * replayed once. ordersuccess holds entries split by '&', and each entry has the form
	 * orderid;payid. For example, "12;abc&13;def" calls nativeRePayCheck(12, "abc") and then
	 * nativeRePayCheck(13, "def"). The two-second sleep after each entry blocks the calling
	 * thread, so three entries hold it for six seconds.
	 */
	public static void ReCheckPay() {

		String orderSuccs = sharedPreferences.getString("ordersuccess", "");
		if (!orderSuccs.equals("")) {
			String[] orks = orderSuccs.split("&");
			for (int i = 0; i < orks.length; i++) {
				String[] orf = orks[i].split(";");
				// A non-numeric id part throws NumberFormatException out of this method before the
				// list below is cleared.
				nativeRePayCheck(Integer.valueOf(orf[0]), orf[1]);
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs even when nothing was stored, so a normal return always leaves ordersuccess as an
		// empty string.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ordersuccess","");
		editor.commit();
	}

	/**
	 * Opens the system app-details settings screen for the download manager package. It returns
	 * false only when starting that activity throws and true otherwise, so the result says whether
	 * the screen was launched, not anything about the download manager's state.
	 */
	private static boolean canDownloadState() {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
			sContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Always returns false; its effect is through preferences. For adtype "download" (surrounding
	 * spaces ignored) it records adid, the button and the package and sets touch, unless
	 * is_downloading is already true, in which case nothing is written. For any other adtype only
	 * the installed-package lookup runs.
	 */
	public static boolean ShowAdvert(int adid, int btn, String adtype, String url, String packageName) {
		
		CheckPacket(DOWNLOAD_MANAGER_PACKAGE_NAME);

		if (adtype.trim().equals("download")) {
			if (DeviceUtil.sharedPreferences.getBoolean("is_downloading", false)) {
				return false;
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("adid", "" + adid);
			// btn 0 is stored as click_pic and any other value as its decimal text; for example, 3
			// becomes "3".
			if (btn == 0) {
				editor.putString("adtype", "click_pic");
			} else {
				editor.putString("adtype", "" + btn);
			}
			editor.putString("s_packagename", "" + packageName);
			editor.putBoolean("touch", true);
			editor.putBoolean("is_stop_service", false);
			editor.commit();
		}
		return false;
	}

	/**
	 * Returns 2 when the package is installed and 1 when a file directly inside the zdjoys folder
	 * on external storage is an archive declaring that package name; otherwise it returns 0.
	 * Subdirectories are skipped. Any exception during the scan gives 0, including the
	 * NullPointerException from a missing folder, whose listFiles returns null.
	 */
	public static int CheckAdvertOk(String tuijianpackage) {
		if (CheckPacket(tuijianpackage)) {
			return 2;
		}
		boolean flag = false;
		try {
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/zdjoys");
			File[] fileList = f.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (!fileList[i].isDirectory()) {
					String temp = fileList[i].getName();
					if (getUninatllApkInfo(sContext, Environment
							.getExternalStorageDirectory()
							+ "/zdjoys/"
							+ temp, tuijianpackage)) {
						return 1;
					}
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag == true ? 1 : 0;
	}

	/**
	 * Parses the file with getPackageArchiveInfo and returns true only when the declared package
	 * name equals the wanted one exactly. A file that is not a valid package gives null info and
	 * so false, and any exception also gives false. Every path checked is logged at error level.
	 */
	public static boolean getUninatllApkInfo(Context context,
			String archiveFilePath, String tuijianpackage) {
		boolean temp = false;
		try {
			PackageManager pm = context.getPackageManager();
			Log.e("archiveFilePath", archiveFilePath);
			PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				if (info.packageName.equals(tuijianpackage)) {
					temp = true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return temp;
	}

	/**
	 * Starts the system installer for every file in the zdjoys folder whose archive declares the
	 * given package; if several files match, one install intent is started per file. A missing
	 * folder, for which listFiles returns null, makes it return without doing anything.
	 */
	public static void RqInstallAdvPk(int adid, String packagename) {
		File f = new File(Environment.getExternalStorageDirectory() + "/zdjoys");
		File[] fileList = f.listFiles();
		if (fileList == null) {
			return;
		}
		for (int i = 0; i < fileList.length; i++) {
			if (!fileList[i].isDirectory()) {
				String fileName = fileList[i].getName();
				if (getUninatllApkInfo(sContext, Environment
						.getExternalStorageDirectory() + "/zdjoys/" + fileName,
						packagename)) {
					File apkfile = new File(Environment
							.getExternalStorageDirectory()
							+ "/zdjoys/" + fileName);
					// FLAG_ACTIVITY_NEW_TASK lets the activity start from sContext even when it is
					// not an Activity.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(apkfile),
							"application/vnd.android.package-archive");
					sContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Joins model and OS release with a comma, then strips every space. For example, model "AB 12"
	 * on release "9" gives "AB12,9".
	 */
	public static String getDeviceInfo() {
		String ret = Build.MODEL + "," + Build.VERSION.RELEASE;
		ret = ret.replace(" ", "");
		return ret;
	}

	/**
	 * Declared here and implemented in native code; Java calls these to hand results back to the
	 * native side.
	 */
	public static native void nativeLoginResult(boolean success, String token);

	public static native void nativeInviteResult(String time);

	public static native void nativeFangKaResult(String time);

	public static native void nativeScanOpenResult(String code);

	/**
	 * Called from ReCheckPay once for each stored order.
	 */
	public static native void nativeRePayCheck(int orderid, String payid);

	// call java code
	public static void exit() {
		// Like most methods below, this forwards straight to GameActivity.thirdPlat, so that
		// object must be set before native code calls it, otherwise a NullPointerException
		// follows.
		GameActivity.thirdPlat.onExit();
	}

	public static void PlatLogin() {
		GameActivity.thirdPlat.PlatLogin();
	}

	public static void RqFacebookOn() {
		GameActivity.thirdPlat.RqFacebookOn();
	}

	public static int PopAdvertised(int id) {
		return GameActivity.thirdPlat.PopAdvertised(id);
	}

	public static void RpPictureAdv() {
		GameActivity.thirdPlat.RpPictureAdv();
	}

	public static void Login() {
		GameActivity.thirdPlat.Login();
	}

	public static void Rank() {
		GameActivity.thirdPlat.Rank();
	}

	public static void Achievement() {
		GameActivity.thirdPlat.Achievement();
	}

	public static void JoinRankInt(String id, int score) {
		GameActivity.thirdPlat.JoinRankInt(id, score);
	}

	public static void JoinRankFloat(String id, float time) {
		GameActivity.thirdPlat.JoinRankFloat(id, time);
	}

	public static void CompleteAchievement(String id) {
		GameActivity.thirdPlat.CompleteAchievement(id);
	}

	public static void Share(String des) {
		GameActivity.thirdPlat.Share(des);
	}

	public static void ShareGame() {
		GameActivity.thirdPlat.ShareGame();
	}

	public static void CloseDownAdv() {
		GameActivity.thirdPlat.CloseDownAdv();
	}

	/**
	 * The four pay entry points take the same arguments and differ only in which thirdPlat method
	 * receives them.
	 */
	public static void pay(int orderid, int type, String payid) {
		GameActivity.thirdPlat.pay(orderid, type, payid);
	}

	public static void payYj(int orderid, int type, String payid) {
		GameActivity.thirdPlat.payYj(orderid, type, payid);
	}

	public static void payZd(int orderid, int type, String payid) {
		GameActivity.thirdPlat.payZd(orderid, type, payid);
	}

	public static void payAk(int orderid, int type, String payid) {
		GameActivity.thirdPlat.payAk(orderid, type, payid);
	}

	public static void MoreGame() {
		GameActivity.thirdPlat.MoreGame();
	}

	public static void OpenGrade() {
		GameActivity.thirdPlat.OpenGrade();
	}

	public static String GetChannelID() {
		return GameActivity.thirdPlat.GetChannelID();
	}
	
	public static void SendPlayerInfo(String channalID) {
		GameActivity.thirdPlat.SendPlayerInfo(channalID);
	}
	
	public static void ShareEx(int type, String url, String content) {
		GameActivity.thirdPlat.ShareEx(type, url, content);
	}

	/**
	 * openURL and OpenUpUrl behave the same way: each logs the URL and starts an ACTION_VIEW
	 * intent for it through sContext.
	 */
	public static void openURL(String url) {
		Log.i("url", url);
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		sContext.startActivity(it);
	}

	public static void OpenUpUrl(String url) {
		Log.i("url", url);
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		sContext.startActivity(it);
	}

	/**
	 * Scans every installed application and compares package names exactly, so the cost grows with
	 * the number of installed apps. It returns false when no entry matches.
	 */
	public static boolean CheckPacket(String packageName) {
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = sContext.getPackageManager();
		packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packageName))
				return true;
		}
		return false;
	}

	public static boolean isNeedThirdExit() {
		return GameActivity.thirdPlat.isNeedThirdExit();
	}

	public static boolean IsVideoCached() {
		return GameActivity.thirdPlat.IsVideoCached();
	}

	public static void playVideo() {

	}

	/**
	 * Returns the telephony device id, or the fixed string "123456789" when the service is
	 * missing, the id is null or empty, or the call throws, for example with a SecurityException
	 * when phone-state permission is not granted.
	 */
	public static String getImei() {
		String imei2 = "123456789";
		try {
			TelephonyManager tm = (TelephonyManager) DeviceUtil.sContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei2 = tm.getDeviceId();
			}
			if (imei2 == null || imei2.equals("")) {
				imei2 = "123456789";
			}
		} catch (Exception e) {
			imei2 = "123456789";
		}
		return imei2;
	}

	public static void popAD(int type) {

		GameActivity.thirdPlat.popAD(type);
	}

	public static String GetGPS() {
		return GameActivity.thirdPlat.GetGPS();
	}

	public static void CheckGiftBtn() {

	}

	public static int CheckAdvPop() {
		return GameActivity.thirdPlat.CheckAdvPop();
	}

	static Thread placeholderThread = new Thread(new Runnable() {
		public void run() {

		}
	});

	/**
	 * Returns an uppercase 32-character hex MD5 of three concatenated parts: the telephony id, a
	 * 15-digit string built from Build fields, and ANDROID_ID. Each part is fetched in its own try
	 * block, so a failure leaves that part null instead of aborting. String concatenation then
	 * writes a null part as "null"; for example, with no telephony service the hashed text starts
	 * with "null".
	 */
	public static String getDeviceId() {
		TelephonyManager tm = null;
		String imeistring = null;
		try {
			tm = (TelephonyManager) DeviceUtil.sContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imeistring = tm.getDeviceId();
		} catch (Throwable e) {
		}	
		String m_szAndroidID = null;
		try {
			m_szAndroidID = Settings.Secure.getString(DeviceUtil.sContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
		}
		String m_szDevIDShort = null;
		try {
			// Appends, after "35", one digit per Build field: that field's length modulo 10.
			// Thirteen fields give a 15-character string; for example, a BRAND six characters long
			// contributes 6.
			m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10);
		} catch (Throwable e) {
		}
		String m_szLongID = null;
		try {
			m_szLongID = imeistring + m_szDevIDShort + m_szAndroidID;
		} catch (Throwable e) {
		}
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			try {
				m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
			} catch (Throwable e) {
			}
			byte p_md5Data[] = m.digest();
			String m_szUniqueID = new String();
			try {
				for (int i = 0; i < p_md5Data.length; i++) {
					// Masks each byte to 0..255 and pads values up to 0xF with a leading zero, so
					// every byte gives exactly two hex digits. For example, 0x0A becomes "0a" and
					// 0xAB becomes "ab".
					int b = (0xFF & p_md5Data[i]);
					if (b <= 0xF) {
						m_szUniqueID += "0";
					}
					m_szUniqueID += Integer.toHexString(b);
				}
			} catch (Throwable e) {
			}

			// Uppercasing happens last, so 0x0A finally appears as "0A" and the result is always
			// 32 characters.
			m_szUniqueID = m_szUniqueID.toUpperCase();
			return m_szUniqueID;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable; Java platforms are required to provide it.
		return null;
	}

	/**
	 * Returns the absolute path of the app-private internal files directory from getFilesDir, not
	 * an external storage path.
	 */
	public static String getSDPath() {
		return sContext.getApplicationContext().getFilesDir()
				.getAbsolutePath();
	}

	/**
	 * Falls back to 1 when the package lookup throws. The value is read from the int versionCode
	 * field of this app's own PackageInfo.
	 */
	public static int getVersionCode() {
		int versionCode = 1;
		ApplicationInfo appinfo = sContext.getApplicationInfo();
		String packageName = appinfo.packageName;
		try {
			PackageInfo packInfo = sContext.getPackageManager().getPackageInfo(
					packageName, 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the lookup throws. versionName itself can be null if the
	 * manifest declares none.
	 */
	public static String getVersionName() {
		String packageName = sContext.getPackageName();
		String versionName = "";
		try {
			versionName = sContext.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String GetUpdateUrl() {
		return "update.example";
	}

	/**
	 * Restarts the game by scheduling GameActivity through AlarmManager, finishing the activity
	 * and ending the process. The pending alarm survives the process exit, which is what brings
	 * the game back. The cast requires sContext to be an Activity, so init must have received the
	 * activity itself, or a ClassCastException is thrown before the process exits.
	 */
	public static void Restart() {
		Intent restartIntent = new Intent(sContext, GameActivity.class);
		PendingIntent intent = null;
		intent = PendingIntent.getActivity(sContext, 1, restartIntent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) sContext
				.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device; the trigger is set one
		// millisecond ahead.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, intent);
		((Activity) sContext).finish();
		// Ends the process at once, so nothing after the Restart call in the caller runs.
		System.exit(0);
	}

	/**
	 * Dispatches on the trimmed event name and reports fields read from datas to TalkingData as
	 * missions, item use, virtual currency, account level or custom events. datas is parsed before
	 * dispatch, so even events that read no fields, such as join_room, need valid JSON object
	 * text. Malformed JSON, or a missing or mistyped field for the chosen event, throws
	 * JSONException; it is caught and only printed, so nothing further is reported for that call.
	 * Unknown names are parsed and then ignored.
	 */
	public static void LogEvent(String event, String datas) {
		try {
			JSONObject objj = new JSONObject(datas);
			// Begins a mission keyed by type and asks thirdPlat to show ad type 1. The plane field
			// is read with getString, so it must be present even though it is not reported.
			if (event.trim().equals("war_start")) {
				String type = objj.getString("type");
				String plane = objj.getString("plane");
				Log.e("war_start", type);
				TDGAMission.onBegin(type);
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("type", "type:" + type);
				TalkingDataGA.onEvent("war_start:" + type, parameters);
				popAD(1);
			} else if (event.trim().equals("war_end")) {
				String type = objj.getString("type");
				int sec = objj.getInt("sec");
				int star = objj.getInt("star");
				Log.e("war_end", type);
				// star 0 marks the mission failed with a fixed reason; any other value, including
				// negatives, completes it.
				if (star == 0) {
					TDGAMission.onFailed(type, "start 0");
				} else {
					TDGAMission.onCompleted(type);
				}
				popAD(2);
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("type", "type:" + type);
				parameters.put("star", "star:" + star);
				TalkingDataGA.onEvent("war_end", parameters);
				
				// A second event, war_use_time, carries the raw values without prefixes. For
				// example, sec 95 and type "3" send time=95 and type="3", while war_end above
				// sends type="type:3".
				parameters = new HashMap<String, Object>();
				parameters.put("time", sec);
				parameters.put("type", type);
				TalkingDataGA.onEvent("war_use_time", parameters);

			} else if (event.trim().equals("gold_sub")) {
				int count = objj.getInt("count");
				String desc = objj.getString("desc");
				Log.e("gold_sub", count + " " + desc);
				// Reported twice: as a TalkingData item use named by desc, and as a custom event
				// that stores desc under the key desca.
				TDGAItem.onUse(desc, count);
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("count", count);
				parameters.put("desca", desc);
				TalkingDataGA.onEvent("gold_sub", parameters);
			} else if (event.trim().equals("gold_add")) {
				int count = objj.getInt("count");
				String desc = objj.getString("desc");
				Log.e("gold_add", count + " " + desc);
				TDGAVirtualCurrency.onReward(count, desc);
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("amount", count);
				parameters.put("reason", desc);
				TalkingDataGA.onEvent("gold_add", parameters);
			} else if (event.trim().equals("pay_rq")) {
				// The JSON type field is read into count and passed as its decimal text to
				// onChargeRequest, together with price, the CNY currency code, 0 and TD_Channel.
				// For example, {type:2, price:6, order:"A1"} requests order "A1" with "2" and 6.
				int count = objj.getInt("type");
				int price = objj.getInt("price");
				String order = objj.getString("order");
				Log.e("pay_request", price + " " + count + " " + datas + " "
						+ order);
				TDGAVirtualCurrency.onChargeRequest(order, count + "", price,
						"CNY", 0, TD_Channel);
			} else if (event.trim().equals("pay_ok")) {
				Map<String, Object> parameters = new HashMap<String, Object>();			 
	            int payType = 0;
	            parameters.put("paytype", payType);
				// Only the order id is sent, through onChargeSuccess.
				String order = objj.getString("order");
				Log.e("pay_success", order);
				TDGAVirtualCurrency.onChargeSuccess(order);
			} 
			
			else if (event.trim().equals("login")) {
				// Sends a login custom event, then sets the TalkingData account to getDeviceId()
				// with level lv; the MD5 id is recomputed on every call.
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "login");
				TalkingDataGA.onEvent(event, parameters);
				
				int lv = objj.getInt("lv");
				TDGAAccount account = TDGAAccount.setAccount(DeviceUtil.getDeviceId());
		        account.setLevel(lv);
			} else if (event.trim().equals("buy_plane")) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "buy_plane: " + objj.getInt("plane"));
				TalkingDataGA.onEvent(event, parameters);
			} else if (event.trim().equals("create_room")) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				int room = objj.getInt("room");
				int use = objj.getInt("use");
				parameters.put("desc", "create_room: " + room + " use: " + use);
				parameters.put("use", "use: " + use);
				
				// use 0 and use 1 replace desc with fixed labels. Any other value keeps the
				// numeric desc set above, and the use entry is the same in every case.
				if(use == 0){
					parameters.put("desc", "create_room: " + room + " use: 不使用辣条");
					parameters.put("use", "use: " + use );
				} else if(use == 1){
					parameters.put("desc", "create_room: " + room + " use: 使用辣条");
					parameters.put("use", "use: " + use );
				}
				
				TalkingDataGA.onEvent(event, parameters);
			} else if (event.trim().equals("join_room")) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "join_room");
				TalkingDataGA.onEvent(event, parameters);
			} else if (event.trim().equals("plane_lvup")) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				String plane = objj.getString("plane"); 
				String attr = objj.getString("attr");
				String lv = objj.getString("lv");
				
				parameters.put("plane", "plane:"+plane);
				parameters.put("attr", "attr:"+attr);
				parameters.put("lv", "lv:"+lv);
				TalkingDataGA.onEvent(event, parameters);
			} 
			else if(event.trim().equals("room_start")) { 
				Map<String, Object> parameters = new HashMap<String, Object>();
				int room = objj.getInt("room"); 
				int use = objj.getInt("use");
				int memb = objj.getInt("memb");
				
				parameters.put("room", room);
				parameters.put("use", use);
				parameters.put("memb", memb); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("room_succ")) { 
				Map<String, Object> parameters = new HashMap<String, Object>();
				int room = objj.getInt("room"); 
				int use = objj.getInt("use");
 				
				parameters.put("room", room);
				parameters.put("use", use);
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("cost_life")) { 
				Map<String, Object> parameters = new HashMap<String, Object>();
				int  lastsec = objj.getInt("lastsec");  
				parameters.put("lastsec", lastsec);
				
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("leave_war")) { 
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "leave_war");
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("view_adv")) { 
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				
				int type = objj.getInt("type");
				int val = objj.getInt("val");
				parameters.put("desc", "view_adv");
				parameters.put("type", type);
				parameters.put("val", val);
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("quest_done")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "quest_done"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("share_wrlt")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "share_wrlt"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("rq_adv_view")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "rq_adv_view"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("war_0_start")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "war_0_start"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("war_0_end")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "war_0_end"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("war_break_p2p")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "war_break_p2p"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("war_btn_click")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				
				int type = objj.getInt("type");
				parameters.put("desc", "war_btn_click"); 
				parameters.put("type", type); 
				
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("war_revive")) {
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				
				int type = objj.getInt("type");
			 
				// Only types 1 to 3 are reported, each with its own fixed label; any other value
				// sends nothing.
				switch(type){
				case 1:
					parameters.put("desc", "war_revive"); 
					parameters.put("type", "第一次复活");
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 2:
					parameters.put("desc", "war_revive"); 
					parameters.put("type", "第二次复活");
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 3:
					parameters.put("desc", "war_revive"); 
					parameters.put("type", "第三次复活");
					TalkingDataGA.onEvent(event, parameters);
					break;
				}
				
			} 
			
			else if(event.trim().equals("rmb_add")) {
			} else if(event.trim().equals("rmb_sub")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				int count = objj.getInt("count");
				String desc = objj.getString("desc");
				parameters.put("count", count); 
				parameters.put("desc", desc); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("level_up")){
				
				// Performs the same account and level update as login, but sends no custom event.
				int lv = objj.getInt("lv");
				TDGAAccount account = TDGAAccount.setAccount(DeviceUtil.getDeviceId());
		        account.setLevel(lv);
			} else if(event.trim().equals("rank_chg")){
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				int rank = objj.getInt("rank");
				 
				// Every branch sends "rank" followed by the number, so cases 1 to 8 and the
				// default give the same form; for example, rank 12 sends rank12.
				switch(rank){
				case 1:
					parameters.put("rank", "rank1"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 2:
					parameters.put("rank", "rank2"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 3:
					parameters.put("rank", "rank3"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 4:
					parameters.put("rank", "rank4"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 5:
					parameters.put("rank", "rank5"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 6:
					parameters.put("rank", "rank6"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 7:
					parameters.put("rank", "rank7"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				case 8:
					parameters.put("rank", "rank8"); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				default:
					parameters.put("rank", "rank"+rank); 
					TalkingDataGA.onEvent(event, parameters);
					break;
				}
			} else if(event.trim().equals("get_box")){
				
				int type = objj.getInt("type");
				int succ = objj.getInt("succ");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("type", "type:"+type); 
				parameters.put("succ", "succ:"+succ); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("open_box")){
				
				int type = objj.getInt("type");
				int use = objj.getInt("use");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("type", "type:" + type); 
				parameters.put("use", "use:" + use); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("view_box_ads")){
				
				int type = objj.getInt("type");
	 
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("type", "type:" + type); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("rank_up")){
				
				int rank = objj.getInt("rank");
				int count = objj.getInt("count");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("rank", "rank:" + rank); 
				parameters.put("count", "count:" + count); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("boss_item")){
				
				int item = objj.getInt("item");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("item", "item:" + item); 
				
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("boss_pass")){
				
				int lv = objj.getInt("lv");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("lv", "lv:" + lv); 
				
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("fan_frd")){
				
				int fan = objj.getInt("fan");
				int frd = objj.getInt("frd");
				int fanfrd = objj.getInt("fanfrd");
				int flower = objj.getInt("flower");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("fan", "fan:" + fan); 
				parameters.put("frd", "frd:" + frd); 
				parameters.put("fanfrd", "fanfrd:" + fanfrd); 
				parameters.put("flower", "flower:" + flower); 
				
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("buy_btwj") && !objj.has("type")){
				
				int item = objj.getInt("item");
				int count = objj.getInt("count");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("item", "item:" + item); 
				parameters.put("count", "count:" + count); 
				
				TalkingDataGA.onEvent(event+item, parameters);
			} else if(event.trim().equals("buy_btwj")){
				
				int item = objj.getInt("item");
				int count = objj.getInt("count");
				int type = objj.getInt("type");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("item", "item:" + item); 
				parameters.put("count", "count:" + count); 
				parameters.put("type", "type:" + type); 
				
				TalkingDataGA.onEvent(event+item, parameters);
			} else if(event.trim().equals("use_btwj")){
				
				int item = objj.getInt("item");
				int count = objj.getInt("count");
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("item", "item:" + item); 
				parameters.put("count", "count:" + count); 
				
				TalkingDataGA.onEvent(event+item, parameters);
			} else if(event.trim().equals("war_guide")){
				
				// The step number is appended to the event name, so each step counts as a separate
				// event; for example, step 2 sends war_guide2.
				int step = objj.getInt("step"); 
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("step", "step:" + step); 
				
				TalkingDataGA.onEvent(event+step, parameters);
			} else if(event.trim().equals("invite_input")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("invite_award")){
				
				int award = objj.getInt("award"); 
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("award", "award:" + award); 
				TalkingDataGA.onEvent(event, parameters);
			} 
			else if(event.trim().equals("pass_xly")){
				// The type is appended to the event name, the same way as in war_guide.
				int type = objj.getInt("type"); 
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("type", "type:" + type); 
				TalkingDataGA.onEvent(event+type, parameters);
			} else if(event.trim().equals("first_pay")){
				
				// succ is appended to the event name, so succ 1 sends first_pay1 and succ 0 sends
				// first_pay0.
				int succ = objj.getInt("succ"); 
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "first_pay" ); 
				TalkingDataGA.onEvent(event+succ, parameters);
			} else if(event.trim().equals("wish_tree")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "wish_tree" ); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("puzzle_done")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "puzzle_done"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("puzzle_give")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "puzzle_give"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("act_wheel")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "act_wheel"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("act_flyp")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "act_flyp"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("one_pay")){
				
				Map<String, Object> parameters = new HashMap<String, Object>(); 
				parameters.put("desc", "one_pay"); 
				TalkingDataGA.onEvent(event, parameters);
			} else if(event.trim().equals("buy_gift")){
				
				// The gift number is appended to the event name, so gift 7 sends buy_gift7.
				int gift = objj.getInt("gift"); 
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "buy_gift");
				TalkingDataGA.onEvent(event + gift, parameters);
			} else if(event.trim().equals("reward_pop")){
				
				String gift = objj.getString("show"); 
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_pop"); 
				parameters.put("show", gift);
				TalkingDataGA.onEvent(event, parameters);
			}else if(event.trim().equals("reward_enter")){
				
				String gift = objj.getString("show"); 
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_enter"); 
				parameters.put("show", gift);
				TalkingDataGA.onEvent(event, parameters);
			}else if(event.trim().equals("reward_click")){
				
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_click"); 
				TalkingDataGA.onEvent(event, parameters);
			}else if(event.trim().equals("reward_ak_try")){
				
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_ak_try"); 
				TalkingDataGA.onEvent(event, parameters);
			}else if(event.trim().equals("reward_ak_succ")){
				
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_ak_succ"); 
				TalkingDataGA.onEvent(event, parameters);
			}else if(event.trim().equals("reward_try")){
				
				// Here show is sent under the key pos, whereas reward_pop and reward_enter send it
				// under show.
				String gift = objj.getString("show"); 
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_try"); 
				parameters.put("pos", gift);
				TalkingDataGA.onEvent(event, parameters);
			}else if(event.trim().equals("reward_succ")){
				
				String gift = objj.getString("show"); 
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("desc", "reward_succ"); 
				parameters.put("pos", gift);
				TalkingDataGA.onEvent(event, parameters);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one line to userlog.log under the fixed /sdcard/ path, but only when external
	 * storage is mounted. The line is the local date and time in yyyy-MM-dd HH:mm:ss form, five
	 * spaces, TAG, twelve '=' signs, logStr and a newline. Any I/O error is logged and swallowed.
	 */
	public static void writeFileToSD(String TAG, String logStr) {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		try {
			String path = "/sdcard/";
			String name = "userlog.log";
			File dir = new File(path);
			File file = new File(path + name);
			if (!dir.exists()) {
				Log.d("TestFile", "Create the path:" + path);
				dir.mkdir();
			}
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + name);
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				// Seeking to the current length makes each write an append instead of overwriting
				// from the start.
				raf.seek(file.length());
				Date d = new Date();
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// writeBytes keeps only the low eight bits of each char, so it is used for the
				// date and TAG; logStr is encoded with the default charset through getBytes
				// instead.
				raf.writeBytes(sf.format(d) + "     ");
				raf.writeBytes(TAG + "============");
				raf.write(logStr.getBytes());
				raf.writeBytes("\n");
			} finally {
				// The finally block closes the file even when a write throws.
				raf.close();
			}
		} catch (Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
		}
	}

	/**
	 * Deletes depth-first: files are removed, subdirectories are recursed into, and the directory
	 * itself goes last, because File.delete removes only empty directories. It returns without
	 * doing anything when the path does not exist or is not a directory. Failed deletes are not
	 * reported, so a file that cannot be removed leaves its parent directories in place.
	 */
	public static void deleteDir(String dirpath) {
		File file = new File(dirpath);
		if (file == null || !file.exists() || !file.isDirectory()) {
			return;
		}
		File[] files = file.listFiles();
		for (File f : files) {
			if (f.isFile())
				f.delete();
			else
				deleteDir(f.getPath());
		}
		file.delete();
	}

}
