/*
 * Checks that FirebaseKt.firebaseApp, called on the Firebase object, returns the very instance
 * that FirebaseApp.initializeApp created. assertSame is used, so an equal but distinct app would
 * fail.
 */
package firebase;

import static org.junit.Assert.assertSame;

import com.google.firebase.Firebase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseKtTest {
    @Test
    public void firebaseAppReturnsTheAppThatInitializeAppMade() {
        // Minimal options; the app is created under the default name.
        FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build());
        assertSame(app, FirebaseKt.firebaseApp(Firebase.INSTANCE));
    }
}
