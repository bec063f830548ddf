/*
 * Static registry shared by the messaging code: one Handler per user, one queue of received
 * packets per user, the main Handler and the logged-in user's credentials. initData must run
 * before the handler and MyInfo calls, because they use the maps and MyInfo directly. clearData
 * sets these back to null. The packet calls catch the resulting exception instead, so before init
 * they return null or do nothing.
 */
package org.zalrorix.framework.message;

import android.os.Handler;

import java.util.Hashtable;
import java.util.Vector;

import org.zalrorix.framework.message.contact.MyInfo;
import org.zalrorix.framework.message.packet.InPacket;

public class GlobalData {
    private static Hashtable<String, Handler> m_hashHandler = null;
    private static Hashtable<String, Vector<InPacket>> m_hashPacket = null;
    /**
     * clearData leaves this field as it is, so the main handler survives a reset.
     */
    private static Handler m_MainHandler = null;
    private static MyInfo m_MyInfo = null;
    
    public static void initData() {
        m_hashHandler = new Hashtable<String, Handler>();
        m_hashPacket = new Hashtable<String, Vector<InPacket>>();
        m_MyInfo = new MyInfo();
    }
    
    public static void clearData() {
        if (m_hashHandler != null) {
            m_hashHandler.clear();
        }
        if (m_hashPacket != null) {
            m_hashPacket.clear();
        }
        m_hashHandler = null;
        m_hashPacket = null;
        m_MyInfo = null;
    }
    
    
    public static Handler getHandler(String strUserID) {
        // Hashtable rejects null keys, so a null user id throws NullPointerException here, as it
        // does in addHandler and delHandler.
        return m_hashHandler.get(strUserID);
    }
    
    public static void addHandler(String strUserID, Handler handler) {
        m_hashHandler.put(strUserID, handler);
    }
    
    public static void delHandler(String strUserID) {
        m_hashHandler.remove(strUserID);
    }
    
    public static void setMainHandler(Handler handler) {
        m_MainHandler = handler;
    }
    
    public static Handler getMainHandler() {
        return m_MainHandler;
    }
    
    /**
     * Packets are queued only for users registered through addPacketUser; packets with a null or
     * empty UID, or for unregistered users, are dropped.
     */
    public static void addPacket(InPacket inPacket) {
        String strUID = inPacket.getUID();
        if (strUID != null && !strUID.equals("")) {
            Vector<InPacket> vectPacket = null;
            try{
                vectPacket = m_hashPacket.get(strUID);
            }catch(Exception e){
                
            }
            if (vectPacket != null) {
                vectPacket.add(inPacket);
            }
        }
    }
    
    public static Vector<InPacket> getPacket(String strUID) {
        Vector<InPacket> vectPacket = null;
        try{
            vectPacket = m_hashPacket.get(strUID);
        }catch(Exception e){
            
        }
        return vectPacket;
    }
    
    public static void addPacketUser(String strUID) {
        try{
            // Registering a user again replaces the queue with an empty one and discards packets
            // already queued.
            m_hashPacket.put(strUID, new Vector<InPacket>());
        }catch(Exception e){
            
        }
    }
    
    /**
     * Throws NullPointerException unless initData has run, since m_MyInfo starts as null.
     */
    public static void setMyInfo(String strUserId, String strUserPwd) {
        m_MyInfo.setUserID(strUserId);
        m_MyInfo.setUserPwd(strUserPwd);
    }
    
    public static MyInfo getMyInfo() {
        return m_MyInfo;
    }
}
