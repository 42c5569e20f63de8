/*
 * Builds one lookup table from report field name to collector, so callers can fetch the collector
 * for a field by its name instead of by its class. Every collector is created once, when this
 * object is first used, and the same instances are shared by all later lookups.
 */
package com.landaren.aerial.core.impl.collect

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.piece.AndroidIdPiece
import com.landaren.aerial.core.param.piece.AndroidVersionPiece
import com.landaren.aerial.core.param.piece.AudioVolumePiece
import com.landaren.aerial.core.param.piece.DeviceTypePiece
import com.landaren.aerial.core.param.piece.ElectricityPiece
import com.landaren.aerial.core.param.piece.GyroscopePiece
import com.landaren.aerial.core.param.piece.ImeiPiece
import com.landaren.aerial.core.param.piece.IsTabletPiece
import com.landaren.aerial.core.param.piece.LibPiece
import com.landaren.aerial.core.param.piece.LibVersionPiece
import com.landaren.aerial.core.param.piece.MacPiece
import com.landaren.aerial.core.param.piece.ModelPiece
import com.landaren.aerial.core.param.piece.NetworkTypePiece
import com.landaren.aerial.core.param.piece.OsVersionPiece
import com.landaren.aerial.core.param.piece.PackageNamePiece
import com.landaren.aerial.core.param.piece.ResolutionPiece
import com.landaren.aerial.core.param.piece.ScreenBrightnessPiece
import com.landaren.aerial.core.param.piece.UserAgentPiece

/**
 * Every collector, by the field name it reports.
 */
internal object AerialCollectorHolder {

    /**
     * associateBy keys each piece by its getName(); if two pieces gave the same name, the later
     * one in the list would replace the earlier, leaving fewer entries than pieces. Iteration
     * follows the list's order.
     */
    val map: Map<String, CollectPiece> = listOf(
        AndroidIdPiece(), AndroidVersionPiece(), AudioVolumePiece(), DeviceTypePiece(),
        ElectricityPiece(), GyroscopePiece(), ImeiPiece(), IsTabletPiece(), LibPiece(),
        LibVersionPiece(), MacPiece(), ModelPiece(), NetworkTypePiece(), OsVersionPiece(),
        PackageNamePiece(), ResolutionPiece(), ScreenBrightnessPiece(), UserAgentPiece()
    ).associateBy { it.getName() }
}
