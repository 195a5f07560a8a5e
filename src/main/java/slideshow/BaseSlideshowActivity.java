package slideshow;

import Z4.g_2;
import Z4.m_2;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import b4.StringResources;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.util.List;

import app.model.SlideshowApplication;

public abstract class BaseSlideshowActivity extends FragmentActivity implements ConfirmDialogFragment.OnConfirmDialogListener
	{
	public static final Companion Companion = new Companion(null);
	private int consumeKeyCount;

	public abstract int getSlideCount();

	public abstract String getAppPackageName();

	public abstract FirebaseAnalytics getAnalytics();

	public abstract String getLocalizedString(String str);

	public abstract String getLocalizedTitle(String str);

	public abstract boolean isRemoteEnabled(String str);

	public abstract boolean isFlagEnabled(String str);

	public abstract void setGuidedFragment(GuidedStepSupportFragment guidedStepSupportFragment);

	public abstract void setBackgroundTitle(String str);

	public abstract boolean hasUnsavedChanges();

	/**
	 * The description is not checked and may be null; only actions and title are.
	 */
	public final void addGuidedAction(List<GuidedAction> actions, long id, String title, String description, boolean hasNext)
		{
		m_2.e(actions, "actions");
		m_2.e(title, "title");
		GuidedAction guidedAction = new GuidedAction.Builder(this).id(id).j(title).d(description).f(hasNext).build();
		m_2.d(guidedAction, "Builder(this)\n          \u2026ext)\n            .build()");
		actions.add(guidedAction);
		}

	public final void addCheckedAction(List<GuidedAction> actions, long id, String title, String description, boolean checked)
		{
		m_2.e(actions, "actions");
		m_2.e(title, "title");
		GuidedAction guidedAction = new GuidedAction.Builder(this).j(title).d(description).id(id).b(10).build();
		guidedAction.K(checked);
		m_2.d(guidedAction, "guidedAction");
		actions.add(guidedAction);
		}

	public final void addCheckedActionWithCheckmark(List<GuidedAction> actions, long id, String title, String description, boolean checked, boolean hasNext)
		{
		m_2.e(actions, "actions");
		m_2.e(title, "title");
		// Unlike addCheckedAction, this also passes hasNext to the builder.
		GuidedAction guidedAction = new GuidedAction.Builder(this).j(title).d(description).id(id).b(10).f(hasNext).build();
		guidedAction.K(checked);
		m_2.d(guidedAction, "guidedAction");
		actions.add(guidedAction);
		}

	/**
	 * The message is stored under the "KEY_TITLE" argument. The tag is what tells dialogs apart,
	 * as with "TAG_DIALOG_CONSUME" and "TAG_DIALOG_FINISH".
	 */
	public final void showConfirmDialog(String message, String tag)
		{
		m_2.e(message, "message");
		m_2.e(tag, "tag");
		ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", message);
		confirmDialogFragment.setArguments(bundle);
		// Not cancelable: the dialog can only be closed through its own buttons.
		confirmDialogFragment.setCancelable(false);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		m_2.d(supportFragmentManager, "supportFragmentManager");
		confirmDialogFragment.show(supportFragmentManager, tag);
		}

	public final void showMessageDialog(String title, String message, String tag)
		{
		m_2.e(message, "message");
		m_2.e(tag, "tag");
		MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
		messageDialogFragment.setCancelable(false);
		Bundle bundle = new Bundle();
		// With no title, the "title" key is left out of the arguments entirely.
		if (title != null)
			bundle.putString("title", title);
		bundle.putString("message", message);
		messageDialogFragment.setArguments(bundle);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		m_2.d(supportFragmentManager, "supportFragmentManager");
		messageDialogFragment.show(supportFragmentManager, tag);
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		m_2.e(event, "event");
		// 30 presses of DPAD_LEFT in a row open the consume confirmation
		if (keyCode == 21)
			{
			// onKeyDown also fires for auto-repeat, so holding the key down counts toward the 30
			// as well.
			int count = this.consumeKeyCount + 1;
			this.consumeKeyCount = count;
			if (count >= 30)
				{
				String string = getString(StringResources.msg_confirm_all_consume);
				m_2.d(string, "getString(R.string.msg_confirm_all_consume)");
				showConfirmDialog(string, "TAG_DIALOG_CONSUME");
				// Reset so that a further 30 presses are needed to show the dialog again.
				this.consumeKeyCount = 0;
				}
			}
		else
			this.consumeKeyCount = 0;
		// HOME or BACK with an empty back stack asks before leaving unfinished settings
		if (getSupportFragmentManager().getBackStackEntryCount() == 0 && (keyCode == 3 || keyCode == 4) && hasUnsavedChanges())
			{
			String string2 = getString(StringResources.confirm_not_finish_settings);
			m_2.d(string2, "getString(R.string.confirm_not_finish_settings)");
			showConfirmDialog(string2, "TAG_DIALOG_FINISH");
			// Consuming the event keeps super from handling BACK while the dialog asks.
			return true;
			}
		// Left presses below the threshold still reach super, so they keep their normal effect.
		return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onPause()
		{
		super.onPause();
		// Set on every pause, after super has run.
		SlideshowApplication.Companion.getInstance().isInitialized = true;
		}

	public static final class Companion
		{
		private Companion()
			{
			}

		/**
		 * The marker is ignored; Companion is created once, passing null.
		 */
		public Companion(g_2 marker)
			{
			this();
			}
		}
	}
