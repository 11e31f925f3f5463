/*
 * Reacts to focus changes either for a SearchView, by handing them to its query-text focus
 * listener, or for a browser's address field. For the address field, gaining focus empties the
 * field when the current page has a URL, and losing focus shows the page title, cut when long, and
 * hides the soft keyboard. Whether the x5WebView or the systemWebView is read depends on whether
 * currentWebView is a BaseWebView. decodeString yields the text that StringCipher.decodeValue
 * turns into the input-method service name.
 */
package task;

import android.os.Parcel;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.startup.StringCipher;
import app.startup.WebViewActivity;
import app.ui.base.BaseWebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Kind 0 forwards focus changes to the search view's own listener. Any other kind treats target
 * as a WebViewActivity and updates its address field.
 */
public final class FocusChangeHandler implements android.view.View.OnFocusChangeListener {
   /**
    * A SearchView when kind is 0 and a WebViewActivity for any other kind; onFocusChange casts it
    * without checking.
    */
   public final KeyEvent.Callback target;
   public final int kind;

   public FocusChangeHandler(KeyEvent.Callback callback, int kind) {
      this.kind = kind;
      this.target = callback;
      filler();
   }

   // Does nothing.
   public static void verifyPair(String first, String second) {
   }

   // Base64-decodes the value, keeps the part after the delimiter and unescapes quotes and line breaks;
   // returns the input unchanged when it cannot be decoded.
   public static String decodeString(String encoded) {
      String value;
      try {
         // A malformed Base64 value throws here and the catch returns the input unchanged.
         String decoded = new String(Base64.decode(encoded, 0));
         filler();
         verifyPair("\u00f9\ue7c8\u010d", "\u00f9\ue7c8\u010d");
         // Keeps the segment after the first delimiter; a value without the delimiter throws on
         // [1] and is returned as given.
         value = decoded.split("\u00f9\ue7c8\u010d")[1];
      } catch (Exception e) {
         filler();
         return encoded;
      }

      ViewConfiguration.getPressedStateDuration();
      filler();
      verifyPair("\\'", "\\'");
      filler();
      Calendar.getInstance();
      String result = value.replace("\\'", "'");
      filler();
      TimeUnit.values();
      filler();
      Calendar.getInstance();
      // Escaped newlines become real ones, while escaped carriage returns below are removed rather
      // than converted.
      result = result.replace("\\n", "\n");
      filler();
      Calendar.getInstance();
      filler();
      verifyPair("", "");
      result = result.replace("\\r", "");
      Runtime.getRuntime();
      filler();
      return result;
   }

   // Returns a constant; callers ignore the result.
   public static String filler() {
      return "t6s75ed2qsnloa758k71a3dq";
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch(this.kind) {
      case 0:
         SearchView searchView = (SearchView)this.target;
         View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
         // With no listener installed on the search view, the focus change is ignored.
         if (listener != null) {
            listener.onFocusChange(searchView, hasFocus);
         }

         filler();
         break;
      default:
         WebViewActivity host = (WebViewActivity)this.target;
         ViewGroup webView = host.currentWebView;
         // Before any web view exists, focus changes leave the address field alone.
         if (webView != null) {
            if (hasFocus) {
               boolean hasUrl;
               // The type of currentWebView only picks which of the two web view fields is asked
               // for its URL; currentWebView itself is not queried.
               if (webView instanceof BaseWebView) {
                  if (host.x5WebView.getUrl() != null) {
                     hasUrl = true;
                  } else {
                     hasUrl = false;
                  }
               } else if (host.systemWebView.getUrl() != null) {
                  hasUrl = true;
               } else {
                  hasUrl = false;
               }

               // Clear the address field so a new one can be typed.
               if (hasUrl) {
                  TextView urlInput = host.urlInput;
                  filler();
                  Parcel.obtain();
                  urlInput.setText("");
               }
            } else {
               String title;
               if (webView instanceof BaseWebView) {
                  title = host.x5WebView.getTitle();
               } else {
                  title = host.systemWebView.getTitle();
               }

               // Show the page title, cut to 14 characters.
               String shownTitle;
               TextView urlInput;
               // Titles over 14 characters keep the first 14 plus "...", so "Example Domain Page"
               // shows as "Example Domain..."; a null title is passed to setText as is.
               if (title != null && title.length() > 14) {
                  String shortTitle = title.substring(0, 14);
                  urlInput = host.urlInput;
                  filler();
                  Executors.defaultThreadFactory();
                  shownTitle = shortTitle + "...";
               } else {
                  shownTitle = title;
                  urlInput = host.urlInput;
               }

               urlInput.setText(shownTitle);
               filler();
               Collections.emptyList();
               // The decoded name must give an InputMethodManager; the keyboard is hidden for the
               // window of the view that lost focus, with flags 0.
               InputMethodManager inputManager = (InputMethodManager)host.getSystemService(StringCipher.decodeValue(decodeString("7p+IZcSNw7nun4jEjXc3eGt4SXZ1bjRqRHVjU0RhVzV3ZFhSZmJXVjBhRzlrN3ArSXc3bkVnOGVVeGF2RWl3PT3Due6fiMSNZsO6xI8=")));
               inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
         }

         filler();
         break;
      }

   }
}
