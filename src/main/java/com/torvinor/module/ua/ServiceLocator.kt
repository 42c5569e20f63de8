package com.torvinor.module.ua

import com.torvinor.module.ua.data.source.DefaultUARepository
import com.torvinor.module.ua.data.source.UARepository
import com.torvinor.module.ua.data.source.local.UALocalDataSourceImpl

object ServiceLocator {

    /**
     * Volatile so a repository stored on one thread is seen by readers on others.
     */
    @Volatile
    var uaRepository: UARepository? = null

    fun provideUaRepository(): UARepository {
        // Holding the lock across the check and the create means concurrent callers all get the
        // one instance.
        synchronized(this) {
            return uaRepository ?: createUaRepository()
        }
    }

    private fun createUaRepository(): UARepository {
        val newRepo = DefaultUARepository(UALocalDataSourceImpl)
        uaRepository = newRepo
        return newRepo
    }
}
