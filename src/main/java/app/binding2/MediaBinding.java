/*
 * Declares the typed binding for a media screen with two image switchers, a video view, a progress
 * bar and a root layout, inflated from R.layout.fullscreen_image. It has five bindable inputs: a
 * style object, a playing flag, a transition set, and the current and next bitmaps. Callers set
 * them through the abstract setters, which MediaBindingImpl turns into visibility, filter,
 * animation and image updates. getState returns the last style given to setState.
 */
package app.binding2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;
import app.slideshow.AnimationSet2;
import app.slideshow.ImageStyle;

public abstract class MediaBinding extends ViewDataBinding {

	@NonNull
	public final ImageSwitcher primarySwitcher;
	/**
	 * The implementation loads nextImage into secondarySwitcher and currentImage into
	 * primarySwitcher.
	 */
	@NonNull
	public final ImageSwitcher secondarySwitcher;
	@NonNull
	public final RelativeLayout mediaRoot;
	@NonNull
	public final ProgressBar progress;
	@NonNull
	public final VideoView video;
	@Bindable
	protected ImageStyle state;
	/**
	 * This input is primitive, so unlike the object inputs it starts as false and cannot be null.
	 */
	@Bindable
	protected boolean playing;
	@Bindable
	protected AnimationSet2 transition;
	@Bindable
	protected Bitmap nextImage;
	@Bindable
	protected Bitmap currentImage;

	protected MediaBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageSwitcher primarySwitcher, ImageSwitcher secondarySwitcher, RelativeLayout mediaRoot,
	                       ProgressBar progress, VideoView video) {
		super(_bindingComponent, _root, _localFieldCount);
		this.primarySwitcher = primarySwitcher;
		this.secondarySwitcher = secondarySwitcher;
		this.mediaRoot = mediaRoot;
		this.progress = progress;
		this.video = video;
	}

	@NonNull
	public static MediaBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
		// Inflates detached; the caller attaches getRoot() to a parent.
		return ViewDataBinding.<MediaBinding>inflateInternal(inflater, R.layout.fullscreen_image, null, false, component);
	}

	@NonNull
	public static MediaBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public abstract void setTransition(@androidx.annotation.Nullable AnimationSet2 transition);

	public abstract void setNextImage(@androidx.annotation.Nullable Bitmap nextImage);

	public abstract void setCurrentImage(@androidx.annotation.Nullable Bitmap currentImage);

	public abstract void setPlaying(boolean playing);

	public abstract void setState(@androidx.annotation.Nullable ImageStyle state);

	@androidx.annotation.Nullable
	public ImageStyle getState() {
		return state;
	}
}
