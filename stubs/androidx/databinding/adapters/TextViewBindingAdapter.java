// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not served): sets a TextView's text unless it already shows it.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Setting the same text again would only reset the selection; a Spanned must match with
        // its spans too.
        if (text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText) || (text == null && oldText.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
