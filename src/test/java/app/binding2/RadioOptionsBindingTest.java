/*
 * Checks that the generated RadioOptionsBinding finds its views and routes note to firstLabel and
 * heading to secondLabel.
 */
package app.binding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;
import android.view.LayoutInflater;

import com.prirator.slideshow_lib.BR;
import com.prirator.slideshow_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioOptionsBindingTest {
    @Test
    public void inflatedBindingShowsItsVariablesInItsViews() {
        RadioOptionsBinding binding = RadioOptionsBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));

        // Views found by their tag and by their id.
        assertEquals(R.id.secondRadio, binding.secondRadio.getId());
        // Set through the typed setter here and through setVariable below, so both paths are
        // covered.
        binding.setNote(new SpannedString("Once: $1.99"));
        // setVariable returns true only for a variable id that this layout declares, here the
        // library's BR.heading.
        assertTrue(binding.setVariable(BR.heading, new SpannedString("Subscription: $0.99")));
        assertEquals("Once: $1.99", binding.firstLabel.getText().toString());
        assertEquals("Subscription: $0.99", binding.secondLabel.getText().toString());
    }
}
