/*
 * Returns the default FirebaseApp from FirebaseApp.getInstance(), failing through Kotlin's null
 * checks if the receiver or result is null.
 */
package firebase;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.FirebaseApp;

public abstract class FirebaseKt
	{
	public static final FirebaseApp firebaseApp(com.google.firebase.Firebase firebase)
		{
		Intrinsics.checkNotNullParameter(firebase, "<this>");
		FirebaseApp app = FirebaseApp.getInstance();
		Intrinsics.checkNotNullExpressionValue(app, "getInstance()");
		return app;
		}
	}
