/*
 * Holds the main channels and the sub-channel sections as two lists that callers fill and read
 * directly through the returned Vector references.
 */
package com.zalrorix.biztwitter_package251.entity.channel;

import java.util.Vector;

/**
 * 频道列表：主频道和所有子频道栏目
 */
public class ChannelList {
	private Vector<MainChannel> mainChannels = new Vector<MainChannel>(3);
	private Vector<SubChannel> subChannels = new Vector<SubChannel>(3);

	public Vector<MainChannel> getMainChannels() {
		return mainChannels;
	}

	public Vector<SubChannel> getSubChannels() {
		return subChannels;
	}
}
