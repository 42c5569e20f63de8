package com.landaren.android.excalibur

import com.landaren.android.excalibur.interfaces.ExcaliburLoaderManager

object Excalibur {
  /**
   * Cache lists are indexed by loader position, and each instance created by the iterator is kept
   * here for later iterators.
   */
  val cache = mutableMapOf<Class<*>, MutableList<Any?>>()
  val injectedService = mutableMapOf<Class<*>, MutableList<Any>>()

  /**
   * Insert an instance for the given class.
   * The insertion will make subsequently loadAll and loadFirst insert your instance in the result.
   *
   * Note: You must do injection before the first [loadAll] or [loadFirst].
   *
   * @param instance instance meant to be inserted
   */
  @JvmStatic
  fun <T : Any> injectService(clazz: Class<T>, instance: T) {
    // Repeated injections for one class append in call order, and duplicates are kept.
    injectedService[clazz]?.add(instance) ?: injectedService.put(clazz, arrayListOf(instance))
  }

  @JvmStatic
  fun <T : Any> loadAll(service: Class<T>): Iterator<T> {
    return LazyIterator(service)
  }

  @JvmStatic
  fun <T : Any> loadFirst(service: Class<T>): T? {
    // A count of zero returns null before iterating, because first() on an empty sequence would
    // throw.
    if (ExcaliburLoaderManager.getInstanceCount(service) + (injectedService[service]?.size ?: 0) <= 0) {
      return null
    }

    return loadAll(service).asSequence().first()
  }

  class LazyIterator<T : Any>(private val service: Class<T>) : Iterator<T> {
    /**
     * The total is fixed when the iterator is built, so services injected later are not counted by
     * this iterator.
     */
    private val mTotalCount: Int = ExcaliburLoaderManager.getInstanceCount(service) + (injectedService[service]?.size ?: 0)
    private var mCursor: Int = 0

    override fun hasNext(): Boolean {
      return mCursor < mTotalCount
    }

    override fun next(): T {
      // Injected service has the highest priority
      injectedService[service]?.getOrNull(mCursor)?.let {
        mCursor += 1
        return it as T
      }

      // Cached service
      val cachedService = cache.getOrPut(service) {
        ArrayList(mTotalCount)
      }

      val loaderIndex = mCursor - (injectedService[service]?.size ?: 0)
      var nextService: Any? = cachedService.toTypedArray().getOrNull(loaderIndex)
      if (nextService == null) {
        // A loader that yields null at this index stops iteration with an exception instead of
        // returning a null service.
        nextService = ExcaliburLoaderManager.createInstance(service, loaderIndex) ?: throw NullPointerException()
        // Inserting at the loader index requires the cache to already hold every earlier index,
        // otherwise add throws an out-of-bounds error.
        cachedService.add(loaderIndex, nextService)
      }
      mCursor += 1
      return nextService as T
    }
  }
}
