/*
 * Holds the contact list for the UI and sends inserts, updates and deletes to a repository built
 * in init from the database DAO.
 */
package com.pelnetia.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContactsViewModel(application: Application) : AndroidViewModel(application) {
    val repository: ContactsRepository
    val allContacts: LiveData<List<Contact>>

    init {
        val contactsDao = ContactsDatabase.getDatabase(application).getContactsDao()
        repository = ContactsRepository(contactsDao)
        allContacts = repository.getAllContacts()
    }


    /**
     * Each write runs on the IO dispatcher in viewModelScope and returns its Job, so it is
     * cancelled once the view model is cleared.
     */
    fun addContact(contact: Contact) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(contact)
    }

    fun updateContact(contact: Contact) = viewModelScope.launch(Dispatchers.IO) {
        repository.update(contact)
    }

    fun deleteContact(contact: Contact) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(contact)
    }
}
