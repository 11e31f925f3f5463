package task;

import android.view.View;
import android.view.Window;

public final class ToolbarWidgetWrapper {
    public final View toolbar;
    public final CharSequence title;
    public Window.Callback windowCallback;
    /**
     * Starts false; the title is fixed at construction.
     */
    public boolean menuPrepared;

    public ToolbarWidgetWrapper(View toolbar, CharSequence title) {
        this.toolbar = toolbar;
        this.title = title;
        // A click on the toolbar is sent to the window callback as the home item.
        toolbar.setOnClickListener(new ClickDispatcher(this));
    }
}
