/*
 * Checks how bindStringField renders a CREATION_TIME instant under each stored
 * OVERLAY_CREATION_TIME_FORMAT value.
 */
package app.slideshow;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.util.SettingsStore;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayBinderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Restores the default zone, so the UTC setting does not leak into other tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void creationTimeFollowsTheStoredFormat() {
        // Under UTC, 2021-03-04T15:06:07Z renders as 15:06, or 3:06 PM with the a-suffixed
        // formats.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TextSwitcher switcher = new TextSwitcher(context);
        // A TextSwitcher needs its two child views before it can show text.
        switcher.addView(new TextView(context));
        switcher.addView(new TextView(context));
        String[][] cases = {
                {"yyyymmddhhmm", "3/4/2021 15:06"},
                {"yyyymmddhhmma", "3/4/2021 3:06 PM"},
                {"yyyymmddhhmmss", "3/4/2021 15:06:07"},
                {"yyyymmddhhmmssa", "3/4/2021 3:06:07 PM"},
                {"yyyymmdd", "3/4/2021"}};
        for (String[] c : cases) {
            SettingsStore.putString(context, "OVERLAY_CREATION_TIME_FORMAT", c[0]);
            // The switcher shows the text by putting it into its next view.
            TextView next = (TextView) switcher.getNextView();
            OverlayBinder.bindStringField(switcher, "2021-03-04T15:06:07Z", "CREATION_TIME");
            // The format string is the failure message, so a failure names the failing case.
            assertEquals(c[0], c[1], next.getText().toString());
        }
    }
}
