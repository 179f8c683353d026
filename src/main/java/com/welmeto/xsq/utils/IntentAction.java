/*
 * Routes navigation requests to screens. A server-supplied Event, a home-page tab or a page action
 * string is mapped through its enum lookup to an Activity, which is started on the given Context
 * with the extras that screen reads. Event routes build an ActModel for Html5Activity or
 * TicketChooseListActivity, or open a URL in WebJSActivity or the system browser after checkUrl
 * adds a scheme. Tab and page routes pack action, city type and title into the nested ActionData,
 * stored as an extra keyed by its simple class name, so receivers must read it with that same key.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.SearchActivity;
import com.welmeto.xsq.activity.ShakedownActivity;
import com.welmeto.xsq.activity.ShowcaseActivity;
import com.welmeto.xsq.activity.SpecialListActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.web.Html5Activity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Event;
import com.welmeto.xsq.model.enums.CityType;
import com.welmeto.xsq.model.enums.EventAction;
import com.welmeto.xsq.model.enums.HomeTabEvent;
import com.welmeto.xsq.model.enums.ModuleType;
import com.welmeto.xsq.model.home.HomepageTab;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.lang.reflect.Type;

public class IntentAction {

    public static final String BROADCAST_UP_PHOTO = "com.dalralor.xsp_UP_PHOTO";

    /**
     * Dispatches on the event's action string. Any value EventAction maps to a case not listed
     * here falls to the default branch, which logs and shows a not-yet-available toast instead of
     * navigating.
     */
    public static void toActionByActivity(Context context, Event event) {
        switch (EventAction.obtainEventType(event.getAction())) {
            case ACTION_LIST:
                SpecialListActivity.startActivity(context);
                break;
            case ACTION_EVENT:
                // The event's url field is reused as the ActModel's event id, not treated as a web
                // address.
                ActModel actModel = new ActModel();
                actModel.setActCode(event.getActCode());
                actModel.setActEventId(event.getUrl());

                Html5Activity.startActivity(context,actModel);
                break;
            case ACTION_ACTIVITY:
                ActModel actModel1  = new ActModel();
                actModel1.setActCode(event.getActCode());
                actModel1.setActEventId(event.getUrl());
                // Same ActModel as the ACTION_EVENT branch, but passed as an extra keyed by
                // ActModel's simple class name, so TicketChooseListActivity must read it with that
                // key.
                Intent intent=new Intent(context, TicketChooseListActivity.class);
                intent.putExtra(ActModel.class.getSimpleName(),actModel1);
                context.startActivity(intent);
                break;
            case ACTION_IN_BROWSER://H5
                // Opens the URL inside WebJSActivity with a fixed title string; unlike the
                // external-browser branch, the URL is not passed through checkUrl.
                WebParameter parameter = new WebParameter("活动", event.getUrl());
                WebJSActivity.startActivity(context, parameter);
                break;
            case ACTION_OUT_BROWSER: {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(checkUrl(event.getUrl()));
                it.setData(contentUrl);
                context.startActivity(it);
            }
            break;
            default://动作错误
                IyouLog.e(IntentAction.class.getSimpleName(), "toActionByActivity() : action is not found");
                ToastUtils.toast("功能暂未开发");
                break;
        }

    }

    private static String checkUrl(String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "";
        } else {
            if (!webUrl.startsWith("http")&&!webUrl.startsWith("file")) {
                webUrl = "http://" + webUrl;
            }
        }
        return webUrl;
    }


    /**
     * tab.getEventDt() must be non-null, since both the action and the action code are read from
     * it. Unrecognised actions reach the default branch and do nothing, with no log or toast.
     */
    public static void toActionByTab(Context context, HomepageTab tab) {
        Intent intent;
        String action;
        switch (HomeTabEvent.obtainHomeTabEvent(tab.getEventDt().getAction())) {
            case EVENT_DT_ACTION_ACTIVITYS:
                // This inner switch only picks the analytics key. Navigation below is the same for
                // every module type, including types that log nothing.
                switch (ModuleType.obtainModuleType(tab.getEventDt().getActionCode())) {
                    case ScarceTck://限量票
                        UMengEventUtils.onEvent(context, "v20sy_xqp");
                        break;
                    case NewProducts://新品推荐
                        UMengEventUtils.onEvent(context, "v20sy_xptj");
                        break;
                    case LastTck://最晚票
                        UMengEventUtils.onEvent(context, "v20sy_zwp");
                        break;
                    default://动作错误
                        break;

                }
                intent = new Intent(context, ShowcaseActivity.class);
                // The module type's type string becomes the ActionData action, so ShowcaseActivity
                // knows which module to show. The whole tab goes in through setData, so the
                // receiver can rebuild it with obtaionData.
                action = ModuleType.obtainModuleType(tab.getEventDt().getActionCode()).type;
                ActionData<HomepageTab> data = new ActionData<>(action, null, tab.getTabNm());
                data.setData(tab);
                intent.putExtra(ActionData.class.getSimpleName(), data);
                context.startActivity(intent);
                break;
            case EVENT_DT_ACTION_FWD_GRAB: //抢票
                UMengEventUtils.onEvent(context, "v20sy_qhp");
                intent = new Intent(context, ShakedownActivity.class);
                action = ModuleType.obtainModuleType(tab.getEventDt().getActionCode()).type;
                // Unlike the showcase route, no payload is set and the city type is null;
                // ShakedownActivity only gets the action and the title.
                intent.putExtra(ActionData.class.getSimpleName(), new ActionData(action, null, tab.getTabNm()));
                context.startActivity(intent);
                break;
            case EVENT_DT_ACTION_FWD_SALE: //卖票
                UMengEventUtils.onEvent(context, "v20sy_xmp");
                // This route needs an Activity context, because SearchActivity.startActivity takes
                // an Activity; the cast throws ClassCastException for any other Context.
                SearchActivity.startActivity((Activity) context, 1);
                break;
            case EVENT_DT_ACTION_FWD_CALENDAR: //购票日历
                UMengEventUtils.onEvent(context, "v20sy_srl");
                Intent it = new Intent(context, ClassifyActivity.class);
                // ClassifyActivity is opened with the boolean extra "open_calendar" set to true;
                // the receiver must use that exact key.
                it.putExtra("open_calendar", true);
                context.startActivity(it);
                break;
            default://动作错误
                break;
        }
    }

    /**
     * ScarceTck or DiscountTck actions whose city type maps to TYPE1 go to ShakedownActivity and
     * return early. Every other combination, including other city types for those two modules,
     * leaves the switch and lands on ShowcaseActivity. Both targets receive the same ActionData
     * with no payload set.
     */
    public static void toActionByPage(Context context, String action, String title, String cityType) {
        Intent intent;
        ActionData<Object> data = new ActionData(action, cityType, title);
        switch (ModuleType.obtainModuleType(action)) {
            case ScarceTck://限量票
            case DiscountTck://折扣票
                switch (CityType.obtainCityType(cityType)) {
                    case TYPE1:
                        intent = new Intent(context, ShakedownActivity.class);
                        intent.putExtra(ActionData.class.getSimpleName(), data);
                        context.startActivity(intent);
                        return;
                }
                break;
            default://动作错误
                break;
        }

        intent = new Intent(context, ShowcaseActivity.class);
        intent.putExtra(ActionData.class.getSimpleName(), data);
        context.startActivity(intent);
    }


    /**
     * Serializable carrier for navigation parameters. The optional payload is held as a Gson JSON
     * string plus its runtime Class rather than as the object itself, so T need not be
     * Serializable. setData must be called before obtaionData to get a non-null result.
     */
    @NBSInstrumented
    public static class ActionData<T> implements Serializable {

        /**
         * Deserializes objJson to the class recorded by setData, falling back to a TypeToken of T
         * when no class was recorded. If setData was never called, objJson is null and Gson
         * returns null.
         */
        public T obtaionData() {
            Gson gson = new Gson();
            Type type = objType != null ? objType : new TypeToken<T>(){}.getType();
            return NBSGsonInstrumentation.fromJson(gson, objJson, type);
        }

        public void setData(T obj) {
            Gson gson = new Gson();
            objJson = NBSGsonInstrumentation.toJson(gson, obj);
            // Records the concrete runtime class so obtaionData restores the same type, e.g.
            // HomepageTab for tab routes. A null payload stores null for both the JSON and the
            // class.
            objType = obj == null ? null : obj.getClass();
        }

        private String objJson;
        /**
         * Class implements Serializable, so the recorded type survives being passed through an
         * Intent together with the JSON string.
         */
        private Class<?> objType;

        private String action;
        private String cityType;
        private String title;

        /**
         * The argument order is action, cityType, title; callers pass null for cityType where it
         * does not apply.
         */
        public ActionData(String action, String cityType, String title) {
            this.action = action;
            this.cityType = cityType;
            this.title = title;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getCityType() {
            return cityType;
        }

        public void setCityType(String cityType) {
            this.cityType = cityType;
        }

    }
}
