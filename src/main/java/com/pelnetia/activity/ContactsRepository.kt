/*
 * Thin layer over ContactsDao: the LiveData query is created once at construction and shared by
 * every caller, while writes call the DAO directly on the caller's thread.
 */
package com.pelnetia.activity

import androidx.lifecycle.LiveData

class ContactsRepository(private val contactsDao: ContactsDao) {

    private val allContacts: LiveData<List<Contact>> = contactsDao.getAllContacts()

    fun getAllContacts(): LiveData<List<Contact>> {
        return allContacts
    }

    fun insert(contact: Contact) {
        contactsDao.insert(contact)
    }

    fun delete(contact: Contact) {
        contactsDao.delete(contact)
    }

    fun update(contact: Contact) {
        contactsDao.update(contact)
    }

}
