/*
 * Shares through ShareActivity to the package com.twitter.android only.
 */
package more.com.nekonoirumani.twitter;

import more.com.nekonoirumani.ShareActivity;

/**
 * Twitterへ投稿する
 */
public class TwitterActivity extends ShareActivity {
	public TwitterActivity() {
		super("com.twitter.android");
	}
}
