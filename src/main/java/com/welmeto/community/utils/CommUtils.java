/*
 * Holds community helpers. One gates actions on login and a complete profile. Others read the
 * new-message count and the push switch from TrayPrefs. One schedules repeated runs of
 * CommPushMsgService through AlarmManager.
 */
package com.welmeto.community.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welmeto.community.service.CommPushMsgService;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.TrayPrefs;

public class CommUtils {
    public static final String COMM_NEW_MSG_NUM = "comm_new_msg_num";

    /**
     * Returns true only when logged in and the cached member has both an avatar and a nickname.
     * Otherwise it opens the login screen or the profile editor (with a toast), and returns false,
     * so callers just skip their action.
     */
    public static boolean isCanOperatio(Activity context) {
        boolean result = false;

        if (!ApiToken.getInstance().isLogin()) {
            GotoManger.getInstance().GotoLoginActivity(context);
        } else {
            Member member = CacheManager.getInstance().getCacheMember();
            if (member != null && !TextUtils.isEmpty(member.getAvatar()) && !TextUtils.isEmpty(member.getNickName())) {
                result = true;
            } else {
                ToastUtils.toast("请设置头像和昵称");
                GotoManger.getInstance().GotoEditMemberInfoActivity(context, member);
            }
        }
        return result;
    }

    public static boolean isNewMsg(Context context) {
        // A missing count reads as 0, so only a stored positive value counts as new messages.
        return TrayPrefs.instance().getSharedInt(context, COMM_NEW_MSG_NUM, 0) > 0;
    }

    /**
     * Polls the community's new-message count every timeSpan seconds through CommPushMsgService.
     */
    public static void queryCommMsgNum(final Context context, final int timeSpan) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CommPushMsgService.class);
        intent.setAction(CommPushMsgService.ACTION);
        // The fixed request code 0 and the same intent make repeated calls produce an equal
        // PendingIntent. setRepeating then replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first run is immediate. ELAPSED_REALTIME does not wake a sleeping device. Seconds
        // become milliseconds as a long, e.g. 30 becomes 30000L.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), timeSpan * 1000L, pendingIntent);
    }

    /**
     * When the user has never set the switch, push counts as on.
     */
    public static boolean isPush(Context context) {
        // 是否开启了消息推送
        return TrayPrefs.instance().getSharedBoolean(context, "pushSwitch", true);
    }
}
