/*
 * Checks that the home screen shows each menu button with a click listener and its label, plus the
 * underlined "Privacy Policy" link.
 */
package bc.gn.poster.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bc.gn.poster.photoeditor.MitUtils.UnderlineTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeOpensWithItsMenuAndPrivacyLink() {
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        int[] buttons = {R.id.btn_Start, R.id.btn_mycreation, R.id.btn_moreapp, R.id.btn_trendingapp,
                R.id.btn_shareApp, R.id.btn_rateus, R.id.btn_privacy, R.id.btn_exit};
        // Index-aligned with buttons; each label is read from the second child of the button's
        // parent layout.
        String[] words = {"Start", "My Creation", "More Apps", "Trending Apps", "Share App", "Rate Us", "Privacy", "Exit"};
        for (int i = 0; i < buttons.length; i++) {
            View button = home.findViewById(buttons[i]);
            assertTrue(button.isShown() && button.hasOnClickListeners());
            assertEquals(words[i], ((TextView) ((ViewGroup) button.getParent()).getChildAt(1)).getText().toString());
        }
        UnderlineTextView privacy = home.findViewById(R.id.privacy);
        assertTrue(privacy.isShown() && privacy.hasOnClickListeners());
        assertEquals("Privacy Policy", privacy.getText().toString());
    }
}
