/*
 * Builds the root page of the TV settings as a leanback guided step and routes each choice made on
 * it. onAttach stores the host MyGuidedStepActivity, and every later callback reaches the host
 * through that reference, throwing UninitializedPropertyAccessException if it is unset.
 * onCreateActions lists nine actions through the host's addGuidedAction, and onGuidedActionClicked
 * switches on the same numeric ids. Of these, two open other activities, five swap the host's
 * guided fragment for a library step, one shows an about dialog and the last finishes or asks for
 * confirmation. The ids in both methods must stay in step, since the switch knows the entries only
 * by number.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.tv.settings.SetAutoStartSlideshowStepFragment;
import com.prirator.slideshow_lib.tv.settings.SetManageDataStepFragment;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetAdjustmentStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetBehaviorStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetContentsStepFragment;

import java.util.List;

import jp.garlevio.prirator.picasadaydream.R;

import slideshow.BaseSlideshowActivity;

public final class FirstStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * The host activity. Assigning it to BaseSlideshowActivity locals in onCreateActions shows
     * that the host extends that class.
     */
    private MyGuidedStepActivity parentActivity;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException for any other host, so this fragment works only
        // inside MyGuidedStepActivity; onAttach runs before the guidance and actions are created,
        // which read this field.
        this.parentActivity = (MyGuidedStepActivity) context;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(com.prirator.slideshow_lib.R.string.title_first_step);
        Intrinsics.checkNotNullExpressionValue(title, "getString(LR.string.title_first_step)");
        String description = getString(com.prirator.slideshow_lib.R.string.description_first_step);
        Intrinsics.checkNotNullExpressionValue(description, "getString(LR.string.description_first_step)");
        // Both locals read the same field: the first serves as the Context for loading the
        // drawable and the second supplies the icon resource id. An unset field throws before the
        // drawable is requested, and the null third argument leaves the breadcrumb empty.
        MyGuidedStepActivity baseSlideshowActivity = this.parentActivity;
        MyGuidedStepActivity baseSlideshowActivity2 = null;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        MyGuidedStepActivity baseSlideshowActivity3 = this.parentActivity;
        if (baseSlideshowActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        } else {
            baseSlideshowActivity2 = baseSlideshowActivity3;
        }
        // Title and description come from the shared library strings. The fourth argument is
        // the parent activity's guidance icon.
        return new GuidanceStylist.Guidance(title, description, null, ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId()));
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Each entry is added through the host's addGuidedAction with an id, a title, an optional
        // description and a final flag; the field is read and checked again before every call.
        BaseSlideshowActivity baseSlideshowActivity = this.parentActivity;
        BaseSlideshowActivity baseSlideshowActivity2 = null;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        String string = getString(com.prirator.slideshow_lib.R.string.item_choosealbum);
        Intrinsics.checkNotNullExpressionValue(string, "getString(LR.string.item_choosealbum)");
        // Id 0 opens the album picker in onGuidedActionClicked.
        baseSlideshowActivity.addGuidedAction(actions, 0L, string, getString(com.prirator.slideshow_lib.R.string.item_choosealbum_description), true);
        BaseSlideshowActivity baseSlideshowActivity3 = this.parentActivity;
        if (baseSlideshowActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity3 = null;
        }
        String string2 = getString(com.prirator.slideshow_lib.R.string.item_purchase);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(LR.string.item_purchase)");
        // Id 1 opens the purchase screen.
        baseSlideshowActivity3.addGuidedAction(actions, 1L, string2, getString(com.prirator.slideshow_lib.R.string.item_purchase_description), true);
        BaseSlideshowActivity baseSlideshowActivity4 = this.parentActivity;
        if (baseSlideshowActivity4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity4 = null;
        }
        String string3 = getString(com.prirator.slideshow_lib.R.string.item_contents);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(LR.string.item_contents)");
        // Ids 2 to 5 each open a library step fragment inside this same activity.
        baseSlideshowActivity4.addGuidedAction(actions, 2L, string3, getString(com.prirator.slideshow_lib.R.string.item_contents_description), true);
        BaseSlideshowActivity baseSlideshowActivity5 = this.parentActivity;
        if (baseSlideshowActivity5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity5 = null;
        }
        String string4 = getString(com.prirator.slideshow_lib.R.string.item_behavior);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(LR.string.item_behavior)");
        baseSlideshowActivity5.addGuidedAction(actions, 3L, string4, getString(com.prirator.slideshow_lib.R.string.item_behavior_description), true);
        BaseSlideshowActivity baseSlideshowActivity6 = this.parentActivity;
        if (baseSlideshowActivity6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity6 = null;
        }
        String string5 = getString(com.prirator.slideshow_lib.R.string.item_adjustment);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(LR.string.item_adjustment)");
        baseSlideshowActivity6.addGuidedAction(actions, 4L, string5, getString(com.prirator.slideshow_lib.R.string.item_adjustment_description), true);
        BaseSlideshowActivity baseSlideshowActivity7 = this.parentActivity;
        if (baseSlideshowActivity7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity7 = null;
        }
        String string6 = getString(com.prirator.slideshow_lib.R.string.item_is_auto_start_slideshow);
        Intrinsics.checkNotNullExpressionValue(string6, "getString(LR.string.item_is_auto_start_slideshow)");
        baseSlideshowActivity7.addGuidedAction(actions, 5L, string6, getString(com.prirator.slideshow_lib.R.string.item_is_auto_start_slideshow_description), true);
        BaseSlideshowActivity baseSlideshowActivity8 = this.parentActivity;
        if (baseSlideshowActivity8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity8 = null;
        }
        String string7 = getString(com.prirator.slideshow_lib.R.string.item_management_data);
        Intrinsics.checkNotNullExpressionValue(string7, "getString(LR.string.item_management_data)");
        // The ids skip 6, so from this entry on an id is one more than its zero-based position;
        // the about entry at position 7, for example, has id 8.
        baseSlideshowActivity8.addGuidedAction(actions, 7L, string7, getString(com.prirator.slideshow_lib.R.string.item_management_data_description), true);
        BaseSlideshowActivity baseSlideshowActivity9 = this.parentActivity;
        if (baseSlideshowActivity9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity9 = null;
        }
        // The title is the library's about string formatted with this app's name as its only
        // argument; case 8 rebuilds the same string for the dialog. This entry and the finish
        // entry pass a null description and false as the last flag, unlike the seven entries
        // above.
        String string8 = getString(com.prirator.slideshow_lib.R.string.item_about_app, new Object[]{getString(R.string.app_name)});
        Intrinsics.checkNotNullExpressionValue(string8, "getString(LR.string.item…tring(R.string.app_name))");
        baseSlideshowActivity9.addGuidedAction(actions, 8L, string8, null, false);
        BaseSlideshowActivity baseSlideshowActivity10 = this.parentActivity;
        if (baseSlideshowActivity10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        } else {
            baseSlideshowActivity2 = baseSlideshowActivity10;
        }
        String string9 = getString(com.prirator.slideshow_lib.R.string.item_finish);
        Intrinsics.checkNotNullExpressionValue(string9, "getString(LR.string.item_finish)");
        // Id 9 is the last entry; clicking it either finishes the host or asks first, depending on
        // isAlbumListEmpty.
        baseSlideshowActivity2.addGuidedAction(actions, 9L, string9, null, false);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // One local is shared by every case; each case that needs it first copies the field into
        // it, or throws if the field is unset.
        MyGuidedStepActivity baseSlideshowActivity = null;
        // The long id is narrowed to int; every id built above is below 10, so the cast keeps its
        // value. Example: the finish entry, id 9, lands in case 9.
        switch ((int) action.getId()) {
            case 0:
                // Cases 0 and 1 start a separate activity from the fragment's host and leave this
                // step where it is underneath.
                startActivity(new Intent(getActivity(), SelectAlbumActivity.class));
                return;
            case 1:
                startActivity(new Intent(getActivity(), MyPurchaseItemCountActivity.class));
                return;
            case 2:
                MyGuidedStepActivity baseSlideshowActivity2 = this.parentActivity;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity = baseSlideshowActivity2;
                }
                // Cases 2 to 5 and 7 replace the current guided step through the host, with a new
                // library fragment created on every click.
                baseSlideshowActivity.setGuidedFragment(new SetContentsStepFragment());
                return;
            case 3:
                MyGuidedStepActivity baseSlideshowActivity3 = this.parentActivity;
                if (baseSlideshowActivity3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity = baseSlideshowActivity3;
                }
                baseSlideshowActivity.setGuidedFragment(new SetBehaviorStepFragment());
                return;
            case 4:
                MyGuidedStepActivity baseSlideshowActivity4 = this.parentActivity;
                if (baseSlideshowActivity4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity = baseSlideshowActivity4;
                }
                baseSlideshowActivity.setGuidedFragment(new SetAdjustmentStepFragment());
                return;
            case 5:
                MyGuidedStepActivity baseSlideshowActivity5 = this.parentActivity;
                if (baseSlideshowActivity5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity = baseSlideshowActivity5;
                }
                baseSlideshowActivity.setGuidedFragment(new SetAutoStartSlideshowStepFragment());
                return;
            // Any id not built in onCreateActions, 6 included, is ignored.
            default:
                return;
            case 7:
                MyGuidedStepActivity baseSlideshowActivity6 = this.parentActivity;
                if (baseSlideshowActivity6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity = baseSlideshowActivity6;
                }
                baseSlideshowActivity.setGuidedFragment(new SetManageDataStepFragment());
                return;
            case 8:
                // The dialog title matches the about entry's title; the message formats
                // R.string.msg_about_app with a version string, and the tag is this class's simple
                // name.
                String title = getString(com.prirator.slideshow_lib.R.string.item_about_app, new Object[]{getString(R.string.app_name)});
                Intrinsics.checkNotNullExpressionValue(title, "getString(LR.string.item…tring(R.string.app_name))");
                String message = getString(R.string.msg_about_app, new Object[]{"4.10.6"});
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.msg_a…BuildConfig.VERSION_NAME)");
                String simpleName = FirstStepFragment.class.getSimpleName();
                MyGuidedStepActivity baseSlideshowActivity7 = this.parentActivity;
                if (baseSlideshowActivity7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity7 = null;
                }
                Intrinsics.checkNotNullExpressionValue(simpleName, "tag");
                // Goes through the host's showMessageDialog, which takes a title, a message and a
                // tag, unlike the single-message dialog in TvMainActivity.
                baseSlideshowActivity7.showMessageDialog(title, message, simpleName);
                return;
            case 9:
                MyGuidedStepActivity baseSlideshowActivity8 = this.parentActivity;
                if (baseSlideshowActivity8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity8 = null;
                }
                // With no album selected the activity is not finished here. A confirmation dialog
                // tagged "TAG_DIALOG_FINISH" is shown instead, and the response to that dialog
                // decides what happens next.
                if (baseSlideshowActivity8.isAlbumListEmpty()) {
                    MyGuidedStepActivity baseSlideshowActivity9 = this.parentActivity;
                    if (baseSlideshowActivity9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                    } else {
                        baseSlideshowActivity = baseSlideshowActivity9;
                    }
                    String string3 = getString(com.prirator.slideshow_lib.R.string.confirm_not_finish_settings);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(LR.string.confirm_not_finish_settings)");
                    baseSlideshowActivity.showConfirmDialog(string3, "TAG_DIALOG_FINISH");
                    return;
                }
                // Reached only when isAlbumListEmpty returned false.
                MyGuidedStepActivity baseSlideshowActivity10 = this.parentActivity;
                if (baseSlideshowActivity10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity = baseSlideshowActivity10;
                }
                // With an album selected, the settings close at once.
                baseSlideshowActivity.finish();
                return;
        }
    }

    /**
     * Has no members; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
