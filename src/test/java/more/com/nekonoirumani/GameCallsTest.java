/*
 * Calls the game's static entry points on a launched activity and checks their effects through
 * Robolectric shadows and the log. It covers URLs, the interstitial, conversion and analytics
 * calls, the web view overlay, device values, and the GameFEAT icon and wall. Effects the game
 * posts to the UI thread are awaited by idling the main looper; the rest are checked right after
 * the call.
 */
package more.com.nekonoirumani;

import static more.com.nekonoirumani.GameHost.awaitLog;
import static more.com.nekonoirumani.GameHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.List;

import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

import org.cocos2dx.cpp.GameFeatPluginCocos2dx;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	Nekonoirumani game;
	ViewGroup content;

	@Before
	public void launch() {
		game = GameHost.launch(new BillingServiceStandIn()).get();
		// The window's content view, where the overlays are added.
		content = game.findViewById(android.R.id.content);
	}

	@Test
	public void urlsOpenTrimmedAndWithTheEncodedSuffix() {
		// Surrounding spaces must be trimmed before the URL is viewed.
		Nekonoirumani.launchUrl(" http://example.com/a ");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/a", view.getDataString());
		// The suffix is form-encoded before being appended: a space becomes + and & becomes %26,
		// so "a b&c" gives a+b%26c.
		Nekonoirumani.launchUrlEncording("http://example.com/?q=", "a b&c");
		assertEquals("http://example.com/?q=a+b%26c", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void interstitialBeginsOnTheUiThread() throws Exception {
		// Called from a thread that is not the main one. The log line shows the call ran on the UI
		// thread, so awaitLog idles the looper until the posted call runs.
		Thread glThread = new Thread(Nekonoirumani::showAppBankFelloInterStitial);
		glThread.start();
		glThread.join();
		assertTrue(awaitLog("Konect", "beginInterstitial null on the UI thread"));
	}

	@Test
	public void catsLtvSendsBothTagsInOrder() {
		// Clearing first makes the indices count from this call; entries 1 and 2 must start with
		// 286 and then 288.
		ShadowLog.clear();
		Nekonoirumani.sendCATSLtv();
		List<ShadowLog.LogItem> cats = ShadowLog.getLogsForTag("CATS");
		assertTrue(cats.get(1).msg.startsWith("sendLtvConversion 286"));
		assertTrue(cats.get(2).msg.startsWith("sendLtvConversion 288"));
	}

	@Test
	public void webViewLiesOverTheGameAndIsReused() {
		Nekonoirumani.showWebView1136("http://example.com/1");
		// The overlay is content's second child, a RelativeLayout whose first child is the frame
		// holding the WebView.
		LinearLayout frame = (LinearLayout) ((RelativeLayout) content.getChildAt(1)).getChildAt(0);
		WebView web = (WebView) frame.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
		int height = game.getWindowManager().getDefaultDisplay().getHeight();
		// The frame's height is the screen height less 100/1136 of it, truncated. A 1136 px screen
		// gives 1036; an 800 px one gives 800 - 70.4, which is 729.
		assertEquals((int) (height - height * 100 / 1136f), params.height);
		// Aligned to the bottom, so the uncovered strip is at the top.
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals("http://example.com/1", shadowOf(web).getLastLoadedUrl());

		// Closing hides the same WebView. The 960 call then shows and reloads it without adding a
		// second overlay, so content keeps two children.
		Nekonoirumani.closeWebWiew();
		assertEquals(View.GONE, web.getVisibility());
		Nekonoirumani.showWebView960("http://example.com/2");
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://example.com/2", shadowOf(web).getLastLoadedUrl());
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void analyticsHitsGoThroughTheTracker() {
		Nekonoirumani.GATrackView("title");
		// The screen name must go as &cd in a screenview hit.
		assertTrue(logged("GoogleAnalytics", "send {&cd=title, &t=screenview, &tid=UA-XXXX-Y}"));
		Nekonoirumani.GATrackEvent("category", "action", "label", 3);
		// The event value 3 must go as &ev, alongside the other event fields.
		assertTrue(logged("GoogleAnalytics", "&ea=action, &ec=category, &el=label, &ev=3, &t=event"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void versionAndDensityComeFromTheDevice() {
		assertEquals("1.0", Nekonoirumani.getVersionNnmber());
		assertEquals(2.0f, Nekonoirumani.getDeviceDensity(), 0);
		assertEquals(2.0f, GameFeatPluginCocos2dx.getDeviceDensity(), 0);
	}

	@Test
	public void gameFeatIconShowsAndHidesAndTheWallOpens() {
		// With these initAd values, the icon view must come out 72 by 288.
		GameFeatPluginCocos2dx.initAd(0.5f, 2.0f);
		GameFeatPluginCocos2dx.createIcon();
		// The icon layout is the last child added to content, and it starts hidden until
		// iconHidden(false).
		LinearLayout icon = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		GameFeatIconView iconView = (GameFeatIconView) icon.getChildAt(0);
		assertEquals(72, iconView.getLayoutParams().width);
		assertEquals(288, iconView.getLayoutParams().height);
		GameFeatPluginCocos2dx.iconHidden(false);
		assertEquals(View.VISIBLE, icon.getVisibility());
		GameFeatPluginCocos2dx.iconHidden(true);
		assertEquals(View.INVISIBLE, icon.getVisibility());

		GameFeatPluginCocos2dx.stop();
		assertTrue(logged("GameFEAT", "stopIconAd"));
		// Cleared so that only a startIconAd logged by restart passes.
		ShadowLog.clear();
		GameFeatPluginCocos2dx.restart();
		assertTrue(logged("GameFEAT", "startIconAd"));
		GameFeatPluginCocos2dx.showWall();
		assertTrue(logged("GameFEAT", "show wall"));
	}
}
