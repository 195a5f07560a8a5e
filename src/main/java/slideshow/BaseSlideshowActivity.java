/*
 * Base for Leanback guided-step settings screens: subclasses supply icons, strings, analytics and
 * flags, and use the add and build helpers to fill action lists. Choice rows from
 * buildChoiceAction are saved through storeChoice, which writes SettingsStore and refreshes the
 * row unless a position check returns a message. Dialogs are shown through the support fragment
 * manager under a caller-given tag. onKeyDown counts consecutive DPAD_LEFT presses toward a
 * confirmation and asks before leaving the root screen while the album list is empty, and onPause
 * marks the application instance as initialized.
 */
package slideshow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.model.SlideshowApplication;
import app.util.SettingsStore;

public abstract class BaseSlideshowActivity extends FragmentActivity implements ConfirmDialogFragment.OnConfirmDialogListener
	{
	public static final Companion Companion = new Companion(null);
	/**
	 * Consecutive DPAD_LEFT presses seen by onKeyDown; reset by any other key and each time it
	 * reaches 30.
	 */
	private int consumeKeyCount;

	public abstract int getGuidanceIconId();

	public abstract String getSupportEmail();

	/**
	 * The app's display name, as the launcher shows it.
	 */
	public final String getAppName()
		{
		// Read from resources on each call, so it follows the current configuration's locale.
		return getString(R.string.app_name);
		}

	public abstract FirebaseAnalytics getAnalytics();

	public abstract String getLocalizedString(String str);

	public abstract String getLocalizedTitle(String str);

	public abstract boolean isRemoteEnabled(String str);

	public abstract boolean isFlagEnabled(String str);

	public abstract void setGuidedFragment(GuidedStepSupportFragment guidedStepSupportFragment);

	public abstract void setBackgroundTitle(String str);

	public abstract boolean isAlbumListEmpty();

	/**
	 * Plain row where hasNext marks it as leading to another step; description may be null, title
	 * may not.
	 */
	public final void addGuidedAction(List<GuidedAction> actions, long id, String title, String description, boolean hasNext)
		{
		Intrinsics.checkNotNullParameter(actions, "actions");
		Intrinsics.checkNotNullParameter(title, "title");
		GuidedAction guidedAction = new GuidedAction.Builder(this).id(id).title(title).description(description).hasNext(hasNext).build();
		Intrinsics.checkNotNullExpressionValue(guidedAction, "Builder(this)\n          \u2026ext)\n            .build()");
		actions.add(guidedAction);
		}

	public final void addCheckedAction(List<GuidedAction> actions, long id, String title, String description, boolean checked)
		{
		Intrinsics.checkNotNullParameter(actions, "actions");
		Intrinsics.checkNotNullParameter(title, "title");
		// checkSetId(10) puts the action in check set 10, the same id every checkable helper here
		// uses, so within one list they act as a single radio group.
		GuidedAction guidedAction = new GuidedAction.Builder(this).title(title).description(description).id(id).checkSetId(10).build();
		// Checked state is applied after build on the built action.
		guidedAction.setChecked(checked);
		Intrinsics.checkNotNullExpressionValue(guidedAction, "guidedAction");
		actions.add(guidedAction);
		}

	public final void addCheckedActionWithCheckmark(List<GuidedAction> actions, long id, String title, String description, boolean checked, boolean hasNext)
		{
		Intrinsics.checkNotNullParameter(actions, "actions");
		Intrinsics.checkNotNullParameter(title, "title");
		GuidedAction guidedAction = new GuidedAction.Builder(this).title(title).description(description).id(id).checkSetId(10).hasNext(hasNext).build();
		guidedAction.setChecked(checked);
		Intrinsics.checkNotNullExpressionValue(guidedAction, "guidedAction");
		actions.add(guidedAction);
		}

	/**
	 * A row whose sub-list offers values under names (same order), the current value checked and
	 * named in the row's description. A sub-action's id is firstSubId plus its value's index.
	 */
	public final GuidedAction buildChoiceAction(long id, String title, long firstSubId, String[] values, String[] names, String current)
		{
		List<GuidedAction> subActions = new ArrayList<>();
		String description = null;
		// If no value equals current, description stays null; with duplicate values the last
		// match's name wins. names must be at least as long as values. Example: firstSubId 100 and
		// values {a, b, c} with current b give sub-ids 100, 101 and 102, with 101 checked and
		// names[1] as description.
		for (int i = 0; i < values.length; i++)
			{
			boolean checked = values[i].equals(current);
			if (checked)
				description = names[i];
			subActions.add(new GuidedAction.Builder(this).id(firstSubId + i).title(names[i]).checkSetId(10).checked(checked).build());
			}
		return new GuidedAction.Builder(this).id(id).title(title).description(description).subActions(subActions).build();
		}

	/**
	 * Stores a value picked in a buildChoiceAction sub-list under key and names it in the row
	 * (id) of step. With checkPosition, a corner that the position check refuses is not stored:
	 * its message is shown instead.
	 */
	public final void storeChoice(GuidedStepSupportFragment step, long id, String key, String value, String name, boolean checkPosition)
		{
		// Without checkPosition no check runs and message stays null, so the value is always
		// stored.
		String message = checkPosition ? SettingsStore.getPositionErrorMessage(this, key, value) : null;
		if (message != null)
			{
			// The value doubles as the dialog tag; nothing is stored and the row keeps its old
			// description.
			showMessageDialog(null, message, value);
			return;
			}
		SettingsStore.putString(this, key, value);
		// id must name an action in step, since the lookup result is used directly.
		step.findActionById(id).setDescription(name);
		// Redraws the row so the new description shows.
		step.notifyActionChanged(step.findActionPositionById(id));
		}

	public final void showConfirmDialog(String message, String tag)
		{
		Intrinsics.checkNotNullParameter(message, "message");
		Intrinsics.checkNotNullParameter(tag, "tag");
		ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
		// The message travels under KEY_TITLE; as non-cancelable, back presses and outside touches
		// don't dismiss the dialog.
		bundle.putString("KEY_TITLE", message);
		confirmDialogFragment.setArguments(bundle);
		confirmDialogFragment.setCancelable(false);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
		confirmDialogFragment.show(supportFragmentManager, tag);
		}

	public final void showMessageDialog(String title, String message, String tag)
		{
		Intrinsics.checkNotNullParameter(message, "message");
		Intrinsics.checkNotNullParameter(tag, "tag");
		MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
		messageDialogFragment.setCancelable(false);
		Bundle bundle = new Bundle();
		// Title is optional and left out of the bundle when null; message is always set.
		if (title != null)
			bundle.putString("title", title);
		bundle.putString("message", message);
		messageDialogFragment.setArguments(bundle);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
		messageDialogFragment.show(supportFragmentManager, tag);
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		Intrinsics.checkNotNullParameter(event, "event");
		// 30 presses of DPAD_LEFT in a row open the consume confirmation
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
			int count = this.consumeKeyCount + 1;
			this.consumeKeyCount = count;
			// Example: 29 lefts then a right reset the count to 0; 30 lefts in a row show the
			// dialog once and restart the count, so 60 show it twice.
			if (count >= 30)
				{
				String message = getString(R.string.msg_confirm_all_consume);
				Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.msg_confirm_all_consume)");
				showConfirmDialog(message, "TAG_DIALOG_CONSUME");
				this.consumeKeyCount = 0;
				}
			}
		else
			this.consumeKeyCount = 0;
		// HOME or BACK with an empty back stack asks before leaving unfinished settings
		if (getSupportFragmentManager().getBackStackEntryCount() == 0 && (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) && isAlbumListEmpty())
			{
			// Applies only at the root screen with an empty album list; returning true consumes
			// the key so the default BACK handling does not run.
			String message = getString(R.string.confirm_not_finish_settings);
			Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.confirm_not_finish_settings)");
			showConfirmDialog(message, "TAG_DIALOG_FINISH");
			return true;
			}
		// All other keys, counted DPAD_LEFT presses included, still reach the default handling.
		return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onPause()
		{
		super.onPause();
		// Set after the framework's pause work on every pause; nothing here clears it.
		SlideshowApplication.Companion.obtainInstance().isInitialized = true;
		}

	public static final class Companion
		{
		private Companion()
			{
			}

		/**
		 * The marker argument is ignored; the Companion field passes null.
		 */
		public Companion(DefaultConstructorMarker marker)
			{
			this();
			}
		}
	}
