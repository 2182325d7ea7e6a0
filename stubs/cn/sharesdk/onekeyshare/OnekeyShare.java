/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (its ready-made share screen), an
 * outside sign-in and share service that no package registry serves. A plain stand-in written
 * from this project's calls: show() lets the user pick a platform and shares the title, text,
 * link and image there, then toasts the result under the notification title. The stand-in
 * platforms take no url, comment or site, so those are kept only.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {

	private static final String[] PLATFORMS = { SinaWeibo.NAME, QQ.NAME, Wechat.NAME,
			"WechatMoments" };

	private final Platform.ShareParams mParams = new Platform.ShareParams();
	private String mNotificationTitle = "";
	private boolean mDisableSSO;
	private String mUrl, mComment, mSite, mSiteUrl;

	public void setNotification(int icon, String title) {
		mNotificationTitle = title;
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

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setComment(String comment) {
		mComment = comment;
	}

	public void setSite(String site) {
		mSite = site;
	}

	public void setSiteUrl(String siteUrl) {
		mSiteUrl = siteUrl;
	}

	public void disableSSOWhenAuthorize() {
		mDisableSSO = true;
	}

	public void show(final Context context) {
		ShareSDK.initSDK(context);
		new AlertDialog.Builder(context).setTitle(mNotificationTitle)
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
						platform.SSOSetting(mDisableSSO);
						platform.setPlatformActionListener(new PlatformActionListener() {

							@Override
							public void onComplete(Platform p, int action, HashMap<String, Object> res) {
								toast(context, p.getName() + ": shared");
							}

							@Override
							public void onError(Platform p, int action, Throwable t) {
								toast(context, p.getName() + ": share failed");
							}

							@Override
							public void onCancel(Platform p, int action) {
								toast(context, p.getName() + ": share cancelled");
							}
						});
						platform.share(mParams);
					}
				}).show();
	}

	private void toast(Context context, String text) {
		Toast.makeText(context, mNotificationTitle + " - " + text, Toast.LENGTH_SHORT).show();
	}
}
