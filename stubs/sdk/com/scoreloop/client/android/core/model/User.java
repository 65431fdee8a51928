// Stand-in for the ScoreLoop client library (com.scoreloop.client.android.core), a game server for scores and users; not the real library.
package com.scoreloop.client.android.core.model;

/** The user as edited here; submit keeps the edits, a failed submit or a load drops them. */
public class User {

	private String mLogin;
	private String mEmail = "";
	private String mKeptLogin;
	private String mKeptEmail = "";

	User(String login) {
		mLogin = mKeptLogin = login;
	}

	/** The display name is the login. */
	public String getDisplayName() {
		return mLogin;
	}

	public String getLogin() {
		return mLogin;
	}

	public String getEmailAddress() {
		return mEmail;
	}

	public void setLogin(String login) {
		mLogin = login;
	}

	public void setEmailAddress(String email) {
		mEmail = email;
	}

	/** Keeps the edits, or drops them when the email address lacks "@". */
	public boolean keep() {
		if (!mEmail.isEmpty() && !mEmail.contains("@")) {
			drop();
			return false;
		}
		mKeptLogin = mLogin;
		mKeptEmail = mEmail;
		return true;
	}

	/** Back to what was last kept. */
	public void drop() {
		mLogin = mKeptLogin;
		mEmail = mKeptEmail;
	}
}
