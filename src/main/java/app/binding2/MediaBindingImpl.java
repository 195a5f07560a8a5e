/*
 * Implements MediaBinding with one dirty bitmask: state sets 0x1, nextImage 0x2, transition 0x4,
 * playing 0x8, currentImage 0x10, and invalidateAll 0x20. executeBindings copies and clears the
 * mask under the lock and reads each input only when its bit or 0x20 is set. It then applies
 * visibilities, color filters, scale types, animations and bitmaps to the views. Image loading,
 * filters and scale types go through static OverlayBinder methods, and the switcher animations
 * come from the AnimationSet2 getters.
 */
package app.binding2;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.BR;
import com.prirator.slideshow_lib.R;
import app.slideshow.AnimationSet2;
import app.slideshow.ImageStyle;
import app.slideshow.OverlayBinder;

public class MediaBindingImpl extends MediaBinding {

	private static final SparseIntArray sViewsWithIds;

	static {

		sViewsWithIds = new SparseIntArray();
		// mediaRoot and video are found by id at indexes 9 and 10, after the nine tagged views at
		// 0 to 8, which makes 11 slots.
		sViewsWithIds.put(R.id.mediaRoot, 9);
		sViewsWithIds.put(R.id.video, 10);
	}

	@NonNull
	private final FrameLayout mboundView0;
	@Nullable
	private final FrameLayout mboundView2;
	@Nullable
	private final ImageView mboundView4;
	@Nullable
	private final ImageView mboundView5;
	@Nullable
	private final ImageView mboundView7;
	@Nullable
	private final ImageView mboundView8;

	/**
	 * All bits stay set until the constructor's invalidateAll narrows the mask to 0x20.
	 */
	private long mDirtyFlags = -1L;

	public MediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
	}

	private MediaBindingImpl(DataBindingComponent bindingComponent, View view, Object start[]) {
		super(bindingComponent, view, 0
			  , (ImageSwitcher) start[6]
			  , (ImageSwitcher) start[3]
			  , (RelativeLayout) start[9]
			  , (ProgressBar) start[1]
			  , (VideoView) start[10]
		);
		this.primarySwitcher.setTag(null);
		this.secondarySwitcher.setTag(null);
		this.mboundView0 = (FrameLayout) start[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (FrameLayout) start[2];
		this.mboundView2.setTag(null);
		this.mboundView4 = (ImageView) start[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (ImageView) start[5];
		this.mboundView5.setTag(null);
		this.mboundView7 = (ImageView) start[7];
		this.mboundView7.setTag(null);
		this.mboundView8 = (ImageView) start[8];
		this.mboundView8.setTag(null);
		this.progress.setTag(null);

		setRootTag(view);
		invalidateAll();
	}


	@Override
	public void setTransition(@Nullable AnimationSet2 Transition) {
		this.transition = Transition;
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(BR.transition);
		super.requestRebind();
	}

	@Override
	public void setNextImage(@Nullable Bitmap NextImage) {
		this.nextImage = NextImage;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.nextImage);
		super.requestRebind();
	}

	@Override
	public void setCurrentImage(@Nullable Bitmap CurrentImage) {
		this.currentImage = CurrentImage;
		synchronized (this) {
			// 0x10 is the highest input bit; executeBindings tests currentImage with 0x30.
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(BR.currentImage);
		super.requestRebind();
	}

	@Override
	public void setPlaying(boolean Playing) {
		this.playing = Playing;
		synchronized (this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(BR.playing);
		super.requestRebind();
	}

	@Override
	public void setState(@Nullable ImageStyle State) {
		this.state = State;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.state);
		super.requestRebind();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigning 0x20 drops stale bits; 0x20 is in every mask executeBindings tests, so
			// every view refreshes.
			mDirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (BR.state == variableId) {
			setState((ImageStyle) variable);
		} else if (BR.nextImage == variableId) {
			setNextImage((Bitmap) variable);
		} else if (BR.transition == variableId) {
			setTransition((AnimationSet2) variable);
		} else if (BR.playing == variableId) {
			// The variable must be a non-null Boolean, because the cast unboxes it and a null
			// throws NullPointerException.
			setPlaying((boolean) variable);
		} else if (BR.currentImage == variableId) {
			setCurrentImage((Bitmap) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No variable is observed for changes of its own fields.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The copy and clear happen under the lock, so bits set by setters during this pass
		// survive for the next one.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ImageStyle state = this.state;
		Bitmap nextImage = this.nextImage;
		AnimationSet2 transition = this.transition;
		boolean playing = this.playing;
		Bitmap currentImage = this.currentImage;

		// These defaults are applied only under the same masks that compute them, so views whose
		// inputs are clean are never overwritten.
		int primarySwitcherVisibility = 0;
		Animation transitionImgInAnimation = null;
		Animation transitionOutAnimation = null;
		String viewStatesScaleType = null;
		ColorMatrixColorFilter viewStatesColorFilter = null;
		boolean viewStatesPlaying = false;
		boolean viewStatesAnimated = false;
		LightingColorFilter viewStatesBackgroundColorFilter = null;
		int progressVisibility = 0;
		int frameVisibility = 0;
		Animation transitionInAnimation = null;
		int secondarySwitcherVisibility = 0;

		// 0x21 is state or invalidate-all. With a null state every derived value keeps its
		// default: both switchers become GONE, and null filters and a null scale type are passed
		// to OverlayBinder.
		if ((dirtyFlags & 0x21L) != 0) {
			if (state != null) {
				// read state.playing
				viewStatesPlaying = state.isPlaying();
				// read state.scaleType
				viewStatesScaleType = state.getScaleType();
				// read state.animated
				viewStatesAnimated = state.isAnimated();
				// read state.colorFilter
				viewStatesColorFilter = state.getColorFilter();
				// read state.backgroundColorFilter
				viewStatesBackgroundColorFilter = state.getBackgroundColorFilter();
			}
			if ((dirtyFlags & 0x21L) != 0) {
				if (viewStatesPlaying) {
					dirtyFlags |= 0x2000L;
				} else {
					dirtyFlags |= 0x1000L;
				}
			}
			if ((dirtyFlags & 0x21L) != 0) {
				if (viewStatesAnimated) {
					dirtyFlags |= 0x200L;
				} else {
					dirtyFlags |= 0x100L;
				}
			}


			// read state.playing ? View.VISIBLE : View.GONE
			primarySwitcherVisibility = (viewStatesPlaying) ? View.VISIBLE : View.GONE;
			// read state.animated ? View.VISIBLE : View.GONE
			secondarySwitcherVisibility = (viewStatesAnimated) ? View.VISIBLE : View.GONE;
		}
		// 0x24 is transition or invalidate-all; a null transition clears all four switcher
		// animations by passing null.
		if ((dirtyFlags & 0x24L) != 0) {



			if (transition != null) {
				// read transition.imgInAnimation
				transitionImgInAnimation = transition.getImgInAnimation();
				// read transition.outAnimation
				transitionOutAnimation = transition.getOutAnimation();
				// read transition.inAnimation
				transitionInAnimation = transition.getInAnimation();
			}
		}
		// 0x28 is playing or invalidate-all. playing=true hides the frame mboundView2 and shows
		// the progress bar; false does the opposite.
		if ((dirtyFlags & 0x28L) != 0) {


			if ((dirtyFlags & 0x28L) != 0) {
				if (playing) {
					dirtyFlags |= 0x880L;
				} else {
					dirtyFlags |= 0x440L;
				}
			}


			// read playing ? View.GONE : View.VISIBLE
			frameVisibility = (playing) ? View.GONE : View.VISIBLE;
			// read playing ? View.VISIBLE : View.GONE
			progressVisibility = (playing) ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x21L) != 0) {

			// primarySwitcher follows state.playing and secondarySwitcher follows state.animated,
			// each on its own, so both can be visible or both GONE.
			this.primarySwitcher.setVisibility(primarySwitcherVisibility);
			this.secondarySwitcher.setVisibility(secondarySwitcherVisibility);
			// The background lighting filter goes to image views 4 and 5, while the scale type and
			// the color matrix go to image views 7 and 8.
			OverlayBinder.setLightingFilter(this.mboundView4, viewStatesBackgroundColorFilter);
			OverlayBinder.setLightingFilter(this.mboundView5, viewStatesBackgroundColorFilter);
			OverlayBinder.setScaleTypeFor(this.mboundView7, viewStatesScaleType);
			OverlayBinder.setColorFilterMatrix(this.mboundView7, viewStatesColorFilter);
			OverlayBinder.setScaleTypeFor(this.mboundView8, viewStatesScaleType);
			OverlayBinder.setColorFilterMatrix(this.mboundView8, viewStatesColorFilter);
		}
		if ((dirtyFlags & 0x24L) != 0) {

			// The primary switcher takes imgInAnimation and the secondary takes inAnimation, but
			// both share the same outAnimation.
			this.primarySwitcher.setInAnimation(transitionImgInAnimation);
			this.primarySwitcher.setOutAnimation(transitionOutAnimation);
			this.secondarySwitcher.setInAnimation(transitionInAnimation);
			this.secondarySwitcher.setOutAnimation(transitionOutAnimation);
		}
		// 0x30 is currentImage or invalidate-all and feeds the primary switcher; nextImage feeds
		// the secondary switcher under 0x22.
		if ((dirtyFlags & 0x30L) != 0) {

			OverlayBinder.loadBitmapIntoSwitcher(this.primarySwitcher, currentImage);
		}
		if ((dirtyFlags & 0x22L) != 0) {

			OverlayBinder.loadBitmapIntoSwitcher(this.secondarySwitcher, nextImage);
		}
		if ((dirtyFlags & 0x28L) != 0) {

			this.mboundView2.setVisibility(frameVisibility);
			this.progress.setVisibility(progressVisibility);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

}
