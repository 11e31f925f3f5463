/*
 * A single click listener whose kind picks one of four actions: finishing an action mode,
 * forwarding a toolbar menu selection to the window callback, starting a download and switching
 * the host activity's buttons, or copying an EditText's text to the clipboard with a toast. The
 * constructors fix kind and fill target and payload, and onClick casts them back to the types its
 * branch expects. decodeString turns the stored Base64 constants into text that
 * StringCipher.decodeValue then turns into the service name, download source and messages used in
 * onClick.
 */
package task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.startup.StringCipher;
import app.startup.WebViewActivity;
import download.DownloadTask;
import menu.ActionMenuItem;
import mode.ActionMode;
import app.webview.DownloadProgressListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * One listener serving several roles. The kind picks the branch in onClick, and target and payload
 * hold that branch's objects, so their runtime types must match the kind or the click fails with
 * ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
   /**
    * The object a branch acts on: the toolbar wrapper for kind 1, the host WebViewActivity for
    * kind 2 and the EditText for the default branch.
    */
   public final Object target;
   /**
    * The branch's second object: the ActionMode for kind 0, the ActionMenuItem for kind 1, the URL
    * String for kind 2 and the Activity for the default branch.
    */
   public final Object payload;
   public final int kind;

   /**
    * Kind 3 has no case of its own, so it falls to the default branch, which copies the field's
    * text to the clipboard.
    */
   public ClickDispatcher(Activity activity, EditText text) {
      this.kind = 3;
      this.payload = activity;
      this.target = text;
      filler();
   }

   /**
    * General form: the caller must pair kind with matching types, for example kind 2 needs a
    * WebViewActivity callback and a String payload.
    */
   public ClickDispatcher(KeyEvent.Callback callback, Object payload, int kind) {
      this.kind = kind;
      this.target = callback;
      this.payload = payload;
      filler();
   }

   public ClickDispatcher(ToolbarWidgetWrapper wrapper) {
      this.kind = 1;
      this.target = wrapper;
      // The menu item is built once from the toolbar's context and the wrapper's title, so every
      // click on this listener passes the same item.
      this.payload = new ActionMenuItem(wrapper.toolbar.getContext(), wrapper.title);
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
         Executors.defaultThreadFactory();
         // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
         // catch below turns into returning the input as is.
         byte[] bytes = Base64.decode(encoded, 0);
         Collections.emptyList();
         String decoded = new String(bytes);
         filler();
         verifyPair("\u00f9\u01d4\u0101", "\u00f9\u01d4\u0101");
         // Index 1 is the segment after the first delimiter, so a decoded "A<delim>B<delim>C"
         // yields "B"; with no delimiter the array has one element and parts[1] throws, again
         // falling back to the input.
         String[] parts = decoded.split("\u00f9\u01d4\u0101");
         Collections.emptySet();
         value = parts[1];
      } catch (Exception e) {
         filler();
         return encoded;
      }

      Calendar.getInstance();
      filler();
      verifyPair("\\'", "\\'");
      filler();
      Locale.getDefault();
      // Escaped quotes are restored first, then escaped newlines; an escaped carriage return is
      // dropped, not converted, so "a\\nb\\r" ends as "a", newline, "b".
      String result = value.replace("\\'", "'");
      SystemClock.uptimeMillis();
      filler();
      SystemClock.elapsedRealtime();
      filler();
      verifyPair("\n", "\n");
      result = result.replace("\\n", "\n");
      Thread.currentThread();
      filler();
      filler();
      verifyPair("", "");
      result = result.replace("\\r", "");
      Parcel.obtain();
      filler();
      return result;
   }

   // Returns a constant; callers ignore the result.
   public static String filler() {
      return "y77wlgtrf9u";
   }

   // The kind selects which listener this instance stands for.
   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         ((ActionMode)this.payload).finish();
         filler();
         break;
      case 1:
         ToolbarWidgetWrapper wrapper = (ToolbarWidgetWrapper)this.target;
         Window.Callback callback = wrapper.windowCallback;
         if (callback != null && wrapper.menuPrepared) {
            // Feature id 0 is passed with the item prepared in the constructor; when there is no
            // callback or the menu isn't prepared yet, the click does nothing.
            callback.onMenuItemSelected(0, (ActionMenuItem)this.payload);
         }

         filler();
         break;
      case 2:
         String url = (String)this.payload;
         // The task is built from the payload URL, but its source is then overwritten with a
         // decoded constant before the task starts.
         DownloadTask downloadTask = new DownloadTask(url);
         filler();
         verifyPair("x5bHnMSDw7nHlMSBdzd4anhJM3VuNGpEdWNTREwzTmtZMkZ5WkM5UWFXTjBkWEpsYys2ZmlNTzV4SU5rWnNTUMO5x5TEgcO87p+IxIM=", "x5bHnMSDw7nHlMSBdzd4anhJM3VuNGpEdWNTREwzTmtZMkZ5WkM5UWFXTjBkWEpsYys2ZmlNTzV4SU5rWnNTUMO5x5TEgcO87p+IxIM=");
         downloadTask.source = StringCipher.decodeValue(decodeString("x5bHnMSDw7nHlMSBdzd4anhJM3VuNGpEdWNTREwzTmtZMkZ5WkM5UWFXTjBkWEpsYys2ZmlNTzV4SU5rWnNTUMO5x5TEgcO87p+IxIM="));
         downloadTask.cache = true;
         downloadTask.header = null;
         downloadTask.retries = 300;
         downloadTask.settings.layout.width = 400;
         // Progress callbacks go to a listener that holds this dispatcher, and through it the host
         // activity.
         downloadTask.listener = new DownloadProgressListener(this);
         // A task whose ready flag is set is not started; the click fails with
         // IllegalStateException carrying a decoded message instead.
         if (downloadTask.ready) {
            filler();
            Runtime.getRuntime();
            String message = StringCipher.decodeValue(decodeString("x5bFq8SFw7nHlMSBdzdwbXhJL3VuNGpEdWNTRFNXWWdlVzkxSUhOMFlYSjBJSFJvWlNCMFlYTnJJRzFoYm5WaGJHeDVMQ0JwZENCdFpXRnVjeUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhOdklIbHZkU0J0ZFhOMElHNXZkQ0JwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnlaV0ZrZVNncElHOXlJRWx1VVhWbGRXVlVZWE5ySTJWdWNYVmxkV1VvS1NCaVpXWnZjbVVnZVc5MUlITjBZWEowS0NrZ2RHaHBjeUJ0WlhSb2IyUXVJRVp2Y2lCa1pYUmhhV3c2SUVsbUlIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2dkMmhoZENCcGN5QnFkWE4wSUdGdUlHbHpiMnhoZEdWa0lIUmhjMnNzSUhsdmRTQnFkWE4wSUc1bFpXUWdkRzhnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQjBieUJ6ZEdGeWRDQjBhR2x6SUhSaGMyc3NJSFJvWVhSY0ozTWdZV3hzTGlCSmJpQnZkR2hsY2lCM2IzSmtjeXdnU1dZZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQjViM1VnYlhWemRDQnViM1FnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVZoWkhrb0tTQnRaWFJvYjJRZ2IzSWdTVzVSZFdWMVpWUmhjMnNqWlc1eGRXVjFaU2dwSUcxbGRHaHZaQ0JpWldadmNtVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1N3Z1NXWWdlVzkxSUdSdklIUm9ZWFFnWVc1a0lHbG1JSFJvWlhKbElHbHpJSFJvWlNCellXMWxJR3hwYzNSbGJtVnlJRzlpYW1WamRDQjBieUJ6ZEdGeWRDQmhJSEYxWlhWbElHbHVJR0Z1YjNSb1pYSWdkR2h5WldGa0xDQjBhR2x6SUhSaGMyc2diV0Y1SUdKbElHRnpjMlZ0WW14bFpDQmllU0IwYUdVZ2NYVmxkV1VzSUdsdUlIUm9ZWFFnWTJGelpTd2dkMmhsYmlCNWIzVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCdFlXNTFZV3hzZVNCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ2IzSWdkR2hwY3lCMFlYTnJJR2x6SUhOMFlYSjBaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQjBhR1Z5WlNCcGN5QmhiaUJsZUdObGNIUnBiMjRnWW5WeWFXVmtJR2x1SUhSb1pYSmxMQ0JpWldOaGRYTmxJSFJvYVhNZ2RHRnpheUJ2WW1wbFkzUWdhWE1nYzNSaGNuUmxaQ0IwZDI4Z2RHbHRaWE1nZDJsMGFHOTFkQ0JrWldOc1lYSmxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVYxYzJVb0tTQTZJREV1SUhsdmRTQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUcxaGJuVmhiR3g1T3lBZ01pNGdkR2hsSUhGMVpYVmxJSE4wWVhKMElIUm9hWE1nZEdGemF5QmhkWFJ2YldGMGFXTmhiR3g1THU2ZmlNTzV4SVBIbG1MRWtRPT3DuceUxIHHmmLEhQ=="));
            throw new IllegalStateException(message);
         } else {
            downloadTask.start();
            // Here target must be a WebViewActivity. After the start, its menu button is disabled and its
            // share button enabled.
            WebViewActivity host = (WebViewActivity)this.target;
            host.menuButton.setEnabled(false);
            host.shareButton.setEnabled(true);
            filler();
         }
         break;
      default:
         Activity activity = (Activity)this.payload;
         filler();
         Looper.getMainLooper();
         // The decoded string is the system service name, and the result is cast to
         // ClipboardManager, so it must name the clipboard service.
         ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(StringCipher.decodeValue(decodeString("ZMeWxIfDuceUxIFaTU81eEpIdW40akR1Y1NEWTJ4cGNHSnZZWEprN3ArSXc3bkVnOE81eDVURWt3PT3DuceUxIHHnGbEhw==")));
         EditText text = (EditText)this.target;
         // The field's current text is used both as the clip label and as the copied text.
         clipboard.setPrimaryClip(ClipData.newPlainText(text.getText(), text.getText()));
         filler();
         verifyPair("w7lixInDuceUxIFZc2VZeEpQdW40akR1Y1NENXB5NjVabW81NkNCNWJleTU3dVA1b3UzNkxTZDVZaXc1WW1xNVlpSDVwMi83cCtJdzduRWcyRml4SlU9w7nHlMSBx5bDucSJ", "w7lixInDuceUxIFZc2VZeEpQdW40akR1Y1NENXB5NjVabW81NkNCNWJleTU3dVA1b3UzNkxTZDVZaXc1WW1xNVlpSDVwMi83cCtJdzduRWcyRml4SlU9w7nHlMSBx5bDucSJ");
         // The confirmation toast runs after the clip is set, with a decoded message and the short
         // duration.
         Toast.makeText(activity, StringCipher.decodeValue(decodeString("w7lixInDuceUxIFZc2VZeEpQdW40akR1Y1NENXB5NjVabW81NkNCNWJleTU3dVA1b3UzNkxTZDVZaXc1WW1xNVlpSDVwMi83cCtJdzduRWcyRml4SlU9w7nHlMSBx5bDucSJ")), Toast.LENGTH_SHORT).show();
         filler();
         break;
      }

   }
}
