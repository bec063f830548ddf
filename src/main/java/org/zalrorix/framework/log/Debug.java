/*
 * Writes an object's toString at error level to the Android log, under a fixed tag or a given one.
 */
package org.zalrorix.framework.log;

import android.util.Log;

public class Debug {
    public static void out(Object object){
        Log.e("DNSRainDrop","DnsRainDrop "+object.toString());
    }
    
    public static void out(String  Tag,Object object){
        Log.e(Tag,Tag+" "+object.toString());
    }
}
