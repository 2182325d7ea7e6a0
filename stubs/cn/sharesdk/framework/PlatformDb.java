/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb, an outside sign-in and share service
 * that no package registry serves. A plain stand-in written from this project's calls: the
 * account a Platform handle got from showUser (empty after removeAccount).
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private final String mPlatformName;
	private String mUserId;
	private String mUserName;
	private String mUserIcon;
	private String mUserGender;

	PlatformDb(String platformName) {
		mPlatformName = platformName;
	}

	synchronized void set(String userId, String userName, String userIcon, String gender) {
		mUserId = userId;
		mUserName = userName;
		mUserIcon = userIcon;
		mUserGender = gender;
	}

	synchronized void clear() {
		set(null, null, null, null);
	}

	public String getPlatformNname() {
		return mPlatformName;
	}

	public synchronized String getUserId() {
		return mUserId;
	}

	public synchronized String getUserName() {
		return mUserName;
	}

	public synchronized String getUserIcon() {
		return mUserIcon;
	}

	/** "m" or "f" as the account gives it. */
	public synchronized String getUserGender() {
		return mUserGender;
	}
}
