/* Stand-in for the PlayHaven SDK (com.playhaven.android.view): the activity that shows a placement; not the real library. */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FullScreen extends Activity {

	public static final String kPlacement = "placement";

	public static Intent createIntent(Context context, String placement) {
		return new Intent(context, FullScreen.class).putExtra(kPlacement, placement);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra(kPlacement));
		setContentView(view);
	}
}
