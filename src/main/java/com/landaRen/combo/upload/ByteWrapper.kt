package com.landaren.combo.upload

/**
 * Bytes handed over by the game for an upload.
 */
class ByteWrapper(@JvmField val data: ByteArray)
