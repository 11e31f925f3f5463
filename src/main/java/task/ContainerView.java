package task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that holds the browser's web view. */
public class ContainerView extends FrameLayout {

    /**
     * The two-argument constructor lets the layout inflater build it from XML.
     */
    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
