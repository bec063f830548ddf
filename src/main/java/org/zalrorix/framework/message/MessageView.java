/*
 * Empty Activity subclass that overrides no lifecycle methods and sets no layout.
 */
package org.zalrorix.framework.message;

import android.app.Activity;

public class MessageView extends Activity{

}
