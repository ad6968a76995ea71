/*
 * Tests the cart functions reached through Base, and a database file taken back to version 5 by
 * hand. One test walks through add, update, delete and clear while checking the total unit count.
 * Another opens the old file and expects its store to be carried over, or, when the copy cannot
 * run, the file left at version 5 with its store row. The last shows that updating an item not in
 * the cart saves nothing.
 */
package com.pelnetia

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.pelnetia.base.network.models.product.AttributeValueMapping
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.Base
import com.pelnetia.datalayer.StoreDatabase
import com.pelnetia.datalayer.StoreFunctionsRepository
import com.pelnetia.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Room cart as the application hands it to Base: add, update, remove and the unit count; the database an earlier version left. */
@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest {

    @After
    fun close() = resetStoreDatabase()

    /**
     * addedQuantity is the unit count that getCartItemsCount adds up, and the attribute list
     * checks that attributes survive storage.
     */
    private fun variant(id: Int, added: Int) = VariantModel(id = id, mrp = "120", quantity = "1",
        parentName = "Rice", addedQuantity = added, attributes = listOf(AttributeValueMapping("Size", "1 kg")))

    @Test
    fun keepsTheCartAndCountsUnits() {
        val cart = Base.cartFunctions
        assertEquals(0, AppPreferences.cartItemCount)
        assertTrue(cart.addItemToCart(variant(7, 2)))
        assertTrue(cart.addItemToCart(variant(8, 1)))
        // Units, not lines: 2 + 1 = 3 from two lines.
        assertEquals(3, cart.getCartItemsCount())

        val stored = cart.checkItemExists(7)!!
        assertEquals(listOf(AttributeValueMapping("Size", "1 kg")), stored.attributes)
        stored.addedQuantity = 5
        assertTrue(cart.updateItemInCart(stored))
        assertEquals(5, cart.checkItemExists(7)!!.addedQuantity)
        // Raising variant 7 from 2 to 5 units gives 5 + 1 = 6.
        assertEquals(6, cart.getCartItemsCount())

        assertTrue(cart.deleteItemFromCart(stored))
        assertNull(cart.checkItemExists(7))
        assertTrue(cart.deleteAllDataFromCart())
        // Clearing an already empty cart returns false, so the result tells whether any row was
        // removed.
        assertFalse(cart.deleteAllDataFromCart())
        assertEquals(0, cart.getCartItemsCount())
    }

    /** The app's database taken back to version 5, with a selected store; [change] then alters it further. */
    private fun version5Database(change: SQLiteDatabase.() -> Unit = {}): String {
        val app = RuntimeEnvironment.getApplication()
        // Opening it writable forces the file to be created at the current schema before it is
        // rewritten below.
        StoreDatabase.getDatabase(app).openHelper.writableDatabase
        resetStoreDatabase()
        val path = app.getDatabasePath("store_database").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Dropping these columns, together with setting the version to 5 below, is what makes
            // the app's next open run the upgrade path.
            for (column in listOf("attributes", "min_order_quantity", "max_order_quantity")) it.execSQL("ALTER TABLE product_items DROP COLUMN $column")
            it.execSQL("ALTER TABLE user_address DROP COLUMN username")
            it.insert("store_details", null, ContentValues().apply {
                put("id", 70633); put("user_id", 1); put("store_name", "FreshMart"); put("city", "Pune")
            })
            // The caller's extra change runs on the same connection before the version is written.
            it.change()
            // Written last, so the upgrade starts from 5 when the app next opens the file.
            it.version = 5
        }
        return path
    }

    @Test
    fun anEarlierDatabaseKeepsItsStoreOrStaysAsItWasWhenItCannotBeCarriedOver() {
        val app = RuntimeEnvironment.getApplication()
        version5Database()
        // The store row inserted at version 5 is still readable after the upgrade.
        assertEquals("Pune", StoreFunctionsRepository(app).getStoreInfo()!!.city)
        resetStoreDatabase()
        app.deleteDatabase("store_database")

        // A store table without a column that the copy reads.
        val path = version5Database { execSQL("ALTER TABLE store_details DROP COLUMN calling_link") }
        // Opening the file runs the upgrade, which cannot copy the store table, so the read
        // throws.
        assertThrows(Exception::class.java) { StoreFunctionsRepository(app).getStoreInfo() }
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use {
            // After the failed upgrade the file still reports version 5 and keeps its single store
            // row.
            assertEquals(5, it.version)
            assertEquals(1, DatabaseUtils.queryNumEntries(it, "store_details"))
        }
    }

    @Test
    fun updatingAnItemNotInTheCartSavesNothing() {
        // No stored line has id 9, so the update reports false and inserts nothing.
        assertFalse(Base.cartFunctions.updateItemInCart(variant(9, 1)))
        assertNull(Base.cartFunctions.checkItemExists(9))
    }
}
