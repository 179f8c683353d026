/*
 * Keeps the member, wallet, message groups and system-message counters as strings in
 * SharedValueUtils under fixed keys, so the singleton itself holds no state. Each getter reads a
 * string and parses it with a new Gson. Each saver serializes the object and writes it back. Parse
 * and write errors are caught and dropped, so callers get null or an empty list instead of an
 * exception. The update helpers read a cached object, change one field and save it again. clear
 * resets only the login-related keys.
 */
package com.welmeto.xsq.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.msg.MsgGroupModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理
 */
public class CacheManager {
    /**
     * Holds a JSON array of message groups; clearMsgGroupCache writes "[]" here rather than null.
     */
    public static final String MSG_GROUP = "msgGroup";
    private static CacheManager instance;
    public static final String MEMBER = "member";
    public static final String WALLET = "wallet";

    /**
     * Holds a JSON array of strings; saveSysMsgCountList stores that array's size separately under
     * "sysMsgCountNum".
     */
    public static final String SYS_MSG_COUNT = "sysMsgCount";

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null)
            instance = new CacheManager();
        return instance;
    }

    /**
     * 通过此方法得到的用户信息并不一定是完整的，请判断完整性后再使用
     */
    public Wallet getCacheWallet() {
        Wallet wallet = null;
        // With nothing stored the default is null, and Gson parses a null string to null, so an
        // unsaved wallet comes back as null.
        String jsonStr = SharedValueUtils.getString(WALLET, null);

        try {
            Gson gson = new Gson();
            // A malformed string throws inside fromJson; the catch below leaves wallet null.
            wallet = gson.fromJson(jsonStr, Wallet.class);
        } catch (Exception e) {
        }

        return wallet;
    }

    public void saveCacheWallet(Wallet wallet) {
        try {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(wallet);
            SharedValueUtils.saveString(WALLET, jsonStr);
        } catch (Exception e) {
        }
    }

    public void clearWalletCache() {
        SharedValueUtils.saveString(WALLET, null);
    }

    /**
     * 通过此方法得到的用户信息并不一定是完整的，请判断完整性后再使用
     */
    public Member getCacheMember() {
        Member member = null;

        try {
            Gson gson = new Gson();
            String memberJson = SharedValueUtils.getString(MEMBER, null);
            member = gson.fromJson(memberJson, Member.class);
        } catch (Exception e) {
        }

        return member;
    }

    /**
     * 保存通讯IM需要的memberID
     *
     * @param mid
     */
    public void saveCommMemberId(String mid) {
        // Uses its own literal key, which clear() resets by saving null.
        SharedValueUtils.saveString("comm_mid", mid);
    }

    public String getCommMemberID() {
        return SharedValueUtils.getString("comm_mid", null);
    }

    public void upBindMobile(String mobie) {
        // If no member is cached, a new Member carrying only the mobile is saved, so a member
        // entry exists afterwards; the wallet is updated only if one is already cached.
        Member member = getCacheMember();// 更新用户信息
        if (member != null) {
            member.setBindMobile(mobie);
        } else {
            member = new Member();
            member.setBindMobile(mobie);
        }
        saveCacheMember(member);

        Wallet wallet = getCacheWallet();// 更新钱包信息
        if (wallet != null) {
            wallet.setBindMobile(mobie);
            saveCacheWallet(wallet);
        }
    }

    public void upWalletStatus(String status) {
        Wallet wallet = getCacheWallet();// 更新钱包信息
        // A missing wallet is replaced by a new one holding just the status, which is why a cached
        // wallet may be incomplete.
        if (wallet == null) {
            wallet = new Wallet();
        }
        wallet.setWalletStatus(status);
        saveCacheWallet(wallet);
    }

    public void saveCacheMember(Member member) {
        try {
            Gson gson = new Gson();
            String memberJson = gson.toJson(member);
            SharedValueUtils.saveString(MEMBER, memberJson);
        } catch (Exception e) {
        }
    }

    public void clearMemberCache() {
        SharedValueUtils.saveString(MEMBER, null);
    }

    /**
     * Resets member, wallet, message groups and the IM member id; the system-message counters and
     * the newest system message id are left as they are.
     */
    public void clear() {
        clearMemberCache();
        clearWalletCache();
        clearMsgGroupCache();
        saveCommMemberId(null);
    }

    public List<MsgGroupModel> getCacheMsgGroup() {
        List<MsgGroupModel> msgGroup = null;
        // The "[]" default makes an unsaved group list parse to an empty list; only a parse
        // failure returns null.
        String groupJson = SharedValueUtils.getString(MSG_GROUP, "[]");

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass records the generic type List<MsgGroupModel>, so
            // Gson builds MsgGroupModel elements rather than generic maps.
            Type typeList = new TypeToken<List<MsgGroupModel>>() {
            }.getType();
            msgGroup = gson.fromJson(groupJson, typeList);
        } catch (Exception e) {
        }

        return msgGroup;
    }

    public void saveCacheMsgGroup(List<MsgGroupModel> msgGroupModels) {
        try {
            Gson gson = new Gson();
            String memberJson = gson.toJson(msgGroupModels);
            SharedValueUtils.saveString(MSG_GROUP, memberJson);
        } catch (Exception e) {
        }
    }

    public void clearMsgGroupCache() {
        SharedValueUtils.saveString(MSG_GROUP, "[]");
    }

    public List<String> getSysMsgCountList() {
        // If fromJson throws, this empty list is what gets returned, unlike getCacheMsgGroup,
        // which returns null.
        List<String> msgGroup = new ArrayList<String>();
        String groupJson = SharedValueUtils.getString(SYS_MSG_COUNT, "[]");
        try {
            Gson gson = new Gson();
            Type typeList = new TypeToken<List<String>>() {
            }.getType();
            msgGroup = gson.fromJson(groupJson, typeList);
        } catch (Exception e) {
        }
        return msgGroup;
    }


    public void saveSysMsgCountList(List<String> countList) {
        // The count is written before the list; a null countList throws here, because this method
        // has no catch.
        SharedValueUtils.saveInt("sysMsgCountNum", countList.size());
        Gson gson = new Gson();
        String jsonList = gson.toJson(countList);
        SharedValueUtils.saveString(SYS_MSG_COUNT, jsonList);
    }

    public int getSysMsgCountNum() {
        return SharedValueUtils.getInt("sysMsgCountNum", 0);
    }

    public int getSysMsgNum() {
        return SharedValueUtils.getInt("sysMsgNum", 0);
    }

    public void saveSysMsgNum(int countNum) {
        // Keeps a running maximum: if 5 is stored, saving 3 keeps 5 and saving 8 stores 8, so the
        // value never goes down through this method.
        if (countNum > getSysMsgNum()) {
            SharedValueUtils.saveInt("sysMsgNum", countNum);
        }
    }

    public String getNewSystemMsgId() {
        // Same key string as Constants.NEW_NOTIFI_ID.
        return SharedValueUtils.getString("new_notifiId", null);
    }

    public void saveNewSystemMsgId(String newMsgId) {
        SharedValueUtils.saveString("new_notifiId", newMsgId);
    }

}
