package com.elvimex.shutong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Closes at once after handing the intent to WeChatModule.
		WeChatModule.handleIntent(getIntent());

		finish();
	}
}
