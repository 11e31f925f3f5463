// Stand-in replacement for AppCompat's SearchView with only the members this app reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import task.FocusChangeHandler;
import task.SearchLayoutListener;

/**
 * Builds its views in code on LinearLayout; AppCompat's SearchView extends LinearLayoutCompat and
 * inflates them from a layout.
 */
public class SearchView extends LinearLayout {
    public View mDropDownAnchor;
    public View mSearchPlate;
    public boolean mIconifiedByDefault = true;
    public AutoCompleteTextView mSearchSrcTextView;
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context) {
        super(context);
        // As in AppCompat: the edit frame holds the search plate, which holds the text field,
        // and the edit frame is the anchor of the suggestion drop-down.
        LinearLayout editFrame = new LinearLayout(context);
        editFrame.setId(View.generateViewId());
        LinearLayout searchPlate = new LinearLayout(context);
        AutoCompleteTextView textView = new AutoCompleteTextView(context);
        searchPlate.addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        editFrame.addView(searchPlate, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(editFrame, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        textView.setDropDownAnchor(editFrame.getId());
        textView.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
        editFrame.addOnLayoutChangeListener(new SearchLayoutListener(this));
        mDropDownAnchor = editFrame;
        mSearchPlate = searchPlate;
        mSearchSrcTextView = textView;
    }
}
