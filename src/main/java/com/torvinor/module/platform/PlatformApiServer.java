package com.torvinor.module.platform;

import android.text.TextUtils;

import com.torvinor.module.platform.data.InitData;
import com.torvinor.module.platform.data.UserData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landaren.combo.info.SDKInfo;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PlatformApiServer {
    class LoginVerifyEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName("open_id")
        public String openId;
        @Expose
        @SerializedName("combo_token")
        public String comboToken;
        @Expose
        @SerializedName("account_type")
        public int accountType;
        @Expose
        @SerializedName("fatigue_remind")
        public FatigueRemindEntity fatigueRemindEntity;

        /**
         * Builds the request map in three layers, where each later layer overwrites keys from
         * earlier ones. First come the fixed fields and SDK info, then the keys from the JSON
         * string in the field this.data, then the keys of the data argument. For example, if
         * this.data holds {"account_type":2} and the argument holds {"account_type":3}, the map
         * ends with account_type = 3.
         */
        public Map<String, Object> toMap(JSONObject data) {
            RuntimeDirector m_local__m = m__m;
            // When the static director is set and reports index 0 as redirected, the result of
            // invocationDispatch is returned in place of the body below. Dispatch receives only
            // the index, the receiver and the arguments. Each method in a class therefore keeps
            // its own unchanged index, and two methods sharing one index could not be told apart.
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (Map<String, Object>) m_local__m.invocationDispatch(0, this, data);
            }
            Map<String, Object> result = new HashMap<>();
            try {
                // HashMap accepts null values, so an unset openId or comboToken is sent as a null
                // entry rather than being left out.
                result.put("open_id", openId);
                result.put("combo_token", comboToken);
                result.put("device_id", SDKInfo.INSTANCE.deviceId());
                result.put("channel_id", SDKInfo.INSTANCE.getChannelId());
                result.put("app_id", SDKInfo.INSTANCE.getEnvInfo().getAppId());
                result.put("account_type", accountType);
                // this.data is the String field, not the JSONObject parameter of the same name.
                // Only that string is parsed here, and it is skipped when it is null or "".
                if (!TextUtils.isEmpty(this.data)) {
                    JSONObject payload = new JSONObject(this.data);
                    Iterator<String> payloadIterator = payload.keys();
                    while (payloadIterator.hasNext()) {
                        String key = payloadIterator.next();
                        result.put(key, payload.get(key));
                    }
                }
                // A null argument is allowed and adds nothing. The toMap() overload relies on
                // this.
                if (data != null) {
                    Iterator<String> dataIterator = data.keys();
                    while (dataIterator.hasNext()) {
                        String key = dataIterator.next();
                        result.put(key, data.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * This is the same as toMap(null). It has a separate dispatch index (1), so it can be
         * redirected on its own, apart from the one-argument form.
         */
        public Map<String, Object> toMap() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                return (Map<String, Object>) m_local__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            }
            return toMap(null);
        }

        public void setOpenId(String openId) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                m_local__m.invocationDispatch(2, this, openId);
                return;
            }
            this.openId = openId;
        }

        public String getOpenId() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                return (String) m_local__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            }
            return openId;
        }

        public String getComboToken() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                return (String) m_local__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            }
            return comboToken;
        }

        public String data;


        public String getData() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(5)) {
                return (String) m_local__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            }
            return data;
        }

        /**
         * Starts false. Only setHeartbeat or a redirected call changes it, because it carries no
         * serialized name.
         */
        public boolean heartbeat = false;


        public FatigueRemindEntity getFatigueRemindEntity() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(6)) {
                return (FatigueRemindEntity) m_local__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
            }
            return fatigueRemindEntity;
        }

        public boolean isHeartbeat() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(7)) {
                return (boolean) m_local__m.invocationDispatch(7, this, ArrayHelper.EMPTY);
            }
            return heartbeat;
        }

        public void setHeartbeat(boolean heartbeat) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(8)) {
                m_local__m.invocationDispatch(8, this, heartbeat);
                return;
            }
            this.heartbeat = heartbeat;
        }

        public int getAccountType() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(9)) {
                return (int) m_local__m.invocationDispatch(9, this, ArrayHelper.EMPTY);
            }
            return accountType;
        }

        public void setAccountType(int accountType) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(10)) {
                m_local__m.invocationDispatch(10, this, accountType);
                return;
            }
            this.accountType = accountType;
        }

        public void setComboToken(String comboToken) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(11)) {
                m_local__m.invocationDispatch(11, this, comboToken);
                return;
            }
            this.comboToken = comboToken;
        }

        public void setData(String data) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(12)) {
                m_local__m.invocationDispatch(12, this, data);
                return;
            }
            this.data = data;
        }

        /**
         * This returns the same field as isHeartbeat(), but through its own dispatch index (13).
         * The two can differ only when one of them is redirected.
         */
        public boolean needHeart() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(13)) {
                return (boolean) m_local__m.invocationDispatch(13, this, ArrayHelper.EMPTY);
            }
            return heartbeat;
        }

        /**
         * Copies the login result into UserData. comboToken becomes the token, and data is passed
         * on as the raw string, not parsed. fatigueRemindEntity is not copied.
         */
        public UserData toUserData() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(14)) {
                return (UserData) m_local__m.invocationDispatch(14, this, ArrayHelper.EMPTY);
            }
            UserData userData = new UserData();
            userData.setOpenId(openId);
            userData.setToken(comboToken);
            userData.setData(data);
            userData.setHeartBeat(heartbeat);
            userData.setAccountType(accountType);
            return userData;
        }
    }

    class VersionEntity {
        public static RuntimeDirector m__m;
        public int version;

        /**
         * There is no no-arg constructor. Code that builds this object must supply the version,
         * and the constructor itself is not routed through the dispatch check.
         */
        public VersionEntity(int version) {
            this.version = version;
        }

        public int getVersion() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (int) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return version;
        }
    }

    class CreateOrderEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName("order_no")
        public String orderNo;
        /**
         * These fields have no annotations, so Gson matches them by their exact Java field names.
         */
        public String currency;
        public String amount;
        @Expose
        @SerializedName("foreign_serial")
        public String foreignSerial;
        @SerializedName("encode_order")
        public String encodeOrder;
        public String account;

        public String getOrderNo() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (String) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return orderNo;
        }

        public String getCurrency() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                return (String) m_local__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            }
            return currency;
        }

        public String getAmount() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (String) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return amount;
        }

        public String getForeignSerial() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                return (String) m_local__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            }
            return foreignSerial;
        }

        public String getEncodeOrder() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                return (String) m_local__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            }
            return encodeOrder;
        }

        public String getAccount() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(5)) {
                return (String) m_local__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            }
            return account;
        }
    }

    class InitEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName("announce_url")
        public String announceUrl = "";
        @Expose
        @SerializedName("log_level")
        public String analysisLogLevel;
        @Expose
        @SerializedName("push_alias_type")
        public int pushAliasType = 1;    //目前默认是1
        @Expose
        @SerializedName("disable_ysdk_guard")
        public boolean disableYSDKGuard = true; //目前默认是true
        @Expose
        @SerializedName("enable_announce_pic_popup")
        public boolean enableAnnouncePicPopup = false;    //是否开启公告图片弹窗功能，默认关闭
        /**
         * This initializer runs every time the object is constructed, including when Gson uses the
         * implicit no-arg constructor. So it reads the channel id at that moment: channel 1 gives
         * true and any other channel gives false. An enable_user_center value in the JSON then
         * overwrites it.
         */
        @Expose
        @SerializedName("enable_user_center")
        public boolean enableUserCenter = SDKInfo.INSTANCE.getChannelId() == 1;
        /**
         * Stays null when the response has no functional_switch_configs. toInitData checks for
         * null before reading it.
         */
        @Expose
        @SerializedName("functional_switch_configs")
        public FunctionSwitch functionSwitch = null;
        @Expose
        @SerializedName("qr_enabled")
        public boolean qrEnabled;
        /**
         * This has no serialized name, so it keeps false unless it is set by name or from code.
         */
        public boolean protocol;

        public boolean isProtocol() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (boolean) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return protocol;
        }

        public boolean isQrEnabled() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                return (boolean) m_local__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            }
            return qrEnabled;
        }

        public String getAnnounceUrl() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (String) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return announceUrl;
        }

        public String getAnalysisLogLevel() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                return (String) m_local__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            }
            return analysisLogLevel;
        }

        public int getPushAliasType() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                return (int) m_local__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            }
            return pushAliasType;
        }

        public boolean isEnableAnnouncePicPopup() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(5)) {
                return (boolean) m_local__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            }
            return enableAnnouncePicPopup;
        }

        /**
         * Copies only protocol, qrEnabled, disableYSDKGuard, enableUserCenter and, when present,
         * the two function switches into InitData. announceUrl, the log level, pushAliasType and
         * enableAnnouncePicPopup are not carried over.
         */
        public InitData toInitData() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(6)) {
                return (InitData) m_local__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
            }
            InitData initData = new InitData();
            initData.setProtocol(protocol);
            initData.setQrEnabled(qrEnabled);
            initData.setDisableYSDKGuard(disableYSDKGuard);
            initData.setEnableUserCenter(enableUserCenter);
            // Without a switch object the InitData setters for JPush and notification are not
            // called at all, so InitData keeps its own defaults.
            if (functionSwitch != null) {
                // The values are boxed Booleans. Each one is null when its key was absent from the
                // switch object.
                initData.setJPushEnable(functionSwitch.jPushEnable);
                initData.setNotificationEnable(functionSwitch.notificationEnable);
            }
            return initData;
        }
    }

    class AntiIndulgenceEntity {
        public static RuntimeDirector m__m;
        public boolean stop;

        public boolean isStop() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (boolean) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return stop;
        }
    }

    class FatigueRemindEntity {
        public static RuntimeDirector m__m;
        /**
         * Matched by field name. This is null, not empty, when the response has no durations.
         */
        public List<Long> durations;
        public String nickname;
        @Expose
        @SerializedName("reset_point")
        public Long resetPonit;

        public List<Long> getDurations() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (List<Long>) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return durations;
        }

        public String getNickname() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                return (String) m_local__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            }
            return nickname;
        }

        public Long getResetPonit() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (Long) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return resetPonit;
        }
    }

    /**
     * These are the three flags from the pre-verify response. Each is false when its key is
     * missing.
     */
    class BeforeVerifyEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName("is_heartbeat_required")
        public boolean heartbeat;
        @Expose
        @SerializedName("is_realname_required")
        public boolean realname;
        @Expose
        @SerializedName("is_guardian_required")
        public boolean guardian;

        public boolean isHeartbeat() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (boolean) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return heartbeat;
        }

        public boolean isRealname() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                return (boolean) m_local__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            }
            return realname;
        }

        public boolean isGuardian() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (boolean) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return guardian;
        }
    }

    class FunctionSwitch {
        @SerializedName("allow_notification")
        public Boolean notificationEnable = null;
        @SerializedName("jpush")
        public Boolean jPushEnable = null;
    }


    /**
     * This is like PriceTierListEntity, with the price tier version added. tiers is matched by its
     * field name and is null when missing.
     */
    class PriceTierListV2Entity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName(value = "suggest_currency")
        public String suggestCurrency;
        @Expose
        @SerializedName(value = "price_tier_version")
        public String tierVersion;
        public List<PriceTierTEntity> tiers;

        public String getSuggestCurrency() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (String) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return suggestCurrency;
        }

        public void setSuggestCurrency(String suggestCurrency) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, suggestCurrency);
                return;
            }
            this.suggestCurrency = suggestCurrency;
        }

        public String getTierVersion() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (String) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return tierVersion;
        }

        public List<PriceTierTEntity> getTiers() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                return (List<PriceTierTEntity>) m_local__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            }
            return tiers;
        }

        public void setTiers(List<PriceTierTEntity> tiers) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                m_local__m.invocationDispatch(4, this, tiers);
                return;
            }
            this.tiers = tiers;
        }
    }


    class PriceTierListEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName(value = "suggest_currency")
        public String suggestCurrency;
        public List<PriceTierTEntity> tiers;

        public String getSuggestCurrency() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (String) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return suggestCurrency;
        }

        public void setSuggestCurrency(String suggestCurrency) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, suggestCurrency);
                return;
            }
            this.suggestCurrency = suggestCurrency;
        }

        public List<PriceTierTEntity> getTiers() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (List<PriceTierTEntity>) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return tiers;
        }

        public void setTiers(List<PriceTierTEntity> tiers) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                m_local__m.invocationDispatch(3, this, tiers);
                return;
            }
            this.tiers = tiers;
        }
    }

    /**
     * One tier id together with its per-region prices from t_price. The getter and setter names
     * keep the lowercase t.
     */
    class PriceTierTEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName(value = "tier_id")
        public String tierId;
        @Expose
        @SerializedName(value = "t_price")
        public List<PriceTierEntity> tPrice;

        public String getTierId() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (String) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return tierId;
        }

        public void setTierId(String tierId) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, tierId);
                return;
            }
            this.tierId = tierId;
        }

        public List<PriceTierEntity> gettPrice() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (List<PriceTierEntity>) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return tPrice;
        }

        public void settPrice(List<PriceTierEntity> tPrice) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                m_local__m.invocationDispatch(3, this, tPrice);
                return;
            }
            this.tPrice = tPrice;
        }
    }

    class PriceTierEntity {
        public static RuntimeDirector m__m;
        /**
         * This is an int, not a boolean, because it is read straight from the number in the
         * response. It is 0 when missing.
         */
        public int enable;
        public String country;
        public String currency;
        /**
         * Price values stay strings, so no parsing or rounding happens here.
         */
        public String price;
        public String symbol;
        @Expose
        @SerializedName(value = "amount_display")
        public String amountDisplay;

        public int getEnable() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (int) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return enable;
        }

        public void setEnable(int enable) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, enable);
                return;
            }
            this.enable = enable;
        }

        public String getCountry() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (String) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return country;
        }

        public void setCountry(String country) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                m_local__m.invocationDispatch(3, this, country);
                return;
            }
            this.country = country;
        }

        public String getCurrency() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                return (String) m_local__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            }
            return currency;
        }

        public void setCurrency(String currency) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(5)) {
                m_local__m.invocationDispatch(5, this, currency);
                return;
            }
            this.currency = currency;
        }

        public String getPrice() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(6)) {
                return (String) m_local__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
            }
            return price;
        }

        public void setPrice(String price) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(7)) {
                m_local__m.invocationDispatch(7, this, price);
                return;
            }
            this.price = price;
        }

        public String getSymbol() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(8)) {
                return (String) m_local__m.invocationDispatch(8, this, ArrayHelper.EMPTY);
            }
            return symbol;
        }

        public void setSymbol(String symbol) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(9)) {
                m_local__m.invocationDispatch(9, this, symbol);
                return;
            }
            this.symbol = symbol;
        }

        public String getAmountDisplay() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(10)) {
                return (String) m_local__m.invocationDispatch(10, this, ArrayHelper.EMPTY);
            }
            return amountDisplay;
        }

        public void setAmountDisplay(String amountDisplay) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(11)) {
                m_local__m.invocationDispatch(11, this, amountDisplay);
                return;
            }
            this.amountDisplay = amountDisplay;
        }
    }

    class RedPointListEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName(value = "infos")
        public List<RedPointInfoEntity> infos;

        public List<RedPointInfoEntity> getInfos() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (List<RedPointInfoEntity>) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return infos;
        }

        public void setInfos(List<RedPointInfoEntity> infos) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, infos);
                return;
            }
            this.infos = infos;
        }
    }

    class RedPointInfoEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName(value = "content_id")
        public int contentId;
        /**
         * Has no serialized name, so it binds to a "display" key by field name. It stays false
         * when absent.
         */
        public boolean display;//是否展示红点
        @Expose
        @SerializedName(value = "red_point_type")
        public int redPointType;

        public int getContentId() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                return (int) m_local__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
            }
            return contentId;
        }

        public void setContentId(int contentId) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, contentId);
                return;
            }
            this.contentId = contentId;
        }

        public boolean isDisplay() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                return (boolean) m_local__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            }
            return display;
        }

        public void setDisplay(boolean display) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                m_local__m.invocationDispatch(3, this, display);
                return;
            }
            this.display = display;
        }

        public int getRedPointType() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                return (int) m_local__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            }
            return redPointType;
        }

        public void setRedPointType(int redPointType) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(5)) {
                m_local__m.invocationDispatch(5, this, redPointType);
                return;
            }
            this.redPointType = redPointType;
        }
    }

    /**
     * Holds country, currency and tier version, with setters, so it can be filled from code as
     * well as from JSON.
     */
    class SuggestCurrencyEntity {
        public static RuntimeDirector m__m;
        @Expose
        @SerializedName(value = "country")
        public String country;
        @Expose
        @SerializedName(value = "currency")
        public String currency;
        @Expose
        @SerializedName(value = "price_tier_version")
        public String tierVersion;

        public void setCountry(String country) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(0)) {
                m_local__m.invocationDispatch(0, this, country);
                return;
            }
            this.country = country;
        }

        public void setCurrency(String currency) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(1)) {
                m_local__m.invocationDispatch(1, this, currency);
                return;
            }
            this.currency = currency;
        }

        public void setTierVersion(String tierVersion) {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(2)) {
                m_local__m.invocationDispatch(2, this, tierVersion);
                return;
            }
            this.tierVersion = tierVersion;
        }

        public String getCountry() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(3)) {
                return (String) m_local__m.invocationDispatch(3, this, ArrayHelper.EMPTY);
            }
            return country;
        }

        public String getCurrency() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(4)) {
                return (String) m_local__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            }
            return currency;
        }

        public String getTierVersion() {
            RuntimeDirector m_local__m = m__m;
            if (m_local__m != null && m_local__m.isRedirect(5)) {
                return (String) m_local__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
            }
            return tierVersion;
        }
    }

}
