/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo, an outside sign-in and share service that no
 * package registry serves: the platform's name for ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
