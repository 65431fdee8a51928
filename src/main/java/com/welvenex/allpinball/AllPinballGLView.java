/*
 * A GL surface that also takes soft-keyboard input and reports window focus to the game activity.
 * It declares itself not a text editor and offers a minimal input connection of TYPE_NULL, so
 * keyboards send key events that reach the activity's key handlers. Its context must be an
 * AllPinballActivity. mActivity is static, so the last view constructed sets it for all instances.
 */
package com.welvenex.allpinball;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class AllPinballGLView extends GLSurfaceView {

	private static AllPinballActivity mActivity;

	public AllPinballGLView(Context context, AttributeSet attr) {
		super(context, attr);
		mActivity = (AllPinballActivity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.actionLabel = "";
		outAttrs.hintText = "";
		outAttrs.initialCapsMode = 0;
		outAttrs.initialSelStart = -1;
		outAttrs.initialSelEnd = -1;
		outAttrs.label = "";
		// No extract UI keeps a fullscreen editor from covering the game; ENTER makes the activity
		// hide the keyboard.
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE;
		outAttrs.inputType = EditorInfo.TYPE_NULL;

		return new BaseInputConnection(this, false);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		mActivity.focusChanged(hasWindowFocus);
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until hideKeyboard closes it.
		imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	public void hideKeyboard() {
		InputMethodManager imgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

}
