package com.mediatek.wearable;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashSet;

/**
 * Stand-in for the watch SDK's Controller (MediaTek wearable SDK, served by no registry; the watch
 * is a device, so this is a plain stand-in, not a rebuild).
 * <p>
 * A controller sends frames (a text header, then the data) to the watch and gets the frames that
 * the watch sends to it. The watch is {@link StandInWatch}: while {@link WearableManager} is
 * connected, send() hands it the frame; while disconnected nothing is sent. WearableManager calls
 * onReceive() with each frame from the watch whose first field is one of this controller's
 * receiver tags. The cmdType of the SDK is not used by the stand-in.
 */
public class Controller {
	static final Charset UTF_8 = Charset.forName("UTF-8");
	private final String mTag;
	private HashSet<String> mReceiverTags = new HashSet<String>();

	public Controller(String tag, int cmdType) {
		mTag = tag;
	}

	public void setReceiverTags(HashSet<String> receiverTags) {
		mReceiverTags = receiverTags;
	}

	HashSet<String> getReceiverTags() {
		return mReceiverTags;
	}

	public void send(String header, byte[] data, boolean isReliable, boolean needProgress, int scid) {
		if (WearableManager.getInstance().isAvailable()) {
			StandInWatch.receive(header.getBytes(UTF_8), data);
		} else {
			Log.i(mTag, "not connected, frame not sent: " + header);
		}
	}

	/** A frame from the watch for one of this controller's receiver tags. */
	protected void onReceive(byte[] data) {
	}
}
