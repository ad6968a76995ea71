/*
 * Checks the address store through its LiveData list. Inserting two addresses yields two rows.
 * Updating by id replaces one row without touching the other. An update for an id that is not
 * stored reports false. The database is reset after each test.
 */
package com.pelnetia

import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.datalayer.AddressRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Saved addresses: a new one gets its own id, an edit replaces it, the list follows. */
@RunWith(RobolectricTestRunner::class)
class AddressRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() = resetStoreDatabase()

    @Test
    fun addsAndEditsAddresses() {
        val repository = AddressRepository(app)
        var seen: List<AddressEntity> = emptyList()
        // observeForever keeps the LiveData active without a lifecycle owner, so every emission is
        // written to seen.
        repository.getAddress().observeForever { seen = it }

        assertTrue(repository.addNewAddress(AddressEntity(address = "12 Hill Road", city = "Pune", zip = "411001", country = "India")))
        assertTrue(repository.addNewAddress(AddressEntity(address = "3 Lake View", city = "Goa", zip = "403001", country = "India", username = "Asha")))
        awaitLiveData { seen.size == 2 }
        val first = seen.first { it.city == "Pune" }

        // Uses the stored row's id, so this replaces that row instead of adding a third address.
        assertTrue(repository.updateAddress(AddressEntity(first.id, "14 Hill Road", "Pune", "411002", "India")))
        awaitLiveData { seen.any { it.address == "14 Hill Road" } }
        // Sorted by id, the edited zip comes first because the test expects the first-inserted row
        // to have the lower id.
        assertEquals(listOf("411002", "403001"), seen.sortedBy { it.id }.map { it.zip })
        // 999 matches no stored id, so the update returns false.
        assertFalse(repository.updateAddress(AddressEntity(999, "Nowhere", "X", "0", "Y")))
    }

    /**
     * Polls for up to five seconds and drains the main looper on each pass, where LiveData
     * delivers its values. If the condition still fails after that, the test fails.
     */
    private fun awaitLiveData(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
