/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ, an outside sign-in and share service that no
 * package registry serves: the platform's name for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
