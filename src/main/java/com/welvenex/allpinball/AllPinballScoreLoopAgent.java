/*
 * Connects the score service client library to the game server's agent interface. The lifecycle
 * hooks do nothing, and performOperation maps each operation code to an asynchronous request. Each
 * request shows a progress message through mServer.showProgress. Its observer later reports a
 * JSON-shaped result through one of the gameServerRespond methods and clears the progress message
 * with showProgress(null). Client.init in the constructor must run first, because every operation
 * works through the current Session or a controller.
 */
package com.welvenex.allpinball;

import android.content.Context;
import android.content.Intent;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreFormatter;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

import org.json.JSONObject;

public class AllPinballScoreLoopAgent implements AllPinballServerAgentInterface {

	private AllPinballGameServer mServer;
	
	public AllPinballScoreLoopAgent(
		Context context,
		AllPinballGameServer server,
		String gameSecret
	) {
		mServer = server;
		// Initializes the client library with the game secret; Session.getCurrentSession in
		// performOperation depends on this having run.
		Client.init(context, gameSecret, null);
	}
	
	@Override
	public void onCreate(AllPinballActivity activity) {
		// scoreloop api doesn't need anything
	}

	@Override
	public void onStart(AllPinballActivity activity) {
		// scoreloop api doesn't need anything
	}

	@Override
	public void onStop(AllPinballActivity activity) {
		// scoreloop api doesn't need anything
	}

	@Override
	public void onPause(AllPinballActivity activity) {
		// scoreloop api doesn't need anything
	}

	@Override
	public void onResume(AllPinballActivity activity) {
		// scoreloop api doesn't need anything
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// scoreloop api doesn't need anything
		return false;
	}

	/**
	 * Returns true for the five codes it handles and false for any other code. The actual outcome
	 * reaches the game later through mServer callbacks, not through this return value.
	 */
	@Override
	public boolean performOperation(Operation op) {
		AllPinballApplication.logD("ScoreLoopAgent op " + op.mOperation);
		boolean handled = true;
		
		if (op.mOperation == kOP_Authorize) {
			// Sign in
			//
			TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();
			TermsOfService.Status tosStatus = tos.getStatus();
			// Asks when the terms are outdated or pending, or when they were rejected but a
			// nonzero score is attached. REJECTED with mScore 0 answers false at once, while
			// REJECTED with mScore 1500 asks again.
			boolean wouldRejectHighscore = op.mScore != 0 && tosStatus == TermsOfService.Status.REJECTED;
			if (tosStatus == TermsOfService.Status.OUTDATED
				|| tosStatus == TermsOfService.Status.PENDING
				|| wouldRejectHighscore) {
				// ask
				TermsOfServiceController controller = new TermsOfServiceController(new TermsOfServiceControllerObserver() {
					@Override
					public void termsOfServiceControllerDidFinish(
							final TermsOfServiceController controller,
							final Boolean accepted
					) {
						// A null Boolean from the dialog counts as not accepted.
						final boolean isAccepted = (accepted != null && accepted);
						mServer.gameServerRespond2(kOP_Authorize, isAccepted);
						AllPinballGameServer.logAction("scoreloop_sign_in");
					}
				});
				controller.query(AllPinballApplication.sActivity);
			} else if (tosStatus == TermsOfService.Status.ACCEPTED) {
				// accepted
				mServer.gameServerRespond2(kOP_Authorize, true);
			} else {
				// rejected
				mServer.gameServerRespond2(kOP_Authorize, false);
			}

		} else if (op.mOperation == kOP_GetScores) {

			// Get Score
			//
			RequestControllerObserver observer = new RequestControllerObserver() {
				public void requestControllerDidFail(
						RequestController aRequestController,
						Exception anException
						) {
					// send error
					String error = "{\"operation\":" + kOP_GetScores + ", \"result\":false, \"error\":\"" + anException.toString() + "\"}";
					mServer.gameServerRespond(error);
					mServer.showProgress(null);
				}
				public void requestControllerDidReceiveResponse(
						RequestController aRequestController
						) {
					ScoresController scoresController = (ScoresController)aRequestController;
					List<Score> scores = scoresController.getScores();
					// Builds one JSON object string per score; the player name is escaped with
					// JSONObject.quote, while the formatter's score text is inserted as is.
					String[] parts = new String[scores.size()];
					int i = 0;
					for (Score s: scores) {
						parts[i] = "{";
						parts[i] += "\"rank\":" + s.getRank() + ", ";
						parts[i] += "\"playername\":" + JSONObject.quote(s.getUser().getDisplayName()) + ", ";
						parts[i] += "\"score\":" + ScoreFormatter.format(s);
						parts[i] += " }";
						i++;
					}
					mServer.gameServerRespond3(kOP_GetScores, true, parts);
					mServer.showProgress(null);
				}
			};
			ScoresController scoresController = new ScoresController(observer);
			// The board's table id selects the leaderboard mode, and a range of 10 starting at
			// rank 1 requests the top ten.
			Integer tId = mServer.tableId(op.mBoardName);
			scoresController.setMode(tId);
			scoresController.setRangeLength(10);
			scoresController.loadRangeAtRank(1);
			mServer.showProgress("Loading Scores...");

		} else if (op.mOperation == kOP_SubmitScore) {

			// Post Score
			//
			Score score = new Score(Double.valueOf(op.mScore), null);
			Integer tId = mServer.tableId(op.mBoardName);
			score.setMode(tId);
			score.setMinorResult(op.mTimestamp);
			RequestControllerObserver observer = new RequestControllerObserver() {
				public void requestControllerDidFail(
						RequestController aRequestController,
						Exception anException
						) {
					// send error
					String error = "{\"operation\":" + kOP_SubmitScore + ", \"result\":false, \"error\":\"" + anException.toString() + "\"}";
					mServer.gameServerRespond(error);
					mServer.showProgress(null);
				}
				public void requestControllerDidReceiveResponse(
						RequestController aRequestController
						) {
					// send anything, no data from scoreloop is useful
					String posEnd = "{\"operation\":" + kOP_SubmitScore + ", \"result\":true }";
					mServer.gameServerRespond(posEnd);
					mServer.showProgress(null);
					AllPinballGameServer.logAction("post_score");
				}
			};
			ScoreController scoreController = new ScoreController(observer);
			scoreController.submitScore(score);
			mServer.showProgress("Submitting Score...");

		} else if (op.mOperation == kOP_GetUserInfo) {

			// Get User Info
			//
			RequestControllerObserver observer = new RequestControllerObserver() {
				public void requestControllerDidFail(
						RequestController aRequestController,
						Exception anException
						) {
					// send error
					String error = "{\"operation\":" + kOP_GetUserInfo + ", \"result\":false, \"error\":\"" + anException.toString() + "\"}";
					mServer.gameServerRespond(error);
					mServer.showProgress(null);
				}
				public void requestControllerDidReceiveResponse(
					RequestController aRequestController
				) {
					UserController userController = (UserController)aRequestController;
					User user = userController.getUser();
					// User info is sent as a one-element array holding a single JSON object with
					// quoted name, login and email.
					String[] infoPieces = new String[1];
					infoPieces[0] = "{";
					infoPieces[0] += "\"userName\":" + JSONObject.quote(user.getDisplayName()) + ", ";
					infoPieces[0] += "\"userLogin\":" + JSONObject.quote(user.getLogin()) + ", ";
					infoPieces[0] += "\"userEmail\":" + JSONObject.quote(user.getEmailAddress()) + "}";
					mServer.gameServerRespond3(kOP_GetUserInfo, true, infoPieces);
					mServer.showProgress(null);
				}
			};
			UserController userController = new UserController(observer);
			userController.loadUser();
			mServer.showProgress("Obtaining User Info...");


		} else if (op.mOperation == kOP_SetUserInfo) {

			// Set User Info
			//
			RequestControllerObserver observer =
				new RequestControllerObserver() {
					public void requestControllerDidFail(
						RequestController aRequestController,
						Exception anException
					) {
						// send error
						String error = "{\"operation\":" + kOP_SetUserInfo + ", \"result\":false, \"error\":\"" + anException.toString() + "\"}";
						mServer.gameServerRespond(error);
						mServer.showProgress(null);
					}
					public void requestControllerDidReceiveResponse(
						RequestController aRequestController
					) {
						// send anything, no data from scoreloop is useful
						mServer.gameServerRespond2(kOP_SetUserInfo, true);
						mServer.showProgress(null);
					}
				};

			UserController userController = new UserController(observer);
			User user = Session.getCurrentSession().getUser();
			// Empty strings, which Operation sets by default, leave the current login and email
			// unchanged.
			if (!op.mUserLogin.isEmpty()) {
				user.setLogin(op.mUserLogin);
			}
			if (!op.mUserEmail.isEmpty()) {
				user.setEmailAddress(op.mUserEmail);
			}
			userController.submitUser();
			mServer.showProgress("Setting User Info...");

		} else {

			// Any other code is left unhandled, and nothing is shown or sent.
			AllPinballApplication.logD("ScoreLoopAgent not my op");
			handled = false;
			
		}

		return handled;
	}
	
}
