/*
 * Event store: save one, fetch a batch by priority, delete some.
 */
package com.landaren.caldelio.monitor

interface IStorage {
    fun saveData(event: DBEvent)
    fun queryData(queryCount: Int, priority: Priority = Priority.NORMAL): List<DBEvent>?
    fun delData(datas: List<DBEvent>)
}
