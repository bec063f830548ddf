/*
 * Runs a chat session over a CommThread connected to the server. The constructor resets GlobalData
 * through initData and then registers a Handler as the main handler. That Handler is bound to the
 * constructing thread's Looper, so that thread needs one. Messages with what 1 carry an incoming
 * InPacket and messages with what 2 carry an OutPacket to send. Login replies and messages of type
 * "M" are reported to the GetMessageInfo callback. Creating a second instance wipes all handlers
 * and queues already registered.
 */
package org.zalrorix.framework.message;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import org.zalrorix.framework.message.comm.CommThread;
import org.zalrorix.framework.message.packet.InPacket;
import org.zalrorix.framework.message.packet.OutPacket;
import org.zalrorix.framework.message.util.Base64;

/**
 * 聊天接口实现类
 * 
 */
public class InstantMessage {
    private String mUserName="";
    private String mPassWord="";
    private GetMessageInfo mGMI=null;
	private Handler gHandler=null;
	/**
	 * This one Vector is cleared before each delivery, so a callback that keeps it will see it
	 * change with the next message.
	 */
	private Vector<String> messages=new Vector<String>(3); 
	// 服务器地址，设置 im.server.ip 时用设置的地址
	private final String SERVER_IP=System.getProperty("im.server.ip", "203.0.113.10");
	private final int SERVER_PORT=9088;
    private CommThread gCommThread=null;
	public InstantMessage(GetMessageInfo gmi){
	    mGMI = gmi;
	    initMessage();
	}
    /**
     * 初始化Message
     */
    private void initMessage() {
        GlobalData.initData();
        gHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    handleRecvPacket((InPacket) msg.obj);
                } else if (msg.what == 2) {
                    handleSendPacket((OutPacket) msg.obj);
                }
            }
        };
        GlobalData.setMainHandler(gHandler);
    }
    /**
     * Stores the credentials in GlobalData and then connects; connectIM connects without storing
     * them.
     */
    public void LoginIn(String pUserName,String pPassWord){
        GlobalData.setMyInfo(pUserName, pPassWord);
        //开启Message连接
        startComm(pUserName, pPassWord);
    }
    public void connectIM(String pUserName,String pPassWord){
        startComm(pUserName, pPassWord);
    }
    public boolean isConnectIM(){
    	return (gCommThread != null && gCommThread.isAlive());
    }
	public void leaveIM(){
        stopComm();
	}

    /**
     * 发送消息
     */
    private void handleSendPacket(OutPacket outPacket) {
        // Content is Base64-encoded in place before sending, the reverse of the decode on receipt.
        // Posting the same packet twice would encode it twice.
        outPacket.setCnt(Base64.encode(outPacket.getCnt()));
        if(gCommThread!=null){
            // With no communication thread, the encoded packet is dropped.
            gCommThread.send(outPacket);
        }
    }

    /**
     * 接收消息处理方法
     */
    private void handleRecvPacket(InPacket inPacket) {

        if (inPacket.getCmd().equals("Login")) {
            // An error field of "0" is the only value reported as a successful login.
            if (inPacket.getErr().equals("0")) {
            	mGMI.getMessageInfo_Login("yes");
            } else {
                mGMI.getMessageInfo_Login("no");
            }
        } else if (inPacket.getCmd().equals("Message")) {
            String strType = inPacket.getType();
            if (strType.equals("M")) {
                String strUID = inPacket.getUID();
                // An empty UID skips both the callback and the queuing.
                if(!strUID.equals("")){
                    try{
                        messages.clear();
                        // A decoding or callback failure is caught, so the packet is still queued
                        // and the user's handler is still notified.
                        inPacket.setCnt(Base64.decode(inPacket.getCnt()));
                        // Stripping carriage returns turns CRLF line endings into LF.
                        inPacket.setCnt(inPacket.getCnt().replace("\r", ""));
                        messages.add(inPacket.getCnt().replace("\r", ""));
                        mGMI.getMessageInfo_GetMessage(messages);
                    }catch(Exception e){
                    }
                    GlobalData.addPacket(inPacket);
                    Handler handler = GlobalData.getHandler(strUID);
                    if(handler !=null){
                        Message msg=new Message();
                        // The notice carries only what 1 and no object; the receiver has to fetch
                        // the packets through GlobalData.getPacket.
                        msg.what=1;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * 开启监听
     */
    private void startComm(String strUID,String strPwd){
        try{
            // Failures are swallowed; isConnectIM then shows whether a thread is actually running.
            gCommThread = new CommThread(gHandler, SERVER_IP, SERVER_PORT, strUID, strPwd);
            gCommThread.start();
        }catch(Exception e){
        }
    }
    
    /**
     * 停止监听
     */
    private void stopComm(){
        if(gCommThread!=null){
            try {
                // After asking the thread to stop, the loop waits at most three 200 ms sleeps
                // (about 600 ms) before interrupting it.
                gCommThread.setStop();

                //Wait briefly for the thread to exit.
                int nTimeCount = 0;
                while(gCommThread.isAlive()){
                    Thread.sleep(200);
                    nTimeCount ++;
                    if(nTimeCount > 2){//超时后跳出循环
                        break;
                    }
                }
                
                // The interrupt wakes the thread if it is blocked in a sleep or wait.
                gCommThread.interrupt();
            } catch (Exception e) {
            }
            
            // The reference is cleared even if the thread is still alive, so isConnectIM reports
            // false afterwards.
            gCommThread = null;
        }
    }
}
