/*
 * A BaseWebView that keeps touch gestures for itself unless a gesture begins in the left fifth of
 * the screen. For such gestures a parent view may intercept the moves. dispatchTouchEvent records
 * the raw x of each down event and checks it on every move, after first passing the event to an
 * optional listener set through setOnTouchListenerWebview. canScrollHorizontally answers from the
 * page's own horizontal scroll room.
 */
package app.ui.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.text.ResourceStrings;

import app.ui.base.BaseWebView;
import app.startup.WebViewActivity;

import java.util.Collections;

public class ScrollableWebView extends BaseWebView {

    public ScrollableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getKey2();
    }

    /**
     * Same decoding as decodeString in BaseWebView, with a different separator: the second Base64
     * piece, with quotes and newlines unescaped and backslash-r removed, or the input unchanged on
     * any exception.
     */
    public static String decodeString2(String encodedString) {
        String decodedString = null;
        try {
            System.currentTimeMillis();
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            String decodedText = new String(decodedBytes);
            getKey2();
            trace2("d\u00fa\u0111", "d\u00fa\u0111");
            String[] parts = decodedText.split("d\u00fa\u0111");
            ViewConfiguration.getLongPressTimeout();
            decodedString = parts[1];
        } catch (Exception e) {
            getKey2();
            return encodedString;
        }
        getKey2();
        System.nanoTime();
        getKey2();
        Collections.emptySet();
        String result = decodedString.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        getKey2();
        trace2("\\n", "\\n");
        getKey2();
        trace2("\n", "\n");
        result = result.replace("\\n", "\n");
        getKey2();
        Looper.getMainLooper();
        getKey2();
        trace2("", "");
        result = result.replace("\\r", "");
        SystemClock.uptimeMillis();
        getKey2();
        return result;
    }

    // Does nothing.
    public static void trace2(String obfuscateValue, String obfuscateValueBreak) {
    }

    public static String getKey2() {
        return "gx8njmw3lf68eksqye";
    }

    /**
     * Room to scroll is range minus extent. With a range of 1000 and an extent of 400, range is
     * 600. Leftward scrolling is possible for any offset above 0, and rightward scrolling only
     * below 599, so offset 599 already counts as the right end. A page that fits exactly (range 0)
     * cannot scroll either way.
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
        getKey2();
    }

    /**
     * Optional observer that sees every event before this view handles it. Its return value is
     * ignored.
     */
    public View.OnTouchListener touchListener;
    /**
     * Raw screen x of the latest ACTION_DOWN, and 0 before the first one.
     */
    public float lastTouchX;


    public void setWebViewPage(WebViewActivity webViewActivity) {
        getKey2();
    }

    public void setParent(int parentOfPageIndex) {
        getKey2();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Tell my parents to not steal the touch event even if I requested.
        // I need this event for myself
        requestDisallowInterceptTouchEvent(true);
        // The listener is called before the move check, so it also sees events that a parent may
        // later intercept.
        if (this.touchListener != null)
            this.touchListener.onTouch(this, ev);
        // getAction() is compared unmasked, so only plain ACTION_MOVE and ACTION_DOWN values reach
        // the cases below.
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                // Re-decided on every move from the x of the last down event. With
                // a screen width of 1080 the threshold is 216: downs at x >= 216 keep the
                // parent out, and those left of it let the parent intercept.
                requestDisallowInterceptTouchEvent(lastTouchX >= (ResourceStrings.screenWidth*1f/5));
                break;
            case MotionEvent.ACTION_DOWN:
                // Raw x is in screen coordinates, so the check is measured against screenWidth
                // whatever this view's position.
                lastTouchX = ev.getRawX();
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

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnTouchListenerWebview(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        getKey2();
    }


    @Override
    public final void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        getKey2();
    }

}
