/*
 * Runs one instant-messaging connection on its own thread. run opens the socket, sends a login
 * line, then posts each received line to the Handler as what=1 wrapping an InPacket, until the
 * stream ends, I/O fails or setStop is called. Other threads call send once the writer exists.
 */
package org.zalrorix.framework.message.comm;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.zalrorix.framework.message.packet.InPacket;
import org.zalrorix.framework.message.packet.OutPacket;

/**
 * 即时消息的连接线程：连接服务器，发送登录，读取每一行包交给Handler(what 1)，发送OutPacket
 */
public class CommThread extends Thread {
	private Handler mHandler = null;
	private String mIp = "";
	private int mPort = 0;
	private String mUID = "";
	private String mPwd = "";
	private Socket mSocket = null;
	private PrintWriter mWriter = null;
	/**
	 * volatile so that a setStop call from another thread is seen by the read loop.
	 */
	private volatile boolean isStop = false;

	public CommThread(Handler handler, String ip, int port, String uid, String pwd) {
		mHandler = handler;
		mIp = ip;
		mPort = port;
		mUID = uid;
		mPwd = pwd;
	}

	@Override
	public void run() {
		try {
			mSocket = new Socket(mIp, mPort);
			mWriter = new PrintWriter(new OutputStreamWriter(mSocket.getOutputStream(), "UTF-8"), true);
			mWriter.println("Cmd=Login&UID=" + mUID + "&Pwd=" + mPwd);
			BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
			String line;
			// A blocked readLine does not check isStop. Closing the socket in setStop is what
			// unblocks it, by raising an IOException.
			while (!isStop && (line = reader.readLine()) != null) {
				mHandler.obtainMessage(1, new InPacket(line)).sendToTarget();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, so the socket is closed however the loop ends.
			setStop();
		}
	}

	public synchronized void send(OutPacket outPacket) {
		// Calls made before run has created the writer are dropped silently.
		if (mWriter != null) {
			mWriter.println(outPacket.toLine());
		}
	}

	public void setStop() {
		isStop = true;
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
