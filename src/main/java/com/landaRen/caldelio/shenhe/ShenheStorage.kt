package com.landaren.caldelio.shenhe

import android.content.Context
import com.landaren.caldelio.log.getLog
import com.landaren.caldelio.monitor.DBEvent
import com.landaren.caldelio.monitor.DBHelper
import com.landaren.caldelio.monitor.IStorage
import com.landaren.caldelio.monitor.Priority
import com.landaren.caldelio.monitor.monitor.Monitor
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.LimitQueue

/**
 * @desc 用于存储数据
 */
class ShenheStorage constructor(
	context: Context,
	businessID: String,
	private val config: ShenHeConfig
) : IStorage {
	
	companion object {
		private const val TAG = "ShenheStorage"
	}
	
	/**
	 * Both queues are sized to memoryCacheSize, which the config has clamped to 30..100.
	 */
	private val highPriorityQueue: LimitQueue<DBEvent> = LimitQueue(config.memoryCacheSize)
	
	private val normalPriorityQueue: LimitQueue<DBEvent> = LimitQueue(config.memoryCacheSize)
	
	private var dbHelper = DBHelper(context, "mihoyo-shenhe", "shenhe_$businessID", null, 1).apply {
		init()
	}

	private var dbMaxCount = config.dbMaxCount

	@Volatile
	private var dbCurCount: Int = 0

	private var isDBCountLimitReported = false

	init {
		// Expired rows are removed only under EXPIRED, and this happens before counting so that
		// dbCurCount does not include them.
		when (config.expiredStrategy) {
			ExpiredStrategy.EXPIRED -> config.expiredStrategy
			else -> null
		}?.let {
			dbHelper.expiredData(config.expiredTime)
		}
		dbCurCount = dbHelper.getCount()
		getLog().i(TAG, "dbCurCount: $dbCurCount")
		firstFillQueue()
	}
	
	/**
	 * 第一次需要将数据填充到对应队列中
	 */
	private fun firstFillQueue() {
		// The rows come back newest first, so they are reversed before adding, which puts the
		// oldest at the front of the queue.
		dbHelper.queryData(config.memoryCacheSize,Priority.HIGH)?.asReversed()?.let {
			highPriorityQueue.addAll(it)
		}
		dbHelper.queryData(config.memoryCacheSize,Priority.NORMAL)?.asReversed()?.let {
			normalPriorityQueue.addAll(it)
		}
	}
	
	//遇到错误限流
	//可能在多线程进行操作，需要加入同步
	@Synchronized
	override fun saveData(event: DBEvent) {

		// Storage stops once dbMaxCount rows are stored. An
		// event rejected here is dropped and never reaches either the memory queue or the
		// database.
		if (dbCurCount >= dbMaxCount) {
			getLog().w(
				TAG,
				"saveData failed, db count over limit, " +
					"dbCurCount: $dbCurCount, dbMaxCount: $dbMaxCount，skip: $event"
			)
			// The monitor event fires only once for the life of this instance, even if the count
			// later falls back under the limit.
			if (!isDBCountLimitReported) {
				//异常的并且控制丢失率，这里埋点需要记录下
				isDBCountLimitReported = true
				Monitor.instance.monitor(mapOf(
					"report_tag" to "db_count_limit",
					"device_id" to Device.deviceId
				))
				getLog().w(TAG, "monitor db count over limit")
			}
			return
		}
		dbCurCount++
		getLog().i(TAG, "saveData success, dbCurCount: $dbCurCount")
		//添加到内存
		if (event.isHighPriority()) {
			highPriorityQueue.offer(event)
		} else {
			normalPriorityQueue.offer(event)
		}

		//持久化到数据库
		dbHelper.saveData(event)
	}
	
	/**
	 * 从内存队列请求数据，优先取高优先级数据，不足时用普通数据补齐
	 */
	//可能在多线程进行操作，需要加入同步
	@Synchronized
	override fun queryData(
		queryCount: Int,
		priority: Priority
	): List<DBEvent>? {

		val finalResult: List<DBEvent>? =
			when {
				// A request is answered only when it can be filled completely from normal events
				// alone, or when there is at least one high-priority event; otherwise null is
				// returned.
				highPriorityQueue.size <= 0 -> {
					when {
						normalPriorityQueue.size >= queryCount -> {
							getLog().i(
								TAG,
								"【queryData】fill normal event : queryCount: $queryCount, " +
									"highPriorityQueue size ${highPriorityQueue.size}, " +
									"normalPriorityQueue size: ${normalPriorityQueue.size}"
							)
							normalPriorityQueue.fillData(queryCount)
						}
						else -> {
							getLog().i(
								TAG,
								"【queryData】skip : queryCount: $queryCount, " +
									"highPriorityQueue size ${highPriorityQueue.size}, " +
									"normalPriorityQueue size: ${normalPriorityQueue.size}"
							)
							null
						}
					}
				}
				highPriorityQueue.size >= queryCount -> {
					getLog().i(
						TAG,
						"【queryData】fill high event : queryCount: $queryCount, " +
							"highPriorityQueue size ${highPriorityQueue.size}, " +
							"normalPriorityQueue size: ${normalPriorityQueue.size}"
					)
					highPriorityQueue.fillData(queryCount)
				}
				else -> {
					getLog().i(
						TAG,
						"【queryData】fill mix event : queryCount: $queryCount, " +
							"highPriorityQueue size ${highPriorityQueue.size}, " +
							"normalPriorityQueue size: ${normalPriorityQueue.size}"
					)
					highPriorityQueue.fillData(queryCount).run {
						// High-priority events come first and normal events fill the remainder.
						// For example, with queryCount 10 and 4 high events, up to 6 normal events
						// are added.
						this + normalPriorityQueue.fillData(queryCount - this.size)
					}
				}
			}
		return finalResult
	}
	
	/**
	 * 当内存队列数据不足时，从数据库获取数据填充内存队列
	 */
	//可能在多线程进行操作，需要加入同步
	@Synchronized
	fun fillWithStorage() {
		// The high-priority queue is refilled from the database only when it is completely empty,
		// in which case it asks for memoryCacheSize rows.
		highPriorityQueue.takeIf {
			it.size == 0
		}?.run {

			val needGetFromDB = config.memoryCacheSize - size
			if (needGetFromDB > 0) {
				dbHelper.queryData(needGetFromDB,Priority.HIGH)?.run {
					//由于查出来的数据是逆序，前部分为较新的数据
					getLog().i(
						TAG,
						"【fillWithStorage】: highPriorityQueue currentSize: ${highPriorityQueue.size}: " +
							"needGetFromDB: $needGetFromDB, realGetFromDB: ${this.size}"
					)
					highPriorityQueue.addAll(this.asReversed())
				}
			}
		}

		normalPriorityQueue.takeIf {
			//判断queue里面的数据可能为重上报，这里需要注意
			val isLessThanReportSize = it.size < config.reportSize
			if (isLessThanReportSize) {
				getLog().i(
					TAG,
					"【fillWithStorage】:normalPriorityQueue current size is ${it.size}, " +
						"less then reportSize: ${config.reportSize}, try to get from db"
				)
			}
			isLessThanReportSize
		}?.run {
			val needGetFromDB = config.memoryCacheSize - size
			if (needGetFromDB > 0) {
				dbHelper.queryData(needGetFromDB,Priority.NORMAL)?.run {
					getLog().i(
						TAG,
						"【fillWithStorage】: normalPriorityQueue currentSize: ${normalPriorityQueue.size}" +
							": needGetFromDB: $needGetFromDB, realGetFromDB: ${this.size}"
					)
					normalPriorityQueue.addAll(this.asReversed())
				}
			}
		}
	}
	
	/**
	 * 删除时应该按已经上报的数据进行删除，方便处理上报成功删除失败,上报失败删除也成功的问题
	 */
	//可能在多线程进行操作，需要加入同步
	@Synchronized
	override fun delData(datas: List<DBEvent>) {
		// The count goes down by the size of the list given, even if some of those events were not
		// actually stored.
		dbCurCount -= datas.size
		getLog().i(TAG, "delData success, dbCurCount: $dbCurCount")
		highPriorityQueue.delData(datas)
		normalPriorityQueue.delData(datas)
		dbHelper.delData(datas)
	}
}
