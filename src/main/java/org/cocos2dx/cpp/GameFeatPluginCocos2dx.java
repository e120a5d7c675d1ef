/*
 * Static bridge that lets the cocos2d-x game place and control a GameFeat icon ad and ad wall on
 * the current Android activity. initAd stores scale factors, and createIcon later uses them to
 * size the icon. On the UI thread, createIcon builds the shared controller if needed, adds a
 * hidden layout holding one icon view to the content root, and starts icon ads. iconHidden,
 * showWall, stop and restart all use the layout or controller that createIcon builds, so it must
 * run first.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameFeatPluginCocos2dx {
	/**
	 * Set by initAd and read only when createIcon sizes the icon; if initAd has not run, both stay
	 * 0 and the icon gets zero size.
	 */
	private static float gxscale;
	private static float gyscale;
	private static LinearLayout _gameFeatIconLayout;
	private static GameFeatAppController _gameFeatAppController = null;

	private static Activity getCurrentActivity() {
		// Cocos2dxActivityの生成したContextからActivityを取得する
		return (Activity) Cocos2dxActivity.getContext();
	}

	/**
	 * GameFEATのControllerを生成する
	 */
	private static void createController() {
		// The null check keeps one controller across repeated createIcon calls, so activation and
		// init happen once.
		if (_gameFeatAppController == null) {
			// GameFeatAppController生成
			_gameFeatAppController = new GameFeatAppController();
			// GameFEATの有効化
			_gameFeatAppController.activateGF(getCurrentActivity(), false,
					true, false);
			// GameFeatAppController初期化
			_gameFeatAppController.init(getCurrentActivity());
			// Adの要求間隔を設定する
			_gameFeatAppController.setRefreshInterval(30);
		}
	}

	public static void initAd(float xscale, float yscale) {
		gxscale = xscale;
		gyscale = yscale;
	}

	public static void createIcon() {
		Activity activity = getCurrentActivity();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				createController();
				// ルートとなるContentViewを取得する
				ViewGroup contentRoot = (ViewGroup) getCurrentActivity()
						.findViewById(android.R.id.content);
				// GameFeatのボタン
				int hiconSize = (int) (gxscale * 144);
				// The 144 base size is scaled per axis and truncated by the int cast; with yscale
				// 0.5, viconSize is 72 and VMargin is 10.
				int viconSize = (int) (gyscale * 144);
				int VMargin = (int) (20.0f * gyscale);
				int HMargin = (int) (80.0f * gxscale);

				// アイコンを設定
				_gameFeatIconLayout = new LinearLayout(getCurrentActivity());
				_gameFeatIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				_gameFeatIconLayout.setVerticalGravity(Gravity.TOP);
				// Starts hidden; a later iconHidden(false) makes it visible.
				_gameFeatIconLayout.setVisibility(View.INVISIBLE);
				contentRoot.addView(_gameFeatIconLayout);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						hiconSize, viconSize);
				params.setMargins(0, VMargin, HMargin, 0);

				// GameFeat用のobject(GameFeatIconView)を取得し
				GameFeatIconView gameFeatIconView = new GameFeatIconView(
						getCurrentActivity());
				// 先ほど生成されたControllerに紐づける
				gameFeatIconView.addLoader(_gameFeatAppController);
				// レイアウトに追加
				_gameFeatIconLayout.addView(gameFeatIconView, params);

				_gameFeatAppController.startIconAd();
			}
		});
	}

	public static void iconHidden(final boolean enable) {
		Activity activity = getCurrentActivity();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// true hides the icon and false shows it; INVISIBLE keeps its space in the layout.
				if (enable == true) {
					_gameFeatIconLayout.setVisibility(View.INVISIBLE);
				} else {
					_gameFeatIconLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void showWall() {
		_gameFeatAppController.show(getCurrentActivity());
	}

	public static void stop() {
		// アイコン広告の停止
		_gameFeatAppController.stopIconAd();
	}

	public static void restart() {
		// アイコン広告の再開
		_gameFeatAppController.startIconAd();
	}

	/**
	 * Density comes from the activity's display metrics.
	 */
	public static float getDeviceDensity() {
		return getCurrentActivity().getResources().getDisplayMetrics().density;
	}

}
