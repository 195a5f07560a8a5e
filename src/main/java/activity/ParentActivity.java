/*
 * Declares what a settings host activity must supply to the shared settings screens, and gives
 * them one shared way to switch screens. The app's concrete activity answers every abstract
 * method. The screens call these methods for the version, the about text, purchase state and
 * prices, and they call startPurchase or the dialog methods to act. Each purchase call takes one
 * of the three type strings named below.
 */
package activity;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prirator.slideshow_lib.R;

import java.util.Map;

/**
 * The host of the phone's settings screens, which cast their activity to it. The app's activity
 * supplies what depends on the app: its screens, billing and dialogs. Purchase types are
 * "PURCHASE_TYPE_ITEM", "PURCHASE_TYPE_SUBSCRIPTION" and "PURCHASE_TYPE_WEATHER".
 */
public abstract class ParentActivity extends AppCompatActivity {

	/** The XML of the top settings screen. */
	public abstract int getPreferencesResId();

	public abstract String getAppVersion();

	/** "TAG_TITLE" (may be missing) and "TAG_MESSAGE" of the about dialog. */
	public abstract Map<String, String> getAboutInfo();

	/** True while leaving would leave the slideshow without what it needs. */
	public abstract boolean hasUnfinishedSettings();

	/** True if the purchase is owned. */
	public abstract boolean isPurchased(String purchaseType);

	/** True if the purchase can be offered, its details having been loaded. */
	public abstract boolean isAvailable(String purchaseType);

	public abstract String getPrice(String purchaseType);

	public abstract String getPurchaseConfirmTitle(String purchaseType);

	/** Starts the purchase; the screen that asked gets purchaseFinished() when it is done. */
	public abstract void startPurchase(String purchaseType);

	/** How many photos the slideshow may show with the purchases owned. */
	public abstract int getCurrentNumberOfPhotos();

	/** An AnimationDrawable of example slides. */
	public abstract Drawable getExampleBackground();

	/** Asks a yes/no question; the activity acts on the tag when the answer is yes. */
	public abstract void showConfirmDialog(String message, String tag);

	public abstract void showMessageDialog(String title, String message, String tag);

	/** Shows the screen in place of the current one; Back comes back to it. */
	public void replaceFragment(Fragment fragment) {
		// Swaps whatever sits in R.id.container, so the host's layout must hold that view.
		// addToBackStack lets Back undo the swap, and commit schedules the swap on the main thread
		// rather than running it at once.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment)
				.addToBackStack(null)
				.commit();
	}
}
