/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform, an outside sign-in and share service
 * that no package registry serves. A plain stand-in written from this project's calls. Answers
 * come on the main thread, after the calling code has returned:
 * - showUser: with an account signed in (ShareSDK.signIn) it fills getDb() with that account and
 *   answers onComplete(platform, ACTION_USER_INFOR, user map); without one, onCancel.
 * - share: with an account signed in and the image (if any) present, onComplete(platform,
 *   ACTION_SHARE, map); otherwise onError.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 2;
	public static final int ACTION_SHARE = 8;

	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;
	private boolean mSSODisabled;

	Platform(String name) {
		mName = name;
		mDb = new PlatformDb(name);
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** Whether to skip the platform's own app for sign-in; the stand-in has no app to use. */
	public void SSOSetting(boolean disabled) {
		mSSODisabled = disabled;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	/** Forgets the account this handle holds in getDb(). */
	public void removeAccount() {
		mDb.clear();
	}

	/** The signed-in user's own profile (the project passes null: its own account). */
	public void showUser(String account) {
		answer(new Runnable() {

			@Override
			public void run() {
				String[] user = ShareSDK.getAccount(mName);
				if (user == null) {
					mListener.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				mDb.set(user[0], user[1], user[2], user[3]);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user[0]);
				res.put("nickname", user[1]);
				res.put("icon", user[2]);
				res.put("gender", user[3]);
				mListener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void share(final ShareParams params) {
		answer(new Runnable() {

			@Override
			public void run() {
				if (ShareSDK.getAccount(mName) == null) {
					mListener.onError(Platform.this, ACTION_SHARE,
							new IllegalStateException("no account signed in to " + mName));
				} else if (params.imagePath != null && !new File(params.imagePath).exists()) {
					mListener.onError(Platform.this, ACTION_SHARE,
							new FileNotFoundException(params.imagePath));
				} else {
					mListener.onComplete(Platform.this, ACTION_SHARE,
							new HashMap<String, Object>());
				}
			}
		});
	}

	private void answer(final Runnable answer) {
		// Every answer is posted to the main looper here and is dropped when no listener is set.
		// ShareSDK itself calls the listener from its own worker threads, a case
		// UserShareActivityTest covers by calling onComplete from a separate thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (mListener != null) {
					answer.run();
				}
			}
		});
	}

	/** What to share: type, title, text, link and a local image. */
	public static class ShareParams {

		int shareType;
		String title;
		String text;
		String titleUrl;
		String imagePath;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
