/*
 * Binds a four-row forecast layout to a theme, a typeface and a list of days held by
 * ItemDetailBinding. Each setter stores its value, sets its dirty bit and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock and redraws only the parts whose
 * mask they touch. invalidateAll sets the bit that every mask shares, so the first pass after
 * construction redraws everything.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.slideshow.DailyForecast;
import app.slideshow.OverlayBinder;
import app.slideshow.WidgetTheme;

import com.prirator.slideshow_lib.BR;

/**
 * Shows up to four days of the forecast, one row each (day, icon, temperatures), sized and backed
 * as the theme says. Dirty bits are 0x1 details, 0x2 typeface, 0x4 items and 0x8 all.
 */
public class WidgetWeatherForecastBinding extends ItemDetailBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final RelativeLayout firstRow;
    @NonNull
    private final RelativeLayout secondRow;
    @NonNull
    private final RelativeLayout thirdRow;
    @NonNull
    private final RelativeLayout fourthRow;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8, which every
     * mask in executeBindings still matches.
     */
    private long mDirtyFlags = -1L;
    public WidgetWeatherForecastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: 0 is the root, 1, 5, 9 and 13 the rows, each followed by its day text,
        // icon and temperature text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    /**
     * The superclass receives the eight texts as day then temperature for each row in order,
     * followed by the four icons.
     */
    private WidgetWeatherForecastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            );
        this.root = (LinearLayout) bindings[0];
        this.firstRow = (RelativeLayout) bindings[1];
        this.secondRow = (RelativeLayout) bindings[5];
        this.thirdRow = (RelativeLayout) bindings[9];
        this.fourthRow = (RelativeLayout) bindings[13];
        // The tags served only to find the views during mapping; clearing them leaves each view's
        // tag free once binding is set up.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        // Here root is the constructor's View parameter, which shadows the field of the same name.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDetails(@Nullable WidgetTheme Details) {
        // Setting the theme alone marks 0x1. The 0x9 and 0xD masks match it, so the size,
        // background and rows are redone but not the typefaces.
        this.mDetails = Details;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.details);
        super.requestRebind();
    }

    @Override
    public void setTypeface(@Nullable android.graphics.Typeface Typeface) {
        // The typeface alone marks 0x2, and only the 0xA mask matches it.
        this.mTypeface = Typeface;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.typeface);
        super.requestRebind();
    }

    @Override
    public void setItems(@Nullable java.util.List Items) {
        // The items alone mark 0x4, which only the 0xD mask matches, so the rows are refilled but
        // keep their size and typeface.
        this.mItems = Items;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.items);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns the bit rather than or-ing it in. Since 0x8 lies in every mask, any
            // bits it replaces are redone anyway.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An id this binding does not know returns false, so the caller can tell that the variable
        // was not set.
        if (BR.details == variableId) {
            setDetails((WidgetTheme) variable);
        } else if (BR.typeface == variableId) {
            setTypeface((android.graphics.Typeface) variable);
        } else if (BR.items == variableId) {
            setItems((java.util.List) variable);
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
        synchronized(this) {
            // Reading and zeroing the bits under one lock means a setter that runs during the pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WidgetTheme Details = mDetails;
        android.graphics.Typeface Typeface = mTypeface;
        // The fields are copied once so that every step of this pass uses the same values.
        java.util.List Items = mItems;
        String DetailsSize = null;
        String DetailsBackground = null;
        String DetailsWeatherTempUnit = null;

        // With no theme, the size, background and unit are all passed as null.
        if (Details != null) {
            DetailsSize = Details.getSize();
            DetailsBackground = Details.getBackground();
            DetailsWeatherTempUnit = Details.getWeatherTempUnit();
        }
        // Mask 0x9 is details plus all: the rows' size and the background.
        if ((dirtyFlags & 0x9L) != 0) {
            OverlayBinder.setBackgroundTheme(this.root, DetailsBackground);
            OverlayBinder.applySizePreset(this.firstRow, DetailsSize);
            OverlayBinder.applySizePreset(this.secondRow, DetailsSize);
            OverlayBinder.applySizePreset(this.thirdRow, DetailsSize);
            OverlayBinder.applySizePreset(this.fourthRow, DetailsSize);
        }
        // Mask 0xA is typeface plus all.
        if ((dirtyFlags & 0xAL) != 0) {
            OverlayBinder.setTypefacePreservingBold(this.firstDayText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.firstTemperatureText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.secondDayText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.secondTemperatureText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.thirdDayText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.thirdTemperatureText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.fourthDayText, Typeface);
            OverlayBinder.setTypefacePreservingBold(this.fourthTemperatureText, Typeface);
        }
        // Mask 0xD is details, items or all, since each row needs its day and the units. A row
        // with no day in the list keeps what it shows.
        if ((dirtyFlags & 0xDL) != 0) {
            // getFromList returns null for a null list or an index past its end. A list of two
            // days therefore gives null to the third and fourth rows.
            OverlayBinder.bindForecastRow(this.firstRow, (DailyForecast) getFromList(Items, 0), DetailsWeatherTempUnit);
            OverlayBinder.bindForecastRow(this.secondRow, (DailyForecast) getFromList(Items, 1), DetailsWeatherTempUnit);
            OverlayBinder.bindForecastRow(this.thirdRow, (DailyForecast) getFromList(Items, 2), DetailsWeatherTempUnit);
            OverlayBinder.bindForecastRow(this.fourthRow, (DailyForecast) getFromList(Items, 3), DetailsWeatherTempUnit);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            return mDirtyFlags != 0;
        }
    }
}
