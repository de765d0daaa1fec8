package com.elvimex.shutong.ddshare;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.DingdingModule;

/**
 * Closes at once; the intent is already handed to DingdingModule.
 */
public class DDShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DingdingModule.handleIntent(getIntent());

		finish();
	}
}
