/*
 * Shares through ShareActivity to the package com.facebook.katana only.
 */
package more.com.nekonoirumani.faceBook;

import more.com.nekonoirumani.ShareActivity;

/**
 * Facebookへ投稿する
 */
public class FaceBookActivity extends ShareActivity {
	public FaceBookActivity() {
		super("com.facebook.katana");
	}
}
