/*
 * Binds one overlay text slot: a text switcher whose two child text views share size, gravity and
 * typeface. Four setters store animations, typeface, text or style, set bits 0x1, 0x2, 0x4 or 0x8
 * and request a rebind; 0x10 marks a full pass. executeBindings then updates only the parts whose
 * inputs changed. Those parts are the switcher animations, the switcher content from text plus the
 * style's item type, the children's size and gravity from the style, and their typeface.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.BR;
import app.slideshow.AnimationSet2;
import app.slideshow.OverlayBinder;
import app.slideshow.WidgetSlot;

public class SwitcherTextBinding extends TextStyleBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextSwitcher switcher;
    @NonNull
    private final android.widget.TextView firstText;
    @NonNull
    private final android.widget.TextView secondText;

    private long mDirtyFlags = -1L;
    public SwitcherTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SwitcherTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes no views, so all three are located here from tag slots: 0 the
        // switcher, which is the root, and 1 and 2 its two text views.
        super(bindingComponent, root, 0);
        this.switcher = (android.widget.TextSwitcher) bindings[0];
        this.switcher.setTag(null);
        this.firstText = (android.widget.TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[2];
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAnimations(@Nullable AnimationSet2 Animations) {
        this.mAnimations = Animations;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.animations);
        super.requestRebind();
    }

    @Override
    public void setTypeface(@Nullable android.graphics.Typeface Typeface) {
        this.mTypeface = Typeface;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.typeface);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }

    @Override
    public void setStyle(@Nullable WidgetSlot Style) {
        this.mStyle = Style;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.style);
        super.requestRebind();
    }


    // flags every binding as dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is in every mask below (0x11, 0x18, 0x1c, 0x12), so it alone updates
            // everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.animations == variableId) {
            setAnimations((AnimationSet2) variable);
        } else if (BR.typeface == variableId) {
            setTypeface((android.graphics.Typeface) variable);
        } else if (BR.value == variableId) {
            setText((String) variable);
        } else if (BR.style == variableId) {
            setStyle((WidgetSlot) variable);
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
        // Read and cleared in one locked step so a setter called during the pass leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AnimationSet2 Animations = mAnimations;
        android.graphics.Typeface Typeface = mTypeface;
        String Text = mText;
        WidgetSlot Style = mStyle;
        // Defaults used when Style or Animations is null: size 0, and null for position, item type
        // and both animations.
        float floatStyleSize = 0;
        android.view.animation.Animation AnimationsInAnimation = null;
        android.view.animation.Animation AnimationsOutAnimation = null;
        String StylePosition = null;
        String StyleItemType = null;

        if((dirtyFlags & 0x11L) != 0) {
                if (Animations != null) {
                    // read Animations.outAnimation
                    AnimationsOutAnimation = Animations.getOutAnimation();
                    // read Animations.inAnimation
                    AnimationsInAnimation = Animations.getInAnimation();
                }
        }
        // Size and position depend only on style, so a text change (bit 0x4) skips them.
        if((dirtyFlags & 0x18L) != 0) {
                if (Style != null) {
                    // read Style.size
                    floatStyleSize = Style.getSize();
                    // read Style.position
                    StylePosition = Style.getPosition();
                }
        }
        // Item type is read for text changes too (mask 0x1c) because bindStringField takes text
        // and item type together. For example, setText alone gives mask 0x4: only 0x1c matches, so
        // the switcher content is rebound while size, gravity, typeface and animations are left as
        // they are.
        if((dirtyFlags & 0x1cL) != 0) {
                if (Style != null) {
                    // read Style.itemType
                    StyleItemType = Style.getItemType();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.switcher.setInAnimation(AnimationsInAnimation);
            this.switcher.setOutAnimation(AnimationsOutAnimation);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The text is passed to the switcher itself, not to firstText or secondText.
            OverlayBinder.bindStringField(this.switcher, Text, StyleItemType);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Both children get the same size and gravity, so the text looks the same whichever
            // child the switcher is showing.
            OverlayBinder.setTextSizeSp(this.firstText, floatStyleSize);
            OverlayBinder.setTextGravity(this.firstText, StylePosition);
            OverlayBinder.setTextSizeSp(this.secondText, floatStyleSize);
            OverlayBinder.setTextGravity(this.secondText, StylePosition);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The typeface also goes to both children for the same reason.
            OverlayBinder.setTypefacePreservingBold(this.firstText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.secondText, Typeface);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
}
