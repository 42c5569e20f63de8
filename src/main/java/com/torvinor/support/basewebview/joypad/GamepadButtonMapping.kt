package com.torvinor.support.basewebview.joypad

/**
 * 手柄按键映射
 */
object GamepadButtonMapping {
    // 按键功能枚举
    enum class ButtonFunction {
        CONFIRM,    // 确认
        CANCEL,     // 取消
        L1_LB,      // L1/LB
        R1_RB       // R1/RB
    }

    // 手柄类型枚举
    enum class GamepadType {
        PS4,
        PS5,
        XBOX
    }

    // PS4/PS5/XBOX按键枚举
    enum class PhysicalButton {
        PS4_CIRCLE, PS4_CROSS, PS4_L1, PS4_R1,
        PS5_CIRCLE, PS5_CROSS, PS5_L1, PS5_R1,
        XBOX_A, XBOX_B, XBOX_LB, XBOX_RB
    }
    // 按键图标映射
    @JvmField
    val buttonIconMaps = mapOf(
        PhysicalButton.PS4_CIRCLE to "sdk/img/ps4_circle_default.png",
        PhysicalButton.PS4_CROSS to "sdk/img/ps4_cross_default.png",
        PhysicalButton.PS4_L1 to "sdk/img/ps4_l1_default.png",
        PhysicalButton.PS4_R1 to "sdk/img/ps4_r1_default.png",
        PhysicalButton.PS5_CIRCLE to "sdk/img/ps5_circle_default.png",
        PhysicalButton.PS5_CROSS to "sdk/img/ps5_cross_default.png",
        PhysicalButton.PS5_L1 to "sdk/img/ps5_l1_default.png",
        PhysicalButton.PS5_R1 to "sdk/img/ps5_r1_default.png",
        PhysicalButton.XBOX_A to "sdk/img/xbox_a_default.png",
        PhysicalButton.XBOX_B to "sdk/img/xbox_b_default.png",
        PhysicalButton.XBOX_LB to "sdk/img/xbox_lb_default.png",
        PhysicalButton.XBOX_RB to "sdk/img/xbox_rb_default.png"
    )
    // 按键映射配置
    @JvmField
    val gamepadButtonMappings = mapOf(
        GamepadType.PS4 to mapOf(
            ButtonFunction.CONFIRM to PhysicalButton.PS4_CIRCLE,
            ButtonFunction.CANCEL to PhysicalButton.PS4_CROSS,
            ButtonFunction.L1_LB to PhysicalButton.PS4_L1,
            ButtonFunction.R1_RB to PhysicalButton.PS4_R1
        ),
        GamepadType.PS5 to mapOf(
            ButtonFunction.CONFIRM to PhysicalButton.PS5_CIRCLE,
            ButtonFunction.CANCEL to PhysicalButton.PS5_CROSS,
            ButtonFunction.L1_LB to PhysicalButton.PS5_L1,
            ButtonFunction.R1_RB to PhysicalButton.PS5_R1
        ),
        GamepadType.XBOX to mapOf(
            ButtonFunction.CONFIRM to PhysicalButton.XBOX_B,
            ButtonFunction.CANCEL to PhysicalButton.XBOX_A,
            ButtonFunction.L1_LB to PhysicalButton.XBOX_LB,
            ButtonFunction.R1_RB to PhysicalButton.XBOX_RB
        )
    )
    
    private fun getCurrentGamepadType(): GamepadType {
        return when (JoyPadConfig.joyPadType) {
            // Config values 0 and 1 both map to PS4, and any unlisted value also falls back to
            // PS4, so an icon and key mapping are always chosen.
            1, 0 -> GamepadType.PS4
            3 -> GamepadType.PS5
            2 -> GamepadType.XBOX
            else -> GamepadType.PS4
        }
    }

    private fun isButtonExchangeEnabled(): Boolean {
        return JoyPadConfig.joyPadExchange == 1
    }

    private fun getPhysicalButton(gamepadType: GamepadType, buttonFunction: ButtonFunction): PhysicalButton? {
        // Every GamepadType and ButtonFunction has an entry, so these early returns only trigger
        // if an entry is removed from the tables.
        val typeMapping = gamepadButtonMappings[gamepadType] ?: return null
        val originalButton = typeMapping[buttonFunction] ?: return null
        // When exchange is on, CONFIRM and CANCEL trade physical buttons, so with PS4 CONFIRM
        // resolves to PS4_CROSS; L1_LB and R1_RB are never swapped.
        return if (isButtonExchangeEnabled() && (buttonFunction == ButtonFunction.CONFIRM || buttonFunction == ButtonFunction.CANCEL)) {
            val swappedFunction = if (buttonFunction == ButtonFunction.CONFIRM) ButtonFunction.CANCEL else ButtonFunction.CONFIRM
            typeMapping[swappedFunction]
        } else {
            originalButton
        }
    }

    private fun getIcon(buttonFunction: ButtonFunction): String {
        val gamepadType = getCurrentGamepadType()
        val physicalButton = getPhysicalButton(gamepadType, buttonFunction)
        // Returns an empty string when no physical button or icon is found; callers must treat
        // that as "no icon".
        return physicalButton?.let { buttonIconMaps[it] } ?: ""
    }

    // Android原生keyCode，PS4用Xbox命名
    private fun isKeyMatched(keyCode: Int, buttonFunction: ButtonFunction): Boolean {
        // The type and exchange flag are read from JoyPadConfig on every call, so a settings
        // change takes effect on the next key event.
        val gamepadType = getCurrentGamepadType()
        val physicalButton = getPhysicalButton(gamepadType, buttonFunction)

        return when (physicalButton) {
            // PlayStation buttons are matched by position against the Android keycodes 96
            // (BUTTON_A) and 97 (BUTTON_B), so circle checks 97 and cross checks 96.
            PhysicalButton.PS4_CIRCLE, PhysicalButton.PS5_CIRCLE -> keyCode == 97 // B
            PhysicalButton.PS4_CROSS, PhysicalButton.PS5_CROSS -> keyCode == 96  // A
            PhysicalButton.PS4_L1, PhysicalButton.PS5_L1, PhysicalButton.XBOX_LB -> keyCode == 102 // L1
            PhysicalButton.PS4_R1, PhysicalButton.PS5_R1, PhysicalButton.XBOX_RB -> keyCode == 103 // R1
            PhysicalButton.XBOX_A -> keyCode == 96  // BUTTON_A
            PhysicalButton.XBOX_B -> keyCode == 97 // BUTTON_B
            null -> false
        }
    }

    fun isConfirmKey(keyCode: Int): Boolean = isKeyMatched(keyCode, ButtonFunction.CONFIRM)

    fun isCancelKey(keyCode: Int): Boolean = isKeyMatched(keyCode, ButtonFunction.CANCEL)

    fun isL1LBKey(keyCode: Int): Boolean = isKeyMatched(keyCode, ButtonFunction.L1_LB)

    fun isR1RBKey(keyCode: Int): Boolean = isKeyMatched(keyCode, ButtonFunction.R1_RB)

    fun getConfirmIcon(): String = getIcon(ButtonFunction.CONFIRM)

    fun getRejectIcon(): String = getIcon(ButtonFunction.CANCEL)

    fun getL1LBIcon(): String = getIcon(ButtonFunction.L1_LB)

    fun getR1RBIcon(): String = getIcon(ButtonFunction.R1_RB)
}
