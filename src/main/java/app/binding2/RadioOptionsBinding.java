/*
 * Declares the typed binding for a layout with two radio buttons and their labels, inflated from
 * R.layout.dialog_purchase. Four Spanned inputs (subtitle, title, summary and note) are set
 * through abstract setters. RadioOptionsBindingImpl writes them into text views, with note going
 * to firstLabel and title to secondLabel.
 */
package app.binding2;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;

public abstract class RadioOptionsBinding extends ViewDataBinding {

	@NonNull
	public final RadioButton firstRadio;
	@NonNull
	public final TextView firstLabel;
	@NonNull
	public final RadioButton secondRadio;
	@NonNull
	public final TextView secondLabel;
	/**
	 * The inputs are Spanned, so styled text spans can be bound, not only plain strings.
	 */
	@Bindable
	protected Spanned subtitle;
	@Bindable
	protected Spanned title;
	@Bindable
	protected Spanned summary;
	@Bindable
	protected Spanned note;

	/**
	 * In the implementation the radio buttons come from id lookups and the labels from tagged
	 * views.
	 */
	protected RadioOptionsBinding(Object bindingComponent, View root, int localFieldCount, RadioButton firstRadio, TextView firstLabel, RadioButton secondRadio, TextView secondLabel) {
		super(bindingComponent, root, localFieldCount);
		this.firstRadio = firstRadio;
		this.firstLabel = firstLabel;
		this.secondRadio = secondRadio;
		this.secondLabel = secondLabel;
	}

	@NonNull
	public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// Inflates detached with no parent; the caller attaches the root.
		return ViewDataBinding.<RadioOptionsBinding>inflateInternal(inflater, R.layout.dialog_purchase, null, false, bindingComponent);
	}

	public abstract void setSubtitle(@Nullable Spanned subtitle);

	public abstract void setNote(@Nullable Spanned note);

	public abstract void setSummary(@Nullable Spanned summary);

	public abstract void setTitle(@Nullable Spanned title);
}
