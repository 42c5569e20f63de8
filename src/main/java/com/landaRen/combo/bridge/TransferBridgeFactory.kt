package com.landaren.combo.bridge

/**
 * Returns one shared bridge, picking the Unity binding first and the Unreal one only when the
 * Unity class is absent.
 */
object TransferBridgeFactory {
    @Synchronized
    fun loadITransferBridge():ITransferBridge {
        if (mBridgeImpl == null) { //考虑多线程
                try {
                    mBridgeImpl = Class.forName("com.landaren.torvinor.ComboForUnity").newInstance() as ITransferBridge
                } catch (e:ClassNotFoundException) {
                    // Any other reflection failure, or a missing Unreal class, propagates to the
                    // caller.
                    mBridgeImpl = Class.forName("com.landaren.combo.ComboForUnreal").newInstance() as ITransferBridge
                }
        }
        return mBridgeImpl?:throw RuntimeException("TransferBridgeFactory: cannot load service " + ITransferBridge::class.java.name)
    }

    private var mBridgeImpl: ITransferBridge? = null
}
