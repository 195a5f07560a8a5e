/*
 * Offers the weather feature either as a one-off item or as a subscription, with both prices read
 * from the arguments and the title, subtitle and summary taken from string resources. The listener
 * is resolved on attach from the parent fragment, or from the hosting context when there is no
 * parent. OK with a checked option, or Close, passes the tag and the outcome to it. OK with
 * neither option checked shows a toast and makes onDismiss reopen the dialog. A static tag map
 * stops a second dialog with the same tag from being shown.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding2.RadioOptionsBinding;

import com.prirator.slideshow_lib.R;

import java.util.EventListener;
import java.util.HashMap;

public final class PurchaseWeatherDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    public static final String KEY_PRICE_ITEM = "KEY_PRICE_ITEM";
    public static final String KEY_PRICE_SUBSCRIPTION = "KEY_PRICE_SUBSCRIPTION";
    public static final String RADIOBUTTON_ITEM = "RADIOBUTTON_ITEM";
    public static final String RADIOBUTTON_SUBSCRIPTION = "RADIOBUTTON_SUBSCRIPTION";
    // Tags of the dialogs currently shown, so that the same dialog is not shown twice
    private static final HashMap shownTags = new HashMap();
    /**
     * Stored when the dialog is created so that onDismiss can redisplay it.
     */
    private AlertDialog alertDialog;
    // False when the dialog must be shown again after being dismissed
    private boolean canDismiss = true;
    private PurchaseWeatherListener listener;
    /**
     * Setting both buttons on each click keeps exactly one of them checked.
     */
    private static final void selectItem(RadioButton rbItem, RadioButton rbSubscription, View view) {
        rbItem.setChecked(true);
        rbSubscription.setChecked(false);
    }

    private static final void selectSubscription(RadioButton rbItem, RadioButton rbSubscription, View view) {
        rbItem.setChecked(false);
        rbSubscription.setChecked(true);
    }

    /**
     * The tag is removed only on a real choice. If neither button is checked, the tag remains so
     * that the reopened dialog still blocks a duplicate show.
     */
    private static final void onConfirmClick(RadioButton rbItem, PurchaseWeatherDialogFragment fragment, RadioButton rbSubscription, DialogInterface dialog, int which) {
        if (rbItem.isChecked()) {
            shownTags.remove(fragment.getTag());
            fragment.listener.purchaseWeatherButtonClick(fragment.getTag(), true, RADIOBUTTON_ITEM);
        } else if (rbSubscription.isChecked()) {
            shownTags.remove(fragment.getTag());
            fragment.listener.purchaseWeatherButtonClick(fragment.getTag(), true, RADIOBUTTON_SUBSCRIPTION);
        } else {
            // The click still dismisses the AlertDialog afterwards; this flag turns that dismissal
            // into a reshow.
            fragment.canDismiss = false;
            Toast.makeText(fragment.getContext(), fragment.requireContext().getString(R.string.selectPurchaseOption), 1).show();
        }
    }

    /**
     * Reports purchase as false with a null purchaseType.
     */
    private static final void onCancelClick(PurchaseWeatherDialogFragment fragment, DialogInterface dialog, int which) {
        shownTags.remove(fragment.getTag());
        fragment.listener.purchaseWeatherButtonClick(fragment.getTag(), false, null);
    }

    public static abstract interface PurchaseWeatherListener extends EventListener {
        public abstract void purchaseWeatherButtonClick(String tag, boolean purchase, String purchaseType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Fragment parentFragment = getParentFragment();
            // The parent fragment is preferred over the context. A host that does not implement
            // PurchaseWeatherListener makes the cast throw, and attaching fails.
            this.listener = parentFragment != null ? (PurchaseWeatherListener) parentFragment : (PurchaseWeatherListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement PurchaseWeatherDialogListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        // A missing price is formatted into its string as "null".
        String priceItem = arguments.getString(KEY_PRICE_ITEM);
        String priceSubscription = arguments.getString(KEY_PRICE_SUBSCRIPTION);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(requireContext().getString(R.string.weatherTitle));
        RadioOptionsBinding binding = RadioOptionsBinding.inflate(getLayoutInflater());
        RadioButton rbItem = binding.firstRadio;
        RadioButton rbSubscription = binding.secondRadio;
        rbItem.setOnClickListener(view -> selectItem(rbItem, rbSubscription, view));
        rbSubscription.setOnClickListener(view -> selectSubscription(rbItem, rbSubscription, view));
        // Every text is parsed as HTML before binding, so markup in the resources or the prices is
        // rendered.
        binding.setNote(HtmlCompat.fromHtml(requireContext().getString(R.string.weatherItemPrice, new Object[]{priceItem}), 63));
        binding.setSubtitle(HtmlCompat.fromHtml(requireContext().getString(R.string.weatherSubtitle), 63));
        binding.setTitle(HtmlCompat.fromHtml(requireContext().getString(R.string.subscriptionPrice, new Object[]{priceSubscription}), 63));
        binding.setSummary(HtmlCompat.fromHtml(requireContext().getString(R.string.weatherSummary), 63));
        builder.setView(binding.getRoot());
        builder.setPositiveButton(getString(R.string.button_ok), (dialog, which) -> onConfirmClick(rbItem, this, rbSubscription, dialog, which));
        builder.setNegativeButton(getString(R.string.close), (dialog, which) -> onCancelClick(this, dialog, which));
        this.alertDialog = builder.create();
        return this.alertDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the tag even when no button was pressed, for example when the fragment is removed,
        // so a later show is not blocked.
        shownTags.remove(getTag());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.canDismiss) {
            super.onDismiss(dialog);
            return;
        }
        // No option was chosen, so the dialog is shown again
        this.canDismiss = true;
        this.alertDialog.show();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A tag already in the map makes this call a no-op.
        if (shownTags.get(tag) == null) {
            shownTags.put(tag, 1);
            super.show(manager, tag);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
