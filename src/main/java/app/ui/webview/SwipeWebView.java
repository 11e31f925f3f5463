/*
 * A platform WebView that claims drag gestures unless they start in the left fifth of the screen,
 * where a parent may intercept moves. The constructor makes it clickable and attaches a
 * ViewTouchListener built from 2 and this view. dispatchTouchEvent passes each event to an
 * optional extra listener and records the raw x of each down event, which every following move
 * checks. canScrollHorizontally reports the page's own horizontal scroll room. A static
 * decodeString turns a Base64 payload into text.
 */
package app.ui.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.text.ResourceStrings;

import app.startup.WebViewActivity;

import task.ViewTouchListener;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class SwipeWebView extends WebView {

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnTouchListener(new ViewTouchListener(2, this));
        getKey();
    }

    /**
     * Decodes Base64 text, splits it on its own separator and keeps the second piece, then
     * unescapes backslash-quote and backslash-n and strips backslash-r. If there is no second
     * piece or the Base64 is invalid, the exception path returns the input as given.
     */
    public static String decodeString(String encodedString) {
        String decodedString = null;
        try {
            Collections.emptyList();
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            TimeUnit.values();
            String decodedText = new String(decodedBytes);
            getKey();
            trace("\u01d6\u00f9\u0111", "\u01d6\u00f9\u0111");
            String[] parts = decodedText.split("\u01d6\u00f9\u0111");
            Collections.emptySet();
            decodedString = parts[1];
        } catch (Exception e) {
            getKey();
            return encodedString;
        }
        Thread.yield();
        getKey();
        getKey();
        trace("'", "'");
        decodedString = decodedString.replace("\\'", "'");
        getKey();
        ViewConfiguration.getPressedStateDuration();
        getKey();
        trace("\n", "\n");
        decodedString = decodedString.replace("\\n", "\n");
        Parcel.obtain();
        getKey();
        getKey();
        // Drops only the literal backslash-r pair left in the decoded text.
        decodedString = decodedString.replace("\\r", "");
        Collections.emptySet();
        getKey();
        return decodedString;
    }

    // Does nothing.
    public static void trace(String obfuscateValue, String obfuscateValueBreak) {
    }

    public static String getKey() {
        return "on75tivqe80";
    }

    /**
     * Room to scroll is the scroll range minus the visible extent. With a range of 2000 and an
     * extent of 720, that is 1280. A right scroll is reported only below offset 1279 and a left
     * scroll above 0. A range of 0 means the page fits and neither direction scrolls.
     */
    @Override
    public final boolean canScrollHorizontally(int direction) {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        getKey();
    }

    /**
     * Extra observer set through setOnTouchListenerWebview, separate from the ViewTouchListener
     * attached in the constructor. It is called for every event and its result is ignored.
     */
    public View.OnTouchListener touchListener;
    /**
     * Screen x of the most recent down event, 0 before any down.
     */
    public float lastTouchX;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Tell my parents to not steal the touch event even if I requested.
        // I need this event for myself
        requestDisallowInterceptTouchEvent(true);
        // Forwarding happens before the move check, so the observer sees every event, including
        // ones a parent may later take.
        if (this.touchListener != null)
            this.touchListener.onTouch(this, ev);
        // The action is compared without masking, so pointer actions carrying an index fall
        // through unchanged.
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                float touchR = 1.0f *ResourceStrings.screenWidth/5f;
                // Parents may intercept moves only when the down event landed left of a fifth of
                // the screen width. With a width of 720, a down at x 100 lets them intercept, and one
                // at x 200 does not.
                requestDisallowInterceptTouchEvent(lastTouchX >= touchR);
                break;
            case MotionEvent.ACTION_DOWN:
                // getRawX gives screen coordinates, matching the screen-width threshold above
                // regardless of where this view sits.
                lastTouchX =ev.getRawX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent p) {
        return super.onInterceptTouchEvent(p);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent p) {
        return super.onTouchEvent(p);
    }

    public void setOnTouchListenerWebview(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        getKey();
    }

    public void setWebViewPage(WebViewActivity webViewActivity) {
        getKey();
    }

    public void setParent(int parentOfPageIndex) {
        getKey();
    }

    @Override
    public final void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        getKey();
    }

}
