/* Stand-in for the AndC ad SDK's cocos2d-x binding: the call is logged. */
package jp.co.cyberquest.andc.cocos2dx;

import android.content.Context;
import android.util.Log;

public class AndcCocosAd {
	public static void init(Context context) {
		Log.d("AndC", "init " + context.getPackageName());
	}
}
