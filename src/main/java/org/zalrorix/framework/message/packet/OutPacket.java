/*
 * Builds one outgoing line with Type fixed to M. The values are joined without escaping, so uid
 * and cnt must not contain & for InPacket-style splitting to recover them.
 */
package org.zalrorix.framework.message.packet;

/**
 * 发出的一个包：命令、对方和内容，写成一行 Cmd=..&UID=..&Cnt=..
 */
public class OutPacket {
	private String cmd = "";
	private String uid = "";
	private String cnt = "";

	public OutPacket(String cmd, String uid, String cnt) {
		this.cmd = cmd;
		this.uid = uid;
		this.cnt = cnt;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String toLine() {
		return "Cmd=" + cmd + "&Type=M&UID=" + uid + "&Cnt=" + cnt;
	}
}
