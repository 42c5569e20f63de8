/*
 * Engine kinds the game-log plugin can tell apart: Unity and Unreal.
 */
package com.landaren.caldelio.gamelog_plugin

enum class EngineType {
    Unity,
    Unreal
}
