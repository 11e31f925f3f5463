/*
 * Exercises callbacks around search widgets, action modes, toolbars, popups, lifecycle callbacks,
 * reflective stop calls, fragment registries, sessions and event-bus posting. Most tests build
 * their objects by hand and pass them to TaskRunnable with a small integer; each integer leads to
 * a different action, whose effect on fields, lists or logs is then checked. The seen list
 * collects whatever callbacks report and starts empty in every test. The two SearchView tests
 * instead drive real layout and focus changes through the main looper. clearReflectCache empties
 * the static method cache after each test, so methods cached by one test do not change which stop
 * method the next one calls.
 */
package task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.u_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import app.text.ClientFactory;
import compat.LifecycleCallbacks;
import compat.ReflectCache;
import events.SessionToken;
import mode.ActionMode;
import popup.Popup;
import session.SessionEntry;
import session.SessionHolder;
import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class LibraryKindsTest {
    /**
     * JUnit makes a new instance for each test, so this record of callback arguments always starts
     * empty.
     */
    private final List<Object> seen = new ArrayList<>();

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearReflectCache() {
        // Both fields are static; a test that fills them would otherwise decide which stop
        // overload kind 3 calls in later tests.
        ReflectCache.threeArgMethod = null;
        ReflectCache.twoArgMethod = null;
    }

    @Test
    public void searchDropDownFollowsAnchorInBothDirections() {
        Activity activity = activity();
        SearchView search = new SearchView(activity);
        AutoCompleteTextView text = search.mSearchSrcTextView;
        // Background padding 8 on each side and the plate's start padding 16 feed the offset and
        // width arithmetic below.
        ShapeDrawable background = new ShapeDrawable();
        background.setPadding(8, 0, 8, 0);
        text.setDropDownBackgroundDrawable(background);
        search.mSearchPlate.setPadding(16, 0, 0, 0);
        // Starts at width 1; the layout listener on the anchor recomputes the drop-down every time
        // the anchor is laid out.
        activity.setContentView(search, new ViewGroup.LayoutParams(1, 50));
        idle();
        // At width 1 the drop-down keeps offset 0 and WRAP_CONTENT width.
        assertEquals(0, text.getDropDownHorizontalOffset());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.getDropDownWidth());

        search.getLayoutParams().width = 300;
        search.requestLayout();
        idle();
        // icon offset 32 + 8: 16 - (40 + 8) and 300 + 8 + 8 + 40 - 16
        assertEquals(-32, text.getDropDownHorizontalOffset());
        assertEquals(340, text.getDropDownWidth());
        search.mIconifiedByDefault = false;
        search.requestLayout();
        idle();
        // Not iconified, the icon term drops out: offset 16 - 8 = 8 and width 300 + 8 + 8 - 16 =
        // 300.
        assertEquals(8, text.getDropDownHorizontalOffset());
        assertEquals(300, text.getDropDownWidth());
        search.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        idle();
        // Right-to-left flips the offset to -8 while the width stays 300.
        assertEquals(-8, text.getDropDownHorizontalOffset());
        assertEquals(300, text.getDropDownWidth());
        search.mIconifiedByDefault = true;
        search.requestLayout();
        idle();
        // Iconified again in right-to-left: the offset stays -8 while the width regains the 40
        // icon term and reads 340.
        assertEquals(-8, text.getDropDownHorizontalOffset());
        assertEquals(340, text.getDropDownWidth());
    }

    @Test
    public void searchFieldFocusReachesTheQueryFocusListener() {
        Activity activity = activity();
        SearchView search = new SearchView(activity);
        EditText other = new EditText(activity);
        search.addView(other);
        activity.setContentView(search);
        // Focus moves here before the listener is set, so these changes must not be recorded.
        search.mSearchSrcTextView.requestFocus();
        other.requestFocus();
        search.mOnQueryTextFocusChangeListener = (v, hasFocus) -> seen.add(Arrays.asList(v, hasFocus));
        search.mSearchSrcTextView.requestFocus();
        other.requestFocus();
        // The listener receives the SearchView itself rather than the text field, with true on
        // gain and false on loss.
        assertEquals(Arrays.asList(Arrays.asList(search, true), Arrays.asList(search, false)), seen);
    }

    @Test
    public void actionModeCloseButtonFinishesTheMode() {
        View close = new View(activity());
        ActionMode mode = new ActionMode();
        // Kind 0 ties the close view to the mode; a click must finish it.
        close.setOnClickListener(new ClickDispatcher(close, mode, 0));
        close.performClick();
        assertTrue(mode.finished);
    }

    @Test
    public void toolbarClickReachesWindowCallbackOnlyWhenMenuPrepared() {
        View toolbar = new View(activity());
        ToolbarWidgetWrapper wrapper = new ToolbarWidgetWrapper(toolbar, "Title");
        wrapper.menuPrepared = true;
        // Clicking while no window callback is set must not throw.
        toolbar.performClick();
        wrapper.windowCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMenuItemSelected")) {
                        seen.add(args[0]);
                        seen.add(args[1]);
                    }
                    // Boolean-returning methods answer false and all others null; only
                    // onMenuItemSelected is recorded.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        wrapper.menuPrepared = false;
        toolbar.performClick();
        // With the menu not prepared, a click delivers nothing to the callback.
        assertTrue(seen.isEmpty());
        wrapper.menuPrepared = true;
        toolbar.performClick();
        // Once prepared, one click delivers feature id 0 and a home item carrying the wrapper's
        // title.
        assertEquals(2, seen.size());
        assertEquals(0, seen.get(0));
        MenuItem item = (MenuItem) seen.get(1);
        assertEquals(android.R.id.home, item.getItemId());
        assertEquals("Title", item.getTitle());
    }

    @Test
    public void popupShownAndKeptOnlyForAttachedView() {
        Activity activity = activity();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ViewHolder holder = new ViewHolder();
        holder.popup = new Popup();
        holder.popup.listener = holder;
        holder.view = new View(activity);
        BrowserState first = new BrowserState();
        first.setContentView(new View(activity));
        first.anchor = anchor;
        holder.pending = new Object();
        // The holder's view is not attached, so the state is not shown and both holder.state and
        // holder.pending are cleared.
        new TaskRunnable(holder, 0, first).run();
        assertFalse(first.isShowing());
        assertNull(holder.state);
        assertNull(holder.pending);

        holder.view = anchor;
        // Now the holder's view is the attached anchor, so the popup shows and is kept as
        // holder.state.
        new TaskRunnable(holder, 0, first).run();
        assertTrue(first.isShowing());
        assertSame(first, holder.state);

        BrowserState unanchored = new BrowserState();
        unanchored.setContentView(new View(activity));
        // A state with no anchor dismisses the current popup, is not shown itself, and leaves
        // holder.state null.
        new TaskRunnable(holder, 0, unanchored).run();
        assertFalse(first.isShowing());
        assertFalse(unanchored.isShowing());
        assertNull(holder.state);
    }

    @Test
    public void recreationCallbacksGetTokenThenAreUnregistered() {
        Application application = RuntimeEnvironment.getApplication();
        LifecycleCallbacks callbacks = new LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle state) {
                seen.add(activity);
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        Object token = new Object();
        // Kind 1 stores the token on the callbacks.
        new TaskRunnable(token, 1, callbacks).run();
        assertSame(token, callbacks.token);
        // Kind 2 unregisters the callbacks from the application, so the activity created next adds
        // nothing to seen.
        new TaskRunnable(callbacks, 2, application).run();
        activity();
        assertTrue(seen.isEmpty());
    }

    /**
     * Records the arguments of whichever stop overload is invoked; fail lets a test make the
     * reflective call throw.
     */
    public static class ActivityThread {
        public final List<Object> calls = new ArrayList<>();

        public void stop(Object token, boolean saveState, String reason) {
            calls.addAll(Arrays.asList(token, saveState, reason));
        }

        public void stop(Object token, boolean saveState) {
            calls.addAll(Arrays.asList(token, saveState));
        }

        public void fail(Object token, boolean saveState, String reason) {
            throw new IllegalStateException("stop failed");
        }
    }

    @Test
    public void cachedStopMethodInvokedAndFailureLogged() throws Exception {
        ActivityThread thread = new ActivityThread();
        Object token = new Object();
        ReflectCache.twoArgMethod = ActivityThread.class.getMethod("stop", Object.class, boolean.class);
        // With only the two-argument method cached, kind 3 calls it with the token and false.
        new TaskRunnable(token, 3, thread).run();
        assertEquals(Arrays.asList(token, false), thread.calls);
        thread.calls.clear();
        ReflectCache.threeArgMethod = ActivityThread.class.getMethod("stop", Object.class, boolean.class, String.class);
        // Once the three-argument method is cached it is preferred and receives an empty reason.
        new TaskRunnable(token, 3, thread).run();
        assertEquals(Arrays.asList(token, false, ""), thread.calls);

        ReflectCache.threeArgMethod = ActivityThread.class.getMethod("fail", Object.class, boolean.class, String.class);
        // A throwing target does not propagate; the last log entry holds the
        // InvocationTargetException wrapping its message.
        new TaskRunnable(token, 3, thread).run();
        ShadowLog.LogItem logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertTrue(logged.throwable instanceof InvocationTargetException);
        assertEquals("stop failed", logged.throwable.getCause().getMessage());
    }

    @Test
    public void registryListenersGetTheFragment() {
        ClientFactory factory = new ClientFactory(10);
        u_2 fragment = new u_2();
        // With no listeners registered the fragment reaches nobody and nothing fails.
        new TaskRunnable(factory, 4, fragment).run();
        LinkedList<Consumer<u_2>> listeners = new LinkedList<>();
        listeners.add(seen::add);
        factory.registry.put("", listeners);
        new TaskRunnable(factory, 4, fragment).run();
        assertEquals(Arrays.asList(fragment), seen);
        // A null fragment is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TaskRunnable(factory, 4, null).run());
    }

    @Test
    public void sessionEntryFinishedAndDropped() {
        SessionHolder holder = new SessionHolder();
        holder.parent = new SessionHolder();
        holder.parent.store = new SessionStore();
        SessionEntry entry = new SessionEntry();
        entry.id = 7;
        holder.active.put(7, entry);
        // Kind 5 marks the entry finished and removes it from the active map under its id 7.
        new TaskRunnable(holder, 5, entry).run();
        assertTrue(entry.finished);
        assertTrue(holder.active.isEmpty());
    }

    public class TokenSubscriber {
        @Subscribe
        public void onToken(SessionToken token) {
            seen.add(token);
        }
    }

    @Test
    public void pendingTokenPostedOnTheBus() {
        EventBus bus = EventBus.builder().build();
        bus.register(new TokenSubscriber());
        // The one-argument constructor puts a ClientFactory in arg; a run posts its queued token
        // to the bus, and a second run with the queue empty throws IllegalStateException.
        TaskRunnable poster = new TaskRunnable(bus);
        SessionToken token = new SessionToken();
        ((ClientFactory) poster.arg).tokens.add(token);
        poster.run();
        assertEquals(Arrays.asList(token), seen);
        assertThrows(IllegalStateException.class, poster::run);
    }
}
