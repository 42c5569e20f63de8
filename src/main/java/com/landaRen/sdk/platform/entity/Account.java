package com.landaRen.sdk.platform.entity;

import android.text.TextUtils;

import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.support.db.annotation.Column;
import com.landaRen.support.db.annotation.Id;
import com.landaRen.support.db.annotation.Table;
import com.torvinor.support.base.annotations.AESFiled;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * An account kept on the device (table mihoyoSdkAccount, written by DBManager). type: 1 phone,
 * 2 account name or email, 3 guest, 4 TapTap, 5 authorised by the community app. Fields marked
 * AESFiled are stored encrypted.
 */
@Table(name = "mihoyoSdkAccount")
public class Account implements Serializable {

    private static final int TYPE_INT = 0;
    private static final int TYPE_STRING = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_BOOLEAN = 3;

    @Id
    @Column(column = "id")
    private int id;

    @AESFiled
    @Column(column = "uid")
    private String uid;

    @Column(column = "type")
    private int type;

    @AESFiled
    @Column(column = "login_account")
    private String loginAccount;

    @Column(column = "login_time")
    private long loginTime;

    @Column(column = "ext")
    private String ext;

    @Column(column = "is_aes")
    private boolean aes;

    @AESFiled
    @Column(column = "name")
    private String name;

    @AESFiled
    @Column(column = "email")
    private String email;

    @AESFiled
    @Column(column = "mobile")
    private String mobile;

    @Column(column = "is_email_verify")
    private String emailVerify = "0";

    @AESFiled
    @Column(column = "realname")
    private String realName;

    @AESFiled
    @Column(column = "identity_card")
    private String identityCard;

    @AESFiled
    @Column(column = "token")
    private String token;

    @AESFiled
    @Column(column = "nick_name")
    private String nickName;

    @AESFiled
    @Column(column = "device_grant_ticket")
    public String deviceGrantTicket;

    @AESFiled
    @Column(column = "reactivate_ticket")
    public String reactivateTicket;

    /** Account type as the passport module reports it (passport mode only). */
    @Column(column = "account_type")
    private int accountType;

    @AESFiled
    @Column(column = "mid")
    private String mid;

    /** Set by a fresh registration; read once by the login result. Not stored. */
    private transient boolean newAccount;

    public Account() {
    }

    /** Column name to type code (0 int, 1 text, 2 long, 3 boolean), for adding columns on upgrade. */
    public static Map<String, Integer> getColumn() {
        Map<String, Integer> col = new HashMap<>();
        col.put("id", TYPE_INT);
        col.put("uid", TYPE_STRING);
        col.put("type", TYPE_INT);
        col.put("login_account", TYPE_STRING);
        col.put("login_time", TYPE_LONG);
        col.put("ext", TYPE_STRING);
        col.put("is_aes", TYPE_BOOLEAN);
        col.put("name", TYPE_STRING);
        col.put("email", TYPE_STRING);
        col.put("mobile", TYPE_STRING);
        col.put("is_email_verify", TYPE_STRING);
        col.put("realname", TYPE_STRING);
        col.put("identity_card", TYPE_STRING);
        col.put("token", TYPE_STRING);
        col.put("nick_name", TYPE_STRING);
        col.put("device_grant_ticket", TYPE_STRING);
        col.put("reactivate_ticket", TYPE_STRING);
        col.put("account_type", TYPE_INT);
        col.put("mid", TYPE_STRING);
        return col;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    /** The type to save after a token check: an old auto-login record (temp) was an account-name login. */
    public int getType(boolean temp) { return temp ? 2 : type; }

    public String getLoginAccount() { return loginAccount; }

    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }

    public long getLoginTime() { return loginTime; }

    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }

    public String getExt() { return ext; }

    public void setExt(String ext) { this.ext = ext; }

    public boolean isAes() { return aes; }

    public void setAes(boolean aes) { this.aes = aes; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getEmailVerify() { return emailVerify; }

    public void setEmailVerify(String emailVerify) { this.emailVerify = emailVerify; }

    public String getRealName() { return realName; }

    public void setRealName(String realName) { this.realName = realName; }

    public String getIdentityCard() { return identityCard; }

    public void setIdentityCard(String identityCard) { this.identityCard = identityCard; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public int getAccountType() { return accountType; }

    public void setAccountType(int accountType) { this.accountType = accountType; }

    public String getMid() { return mid; }

    public void setMid(String mid) { this.mid = mid; }

    public String getNotNullMobile() { return mobile == null ? "" : mobile; }

    public String getNotNullRealName() { return realName == null ? "" : realName; }

    public String getNotNullEmail() { return email == null ? "" : email; }

    public String getNotNullName() { return name == null ? "" : name; }

    public String getNotNullIdentityCard() { return identityCard == null ? "" : identityCard; }

    public String getNotNullEmailVerify() { return emailVerify == null ? "" : emailVerify; }

    public void setNewAccount() { newAccount = true; }

    /** Whether this account was just registered; with clear, the mark is dropped after reading. */
    public boolean isNewAccount(boolean clear) {
        boolean result = newAccount;
        if (clear) {
            newAccount = false;
        }
        return result;
    }

    /** Merges the keys of another ext JSON object into this one; a non-JSON ext replaces it. */
    public void addExt(String other) {
        if (TextUtils.isEmpty(other)) {
            return;
        }
        if (TextUtils.isEmpty(ext)) {
            ext = other;
            return;
        }
        try {
            JSONObject mine = new JSONObject(ext);
            JSONObject theirs = new JSONObject(other);
            Iterator<String> keys = theirs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mine.put(key, theirs.get(key));
            }
            ext = mine.toString();
        } catch (JSONException e) {
            ext = other;
        }
    }

    /** The uid and token as the game reads them. */
    public String getJsonUid() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid == null ? "" : uid);
            json.put("token", token == null ? "" : token);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** Icon of the login method, as the account list and the success tip compare it. */
    public String getIcon() {
        switch (type) {
            case 1:
                return Icon.getIconPath("sdk/img/login_method_phonenum_default.png");
            case 3:
                return Icon.getIconPath("sdk/img/login_method_quickstart_default.png");
            case 4:
                return Icon.getIconPath("sdk/img/login_method_taptap_default.png");
            case 5:
                return Icon.getIconPath("sdk/img/login_method_mibbs_default.png");
            default:
                if (loginAccount != null && loginAccount.contains("@")) {
                    return Icon.getIconPath("sdk/img/login_method_email_default.png");
                }
                return Icon.getIconPath("sdk/img/login_method_username_default.png");
        }
    }

    /**
     * The name shown for this account: TapTap nickname, guest text, or the login name masked. A
     * passport account has no login name; it shows what its account type names (2 mobile, 3 email,
     * else the account name).
     */
    public String getShowName() {
        if (type == 4 && !TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        String show = !TextUtils.isEmpty(loginAccount) ? loginAccount
                : accountType == 2 ? getNotNullMobile() : accountType == 3 ? getNotNullEmail() : getNotNullName();
        if (type == 3) {
            return show;
        }
        int at = show.indexOf('@');
        if (at > 0) {
            return (at > 2 ? show.substring(0, 2) : show.substring(0, 1)) + "****" + show.substring(at);
        }
        if ((type == 1 || type == 2) && show.length() >= 7) {
            return show.substring(0, 3) + "****" + show.substring(show.length() - 4);
        }
        return show;
    }

    /** The last login time as the account list shows it. */
    public String getLoginNotice() {
        if (loginTime <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(loginTime));
    }

    @Override
    public String toString() {
        return "Account{id=" + id + ", type=" + type + ", loginTime=" + loginTime + "}";
    }
}
