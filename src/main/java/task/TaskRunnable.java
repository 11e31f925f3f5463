/*
 * Packs many small, unrelated actions into one Runnable: popup display, lifecycle callback wiring,
 * reflective calls, session cleanup, event posting, URL and download handling, WebView permission
 * prompts, a file-saved dialog and a toast. The int kind, fixed at construction, picks which
 * branch of run executes. Each branch casts target and arg to the types it expects, so an instance
 * built with a mismatched trio throws ClassCastException only when run executes. decodeText turns
 * stored Base64 lines into text, and the branches pass its output through StringCipher.decodeValue
 * to get log tags, messages, permission names and intent actions.
 */
package task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.main.R;

import app.startup.StringCipher;
import app.startup.WebViewActivity;
import app.browser.BrowserChromeClient;
import app.browser.BrowserChromeClient2;
import callbacks.DialogCallback;
import compat.LifecycleCallbacks;
import compat.PermissionCompat;
import compat.ReflectCache;
import dialog.ActionHolder;
import dialog.DialogBuilder;
import org.greenrobot.eventbus.EventBus;
import events.SessionToken;
import popup.Popup;
import popup.PopupListener;
import session.SessionEntry;
import session.SessionHolder;
import session.SessionStore;
import app.text.ClientFactory;
import app.text.ResourceStrings;
import app.webview.DownloadBridge;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Instances are immutable once built, so one object can be posted to a handler or executor and run
 * more than once with the same effect each time.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run. The values 0 to 12 have their own branches, and every other
     * value, including negatives, falls to the toast branch.
     */
    public final int kind;
    /**
     * The object the branch acts on, such as a view holder, lifecycle callbacks, an activity or a
     * file.
     */
    public final Object target;
    /**
     * The branch's extra input, such as a URL, a Context, a PermissionRequest or a session entry;
     * its meaning depends on kind.
     */
    public final Object arg;

    /**
     * Takes target before kind and arg.
     */
    public TaskRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        checkpoint();
    }

    /**
     * Same fields as the other two-object constructor, but arg comes first, so callers must pick
     * the overload that matches their argument order.
     */
    public TaskRunnable(Object arg, Object target, int kind) {
        this.kind = kind;
        this.arg = arg;
        this.target = target;
        checkpoint();
    }

    /**
     * Builds the kind 6 task, which reads a token from a new ClientFactory and posts it on the
     * given bus.
     */
    public TaskRunnable(EventBus bus) {
        this.kind = 6;
        this.target = bus;
        this.arg = new ClientFactory(10);
        checkpoint();
    }

    public static void trace(String first, String second) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeText(String line) {
        String value;
        try {
            Looper.getMainLooper();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch below turns into returning the input unchanged.
            byte[] bytes = Base64.decode(line, 0);
            String decoded = new String(bytes);
            checkpoint();
            System.nanoTime();
            // If the separator is absent, split yields a single element and parts[1] throws
            // ArrayIndexOutOfBoundsException, which also ends in the catch. Only the text between
            // the first and second separator is kept.
            String[] parts = decoded.split("e\u01da\u0113");
            ViewConfiguration.getLongPressTimeout();
            value = parts[1];
        } catch (Exception e) {
            checkpoint();
            return line;
        }
        System.nanoTime();
        checkpoint();
        ViewConfiguration.getPressedStateDuration();
        checkpoint();
        trace("'", "'");
        // Unescapes in a fixed order: backslash-quote becomes a quote, backslash-n becomes a
        // newline, and backslash-r is dropped entirely. For example, the stored text it\'s\r\nok
        // becomes it's, then a line break, then ok.
        String unescaped = value.replace("\\'", "'");
        Executors.defaultThreadFactory();
        checkpoint();
        Collections.emptySet();
        checkpoint();
        String withNewlines = unescaped.replace("\\n", "\n");
        Collections.emptyList();
        checkpoint();
        Calendar.getInstance();
        checkpoint();
        trace("", "");
        String result = withNewlines.replace("\\r", "");
        Collections.emptySet();
        checkpoint();
        return result;
    }

    public static String checkpoint() {
        return "xaat2rgrf86k5c0g2rnm5ltxfnwj";
    }

    @Override
    public final void run() {
        // Every branch returns on its own, so no case falls through into the next.
        switch (this.kind) {
            case 0: {
                // In kind 0, target is the holder and arg is the BrowserState to show.
                ViewHolder viewHolder = (ViewHolder) this.target;
                Popup popup = viewHolder.popup;
                // The popup listener is told of the change before any show attempt, even if the
                // view is detached.
                if (popup != null) {
                    PopupListener popupListener = popup.listener;
                    if (popupListener != null) {
                        popupListener.onPopupChanged(popup);
                    }
                }
                View view = (View) viewHolder.view;
                if (view != null) {
                    // A null window token means the view is not attached to a window, so showing
                    // would fail; in that case the state is not recorded.
                    if (view.getWindowToken() != null) {
                        BrowserState browserState = (BrowserState) this.arg;
                        boolean shown = true;
                        if (!browserState.isShowing()) {
                            // A state that is not yet showing is shown only when it has an anchor;
                            // without one, shown becomes false and viewHolder.state keeps its old
                            // value.
                            if (browserState.anchor == null) {
                                shown = false;
                            } else {
                                browserState.show(0, 0, false, false);
                            }
                        }
                        if (shown) {
                            viewHolder.state = browserState;
                        }
                    }
                }
                // The pending reference is cleared on every path, so the holder knows this task
                // has run whether or not anything was shown.
                viewHolder.pending = null;
                checkpoint();
                return;
            }

            case 1: {
                ((LifecycleCallbacks) this.arg).token = this.target;
                checkpoint();
                return;
            }

            case 2: {
                Application application = (Application) this.arg;
                LifecycleCallbacks lifecycleCallbacks = (LifecycleCallbacks) this.target;
                Collections.emptyList();
                // Kind 2 detaches the callbacks given as target from the application given as arg.
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                checkpoint();
                return;
            }

            case 3: {
                try {
                    // Kind 3 prefers the three-argument method when it was found, passing target,
                    // false and a decoded string; otherwise it falls back to the two-argument
                    // method with target and false. In both cases the method is invoked on arg.
                    Method method = ReflectCache.threeArgMethod;
                    Object target = this.target;
                    Object arg = this.arg;
                    if (method != null) {
                        Object[] args = new Object[3];
                        args[0] = target;
                        args[1] = Boolean.FALSE;
                        checkpoint();
                        trace("w7lkxJFlx5rEk1lzV3J4SXZ1bjRqRHVjU0RRWEJ3UTI5dGNHRjBJSEpsWTNKbFlYUnBiMjd1bjRqRHVjU0R3N25GcThTTmXHmsSTxavHlsSR",
                                "w7lkxJFlx5rEk1lzV3J4SXZ1bjRqRHVjU0RRWEJ3UTI5dGNHRjBJSEpsWTNKbFlYUnBiMjd1bjRqRHVjU0R3N25GcThTTmXHmsSTxavHlsSR");
                        args[2] = StringCipher.decodeValue(decodeText(""));
                        Locale.getDefault();
                        method.invoke(arg, args);
                    } else {
                        Method twoArgMethod = ReflectCache.twoArgMethod;
                        Object[] args = {target, Boolean.FALSE};
                        SystemClock.elapsedRealtime();
                        twoArgMethod.invoke(arg, args);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with the
                    // decoded prefix is rethrown; every other RuntimeException from the call is
                    // swallowed here.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        checkpoint();
                        trace("w7nDusSDZceaxJN4NXJIbU1TUjdwK0l3N25FZzFWdVlXSnNaU0IwYnlCemRHOXc3cCtJdzduRWc4TzZZY1NUZceaxJPHnMO6xIM=",
                                "w7nDusSDZceaxJN4NXJIbU1TUjdwK0l3N25FZzFWdVlXSnNaU0IwYnlCemRHOXc3cCtJdzduRWc4TzZZY1NUZceaxJPHnMO6xIM=");
                        if (message.startsWith(StringCipher.decodeValue(decodeText("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable t) {
                    checkpoint();
                    trace("ZMO8xJNlx5rEk3g1aG14STN1bjRqRHVjU0RRV04wYVhacGRIbFNaV055WldGMGIzTHVuNGpEdWNTRHhhdkZxOFNQZceaxJPHlseaxJM=",
                            "ZMO8xJNlx5rEk3g1aG14STN1bjRqRHVjU0RRV04wYVhacGRIbFNaV055WldGMGIzTHVuNGpEdWNTRHhhdkZxOFNQZceaxJPHlseaxJM=");
                    String tag = StringCipher.decodeValue(decodeText(""));
                    checkpoint();
                    Runtime.getRuntime();
                    Log.e(tag,
                            StringCipher.decodeValue(decodeText("")),
                            t);
                }
                checkpoint();
                return;
            }

            case 4: {
                ClientFactory clientFactory = (ClientFactory) this.target;
                androidx.fragment.app.u_2 fragment = (androidx.fragment.app.u_2) this.arg;
                // Kind 4 requires a non-null fragment; a null one skips delivery and ends in
                // IllegalArgumentException.
                if (fragment != null) {
                    checkpoint();
                    trace("w7rHlMSNZceaxJN4NWJIbk1TSDdwK0l3N25FZzJWMlpXNTBMbk5sY25acFkyVXVZMjl1Ym1WamRDNWphR0Z1WjJWazdwK0l3N25FZzhPNlpNU0plx5rEk8O6YcSN",
                            "w7rHlMSNZceaxJN4NWJIbk1TSDdwK0l3N25FZzJWMlpXNTBMbk5sY25acFkyVXVZMjl1Ym1WamRDNWphR0Z1WjJWazdwK0l3N25FZzhPNlpNU0plx5rEk8O6YcSN");
                    String key = StringCipher.decodeValue(decodeText(""));
                    // The first lookup runs without a lock; on a miss the key is looked up again
                    // while holding the interned string's monitor.
                    LinkedList linkedList = clientFactory.registry.get(key);
                    if (linkedList == null) {
                        // Interning makes equal keys share one monitor across the process, so this
                        // block waits for any other code that holds the same interned key.
                        synchronized (key.intern()) {
                            linkedList = clientFactory.registry.get(key);
                        }
                    }
                    if (linkedList != null) {
                        // Delivery happens only when the key has a list; a key missing from the
                        // registry makes this task do nothing.
                        ClientFactory.deliver(linkedList, fragment);
                    }
                    checkpoint();
                    return;
                }
                clientFactory.getClass();
                checkpoint();
                trace("YceYxI9lx5rEk3c3bGt4SW51bjRqRHVjU0RaWFpsYm5RZ2JYVnpkQ0J1YjNRZ1ltVWdiblZzYkNIdW40akR1Y1NEdzdySG5NU0xlx5rEk2Xun4jEjw==",
                        "YceYxI9lx5rEk3c3bGt4SW51bjRqRHVjU0RaWFpsYm5RZ2JYVnpkQ0J1YjNRZ1ltVWdiblZzYkNIdW40akR1Y1NEdzdySG5NU0xlx5rEk2Xun4jEjw==");
                String message = StringCipher.decodeValue(decodeText(""));
                throw new IllegalArgumentException(message);
            }

            case 5: {
                // Kind 5 ends a session entry: the store finishes it first, then its id leaves the
                // active collection.
                SessionHolder sessionHolder = (SessionHolder) this.target;
                SessionStore sessionStore = (SessionStore) sessionHolder.parent.store;
                SessionEntry sessionEntry = (SessionEntry) this.arg;
                sessionStore.finish(sessionEntry);
                // Boxing the id makes the call remove by value, even if active is a List, where
                // remove(int) would remove by index.
                sessionHolder.active.remove(Integer.valueOf(sessionEntry.id));
                checkpoint();
                return;
            }

            case 6: {
                // Kind 6 pairs with the EventBus constructor; arg is the ClientFactory it created.
                SessionToken sessionToken = ((ClientFactory) this.arg).getToken();
                // With no token to post, the task fails with IllegalStateException rather than
                // posting null.
                if (sessionToken == null) {
                    checkpoint();
                    trace("w7zun4jEi2XHmsSTWm1MRWhlNmZpTU81eElOT2J5QndaVzVrYVc1bklIQnZjM1FnWVhaaGFXeGhZbXhsN3ArSXc3bkVnMk5teEljPWXHmsSTY2PEiw==",
                            "w7zun4jEi2XHmsSTWm1MRWhlNmZpTU81eElOT2J5QndaVzVrYVc1bklIQnZjM1FnWVhaaGFXeGhZbXhsN3ArSXc3bkVnMk5teEljPWXHmsSTY2PEiw==");
                    String message = StringCipher.decodeValue(decodeText(""));
                    throw new IllegalStateException(message);
                }
                ((EventBus) this.target).post(sessionToken);
                checkpoint();
                return;
            }

            case 7: {
                ((WebViewActivity) this.target).loadUrl((String) this.arg);
                checkpoint();
                return;
            }

            case 8: {
                ActionHolder actionHolder = (ActionHolder) this.target;
                WebViewActivity activity = (WebViewActivity) actionHolder.owner;
                // Kind 8 first lets the activity try the URL as a download; only when
                // handleDownloadUrl returns false is a follow-up task of kind 10 posted to the
                // activity's handler, wrapping this task.
                if (!activity.handleDownloadUrl(activity.activityRef, (String) this.arg)) {
                    activity.handler.post(new androidx.activity.FollowUpTask(10, this));
                }
                checkpoint();
                return;
            }

            case 9: {
                DownloadBridge downloadBridge = (DownloadBridge) this.target;
                WebViewActivity host = downloadBridge.host;
                // Kind 9 mirrors kind 8, starting from a DownloadBridge's host and posting a
                // follow-up of kind 11 instead.
                if (!host.handleDownloadUrl(host.activityRef, (String) this.arg)) {
                    downloadBridge.host.handler.post(new androidx.activity.FollowUpTask(11, this));
                }
                checkpoint();
                return;
            }

            case 10: {
                // Kind 10 maps a WebView PermissionRequest's resources to a single app permission
                // name, asks for it if needed, and then grants the request.
                BrowserChromeClient browserChromeClient = (BrowserChromeClient) this.target;
                PermissionRequest permissionRequest = (PermissionRequest) this.arg;
                String[] resources = permissionRequest.getResources();
                browserChromeClient.getClass();
                int length = resources.length;
                checkpoint();
                trace("", "");
                // An empty permission means no resource matched, which skips the permission check
                // below.
                String permission = "";
                // Each matching resource overwrites permission, so when several resources match,
                // the last match in array order decides which permission is checked.
                for (int i = 0; i < length; i++) {
                    String resource = resources[i];
                    checkpoint();
                    trace("Y2bEkWXHmsSTeDVoaHhJdnVuNGpEdWNTRFFWVkVTVTlmUTBGUVZGVlNSZTZmaU1PNXhJUER2R0xFalE9PWXHmsSTxavun4jEkQ==",
                            "Y2bEkWXHmsSTeDVoaHhJdnVuNGpEdWNTRFFWVkVTVTlmUTBGUVZGVlNSZTZmaU1PNXhJUER2R0xFalE9PWXHmsSTxavun4jEkQ==");
                    // The first test sets permission to one of two decoded names, depending on
                    // which substring the resource contains. The second test, below, can overwrite
                    // that with a third name.
                    if (!resource.contains(StringCipher.decodeValue(decodeText("")))) {
                        checkpoint();
                        trace("w7zHmMSTZceaxJN4NWJEdk1TTjdwK0l3N25FZzAxSlJFbGZVMWxUUlZqdW40akR1Y1NEWnNXcnhJOD1lx5rEk8O5w7zEkw==",
                                "w7zHmMSTZceaxJN4NWJEdk1TTjdwK0l3N25FZzAxSlJFbGZVMWxUUlZqdW40akR1Y1NEWnNXcnhJOD1lx5rEk8O5w7zEkw==");
                        if (resource.contains(StringCipher.decodeValue(decodeText("")))) {
                            checkpoint();
                            SystemClock.elapsedRealtime();
                            permission = StringCipher.decodeValue(decodeText(""));
                        }
                    } else {
                        checkpoint();
                        SystemClock.elapsedRealtime();
                        permission = StringCipher.decodeValue(decodeText(""));
                    }
                    checkpoint();
                    trace("ZMWrxINlx5rEk3g1ekR1Y1NSN3ArSXc3bkVnMUJTVDFSRlExUkZSRjlOUlVSSlFWOUpSTzZmaU1PNXhJUEhsc1dyeEpNPWXHmsSTw7pkxIM=",
                            "ZMWrxINlx5rEk3g1ekR1Y1NSN3ArSXc3bkVnMUJTVDFSRlExUkZSRjlOUlVSSlFWOUpSTzZmaU1PNXhJUEhsc1dyeEpNPWXHmsSTw7pkxIM=");
                    // A resource containing neither of the two substrings skips to the next
                    // iteration, leaving any earlier assignment from this iteration in place.
                    if (!resource.contains(StringCipher.decodeValue(decodeText("")))) {
                        checkpoint();
                        trace("xavHnMSFZceaxJNac081eEpQdW40akR1Y1NEVmtsRVJVOWZRMEZRVkZWU1JlNmZpTU81eElObVljU1Zlx5rEk8Wr7p+IxIU=",
                                "xavHnMSFZceaxJNac081eEpQdW40akR1Y1NEVmtsRVJVOWZRMEZRVkZWU1JlNmZpTU81eElObVljU1Zlx5rEk8Wr7p+IxIU=");
                        if (!resource.contains(StringCipher.decodeValue(decodeText("")))) {
                            continue;
                        }
                    }
                    checkpoint();
                    trace("w7xmxIdlx5rEk1ptYkVnZTZmaU1PNXhJTmhibVJ5YjJsa0xuQmxjbTFwYzNOcGIyNHVRMEZOUlZKQjdwK0l3N25FZzhXcng1VEVndz09ZceaxJPHlMO5xIc=",
                            "w7xmxIdlx5rEk1ptYkVnZTZmaU1PNXhJTmhibVJ5YjJsa0xuQmxjbTFwYzNOcGIyNHVRMEZOUlZKQjdwK0l3N25FZzhXcng1VEVndz09ZceaxJPHlMO5xIc=");
                    permission = StringCipher.decodeValue(decodeText(""));
                }
                // Only one permission is checked, so a request for several resources still leads
                // to at most one runtime prompt.
                if (!"".equals(permission)) {
                    Context context = browserChromeClient.host.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        boolean granted;
                        // Before API 23, permissions are granted at install time, so the check is
                        // skipped and counts as granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String name : permissions) {
                                if (PermissionCompat.checkPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                // The context must be an Activity here, or the cast throws
                                // ClassCastException. The request is asynchronous, so granted is
                                // false even if the user will later accept.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }
                        // A message is shown only when a prompt was just raised.
                        if (!granted) {
                            checkpoint();
                            trace("x5bHlsSJZceaxJM3cCtJWmNTRDdwK0l3N25FZythZGcrbVprT2l2dCtheGd1V2tzZWkwcGU2ZmlNTzV4SVBIbk1lWXhJVT1lx5rEk2NjxIk=",
                                    "x5bHlsSJZceaxJM3cCtJWmNTRDdwK0l3N25FZythZGcrbVprT2l2dCtheGd1V2tzZWkwcGU2ZmlNTzV4SVBIbk1lWXhJVT1lx5rEk2NjxIk=");
                            ResourceStrings.showMessage(context,
                                    StringCipher.decodeValue(decodeText("")));
                        }
                    }
                }
                // Every requested resource is granted at once, whatever the runtime permission
                // state. When a prompt was just raised, the grant happens before the user answers
                // it.
                permissionRequest.grant(permissionRequest.getResources());
                checkpoint();
                return;
            }

            case 11: {
                // Kind 11 repeats kind 10 for the alternate WebView engine's PermissionRequest
                // type, reading the context from the client's controller instead of its host.
                BrowserChromeClient2 browserChromeClient2 = (BrowserChromeClient2) this.target;
                com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.arg;
                String[] resources = permissionRequest.getResources();
                browserChromeClient2.getClass();
                int length = resources.length;
                checkpoint();
                trace("", "");
                String permission = "";
                // Here permission is set to a decoded name at the end of every iteration that
                // passes the last substring tests, so again the last matching resource wins.
                for (int i = 0; i < length; i++) {
                    String resource = resources[i];
                    checkpoint();
                    if (!resource.contains(StringCipher.decodeValue(decodeText("")))) {
                        checkpoint();
                        trace("ZMO5xIVlx5rEk1lzZVd4SlB1bjRqRHVjU0RUVWxFU1Y5VFdWTkZXTzZmaU1PNXhJUEhtTWVjeEpVPWXHmsSTx5zHlsSF",
                                "ZMO5xIVlx5rEk1lzZVd4SlB1bjRqRHVjU0RUVWxFU1Y5VFdWTkZXTzZmaU1PNXhJUEhtTWVjeEpVPWXHmsSTx5zHlsSF");
                        if (resource.contains(StringCipher.decodeValue(decodeText("")))) {
                            checkpoint();
                            trace("YseYxIdlx5rEk3g1Ykhsc1NCN3ArSXc3bkVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvdW40akR1Y1NEdzdwa3hJTT1lx5rEk2PHmsSH",
                                    "YseYxIdlx5rEk3g1Ykhsc1NCN3ArSXc3bkVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvdW40akR1Y1NEdzdwa3hJTT1lx5rEk2PHmsSH");
                            permission = StringCipher.decodeValue(decodeText(""));
                        }
                    } else {
                        checkpoint();
                        trace("YseYxIdlx5rEk3g1Ykhsc1NCN3ArSXc3bkVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvdW40akR1Y1NEdzdwa3hJTT1lx5rEk2PHmsSH",
                                "YseYxIdlx5rEk3g1Ykhsc1NCN3ArSXc3bkVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvdW40akR1Y1NEdzdwa3hJTT1lx5rEk2PHmsSH");
                        permission = StringCipher.decodeValue(decodeText(""));
                    }
                    checkpoint();
                    ViewConfiguration.getLongPressTimeout();
                    if (!resource.contains(StringCipher.decodeValue(decodeText("")))) {
                        checkpoint();
                        trace("Y2TEi2XHmsSTeDVURHZNU0Y3cCtJdzduRWcxWkpSRVZQWDBOQlVGUlZVa1h1bjRqRHVjU0RZbVBFaHc9PWXHmsSTY+6fiMSL",
                                "Y2TEi2XHmsSTeDVURHZNU0Y3cCtJdzduRWcxWkpSRVZQWDBOQlVGUlZVa1h1bjRqRHVjU0RZbVBFaHc9PWXHmsSTY+6fiMSL");
                        if (!resource.contains(StringCipher.decodeValue(decodeText("")))) {
                            continue;
                        }
                    }
                    checkpoint();
                    permission = StringCipher.decodeValue(decodeText(""));
                }
                // Same grant-state logic as kind 10: on API 23 and later, a missing permission is
                // requested and a message shown; on earlier versions it counts as granted.
                if (!"".equals(permission)) {
                    Context context = browserChromeClient2.controller.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        boolean granted;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String name : permissions) {
                                if (PermissionCompat.checkPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }
                        if (!granted) {
                            checkpoint();
                            trace("x5zDusSPZceaxJN3N25EdWNTSjdwK0l3N25FZythZGcrbVprT2l2dCtheGd1V2tzZWkwcGU2ZmlNTzV4SU5seDVqRWl3PT1lx5rEk8O6w7rEjw==",
                                    "x5zDusSPZceaxJN3N25EdWNTSjdwK0l3N25FZythZGcrbVprT2l2dCtheGd1V2tzZWkwcGU2ZmlNTzV4SU5seDVqRWl3PT1lx5rEk8O6w7rEjw==");
                            ResourceStrings.showMessage(context,
                                    StringCipher.decodeValue(decodeText("")));
                        }
                    }
                }
                // As in kind 10, the request is granted in full right after any prompt is raised,
                // without waiting for the result.
                permissionRequest.grant(permissionRequest.getResources());
                checkpoint();
                return;
            }

            case 12: {
                Context context = (Context) this.arg;
                File file = (File) this.target;
                // Kind 12 announces the file given as target with a broadcast using a decoded
                // action, then shows a dialog naming the file.
                Uri uri = Uri.fromFile(file);
                checkpoint();
                Resources.getSystem();
                String action = StringCipher.decodeValue(decodeText(""));
                context.sendBroadcast(new Intent(action, uri));
                DialogBuilder dialogBuilder = new DialogBuilder(context);
                dialogBuilder.params.title = dialogBuilder.params.context.getText(R.string.file_dialog_title);
                dialogBuilder.params.message = String.format(context.getString(R.string.file_dialog_message), file);
                // The button callback is built with 1 and the general dialog callback with 0, both
                // wrapping this task, so the callbacks can tell the two events apart and reach the
                // file and context.
                DialogCallback dialogCallback = new DialogCallback(this, 1);
                dialogBuilder.params.buttonText = dialogBuilder.params.context.getText(R.string.file_dialog_button);
                dialogBuilder.params.buttonListener = dialogCallback;
                dialogBuilder.setCallback(new DialogCallback(this, 0));
                Dialog dialog = dialogBuilder.create();
                // Making the dialog non-cancelable means back presses and outside taps do not
                // dismiss it; the user has to use its button.
                dialog.setCancelable(false);
                dialog.show();
                checkpoint();
                return;
            }

            default: {
                // The default branch treats arg as the Context and target as the text, so its
                // field roles are swapped compared with kind 12; the toast stays up for the long
                // duration.
                Toast.makeText((Context) this.arg, (String) this.target, Toast.LENGTH_LONG).show();
                checkpoint();
                return;
            }
        }
    }
}
