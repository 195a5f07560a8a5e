/*
 * Shows the top adjustment menu of a guided TV settings flow and opens one of three sub-steps when
 * a row is clicked. onAttach keeps the host activity as parent, and every later callback reads it,
 * so none of them may run before attach. onCreateActions asks the parent to build three rows
 * tagged with category ids. onCreateGuidance supplies the title and icon. onGuidedActionClicked
 * maps the clicked row's id back to a category and hands the matching step fragment to the parent.
 */
package com.prirator.slideshow_lib.tv.settings.adjustment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import slideshow.BaseSlideshowActivity;

public final class SetAdjustmentStepFragment extends GuidedStepSupportFragment {
    /**
     * Category ids tag each row and are matched again on click, so the three must stay distinct.
     * Their values do not follow the row order: the rows show rotation, quality and brightness,
     * while the ids run 3, 2, 1.
     */
    private static final long CATEGORY_BRIGHTNESS = 1;
    private static final long CATEGORY_CONTENT_QUALITY = 2;
    private static final long CATEGORY_ROTATE_DEGREES = 3;

    public static final Companion Companion = new Companion(null);

    private BaseSlideshowActivity parent;

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a
        // BaseSlideshowActivity, so this step can only be shown inside such an activity.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        // throwUninitializedPropertyAccessException throws, so reading parent before onAttach
        // fails here rather than passing null on to the parent's methods.
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        String string = getString(R.string.item_setrotatedegrees);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.item_setrotatedegrees)");
        // Rows are appended in call order, so rotation is listed first. The id given here is the
        // value that onGuidedActionClicked later compares.
        baseSlideshowActivity.addGuidedAction(actions, CATEGORY_ROTATE_DEGREES, string, getString(R.string.item_setrotatedegrees_description), true);
        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        if (baseSlideshowActivity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity2 = null;
        }
        String string2 = getString(R.string.item_content_quality);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.item_content_quality)");
        baseSlideshowActivity2.addGuidedAction(actions, CATEGORY_CONTENT_QUALITY, string2, getString(R.string.item_content_quality_description), true);
        BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
        if (baseSlideshowActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity3 = null;
        }
        String string3 = getString(R.string.item_setbrightness);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.item_setbrightness)");
        baseSlideshowActivity3.addGuidedAction(actions, CATEGORY_BRIGHTNESS, string3, getString(R.string.item_setbrightness_description), true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = getString(R.string.title_adjustment);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.title_adjustment)");
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        if (baseSlideshowActivity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity2 = null;
        }
        // The icon's resource id is taken from the parent's getGuidanceIconId(). Every step in this
        // package looks up its icon the same way.
        Drawable drawable = ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId());
        // Only the title and icon are set; the description and breadcrumb slots are left null.
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The long id is narrowed to int and then widened again for each comparison with the long
        // constants; with ids 1 to 3 nothing is lost. An id that matches no category reaches the
        // early return below and does nothing.
        int id = (int) action.getId();
        if (id == CATEGORY_ROTATE_DEGREES) {
            BaseSlideshowActivity baseSlideshowActivity = this.parent;
            if (baseSlideshowActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity = null;
            }
            // Each branch creates a fresh step fragment, so the sub-step rebuilds its rows from
            // the stored setting every time it is opened.
            baseSlideshowActivity.setGuidedFragment(new SetRotationDegreesStepFragment());
            return;
        }
        if (id == CATEGORY_CONTENT_QUALITY) {
            BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
            if (baseSlideshowActivity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity2 = null;
            }
            baseSlideshowActivity2.setGuidedFragment(new SetContentQualityStepFragment());
            return;
        }
        if (id != CATEGORY_BRIGHTNESS) {
            return;
        }
        BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
        if (baseSlideshowActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity3 = null;
        }
        baseSlideshowActivity3.setGuidedFragment(new SetBrightnessStepFragment());
    }
}
