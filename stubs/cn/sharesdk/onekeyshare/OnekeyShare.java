/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (its ready-made share screen), part of
 * an outside sign-in and share service that no package registry serves: a plain stand-in with the
 * calls this project makes (UserLoginActivity.showShare, which nothing calls). show() hands the
 * title, text, link and image to the stand-in WechatMoments platform; nobody listens to its answer.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams mParams = new Platform.ShareParams();

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		mParams.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		mParams.setText(text);
	}

	public void setImagePath(String imagePath) {
		mParams.setImagePath(imagePath);
	}

	/**
	 * The link is dropped in this stub, unlike the library, which passes it on to platforms that
	 * show a link, such as WeChat.
	 */
	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		// This shares at once with no screen, whereas the library opens a panel of platforms for
		// the user to pick from.
		ShareSDK.getPlatform("WechatMoments").share(mParams);
	}
}
