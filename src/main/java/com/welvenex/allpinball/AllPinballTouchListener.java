package com.welvenex.allpinball;

import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Queues each pointer's touch on the UI thread. flushTouchList, called on the GL thread before each
 * frame, hands the queued touches to native in their order and empties the queue.
 */
public class AllPinballTouchListener implements View.OnTouchListener {

	private static class Touch {
		int mAction;
		int mPointerId;
		float mX;
		float mY;
	}

	private Queue<Touch> mTouchList = new LinkedList<Touch>();

	/**
	 * Native gets MotionEvent.ACTION_DOWN, ACTION_MOVE, ACTION_UP or ACTION_CANCEL; a second
	 * pointer's down and up count as down and up. x and y are in view pixels.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		synchronized (mTouchList) {
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				queueTouch(MotionEvent.ACTION_DOWN, event, event.getActionIndex());
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
				queueTouch(MotionEvent.ACTION_UP, event, event.getActionIndex());
			} else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
				for (int i = 0; i < event.getPointerCount(); ++i) {
					queueTouch(action, event, i);
				}
			}
		}
		return true;
	}

	private void queueTouch(int action, MotionEvent event, int index) {
		Touch touch = new Touch();
		touch.mAction = action;
		touch.mPointerId = event.getPointerId(index);
		touch.mX = event.getX(index);
		touch.mY = event.getY(index);
		mTouchList.add(touch);
	}

	public void flushTouchList() {
		synchronized (mTouchList) {
			while (!mTouchList.isEmpty()) {
				Touch touch = mTouchList.poll();
				jniTouch(touch.mAction, touch.mPointerId, touch.mX, touch.mY);
			}
		}
	}

	private native void jniTouch(int action, int pointerId, float x, float y);
}
