package com.landaren.combo.widget.hkrpg.bg

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.hkrpg.data.IBgInfo
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetAvatarList
import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.combo.widget.hkrpg.utils.StarRailRequest
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Builds the background list for the settings page. stateLiveData goes to LOADING, then to SUCCESS
 * or ERROR.
 */
class SRCSettingsViewModel : ViewModel() {
    private val _imageLiveData = MutableLiveData<List<IBgInfo>>()

    @Suppress("UNCHECKED_CAST")
    val imageLiveData: LiveData<List<IBgInfo>> = _imageLiveData
        get() {
            if (m__m != null && m__m!!.isRedirect(0)) {
                return m__m!!.invocationDispatch(0, this, *ArrayHelper.EMPTY) as LiveData<List<IBgInfo>>
            }
            return field
        }
    private val _stateLiveData = MutableLiveData<PageStatus>()

    @Suppress("UNCHECKED_CAST")
    val stateLiveData: LiveData<PageStatus> = _stateLiveData
        get() {
            if (m__m != null && m__m!!.isRedirect(1)) {
                return m__m!!.invocationDispatch(1, this, *ArrayHelper.EMPTY) as LiveData<PageStatus>
            }
            return field
        }

    /**
     * 获取真正的背景图数据源
     */
    fun getImageSettingList(context: Context, uiText: WidgetUIText) {
        if (m__m != null && m__m!!.isRedirect(2)) {
            m__m!!.invocationDispatch(2, this, context, uiText)
        } else {
            // LOADING is posted first, so observers see it even when the local fallback finishes
            // at once.
            _stateLiveData.value = PageStatus.LOADING
            // A missing language is sent as an empty string.
            val lang: String = WidgetSPUtils.getLang(context) ?: ""
            val env = WidgetSPUtils.getEnv(context)
            val avatarListUrl =
                WidgetSPUtils.getRequestUrls(context)?.avatarListUrl
            // With no avatar list URL, no request is made and the list holds only the local
            // default, already selected.
            if (avatarListUrl.isNullOrEmpty()) {
                val list = ArrayList<IBgInfo>()
                val default = SRCBgLocal
                    .getDefault(uiText.calenderBackgroundDefault ?: "")
                default.isSelect = true

                list.add(default)
                _imageLiveData.value = list
                _stateLiveData.value = PageStatus.SUCCESS
            } else {
                StarRailRequest.enqueueAvatarList(avatarListUrl, lang, env, object :
                    ComboResponseCallback<StarRailCalendarWidgetAvatarList>() {
                    // setValue must be called on the main thread, so this callback is expected to
                    // arrive there.
                    override fun onSuccess(data: StarRailCalendarWidgetAvatarList?) {
                        // A null response or an empty avatar list means ERROR, not a list with
                        // only the default as in the no-URL case.
                        if (data == null || data.avatarList.isEmpty()) {
                            _stateLiveData.value = PageStatus.ERROR
                        } else {

                            val list = ArrayList<IBgInfo>()
                            val default = SRCBgLocal
                                .getDefault(uiText.calenderBackgroundDefault ?: "")
                            list.add(default)
                            // The default always comes first, followed only by valid avatars. For
                            // example, 3 valid out of 5 gives 4 items.
                            list.addAll(data.avatarList.filter { it.isValid() })


                            val remoteCache = SRCBgLocal.getRemoteCache(context)
                            // With no stored remote choice, the default is selected. Otherwise the
                            // first AvatarInfo whose itemId matches is selected. If none matches,
                            // nothing is marked, not even the default.
                            if (remoteCache == null) {
                                default.isSelect = true
                            } else {
                                for (item in list) {
                                    if (item is StarRailCalendarWidgetAvatarList.AvatarInfo) {
                                        // 找到已选
                                        if (item.itemId == remoteCache.itemId) {
                                            item.isSelect = true
                                            break
                                        }
                                    }
                                }
                            }


                            _imageLiveData.value = list
                            _stateLiveData.value = PageStatus.SUCCESS
                        }
                    }

                    // Every failure becomes ERROR whatever the errCode, and imageLiveData keeps
                    // its previous value.
                    override fun onFailure(errCode: Int, t: Throwable) {
                        _stateLiveData.value = PageStatus.ERROR
                    }
                })
            }
        }
    }

    companion object {
        // Hotfix hook, looked up by name at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
