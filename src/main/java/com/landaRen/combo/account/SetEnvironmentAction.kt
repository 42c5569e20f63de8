package com.landaren.combo.account

/**
 * Config is loaded before the channel receives the new environment.
 */
class SetEnvironmentAction(private val env: Int) : () -> Unit {
    override fun invoke() {
        ComboLoginManager.loadConfigWhenSetEnvironment()
        channelImpl.setEnvironment(env)
    }
}
