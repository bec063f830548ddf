/*
 * Holds numeric string codes for kinds of failure, plus the screen size, and derives a display
 * scale factor from that size that is cached after the first nonzero result.
 */
package org.zalrorix.framework.constant;

public class Constant {
	public static final String MALFORMEDURLEXCEPTION = "10";
	public static final String PROTOCOLEXCEPTION = "11";
	public static final String UNSUPPORTEDENCODINGEXCEPTION = "12";
	public static final String IOEXCEPTION = "13";
	public static final String UNKNOWNHOSTEXCEPTION = "14";
	public static final String OTHEREXCEPTION = "15";
	public static final String PARSEREXCEPTION = "16";

    /**
     * 系统屏幕的宽度
     */
    public static int ScreenWidth=0;
    /**
     * 系统屏幕的高度
     */
    public static int ScreenHeight=0;
    
    /**
     * Cached result of ConstantCodition; zero means it is not computed yet, so a result of 0
     * (ScreenWidth still 0) is recomputed on the next call.
     */
    private static float scaled=0;
    /**
     * Known widths map to fixed factors: 240 gives 0.6 and 320 gives 1. For 480, a height of 800
     * gives 1.5 and 854 gives 1.6. Any other screen uses width/320, so 720 gives 2.25.
     */
    public static float ConstantCodition(){
    	float fx=0;
    	if(scaled!=0){
    		fx=scaled;
    	}else{
        	if(ScreenWidth==240){//FSM240X320
        		scaled=0.6f;
        	}else if(ScreenWidth==320){//FSM320X480
        		scaled=1f;
        	}else if(ScreenWidth==480){
        		// A 480-wide screen with any other height falls through to 480/320 = 1.5.
        		if(ScreenHeight==800){
        			scaled=1.5f;
        		}else if(ScreenHeight==854){
        			scaled=1.6f;
        		}
        	}
        	if(scaled==0){// other screens scale with their width
        		scaled=ScreenWidth/320f;
        	}
        	fx=scaled;
    	}
    	return fx;
    }
    
}
