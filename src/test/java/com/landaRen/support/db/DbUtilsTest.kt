package com.landaRen.support.db

import com.landaRen.support.db.annotation.Column
import com.landaRen.support.db.annotation.Id
import com.landaRen.support.db.annotation.Table
import com.landaRen.support.db.sqlite.Selector
import com.landaRen.support.db.sqlite.WhereBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The store the kibana reports and saved accounts rest on: ids given on insert, queries with
 * bound values, replace by id, delete by id or condition, and the upgrade hook on a new version.
 */
@RunWith(RobolectricTestRunner::class)
class DbUtilsTest {

    @Table(name = "test_item")
    class Item {
        @Id
        @Column(column = "id")
        var id: Int = 0

        @Column(column = "name")
        var name: String = ""

        @Column(column = "score")
        var score: Long = 0

        @Column(column = "ok")
        var ok: Boolean = false
    }

    private fun item(name: String, score: Long) = Item().also { it.name = name; it.score = score; it.ok = score > 1 }

    @Test
    fun storesQueriesReplacesAndDeletes() {
        val context = RuntimeEnvironment.getApplication()
        val db = DbUtils.create(context, "test.db", 1, null)
        val items = listOf(item("a", 1), item("b", 5), item("c", 3))
        db.saveOrUpdateAll(items)
        assertEquals(listOf(1, 2, 3), items.map { it.id })

        val top = db.findFirst(Selector.from(Item::class.java).where("ok", "=", true).orderBy("score", true))!!
        assertEquals("b", top.name)
        // values are bound, so text that looks like SQL matches nothing
        assertNull(db.findFirst(Selector.from(Item::class.java).where("name", "=", "a' OR '1'='1")))

        top.name = "b2"
        db.saveOrUpdate(top)
        assertEquals(3L, db.count(Item::class.java))
        assertEquals("b2", db.findAll(Selector.from(Item::class.java).where("id", "=", 2)).single().name)

        db.deleteById(Item::class.java, 1)
        db.delete(Item::class.java, WhereBuilder.b("score", ">", 4))
        assertEquals(listOf("c"), db.findAll(Item::class.java).map { it.name })

        var upgraded: Pair<Int, Int>? = null
        DbUtils.create(context, "test.db", 2) { _, old, new -> upgraded = old to new }
        assertEquals(1 to 2, upgraded)
    }
}
