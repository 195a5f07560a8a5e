/*
 * Builds one checked row per font that matches the language passed in its arguments, and checks
 * the stored family. onAttach reads the language label and value. onCreateActions reads and
 * filters the asset list into fonts, whose indices are the action ids that onGuidedActionClicked
 * maps back to a family. A click sends a font request with a HandlerThread made on the first click
 * and quit in onDestroy. Only the success callback stores the family and closes the step; a
 * failure shows a toast and leaves the step open.
 */
package com.prirator.slideshow_lib.tv.settings.overlay;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.model.FontItem;
import app.util.SettingsStore;
import kotlin.Unit;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import slideshow.BaseSlideshowActivity;

/**
 * Lists the fonts of the bundled font_list.json that have the language chosen in the previous
 * step ("all" lists every font). A picked font is fetched from the Google Fonts provider, and
 * "FONT_FAMILY" is stored only once that fetch succeeds.
 */
public final class SetGoogleFontsStepFragment extends GuidedStepSupportFragment {
    private BaseSlideshowActivity parent;
    private String languageLabel;
    private String languageValue;
    /**
     * The fonts listed, in row order; a row's action id is its index here.
     */
    private final List<FontItem> fonts = new ArrayList<>();
    private int selectedPosition = -1;
    private HandlerThread handlerThread;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
        // requireArguments throws when no arguments were set. A missing language value leaves the
        // list empty, since no subset list contains null.
        Bundle arguments = requireArguments();
        languageLabel = arguments.getString(SetGoogleFontsLanguageStepFragment.BUNDLE_KEY_LANGUAGE_LABEL);
        languageValue = arguments.getString(SetGoogleFontsLanguageStepFragment.BUNDLE_KEY_LANGUAGE_VALUE);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        String current = SettingsStore.getString(parent, "FONT_FAMILY", "");
        // Cleared first because the list is rebuilt each time the actions are created, and row ids
        // must stay equal to indices.
        fonts.clear();
        for (FontItem font : loadFontList()) {
            if ("all".equals(languageValue) || font.getSubsets().contains(languageValue)) {
                fonts.add(font);
            }
        }
        for (int i = 0; i < fonts.size(); i++) {
            String family = fonts.get(i).getFamily();
            // If the stored family appears twice, both rows are checked and the later one gets
            // focus.
            if (family.equals(current)) {
                selectedPosition = i;
            }
            parent.addCheckedAction(actions, i, family, null, family.equals(current));
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.item_font_google_fonts);
        Drawable drawable = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        // The language label, shown as the guidance description, tells which subset the list is
        // limited to.
        return new GuidanceStylist.Guidance(title, languageLabel, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        String family = fonts.get((int) action.getId()).getFamily();
        FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", family, R.array.com_google_android_gms_fonts_certs);
        // One thread serves every click; repeated clicks queue more requests on it instead of
        // starting new threads.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("FontThread");
            handlerThread.start();
        }
        FontsContractCompat.requestFont(parent, request, new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                // The family is stored even when the step is gone by the time the font arrives;
                // only the back navigation needs the fragment to be attached.
                SettingsStore.putString(parent, "FONT_FAMILY", family);
                if (isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                // The stored family is left as it was, and the step stays open for another choice.
                Toast.makeText(parent, getString(R.string.msg_font_unavailable, family), Toast.LENGTH_SHORT).show();
            }
        }, new Handler(handlerThread.getLooper()));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @SuppressWarnings("unchecked")
    private List<FontItem> loadFontList() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("font_list.json")))) {
            // The whole file is read into one string, with lines joined by newlines, before
            // parsing.
            String data = reader.lines().collect(Collectors.joining("\n"));
            Json json = JsonKt.Json(Json.Default, builder -> {
                // Keys in the file that FontItem doesn't declare are skipped instead of failing
                // the parse.
                builder.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            });
            return (List<FontItem>) json.decodeFromString(BuiltinSerializersKt.ListSerializer(FontItem.Companion.serializer()), data);
        } catch (Exception e) {
            SettingsStore.Logger.logException(e);
            return new ArrayList<>();
        }
    }
}
