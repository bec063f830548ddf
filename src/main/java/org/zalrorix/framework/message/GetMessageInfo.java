/*
 * Callback that receives InstantMessage's login result, "yes" or "no", and received message texts.
 */
package org.zalrorix.framework.message;

import java.util.Vector;

public interface GetMessageInfo {
	void getMessageInfo_Login(String message);
	void getMessageInfo_GetMessage(Vector vector);
}
