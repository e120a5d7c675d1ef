/* Stand-in for the GameFEAT icon ad view: a plain solid placeholder where the icon would be. */
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameFeatIconView extends View {
	public GameFeatIconView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
	}

	public void addLoader(GameFeatAppController controller) {
		Log.d("GameFEAT", "addLoader");
	}
}
