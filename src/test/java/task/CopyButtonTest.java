package task;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.main.R;
import app.startup.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class CopyButtonTest {

    // The clipboard's service name is a hidden string: Android answers null for it and the copy throws.
    @Test
    public void copyButtonFindsNoClipboardUnderTheHiddenName() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        activity.urlInput.setText("https://example.com/");
        // performClick runs the listener on this thread, so its exception reaches assertThrows.
        assertThrows(NullPointerException.class, () -> activity.findViewById(R.id.copy_button).performClick());
    }
}
