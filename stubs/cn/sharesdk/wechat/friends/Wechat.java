/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat, an outside sign-in and share service that no
 * package registry serves: the platform's name for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
