/*
 * Records timing trees for Android user interactions and activity lifecycles, with per-thread
 * state held in two ThreadLocals: the active EventTraceUnit and a stack of open units.
 * Instrumented hooks build a root unit through onUserAction or onCreateEvent and startEventTrace,
 * and each root gets its own engine holding an EventTrace. Nested enterMethod/exitMethod calls
 * push and pop child units on that thread's stack. The matching exit hook calls endEventTrace,
 * which finishes the tree and passes it to Harvest only when it ran at least the slow-interaction
 * threshold. Custom API calls take the UI-thread path or processEnterCustom/processExitCustom. The
 * enter and exit paths do nothing until setSystemTrace has supplied an ISystemTrace.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.ISystemTrace;
import com.networkbench.agent.impl.eventtrace.model.EventTrace;
import com.networkbench.agent.impl.eventtrace.model.EventTraceUnit;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestAdapter;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.logging.DebugLog;
import com.networkbench.agent.impl.tracing.TracingInactiveException;
import com.networkbench.agent.impl.util.AgentSettings;
import com.networkbench.agent.impl.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * Each instance wraps the EventTrace of one root unit, and child units keep a reference to it
 * through their engine field. The static methods do the thread-local bookkeeping, and the
 * HarvestAdapter callbacks are left empty.
 */
public class NBSEventTraceEngine extends HarvestAdapter {
    /**
     * These suffixes match the action type names that onUserAction appends after "#", so
     * endEventTrace can find the root with contains(); for example, root "LoginActivity$1#Clicked"
     * matches "#Clicked".
     */
    public static final String PageSelected = "#PageSelected";
    public static final String OptionsItemSelected = "#OptionsItemSelected";
    public static final String MenuItemClick = "#MenuItemClick";
    public static final String ItemSelected = "#ItemSelected";
    public static final String ItemClicked = "#ItemClicked";
    public static final String Clicked = "#Clicked";
    public static final String LIFECYCLE = "#LifeCycle";
    private static final AgentLog log = AgentLogManager.getAgentLog();
    /**
     * A JVM type descriptor string for the Trace class.
     */
    public static final String NBS_TRACE_TYPE = "Lcom/networkbench/agent/impl/tracing/Trace;";
    /**
     * These three prefixes build the fallback view names in onUserAction when a view has no
     * description, text or usable id, or when there is no view at all.
     */
    private static final String TOUCH_ON = "Touch on ";
    private static final String RESOURCE_ID = "Resource Id: ";
    private static final String INITIATE = "Initiate ";
    /**
     * Names of the lifecycle child units opened by onCreateEvent, onStartEvent and
     * onPostCreateEvent.
     */
    public static final String ONCREATE = "onCreate";
    public static final String ONSTART = "onStart";
    public static final String ONRESUME = "onResume";

    private EventTrace eventTrace;

    /**
     * startEventTrace and processEnterCustom call this once for each root unit, so each
     * interaction collects its units in its own EventTrace.
     */
    protected NBSEventTraceEngine(EventTraceUnit rootTrace) {
        this.eventTrace = new EventTrace(rootTrace);
    }

    /**
     * While this is null, getView returns null and menu hooks record the "Initiate ..." name
     * instead of the item text.
     */
    private static Context appContext = null;

    /**
     * Supplies the UI-thread check and thread id/name. While it is null, every enter and exit
     * method returns at once, and getCurrentScope treats the caller as the UI thread.
     */
    private static ISystemTrace systemTrace;

    public static void setSystemTrace(ISystemTrace systemTrace) {
        NBSEventTraceEngine.systemTrace = systemTrace;
    }

    private static class TraceStack extends Stack<EventTraceUnit> {

    }

    /**
     * order is copied into EventTraceUnit.actionType for roots; CustomAction's 7 is the literal
     * that processEnterCustom stores.
     */
    public enum ListenerActionType {
        View(0),
        Clicked(1),
        ItemClicked(2),
        ItemSelected(3),
        MenuItemClick(4),
        OptionsItemSelected(5),
        PageSelected(6),
        CustomAction(7);

        public final int order;

        ListenerActionType(int value) {
            this.order = value;
        }
    }

    /**
     * Cached from the class of the first non-MenuItem object getView sees and reused afterwards.
     * An object of another class makes invoke throw, which is caught and gives a null description.
     */
    private static Method sh_menuItem_getTitle = null;

    //线程隔离
    private static ThreadLocal<EventTraceUnit> threadLocalTrace = new ThreadLocal<EventTraceUnit>();
    //多线程嵌套
    private static ThreadLocal<TraceStack> threadLocalTraceStack = new ThreadLocal<TraceStack>();

    public static void startEventTrace(String name, ListenerActionType actionType) {
        startEventTrace(name, actionType, null);
    }

    /**
     * Starting a root discards any unit still open on this thread without finishing it, because
     * both the active unit and the stack are replaced. Example: name "MainActivity#Clicked" gives
     * metricName "MobileView/OpEvent/MainActivity#Clicked".
     */
    public static void startEventTrace(String name, ListenerActionType actionType, String eventTraceIdText) {
        try {
            EventTraceUnit rootEventTrace = new EventTraceUnit();
            rootEventTrace.displayName = name;
            rootEventTrace.metricName = "MobileView/OpEvent/" + name;
            rootEventTrace.entryTimestamp = System.currentTimeMillis();
            rootEventTrace.actionType = actionType.order;
            rootEventTrace.activityName = Harvest.currentActivityName;
            rootEventTrace.eventTraceIdText = eventTraceIdText;
            rootEventTrace.eventName = name;

            log.info("eventV2: Started trace of " + name + ":" + rootEventTrace.uuid.toString());
            DebugLog.debug("startEventTrace create rooteventV2: Started trace of " + name + ":" + rootEventTrace.uuid.toString());

            threadLocalTrace.remove();
            // A fresh stack must exist before pushTraceContext, which silently does nothing when
            // the stack is null.
            threadLocalTraceStack.set(new TraceStack());
            DebugLog.debug("threadLocalTraceStack size :" + threadLocalTraceStack.get().size());
            // The engine must be set before the push, because getCurrentAvaliableEngine reads it
            // from the active unit.
            rootEventTrace.engine = new NBSEventTraceEngine(rootEventTrace);

            NBSEventTraceEngine.pushTraceContext(rootEventTrace);
        } catch (Throwable e) {
            log.error("eventV2: Caught error while initializing Tracer, shutting it down", e);
            threadLocalTrace.remove();
            threadLocalTraceStack.remove();
        }
    }

    public static void endEventTrace(String name) {
        NBSEventTraceEngine engineV2 = null;
        try {
            // getCurrentTrace falls back to the root of the active engine, and that engine also
            // comes from the active unit, so this returns when nothing is active.
            if (getCurrentTrace() == null) {
                return;
            }
            engineV2 = getCurrentTrace().engine;
        } catch (Throwable e) {
            DebugLog.debug("get nowTracer error!");
        }

        // Thread state is cleared before the name check, so an end call with a non-matching name
        // still abandons the open trace without reporting it.
        threadLocalTrace.remove();
        threadLocalTraceStack.get().clear();

        if (engineV2 != null) {
            DebugLog.debug("eventV2: endEventTrace : name :" + engineV2.eventTrace.rootTrace.displayName);
            // Substring match: root "Main#LifeCycle" contains "Main#LifeCycle", and
            // "Adapter$1#ItemClicked" contains "#ItemClicked".
            if (engineV2.eventTrace.rootTrace.displayName.contains(name)) {
                engineV2.eventTrace.finish();
                log.debug("eventV2: event trace duration : " + engineV2.eventTrace.rootTrace.getDuration());
                if (engineV2.eventTrace.asJsonArray() == null) {
                    log.debug("eventV2: jsonArray == null");
                    return;
                }
                // Only slow interactions are kept. With a threshold of 300, a 250 ms trace is
                // discarded and a 300 ms trace is handed to Harvest.
                if (engineV2.eventTrace.rootTrace.getDuration() >= AgentSettings.getInstance().getSlowInteractionThreshold()) {
                    Harvest.addEventTraceV2(engineV2.eventTrace);
                } else {
                    DebugLog.debug("eventV2: discard event trace :duration :" + engineV2.eventTrace.rootTrace.getDuration() + ",slowInteractionThreshold" + AgentSettings.getInstance().getSlowInteractionThreshold());
                }
            } else {
                log.debug("eventV2:endEventTrace not contains ->rootTrace.displayName:" + engineV2.eventTrace.rootTrace.displayName + ",name:" + name);
            }
        }
    }

    /**
     * Gets the engine of this thread's active unit; a child unit carries its root's engine, so
     * this is the root's engine at any depth.
     */
    public static NBSEventTraceEngine getCurrentAvaliableEngine() {
        if (threadLocalTrace == null || threadLocalTrace.get() == null)
            return null;
        return threadLocalTrace.get().engine;
    }

    /**
     * The scope always comes from the root unit, not from the child being entered:
     * backgroundMetricName off the UI thread, metricName otherwise, and null with no active
     * engine.
     */
    public static String getCurrentScope() {
        String scopeName = null;
        try {
            NBSEventTraceEngine eventEngine = NBSEventTraceEngine.getCurrentAvaliableEngine();
            if (eventEngine != null) {
                if (systemTrace != null && !systemTrace.isUIThread()) {
                    scopeName = eventEngine.eventTrace.rootTrace.backgroundMetricName;
                } else {
                    scopeName = eventEngine.eventTrace.rootTrace.metricName;
                }
            }
        } catch (Throwable e) {
            log.error("Caught error while calling getCurrentScope()", e);
        }
        return scopeName;
    }

    /**
     * With no active unit, the given unit becomes active on a fresh stack. With an active unit and
     * a null argument, the active unit is re-synced to the stack top, or cleared if the stack is
     * empty. With both present, nothing changes.
     */
    private static void loadTraceContext(EventTraceUnit trace) {

        if (threadLocalTrace.get() == null) {
            threadLocalTrace.set(trace);
            threadLocalTraceStack.set(new TraceStack());
            if (trace == null) return;
            threadLocalTraceStack.get().push(trace);

        } else {
            if (trace == null) {
                if (threadLocalTraceStack.get().isEmpty()) {
                    threadLocalTrace.set(null);
                    return;
                }
                trace = threadLocalTraceStack.get().peek();
                threadLocalTrace.set(trace);
            }
        }
        log.info("eventV2: Trace " + trace.uuid.toString() + " is now active");
    }

    public static void enterMethod(String name) {
        enterMethod(null, name, null);
    }

    /**
     * Blank or null text gives null, so callers can try the next source. Longer text is cut to 50
     * characters, so an 80-character label keeps its first 50.
     */
    private static String charSeqToStr(CharSequence s) {
        if (s == null || 0 >= s.length()) {
            return null;
        }

        String viewContent = s.toString();

        if (viewContent.length() > 50) {
            viewContent = viewContent.substring(0, 50);
        }
        return viewContent;

    }


    /**
     * Only LinearLayout is searched, one level deep. The first direct child with a content
     * description or TextView text wins. Any other view type, or a layout with no such child,
     * gives null.
     */
    public static String guessViewDesc(View v) {
        String desc = null;
        if (v == null) return null;

        if (v instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) v;
            int len = linearLayout.getChildCount();
            for (int i = 0; i < len; ++i) {
                desc = getViewDesc(linearLayout.getChildAt(i));
                if (desc != null) {
                    break;
                }
            }
        }
        return desc;
    }

    /**
     * The content description takes precedence over visible text; text is read only from TextView
     * and its subclasses, such as Button.
     */
    private static String getViewDesc(View v) {
        String desc = null;
        if (v == null) {
            return null;
        }
        CharSequence s = v.getContentDescription();
        desc = charSeqToStr(s);
        //if view Desc is null try get view's text. like Button
        if (desc == null) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                desc = charSeqToStr(tv.getText());
            }
        }
        return desc;
    }

    public static void enterMethod(String name, ArrayList<String> customParams) {
        enterMethod(null, name, customParams);
    }

    /**
     * The listener's short class name becomes the trace name prefix. Listener
     * com.app.LoginActivity$1 gives trace "LoginActivity$1#Clicked".
     */
    public static void onClickEventEnter(View view, Object listener) {
        String currentActivityName = getShortClassName(listener);
        onUserAction(ListenerActionType.Clicked, view, true, currentActivityName);

    }

    public static void onClickEventExit() {
        log.debug("eventV2: onClickEventExit");
        endEventTrace("#Clicked");

    }

    /**
     * Nothing happens unless isListener is true. The view label is resolved in order: description
     * or text, then the first LinearLayout child, then "Resource Id: <entry>", then "Touch on
     * <SimpleClassName>". A null view gives "Initiate <ActionType>", such as "Initiate
     * PageSelected".
     */
    private static void onUserAction(ListenerActionType actionType, View view, boolean isListener, String listenername) {
        if (isListener) {
            String viewName;
            if (view != null) {
                viewName = getViewDesc(view);
                if (viewName == null) {
                    viewName = guessViewDesc(view);
                }
                if (viewName == null) {
                    String entryNameOrID = getViewEntryNameOrID(view);
                    log.debug("eventV2: entryNameOrID : " + entryNameOrID);
                    viewName = entryNameOrID == null ? TOUCH_ON + view.getClass().getSimpleName() :  RESOURCE_ID + entryNameOrID;
                }
            } else {
                viewName = INITIATE + actionType.toString();
            }
            // Without a listener name the activity name is used. Either way the suffix is the enum
            // name, which the matching exit hook passes to endEventTrace.
            String traceName = listenername == null ? Harvest.currentActivityName + "#" + actionType.name() : listenername + "#" + actionType.name();
            /**
             * getViewInformation
             */
            String viewInformation = guessViewInformation(view);

            // The action is recorded with Harvest before the trace starts; for example, the name
            // is "onClicked" for a click.
            Harvest.addActionAndInteraction("on" + actionType.name(), viewName, viewInformation);
            startEventTrace(traceName, actionType, viewName);
        }

    }

    /**
     * Builds the hex view id plus the tag's toString. Id 0x7f0a0012 with tag "row3" gives
     * "0x7f0a0012#row3", and a view without an id (-1) gives "0xffffffff".
     */
    public static String guessViewInformation(View view) {
        if (view == null) {
            return null;
        }
        String information = "0x" + Integer.toHexString(view.getId());

        Object obj = view.getTag();
        if (obj != null) {
            information += "#" + obj.toString();
        }

        return information;
    }

    /**
     * position is not used; only the view and listener class feed the trace.
     */
    public static void onItemClickEnter(View view, int position, Object listener) {
        String currentActivityName = getShortClassName(listener);
        onUserAction(ListenerActionType.ItemClicked, view, true, currentActivityName);
    }

    public static void onItemClickExit() {
        endEventTrace("#ItemClicked");
    }

    public static void onItemSelectedEnter(View view, int position, Object listener) {
        String currentActivityName = getShortClassName(listener);
        onUserAction(ListenerActionType.ItemSelected, view, true, currentActivityName);

    }

    public static void onItemSelectedExit() {
        endEventTrace("#ItemSelected");
    }

    /**
     * No view is passed, so the label is "Initiate PageSelected" and the view information is null.
     */
    public static void onPageSelectedEnter(int position, Object listener) {
        String currentActivityName = getShortClassName(listener);
        onUserAction(ListenerActionType.PageSelected, null, true, currentActivityName);
    }

    public static void onPageSelectedExit() {
        endEventTrace("#PageSelected");
    }

    /**
     * Wraps the menu item text in a throwaway View as its content description, so onUserAction's
     * getViewDesc can read it like any view. A null item, a null context or no text gives null.
     */
    private static View getView(Object menuItem) {
        if (menuItem == null || appContext == null) return null;
        String desc = null;
        if (menuItem instanceof MenuItem) {
            desc = menuItem.toString();
        } else {
            try {
                if (sh_menuItem_getTitle == null) {
                    sh_menuItem_getTitle = menuItem.getClass().getMethod("getTitle");
                }
                if (sh_menuItem_getTitle != null) {
                    CharSequence title = (CharSequence) sh_menuItem_getTitle.invoke(menuItem, (Object[]) null);
                    if (title != null) {
                        desc = title.toString();
                    }
                }
            } catch (Exception ee) {
            }
        }

        if (desc == null) return null;
        // The View is created only to carry the description; it is never attached to a window.
        View view = new View(appContext);
        view.setContentDescription(desc);
        return view;
    }

    public static void onMenuItemClickEnter(Object menuItem, Object listener) {
        String currentActivityName = getShortClassName(listener);
        onUserAction(ListenerActionType.MenuItemClick, getView(menuItem), true, currentActivityName);
    }

    public static void onMenuItemClickExit() {
        endEventTrace("#MenuItemClick");
    }

    public static void onOptionsItemSelectedEnter(Object menuItem, Object listener) {
        String currentActivityName = getShortClassName(listener);
        onUserAction(ListenerActionType.OptionsItemSelected, getView(menuItem), true, currentActivityName);
    }

    public static void onOptionsItemSelectedExit() {
        endEventTrace("#OptionsItemSelected");
    }

    /**
     * Background-thread path for custom API enters. With no active unit, a standalone root is made
     * with actionType 7, no "MobileView/OpEvent/" prefix and its own engine. Otherwise a child is
     * registered under the stack top. Any error clears this thread's state.
     */
    public static void processEnterCustom(String name, ArrayList<String> appParams) {
        try {
            EventTraceUnit childTrace = null;
            if (threadLocalTrace.get() == null) {   //this trace has no parent
                DebugLog.debug("processEnterCustom this trace has no parent");
                threadLocalTrace.remove();
                threadLocalTraceStack.set(new TraceStack());

                childTrace = new EventTraceUnit();
                childTrace.displayName = name;
                childTrace.metricName = name;
                childTrace.entryTimestamp = System.currentTimeMillis();
                childTrace.actionType = 7;
                childTrace.activityName = "";
                childTrace.eventTraceIdText = "";
                childTrace.eventName = name;
                DebugLog.debug("processEnterCustom startEventTrace create rooteventV2: Started trace of " + name + ":" + childTrace.uuid.toString());
                childTrace.engine = new NBSEventTraceEngine(childTrace);
            } else //has parent
            {
                DebugLog.debug("processEnterCustom has parent");
                // An active unit with an empty stack is treated as stale: it is cleared and
                // nothing is entered.
                if (threadLocalTraceStack.get().isEmpty()) {
                    DebugLog.debug("processCustom threadlocalTrace is null!");
                    threadLocalTrace.set(null);
                    return;
                }

                // The stack top is made active so that registerNewTrace attaches the child to the
                // innermost open unit.
                EventTraceUnit parentTrace = threadLocalTraceStack.get().peek();
                threadLocalTrace.set(parentTrace);
                childTrace = registerNewTrace(name);
            }
            if (null != childTrace) {
                DebugLog.debug("NBSEventTraceEngine childTrace:" + childTrace.toString() + ",uuid :" + childTrace.uuid);
                pushTraceContext(childTrace);

                // Scope is read after the push, so a new standalone root gets its own metric name
                // and a child gets its root's.
                childTrace.scope = getCurrentScope();
                childTrace.setAnnotationParams(appParams);

                // The entry time is stamped again after the bookkeeping, so the recorded start
                // follows the setup work.
                childTrace.entryTimestamp = System.currentTimeMillis();
            } else {
                DebugLog.debug("processCustom error: null == childTrace");
            }
        } catch (Throwable e) {
            threadLocalTrace.remove();
            threadLocalTraceStack.remove();
            DebugLog.debug("name " + name + " processCustom add new trace failed! + e" + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Closes the unit active on this thread. If only the root is on the stack, the whole trace
     * ends through endEventTrace. Otherwise the unit is completed and popped, and the parent
     * becomes active.
     */
    public static void processExitCustom(String name) {
        try {
            EventTraceUnit nowTrace = threadLocalTrace.get();
            if (null == nowTrace) {
                DebugLog.debug("processExitCustom current NBSEventTraceUnit is null");
                return;
            }
            nowTrace.exitTimestamp = System.currentTimeMillis();
            // A threadId of 0 is taken as unset; thread details are filled only once, from the
            // thread that exits.
            if (0 == nowTrace.threadId && systemTrace != null) {
                nowTrace.threadId = systemTrace.getCurrentThreadId();
                nowTrace.threadName = systemTrace.getCurrentThreadName();
            }

            int size = threadLocalTraceStack.get().size();
            if (size == 1) { //只有一个根trace
                DebugLog.debug("NBSEventTraceEngine exitMethod : add trace " + nowTrace.toString());
                DebugLog.debug("processExitCustom displayName:" + threadLocalTraceStack.get().peek().engine.eventTrace.rootTrace.displayName);
                // Passing the root's own displayName makes the contains() check in endEventTrace
                // match.
                endEventTrace(threadLocalTraceStack.get().peek().engine.eventTrace.rootTrace.displayName);
            } else {    //有多个
                DebugLog.debug("NBSEventTraceEngine subTrace exitMethod : add trace " + nowTrace.toString());
                try {
                    nowTrace.complete();
                } catch (TracingInactiveException unused) {
                    threadLocalTrace.remove();
                    threadLocalTraceStack.remove();
                    return;
                }
                EventTraceUnit popTrace = threadLocalTraceStack.get().pop();

                if (!threadLocalTraceStack.get().empty()) {
                    DebugLog.debug("processExitCustom this root is not the parent root");
                    EventTraceUnit parentTrace = threadLocalTraceStack.get().peek();
                    threadLocalTrace.set(parentTrace);
                    // The child's duration is added to the parent's childDuration, so the parent
                    // can tell its own time apart from time spent in children.
                    parentTrace.childDuration += nowTrace.getDuration();
                }
            }
        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling exitMethod()", e);
        }
    }

    /**
     * Returns without effect before setSystemTrace is called. On the UI thread it needs an already
     * active root, because enterMethod records nothing without one. Off the UI thread,
     * processEnterCustom can start its own root.
     */
    public static void enterMethodCustom(EventTraceUnit trace, String name, ArrayList<String> customParams) {
        DebugLog.debug("enter customapi, name: " + name);
        if (null == systemTrace) return;
        if (systemTrace.isUIThread()) {
            enterMethod(trace, name, customParams);
        } else {
            DebugLog.debug("name:" + name + ", not in uithread, goto processEnterCustom");
            processEnterCustom(name, customParams);
        }
    }

    /**
     * Acts only when the active unit's name starts with "<_TY_C_API>". If that name differs from
     * the given one, the top unit is popped without being completed and its data is dropped.
     */
    public static void exitMethodCustom(String name) {
        if (null == systemTrace) return;

        EventTraceUnit thisTrace = threadLocalTrace.get();
        if (thisTrace == null) {
            log.warn("exitMethodCustom: threadLocalTrace is null");
            return;
        }
        if (!thisTrace.displayName.startsWith("<_TY_C_API>")) {
            DebugLog.debug("error exit trace, ignore");
            return;
        }

        if (!thisTrace.displayName.equals(name)) {
            threadLocalTraceStack.get().pop();
            if (threadLocalTraceStack.get().empty()) {
                threadLocalTrace.set(null);
                DebugLog.debug("error trace pop ,now threadloacaltraceStack is empty");
            } else {
                EventTraceUnit parentTrace = threadLocalTraceStack.get().peek();
                threadLocalTrace.set(parentTrace);
                DebugLog.debug("error trace pop");
            }
        } else if (systemTrace.isUIThread()) {
            // true lets exitMethod complete a "<_TY_C_API>" unit instead of discarding it.
            exitMethod(true);
        } else {
            processExitCustom(name);
        }
    }

    /**
     * Runs on the UI thread only, and only inside a started root; otherwise the call is a no-op.
     * The new child is registered under the current unit, pushed, made active, and given the
     * root's scope and any custom parameters.
     */
    public static void enterMethod(EventTraceUnit trace, String name, ArrayList<String> customParams) {
        try {
            if (null == systemTrace) return;
            if (!systemTrace.isUIThread()) {
                DebugLog.debug("this trace is not in uithread");
                return;
            }

            NBSEventTraceEngine parentEngine = getCurrentAvaliableEngine();
            if (parentEngine == null)
                return;

            long currentTime = System.currentTimeMillis();
            long eventStartTime = parentEngine.eventTrace.startTime;
            long eventEndTime = parentEngine.eventTrace.endTime;

            // A null trace re-syncs the active unit to the stack top before the child is attached.
            loadTraceContext(trace);

            EventTraceUnit childTrace = registerNewTrace(name);
            DebugLog.debug("NBSEventTraceEngine childTrace:" + childTrace.toString() + ",uuid :" + childTrace.uuid);

            pushTraceContext(childTrace);

            childTrace.scope = getCurrentScope();
            childTrace.setAnnotationParams(customParams);

            childTrace.entryTimestamp = System.currentTimeMillis();
        } catch (TracingInactiveException unused) {
            log.verbose("eventV2: tracing inactive!");
        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling enterMethod()", e);
        }

    }

    /**
     * The child gets the parent's uuid and the current engine, with metricName
     * "MobileView/Activity/<name>", for example "MobileView/Activity/onCreate". It is added to the
     * engine's EventTrace and to the parent's children. It stays null when no engine or unit is
     * active.
     */
    private static EventTraceUnit registerNewTrace(String name) throws TracingInactiveException {
        NBSEventTraceEngine parent = getCurrentAvaliableEngine();
        EventTraceUnit parentTrace;
        EventTraceUnit childTrace = null;
        if (parent != null) {
            if (getCurrentTrace() != null) {
                parentTrace = getCurrentTrace();
                log.debug("eventV2: parentTrace:" + parentTrace.displayName);
                childTrace = new EventTraceUnit(name, parentTrace.uuid, parent);
                childTrace.metricName = formatActivityMetricName(name);

                try {
                    // Any failure to add the unit is reported as TracingInactiveException, which
                    // the callers take as the signal that tracing is off.
                    parent.eventTrace.addTrace(childTrace);
                } catch (Exception e) {
                    throw new TracingInactiveException();
                }

                parentTrace.addChild(childTrace);
            }
        }
        return childTrace;
    }

    public static String formatActivityMetricName(String displayName) {
        return "MobileView/Activity/" + displayName;
    }

    /**
     * Background counterpart of the activity metric name, for example
     * "MobileView/Background/onCreate".
     */
    public static String formatActivityBackgroundMetricName(String displayName) {
        return "MobileView/Background/" + displayName;
    }


    /**
     * Runs on the UI thread only. Normally it completes the top unit, pops it, and adds its
     * duration to the new top's childDuration, or clears the active unit when the stack empties.
     */
    public static void exitMethod(boolean breakLevelBarrier) {
        DebugLog.info("exit Method eventV2: exitMethod");
        try {
            if (null == systemTrace) return;
            if (!systemTrace.isUIThread()) {
                return;
            }

            EventTraceUnit nowTrace = threadLocalTrace.get();
            if (nowTrace == null) {
                log.warn("eventV2: threadLocalTrace is null");
                return;
            }

            // When called without breakLevelBarrier, as the lifecycle hooks do, an open custom API
            // unit on top is popped and dropped, and the unit beneath it stays open.
            if (!breakLevelBarrier && nowTrace.displayName.startsWith("<_TY_C_API>")) {
                threadLocalTraceStack.get().pop();
                if (threadLocalTraceStack.get().empty()) {
                    threadLocalTrace.set(null);
                    DebugLog.debug("error trace pop ,now threadloacaltraceStack is empty");
                } else {
                    EventTraceUnit parentTrace = threadLocalTraceStack.get().peek();
                    threadLocalTrace.set(parentTrace);
                    DebugLog.debug("error trace pop");
                }
                return;
            }

            nowTrace.exitTimestamp = System.currentTimeMillis();
            if (0 == nowTrace.threadId && systemTrace != null) {
                nowTrace.threadId = systemTrace.getCurrentThreadId();
                nowTrace.threadName = systemTrace.getCurrentThreadName();
            }
            DebugLog.info("NBSEventTraceEngine exitMethod : add trace " + nowTrace.toString());

            try {
                // If completion reports tracing inactive, this thread's state is dropped entirely
                // rather than left half-popped.
                nowTrace.complete();
            } catch (TracingInactiveException unused) {
                threadLocalTrace.remove();
                threadLocalTraceStack.remove();
                return;
            }

            // The pop assumes the stack top is nowTrace; pushTraceContext keeps the active unit
            // and the stack top together.
            threadLocalTraceStack.get().pop();
            DebugLog.debug("exit method threadLocalTraceStack size is " + threadLocalTraceStack.get().size());

            if (threadLocalTraceStack.get().empty()) {
                threadLocalTrace.set(null);
                DebugLog.debug("threadLocalTrace set to null");
            } else {
                EventTraceUnit parentTrace = threadLocalTraceStack.get().peek();
                threadLocalTrace.set(parentTrace);
                parentTrace.childDuration += nowTrace.getDuration();
                DebugLog.debug("threadLocalTrace set not null");
            }

        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling exitMethod()", e);
        }
    }

    /**
     * Does nothing for a null trace or a missing stack, and in that case the active unit is left
     * unchanged too. The same object is not pushed twice in a row, but it is always made active.
     */
    private static void pushTraceContext(EventTraceUnit trace) {
        if (trace == null) return;

        TraceStack traceStack = threadLocalTraceStack.get();
        if (traceStack == null) {
            DebugLog.debug("traceStack is null");
            return;
        }

        if (traceStack.empty()) {
            traceStack.push(trace);
            DebugLog.debug("traceStack is empty + 1");
        } else if (traceStack.peek() != trace) {
            traceStack.push(trace);
            DebugLog.debug("traceStack size is " + traceStack.size());
        }
        threadLocalTrace.set(trace);
    }

    /**
     * Keeps the part after the last dot. "com.app.MainActivity$2" gives "MainActivity$2". A name
     * with no dot, or a dot only at index 0, is returned whole.
     */
    public static String getShortClassName(Object obj) {
        if (obj == null)
            return null;

        String name = obj.getClass().getName();
        if (name == null)
            return null;

        int start = name.lastIndexOf(".");
        if (start < 1) {
            return name;
        } else {
            return name.substring(start + 1);
        }
    }

    /**
     * Gets the active unit, falling back to the root of the active engine; both come from the same
     * ThreadLocal, so the result is null whenever no unit is active.
     */
    public static EventTraceUnit getCurrentTrace() throws TracingInactiveException {
        EventTraceUnit tlTrace = threadLocalTrace.get();
        if (tlTrace == null) {
            tlTrace = getRootTrace();
        }
        return tlTrace;
    }

    public static Map<String, Object> getCurrentTraceParams() throws TracingInactiveException {
        return getCurrentTrace() == null ? null : getCurrentTrace().getParams();
    }

    /**
     * Null values are ignored, and the call does nothing when no trace is active or tracing is
     * inactive.
     */
    public static void setCurrentTraceParam(String key, Object value) {
        try {
            if (getCurrentTrace() != null) {
                getCurrentTrace();
                if (value != null) {
                    getCurrentTrace().getParams().put(key, value);
                }
            }
        } catch (TracingInactiveException e) {

        }
    }

    /**
     * Renaming the root changes what endEventTrace's contains() check will accept, so a later exit
     * hook may no longer match.
     */
    public static void setCurrentDisplayName(String name) {
        try {
            if (getCurrentTrace() != null)
                getCurrentTrace().displayName = name;
        } catch (TracingInactiveException e) {

        }
    }

    /**
     * Adds a finished unit to this engine's EventTrace; null is ignored, and errors are logged
     * without being rethrown.
     */
    public void storeCompletedTrace(EventTraceUnit trace) {
        LogUtil.debug(String.valueOf(trace));
        try {
            if (null != trace) {
                this.eventTrace.addCompletedTrace(trace);
            }
        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling storeCompletedTrace()", e);
        }
    }

    /**
     * Reads the root through the active engine; a NullPointerException while reading is turned
     * into TracingInactiveException.
     */
    public static EventTraceUnit getRootTrace() throws TracingInactiveException {
        NBSEventTraceEngine engine = getCurrentAvaliableEngine();
        if (engine == null)
            return null;

        try {
            return engine.eventTrace.rootTrace;
        } catch (NullPointerException e) {
            throw new TracingInactiveException();
        }
    }

    /**
     * No work is done before a harvest or when sending fails.
     */
    @Override
    public void onHarvestBefore() {

    }

    @Override
    public void onHarvestSendFailed() {

    }

    /**
     * Starts root "<Activity>#LifeCycle" with action order 0, which drops any trace still open on
     * this thread, then opens an "onCreate" child. onStartEvent nests "onStart" under it,
     * onPostCreateEvent closes the top unit and opens "onResume", and onPostResumeEvent closes the
     * top unit and ends the root.
     */
    public static void onCreateEvent(String activityName) {
        Harvest.currentActivityName = activityName;
        startEventTrace(activityName + LIFECYCLE, ListenerActionType.View);
        DebugLog.debug("onCreateEvent");
        enterMethod(ONCREATE);
    }

    public static void onStartEvent(String activityName) {
        DebugLog.info("onStartEvent");
        enterMethod(ONSTART);
    }

    /**
     * Updates the current activity name again, then closes the top unit and opens "onResume"
     * beneath whatever remains open.
     */
    public static void onPostCreateEvent(String activityName) {
        Harvest.currentActivityName = activityName;
        exitMethod(false);
        DebugLog.info("onPostCreateEvent");
        enterMethod(ONRESUME);
    }

    /**
     * The rebuilt name must match the root from onCreateEvent; a different activity name fails the
     * contains() check and the trace is dropped.
     */
    public static void onPostResumeEvent(String displayName) {
        exitMethod(false);
        String name = displayName + LIFECYCLE;
        DebugLog.info("onPostResumeEvent");
        endEventTrace(name);
    }


    /**
     * These overloads ignore their extra arguments and end the trace with the same suffix as the
     * one-argument versions.
     */
    public static void onItemClickExit(View view, int position) {
        endEventTrace("#ItemClicked");
    }

    public static void onItemSelectedExit(View view, int position) {
        endEventTrace("#ItemSelected");
    }

    public static void onPageSelectedExit(int position) {
        endEventTrace("#PageSelected");
    }

    public static void onMenuItemClickExit(Object param) {
        endEventTrace("#MenuItemClick");
    }

    public static void onOptionsItemSelectedExit(Object param) {
        endEventTrace("#OptionsItemSelected");
    }


    @Deprecated
    void placeholder() {

    }

    /**
     * Looks up the resource entry name for the view's id, using the context from AgentSettings.
     */
    private static String getViewEntryNameOrID(View view) {
        if (view == null) {
            return null;
        }
        try {
            String name = null;
            int viewId = view.getId();
            Context context = AgentSettings.getInstance().getContext();

            // Only positive ids are looked up, so a view without an id (-1) is skipped. An unknown
            // id makes getResourceEntryName throw, which is caught and logged and gives null.
            if(context != null && viewId > 0){
                name = context.getResources().getResourceEntryName(viewId);
            }

            if(!TextUtils.isEmpty(name)){
                return name;
            }

            String id = Integer.toHexString(viewId);
            if (TextUtils.isEmpty(id)) {
                return "0x" + id;
            }

        } catch (Exception e) {
            log.error("getViewEntryName() occur an error", e);
        }
        return null;
    }
}
