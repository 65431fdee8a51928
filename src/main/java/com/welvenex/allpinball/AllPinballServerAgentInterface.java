/*
 * Defines the contract between the game server and a platform agent: numeric operation codes,
 * lifecycle calls forwarded from the activity, activity-result handling, and a request object.
 * Operation bundles a code with its arguments. Its shorter constructors chain to the four-argument
 * one, defaulting the board name to "", the score to 0 and the timestamp to 0.0, and every
 * constructor sets login and email to "". performOperation reports whether the agent took the
 * code.
 */
package com.welvenex.allpinball;

import android.content.Intent;

import java.util.ArrayList;

public interface AllPinballServerAgentInterface {

	static final int kOP_Custom = 0;
	static final int kOP_Authorize = 1;
	static final int kOP_GetUserInfo = 2;
	static final int kOP_SetUserInfo = 3;
	static final int kOP_GetScores = 4;
	static final int kOP_SubmitScore = 5;
	static final int kOP_GetAchievements = 6;
	static final int kOP_ReportAchievement = 7;
	static final int kOP_GetMarketItems = 8;
	static final int kOP_BuyMarketItem = 9;
	static final int kOP_ShowBanner = 10;
	static final int kOP_ShowPortal = 11;
	static final int kOP_LogAction = 12;

	void onCreate(AllPinballActivity activity);
	void onStart(AllPinballActivity activity);	
	void onStop(AllPinballActivity activity);
	void onPause(AllPinballActivity activity);
	void onResume(AllPinballActivity activity);
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
	
	class Operation {
		public int mOperation;
		public ArrayList<String> mSkuList;
		public String mBoardName;
		public String mUserLogin;
		public String mUserEmail;
		public long mScore;
		public double mTimestamp;
		public Operation(int operation, String boardName, long score, double timestamp) {
			mOperation = operation;
			mBoardName = boardName;
			mUserLogin = "";
			mUserEmail = "";
			mScore = score;
			mTimestamp = timestamp;
		}
		public Operation(int operation, String boardName, long score) {
			this(operation, boardName, score, 0.0);
		}
		public Operation(int operation, String boardName) {
			this(operation, boardName, 0, 0.0);
		}
		public Operation(int operation) {
			this(operation, "", 0, 0.0);
		}
		/**
		 * mSkuList is set only by this constructor and stays null with the others.
		 */
		public Operation(int operation, ArrayList<String> skuList) {
			this(operation, "", 0, 0.0);
			mSkuList = skuList;
		}
	}
	
	boolean performOperation(Operation op);

}
