package com.pelnetia

import com.pelnetia.base.network.models.product.AttributeValueMapping
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.Base
import com.pelnetia.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room cart as the application hands it to Base: add, update, remove and the unit count. */
@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest {

    @After
    fun close() = resetStoreDatabase()

    private fun variant(id: Int, added: Int) = VariantModel(id = id, mrp = "120", quantity = "1",
        parentName = "Rice", addedQuantity = added, attributes = listOf(AttributeValueMapping("Size", "1 kg")))

    @Test
    fun keepsTheCartAndCountsUnits() {
        val cart = Base.cartFunctions
        assertEquals(0, AppPreferences.cartItemCount)
        assertTrue(cart.addItemToCart(variant(7, 2)))
        assertTrue(cart.addItemToCart(variant(8, 1)))
        assertEquals(3, cart.getCartItemsCount())

        val stored = cart.checkItemExists(7)!!
        assertEquals(listOf(AttributeValueMapping("Size", "1 kg")), stored.attributes)
        stored.addedQuantity = 5
        assertTrue(cart.updateItemInCart(stored))
        assertEquals(5, cart.checkItemExists(7)!!.addedQuantity)
        assertEquals(6, cart.getCartItemsCount())

        assertTrue(cart.deleteItemFromCart(stored))
        assertNull(cart.checkItemExists(7))
        assertTrue(cart.deleteAllDataFromCart())
        assertFalse(cart.deleteAllDataFromCart())
        assertEquals(0, cart.getCartItemsCount())
    }

    @Test
    fun updatingAnItemNotInTheCartSavesNothing() {
        assertFalse(Base.cartFunctions.updateItemInCart(variant(9, 1)))
        assertNull(Base.cartFunctions.checkItemExists(9))
    }
}
