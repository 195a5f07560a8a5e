/*
 * Binds the clock overlay. Each of the five setters records a value, sets one bit in a dirty mask
 * and requests a rebind. executeBindings later reads the mask, computes only the values whose bits
 * are set and pushes them to the views. Info drives visibility, position, size and item types;
 * time info drives the city label, icon and temperature; animations go to the three switchers;
 * colors combine with item types for switcher content; the typeface goes to nine text views. The
 * mask is guarded by the binding's own lock, while the variables are plain fields.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.OpenWeatherMapData;
import com.prirator.slideshow_lib.BR;
import app.slideshow.AnimationSet2;
import app.slideshow.OverlayBinder;
import app.slideshow.WidgetConfig;

public class ClockDetailBinding extends ClockBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView dateView;
    @NonNull
    private final TextView timeView;
    @NonNull
    private final TextView secondView;
    @NonNull
    private final TextView ampmView;
    @NonNull
    private final TextView weekdayView;
    @NonNull
    private final TextView dayView;

    /**
     * Bits: 0x1 typeface, 0x2 info, 0x4 time info, 0x8 animations, 0x10 colors, 0x20 everything.
     * The -1 start value is replaced by 0x20 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ClockDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so each of the 16 slots is filled from the tag the layout gives
        // that view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ClockDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as follows: 15 is the label, 12 the clock, 13 the icon, 2, 5 and 8 the
        // switchers, 14 the temperature text, 1 the upper layout and 11 the lower layout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextClock) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextSwitcher) bindings[2]
            , (android.widget.TextSwitcher) bindings[5]
            , (android.widget.TextSwitcher) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[11]
            );
        // Slots 0, 3, 4, 6, 7, 9 and 10 hold views that only this class binds, so they stay
        // private instead of becoming base-class fields.
        this.root = (android.widget.RelativeLayout) bindings[0];
        // Each located view has its tag cleared, leaving the tag free once mapping is done.
        this.root.setTag(null);
        this.dateView = (android.widget.TextView) bindings[10];
        this.dateView.setTag(null);
        this.timeView = (android.widget.TextView) bindings[3];
        this.timeView.setTag(null);
        this.secondView = (android.widget.TextView) bindings[4];
        this.secondView.setTag(null);
        this.ampmView = (android.widget.TextView) bindings[6];
        this.ampmView.setTag(null);
        this.weekdayView = (android.widget.TextView) bindings[7];
        this.weekdayView.setTag(null);
        this.dayView = (android.widget.TextView) bindings[9];
        this.dayView.setTag(null);
        this.cityText.setTag(null);
        this.clock.setTag(null);
        this.icon.setTag(null);
        this.switcherTop.setTag(null);
        this.switcherMiddle.setTag(null);
        this.switcherBottom.setTag(null);
        this.temperatureText.setTag(null);
        this.upperLayout.setTag(null);
        this.lowerLayout.setTag(null);
        // setRootTag lets the binding be found from its root view; invalidateAll then schedules
        // the first pass with every group marked dirty.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every setter follows the same order: store the field, OR its bit in under the lock, notify
     * property observers, then request a rebind. The views therefore change on the next
     * executeBindings rather than here.
     */
    @Override
    public void setAnimations(@Nullable AnimationSet2 Animations) {
        this.mAnimations = Animations;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.animations);
        super.requestRebind();
    }

    @Override
    public void setInfo(@Nullable WidgetConfig Info) {
        // Info is the widest input: bit 0x2 takes part in the visibility, position and size group,
        // the item type group and the temperature group.
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.style);
        super.requestRebind();
    }

    @Override
    public void setColors(@Nullable app.model.Picture Colors) {
        this.mColors = Colors;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.colors);
        super.requestRebind();
    }

    @Override
    public void setTypeface(@Nullable android.graphics.Typeface Typeface) {
        this.mTypeface = Typeface;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.typeface);
        super.requestRebind();
    }

    @Override
    public void setTimeInfo(@Nullable OpenWeatherMapData TimeInfo) {
        // Bit 0x4 drives the city label, the icon and, together with info, the temperature text.
        this.mTimeInfo = TimeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.timeInfo);
        super.requestRebind();
    }


    // flags every binding as dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than OR-ed because 0x20 is part of every mask tested in
            // executeBindings, so it alone makes every group run.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.animations == variableId) {
            setAnimations((AnimationSet2) variable);
        } else if (BR.style == variableId) {
            setInfo((WidgetConfig) variable);
        } else if (BR.colors == variableId) {
            setColors((app.model.Picture) variable);
        } else if (BR.typeface == variableId) {
            setTypeface((android.graphics.Typeface) variable);
        } else if (BR.timeInfo == variableId) {
            setTimeInfo((OpenWeatherMapData) variable);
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
        // The mask is copied and cleared in one locked step. A setter that runs during this pass
        // sets its bit again, and its own requestRebind leads to another pass, so the change is
        // not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so all checks in this pass see the same value
        // even if a setter replaces the field meanwhile.
        android.graphics.Typeface Typeface = mTypeface;
        WidgetConfig Info = mInfo;
        OpenWeatherMapData TimeInfo = mTimeInfo;
        AnimationSet2 Animations = mAnimations;
        app.model.Picture Colors = mColors;
        String InfoPosition = null;
        String InfoSize = null;
        boolean InfoShowBottom = false;
        boolean InfoShowMiddle = false;
        boolean InfoShowTop = false;
        boolean InfoShowWeather = false;
        int InfoShowBottomVISIBLEGONE = 0;
        int InfoShowMiddleVISIBLEGONE = 0;
        int InfoShowTopVISIBLEGONE = 0;
        int InfoShowWeatherVISIBLEGONE = 0;
        String InfoItemTypeInfo1 = null;
        String InfoItemTypeInfo2 = null;
        String InfoItemTypeInfo3 = null;
        String InfoWeatherTempUnit = null;
        String TimeInfoIconUrl = null;
        boolean TimeInfoNotNull = false;
        Animation AnimationsInAnimation = null;
        Animation AnimationsOutAnimation = null;
        String TimeInfoCityAndCountry = null;

        // 0x36 is the union of info, time info, colors and the full bit; the inner checks then
        // narrow it. For example, a lone setTimeInfo gives mask 0x4: 0x22 and 0x32 fail, 0x26
        // passes, and only the temperature unit is read.
        if((dirtyFlags & 0x36L) != 0) {
            if((dirtyFlags & 0x22L) != 0) {
                if (Info != null) {
                    // read Info.position
                    InfoPosition = Info.getPosition();
                    // read Info.size
                    InfoSize = Info.getSize();
                    // WidgetConfig holds the flags in the order top, middle, bottom, weather.
                    InfoShowBottom = Info.isShowWeather();
                    InfoShowMiddle = Info.isShowDate();
                    InfoShowTop = Info.isShowTime();
                    InfoShowWeather = Info.isShowBattery();
                }
                // A false flag gives GONE, so the view takes no layout space; with Info null every
                // flag stays false and all these views are hidden.
                InfoShowBottomVISIBLEGONE = InfoShowBottom ? View.VISIBLE : View.GONE;
                InfoShowMiddleVISIBLEGONE = InfoShowMiddle ? View.VISIBLE : View.GONE;
                InfoShowTopVISIBLEGONE = InfoShowTop ? View.VISIBLE : View.GONE;
                InfoShowWeatherVISIBLEGONE = InfoShowWeather ? View.VISIBLE : View.GONE;
            }
            // Colors are in this mask because bindOverlayField takes colors and item type
            // together, so a colors change alone still rereads all three item types.
            if((dirtyFlags & 0x32L) != 0 && Info != null) {
                    // read Info.itemTypeInfo3
                    InfoItemTypeInfo3 = Info.getItemTypeInfo3();
                    // read Info.itemTypeInfo1
                    InfoItemTypeInfo1 = Info.getItemTypeInfo1();
                    // read Info.itemTypeInfo2
                    InfoItemTypeInfo2 = Info.getItemTypeInfo2();
            }
            // The unit is needed when either info or time info changes, since bindTemperature
            // receives both.
            if((dirtyFlags & 0x26L) != 0 && Info != null) {
                    // read Info.weatherTempUnit
                    InfoWeatherTempUnit = Info.getWeatherTempUnit();
            }
        }
        // The null test is stored in TimeInfoNotNull so the later city block can reuse it; with
        // TimeInfo null the icon URL stays null.
        if((dirtyFlags & 0x24L) != 0) {
                if (TimeInfo != null) {
                    // read TimeInfo.getIconUrl()
                    TimeInfoIconUrl = TimeInfo.getIconUrl();
                }
                TimeInfoNotNull = TimeInfo != null;
        }
        if((dirtyFlags & 0x28L) != 0) {
                // With Animations null both animations stay null and are still passed to the
                // switchers.
                if (Animations != null) {
                    // read Animations.outAnimation
                    AnimationsOutAnimation = Animations.getOutAnimation();
                    // read Animations.inAnimation
                    AnimationsInAnimation = Animations.getInAnimation();
                }
        }
        if((dirtyFlags & 0x24L) != 0) {
            if(TimeInfoNotNull) {
                    // read TimeInfo.country
                    String TimeInfoCountry = TimeInfo.getCountry();
                    // read TimeInfo.cityName
                    String TimeInfoCityName = TimeInfo.getCityName();
                    // Joins city and country with ", " between them. For example, "Oslo" and "NO"
                    // give "Oslo, NO".
                    TimeInfoCityAndCountry = ((TimeInfoCityName) + (", ")) + (TimeInfoCountry);
            }
            else {
                    // Without time info the label gets an empty string rather than null, so any
                    // earlier city text is cleared.
                    TimeInfoCityAndCountry = "";
            }
        }
        // Bits 0x1 and 0x20: the typeface goes to all nine text-bearing views, the clock included,
        // while the icon is skipped.
        if ((dirtyFlags & 0x21L) != 0) {
            OverlayBinder.setTypefacePreservingBold(this.dateView, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.timeView, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.secondView, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.ampmView, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.weekdayView, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.dayView, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.cityText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.clock, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.temperatureText, Typeface);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The label, icon and temperature text share the weather flag, so they show or hide
            // together.
            this.cityText.setVisibility(InfoShowWeatherVISIBLEGONE);
            this.icon.setVisibility(InfoShowWeatherVISIBLEGONE);
            this.switcherTop.setVisibility(InfoShowTopVISIBLEGONE);
            this.switcherMiddle.setVisibility(InfoShowMiddleVISIBLEGONE);
            this.switcherBottom.setVisibility(InfoShowBottomVISIBLEGONE);
            this.temperatureText.setVisibility(InfoShowWeatherVISIBLEGONE);
            // Both layouts get the same position and size strings, which are null when Info is
            // null.
            OverlayBinder.alignLayoutPosition(this.upperLayout, InfoPosition);
            OverlayBinder.applyTextSize(this.upperLayout, InfoSize);
            OverlayBinder.alignLayoutPosition(this.lowerLayout, InfoPosition);
            OverlayBinder.applyTextSize(this.lowerLayout, InfoSize);
        }
        // Runs on time info or a full pass; with TimeInfo null the label gets an empty string and
        // loadWeatherIcon gets a null URL.
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.cityText, TimeInfoCityAndCountry);
            OverlayBinder.loadWeatherIcon(this.icon, TimeInfoIconUrl);
        }
        // All three switchers share one in and out animation pair, so their transitions match.
        if ((dirtyFlags & 0x28L) != 0) {
            this.switcherTop.setInAnimation(AnimationsInAnimation);
            this.switcherTop.setOutAnimation(AnimationsOutAnimation);
            this.switcherMiddle.setInAnimation(AnimationsInAnimation);
            this.switcherMiddle.setOutAnimation(AnimationsOutAnimation);
            this.switcherBottom.setInAnimation(AnimationsInAnimation);
            this.switcherBottom.setOutAnimation(AnimationsOutAnimation);
        }
        // Top, middle and bottom take item types 1, 2 and 3 respectively, each with the same
        // colors.
        if ((dirtyFlags & 0x32L) != 0) {
            OverlayBinder.bindOverlayField(this.switcherTop, Colors, InfoItemTypeInfo1);
            OverlayBinder.bindOverlayField(this.switcherMiddle, Colors, InfoItemTypeInfo2);
            OverlayBinder.bindOverlayField(this.switcherBottom, Colors, InfoItemTypeInfo3);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // TimeInfo is passed as it is, null included.
            OverlayBinder.bindTemperature(this.temperatureText, TimeInfo, InfoWeatherTempUnit);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
}
