/*
 * Static helpers that read device, app and network facts from the Android context. The user-agent
 * builders join the app version, device model, OS release and a device identifier into one header
 * string. That identifier comes from getIMEI, which tries the telephony device ID, then the Wi-Fi
 * MAC, then a generated ID persisted in shared preferences. Most getters swallow failures and
 * return an empty string, null, 0 or a fixed default instead of throwing.
 */
package com.wellazo.logistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;

public class PhoneInfoUtils {

	/**
	 * Builds a string of the form "PIANO/<version> (device:<model>; os:Android<release>; sn:<id>;
	 * )", for example "PIANO/1.2 (device:X; os:Android9; sn:abc; )".
	 */
	public static String getUserAgent(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("PIANO");
		sb.append("/");
		sb.append(getAppVersion(context));
		sb.append(" (");
		sb.append("device:").append(getModel()).append("; ");
		sb.append("os:Android").append(getOsVersion()).append("; ");
		sb.append("sn:").append(getIMEI(context)).append("; ");
		sb.append(")");
		return sb.toString();
	}
	/**
	 * Same layout as getUserAgent, but the prefix is "PIANO_WV", and the UMENG_CHANNEL meta-data
	 * value is appended after sn with no trailing semicolon.
	 */
	public static String getUserAgent_WV(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("PIANO_WV");
		sb.append("/");
		sb.append(getAppVersion(context));
		sb.append(" (");
		sb.append("device:").append(getModel()).append("; ");
		sb.append("os:Android").append(getOsVersion()).append("; ");
		sb.append("sn:").append(getIMEI(context)).append("; ");
		sb.append("channel:").append(getMetaDataApplication(context, "UMENG_CHANNEL"));
		sb.append(")");
		return sb.toString();
	}
	/**
	 * 唯一标识 IMEI
	 *
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A failure here, including a missing permission or a null manager, is caught and
			// leaves imei null, so the fallbacks below are tried.
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			// getIMEI could return null, that's OK
		}

		// A blank result, not only a null one, moves on to the colon-free MAC address, then to the
		// stored or newly generated UDID.
		if (StringUtils.isBlank(imei))
			imei = getMacAddress(context);
		if (StringUtils.isBlank(imei))
			imei = getUDID(context);
		return imei;
	}
	/**
	 * Name of the private preferences file that holds the generated UDID.
	 */
	private static final String SAVE_IMEI = "SAVE_IMEI";
	/**
	 * 获取手机厂商
	 *
	 * @return
	 */
	public static String getDeviceName() {
		String deviceName = "";
		try {
			deviceName = Build.MANUFACTURER;
		} catch (Exception e) {
		}
		return deviceName;
	}
	/**
	 * 获取手机型号
	 *
	 * @return
	 */
	public static String getModel() {
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
		}
		return model;
	}
	/**
	 * 唯一标识 UDID
	 *
	 * @param context
	 * @return
	 */
	public static String getUDID(Context context) {
		// The stored value is read first, so the ID is generated once and then returned unchanged
		// on later calls.
		String udid = context.getSharedPreferences(SAVE_IMEI, Context.MODE_PRIVATE).getString("UDID", null);
		if (StringUtils.isBlank(udid)) {
			// Millisecond timestamp followed by three random letters or digits.
			udid = System.currentTimeMillis() + RandomStringUtils.randomAlphanumeric(3);
			// commit writes synchronously, so the value is saved before it is returned.
			context.getSharedPreferences(SAVE_IMEI, Context.MODE_PRIVATE).edit().putString("UDID", udid).commit();
		}

		return udid;
	}

	/**
	 * 获取Mac地址
	 *
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		String macAddress;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			if (macAddress != null) {
				// Strips the separators, e.g. "01:23:45:67:89:ab" becomes "0123456789ab".
				macAddress = macAddress.replace(":", "");
			}
		} catch (Exception e) {
			// Any failure, such as a missing service or permission, yields null, which lets
			// getIMEI fall through to getUDID.
			macAddress = null;
		}
		return macAddress;
	}

	/**
	 * 获取当前连接的路由器的Mac地址（BSSID）
	 *
	 * @param context
	 * @return
	 */
	public static String getRouteAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getBSSID();
		} catch (Exception e) {
		}
		return macAddress;
	}

	/**
	 * 获取手机系统SDK版本号
	 *
	 * @return
	 */
	public static String getOsVersionSDK() {
		String deviceOsVersion = "";
		try {
			// The API level as a string, e.g. "28", unlike getOsVersion, which returns the release
			// name.
			deviceOsVersion = android.os.Build.VERSION.SDK;
		} catch (Exception e) {
		}
		return deviceOsVersion;
	}
	/**
	 * 获取手机系统版本号
	 *
	 * @return
	 */
	public static String getOsVersion() {
		String deviceOsVersion = "";
		try {
			deviceOsVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
		}
		return deviceOsVersion;
	}

	/**
	 * 获取应用程序的版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		// Returned when the package lookup throws NameNotFoundException.
		String version = "unknow";
		try {
		PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0); version = packageInfo.versionName;
		}catch (PackageManager.NameNotFoundException e){

		}
		return version;
	}

	/**
	 * 获取AndroidManifest.xml上的MetaData源数据，比如：友盟渠道
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getMetaDataApplication(Context context,String name){
		String value = "";
		ApplicationInfo appInfo=null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the value under the given meta-data key; if the package lookup fails, the
			// empty string is returned.
			value=appInfo.metaData.get(name).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 将px值转换为dp
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest whole number for positive values,
		// e.g. 45 px at density 2.0 gives 22.5 + 0.5, which is 23.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将dp值转换为px
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to 15.
		return (int) (dpValue*scale+ 0.5f);
	}

	/**
	 * 获取statusBar的高度,即系统顶部状态栏的高度
	 * @param context 上下文
	 * @return
     */
	public static int getStatusBarHeight(Context context){
		int statusBarHeight = 0;
		//获取status_bar_height资源的ID
		try {
			// Reads the resource ID through reflection on the platform's internal dimen class; any
			// failure along the way leaves the height at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * The returned codes: 0 for no connection, 10 for a non-mobile connection, 11 for mobile
	 * without a proxy, and 12 for mobile with a proxy.
	 */
	public static final int NETWORK_OFF = 0;
	public static final int NETWORK_WIFI = 10;
	public static final int NETWORK_MOBILE = 11;
	public static final int NETWORK_MOBILE_HOST = 12;
	/**
	 * 判断当前网络类型
	 * @param context
	 * @return NETWORK_WIFI:表示非移动网络（如WIFI）
	 * 		   NETWORK_MOBILE:表示无代理的移动网络接入
	 * 		   NETWORK_MOBILE_HOST:表示设置了代理的移动网络接入
	 * 		   NETWORK_OFF:表示无网络接入
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			return NETWORK_OFF;
		}
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				// The first connected network decides the result; later entries are never
				// examined.
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					if (info[i].getTypeName().equalsIgnoreCase("MOBILE")) {
						String proxyHost = Proxy.getDefaultHost();
						// A non-empty default proxy host marks the mobile connection as proxied.
						if (proxyHost != null && !proxyHost.equals("")) {
							return NETWORK_MOBILE_HOST;
						} else {
							return NETWORK_MOBILE;
						}
					} else {
						// Any connected type other than MOBILE is reported as Wi-Fi.
						return NETWORK_WIFI;
					}
				}
			}
		}
		return NETWORK_OFF;
	}
}
