/*
 * Asks the user for a line of text in an alert with a title, a message and an optional starting
 * text. The input type is also taken from the arguments. OK reports the field's contents and
 * Cancel reports null, each with the fragment's tag, to the parent fragment or, without one, to
 * the host activity. A static tag map shared by all instances blocks a second dialog with the same
 * tag until a button click or onDetach frees it.
 */
package com.prirator.slideshow_lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import java.util.EventListener;
import java.util.HashMap;

public final class EditTextDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    /**
     * Three of the constant values start with "TAG_" rather than "KEY_". Callers must use the
     * constants, not strings guessed from their names, for onCreateDialog to find the values.
     */
    public static final String KEY_CURRENT_TEXT = "TAG_CURRENT_TEXT";
    public static final String KEY_INPUT_TYPE = "KEY_INPUT_TYPE";
    public static final String KEY_MESSAGE = "TAG_MESSAGE";
    public static final String KEY_TITLE = "TAG_TITLE";
    // Tags of the dialogs currently shown, so the same dialog is not shown twice
    private static final HashMap showingTags = new HashMap();
    private OnEditTextDialogListener listener;

    public interface OnEditTextDialogListener extends EventListener {
        void onEditTextDialogButtonClick(String tag, boolean positive, String text);
    }

    /**
     * The text is read when OK is clicked, so it reflects what the user typed rather than the
     * starting text.
     */
    private static final void onPositiveClicked(EditTextDialogFragment editTextDialogFragment, EditText editText, DialogInterface dialogInterface, int which) {
        showingTags.remove(editTextDialogFragment.getTag());
        OnEditTextDialogListener onEditTextDialogListener = editTextDialogFragment.listener;
        onEditTextDialogListener.onEditTextDialogButtonClick(editTextDialogFragment.getTag(), true, editText.getText().toString());
    }

    private static final void onNegativeClicked(EditTextDialogFragment editTextDialogFragment, DialogInterface dialogInterface, int which) {
        showingTags.remove(editTextDialogFragment.getTag());
        OnEditTextDialogListener onEditTextDialogListener = editTextDialogFragment.listener;
        // Cancel passes null as the text, so listeners must not dereference it without checking.
        onEditTextDialogListener.onEditTextDialogButtonClick(editTextDialogFragment.getTag(), false, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Fragment parentFragment = getParentFragment();
            // A parent fragment takes priority. A host that lacks the interface causes a
            // ClassCastException with a clearer message.
            this.listener = parentFragment != null ? (OnEditTextDialogListener) parentFragment : (OnEditTextDialogListener) context;
        } catch (ClassCastException unused) {
            throw new ClassCastException("Don't implement EditTextDialogListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        String title = arguments.getString("TAG_TITLE");
        String message = arguments.getString("TAG_MESSAGE");
        String currentText = arguments.getString("TAG_CURRENT_TEXT");
        int inputType = arguments.getInt("KEY_INPUT_TYPE");
        // getInt returns 0 when the key is absent. It is replaced by plain text.
        if (inputType == 0) {
            // InputType.TYPE_CLASS_TEXT is a nonzero constant, so the fallback is always a usable
            // type.
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // The EditText is wrapped so that its margins are applied, since FrameLayout honours the
        // margins in its children's layout params.
        FrameLayout frameLayout = new FrameLayout(requireContext());
        // 24dp margin converted to pixels
        int margin = (int) (24 * requireContext().getResources().getDisplayMetrics().density + 0.5F);
        // The margins keep the field off the dialog edges.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        // The field is final so the OK listener can read it after onCreateDialog returns.
        final EditText editText = new EditText(getContext());
        editText.setInputType(inputType);
        editText.setLayoutParams(layoutParams);
        frameLayout.addView(editText);
        // Without a starting text the field begins empty.
        if (currentText != null) {
            editText.setText(currentText);
        }
        builder.setView(frameLayout);
        final EditTextDialogFragment editTextDialogFragment = this;
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                EditTextDialogFragment.onPositiveClicked(editTextDialogFragment, editText, dialogInterface, which);
            }
        });
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                EditTextDialogFragment.onNegativeClicked(editTextDialogFragment, dialogInterface, which);
            }
        });
        AlertDialog create = builder.create();
        return create;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing on detach frees the tag even when the dialog is closed without a button.
        showingTags.remove(getTag());
    }

    // Shows the dialog only if none with the same tag is already shown
    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show with a tag that is still recorded does nothing, and the caller gets no
        // signal of this.
        if (showingTags.get(tag) == null) {
            showingTags.put(tag, 1);
            super.show(manager, tag);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
