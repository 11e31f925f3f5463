/*
 * Recomputes the search view's suggestion drop-down offset and width each time the view's layout
 * changes, so the pop-up stays aligned with the drop-down anchor. Both values come from the anchor
 * width, the search plate's left padding, the drop-down background's padding and, when the view is
 * iconified by default, an extra icon offset.
 */
package task;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import app.main.R;

public final class SearchLayoutListener implements android.view.View.OnLayoutChangeListener {
   public final SearchView searchView;

   public SearchLayoutListener(SearchView searchView) {
      this.searchView = searchView;
   }

   // Keeps the suggestion drop-down aligned with the search field.
   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      SearchView searchView = this.searchView;
      View anchor = searchView.mDropDownAnchor;
      // A width of 1 or less means the anchor has not been laid out yet, so nothing is changed
      // until a later layout pass.
      if (anchor.getWidth() > 1) {
         Resources resources = searchView.getContext().getResources();
         int anchorPadding = searchView.mSearchPlate.getPaddingLeft();
         Rect padding = new Rect();
         boolean rtl = ViewUtils.isLayoutRtl(searchView);
         int iconOffset = 0;
         // Iconified views reserve the item icon width plus the text's left padding, which shifts
         // and widens the drop-down.
         if (searchView.mIconifiedByDefault) {
            iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
            iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + iconOffset;
         }

         AutoCompleteTextView textView = searchView.mSearchSrcTextView;
         textView.getDropDownBackground().getPadding(padding);
         if (rtl) {
            left = -padding.left;
         } else {
            // The left parameter is reused as the offset; for example anchor padding 16, no icon
            // offset and background padding 8 give 16 - (0 + 8) = 8.
            left = anchorPadding - (iconOffset + padding.left);
         }

         textView.setDropDownHorizontalOffset(left);
         // For example anchor width 300, background padding 8 on each side, no icon offset and
         // anchor padding 16 give 300 + 8 + 8 + 0 - 16 = 300.
         textView.setDropDownWidth(anchor.getWidth() + padding.left + padding.right + iconOffset - anchorPadding);
      }

   }
}
