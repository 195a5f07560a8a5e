package firebase;

import Z4.m_2;

import com.google.firebase.FirebaseApp;

public abstract class FirebaseKt
	{
	/**
	 * The argument only serves as a receiver; the default app is returned.
	 */
	public static final FirebaseApp firebaseApp(firebase.Firebase firebase)
		{
		m_2.e(firebase, "<this>");
		FirebaseApp app = FirebaseApp.getInstance();
		m_2.d(app, "getInstance()");
		return app;
		}
	}
