/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, an outside sign-in and share service
 * that no package registry serves. A plain stand-in written from this project's calls: it talks
 * to no platform. No account is signed in to any platform until a test signs one in with
 * signIn(...); showUser and share then answer for that account (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

	/** The platforms this project asks for by name. */
	static final List<String> PLATFORMS = Arrays.asList(SinaWeibo.NAME, QQ.NAME,
			Wechat.NAME, "WechatMoments");

	private static boolean sInitialized;
	/** platform name -> {user id, user name, user icon URL, gender ("m"/"f")} */
	private static final Map<String, String[]> sAccounts = new HashMap<String, String[]>();

	public static void initSDK(Context context) {
		// The context is ignored and only a flag is set, whereas the library sets itself up from
		// the app's own configuration here.
		sInitialized = true;
	}

	/** A new handle on the named platform; null before initSDK or for an unknown name. */
	public static Platform getPlatform(String name) {
		if (!sInitialized || !PLATFORMS.contains(name)) {
			return null;
		}
		return new Platform(name);
	}

	/** For tests: signs this account in to the platform, as if its user had logged in there. */
	public static synchronized void signIn(String platformName, String userId,
			String userName, String userIcon, String gender) {
		sAccounts.put(platformName, new String[] { userId, userName, userIcon, gender });
	}

	/** For tests: signs the platform's account out again. */
	public static synchronized void signOut(String platformName) {
		sAccounts.remove(platformName);
	}

	static synchronized String[] getAccount(String platformName) {
		return sAccounts.get(platformName);
	}
}
