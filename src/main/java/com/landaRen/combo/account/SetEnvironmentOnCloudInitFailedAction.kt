package com.landaren.combo.account

/**
 * Same steps as SetEnvironmentAction: config load, then channel environment.
 */
class SetEnvironmentOnCloudInitFailedAction(private val env: Int) : () -> Unit {
    override fun invoke() {
        ComboLoginManager.loadConfigWhenSetEnvironment()
        channelImpl.setEnvironment(env)
    }
}
