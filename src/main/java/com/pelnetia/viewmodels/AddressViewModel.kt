/*
 * Saves an address both on the server, as a profile update, and in the local address store. The
 * server request runs asynchronously and reports through addressUpdated or errorCode, while the
 * local save reports at once through addStatus. Observers should treat the two as separate results
 * that can disagree.
 */
package com.pelnetia.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelnetia.base.network.models.UserProfileModel
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.datalayer.AddressRepository
import com.pelnetia.network.ApiClient
import com.pelnetia.utils.AppPreferences
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressViewModel(application: Application) : BaseViewModel(application) {
    private var addressRepository: AddressRepository
    private var addressList: LiveData<List<AddressEntity>>
    val addStatus = MutableLiveData<Boolean>()
    var addressUpdated = MutableLiveData<Boolean>()
    var errorCode = MutableLiveData<Int>()

    /**
     * Reports only the server outcome: addressUpdated becomes true on a 2xx reply, otherwise
     * errorCode holds the HTTP status; addressUpdated becomes false when no reply came.
     */
    private val UPDATE_USER_DATA: Callback<ResponseBody> = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                addressUpdated.value = true
            } else {
                errorCode.value = response.code()
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            addressUpdated.value = false
        }
    }

    init {
        addressRepository = AddressRepository(application)
        addressList = addressRepository.getAddress()
    }

    /**
     * The address goes to the server and to the local store in the same call, and the local save
     * does not wait for the server reply. With update false a new row is added. With update true
     * the existing row is changed.
     */
    fun addAddress(address: AddressEntity, update: Boolean = false) {
        // The request body pairs the user id read from AppPreferences under "USER_ID" with the
        // address's street, city, country and zip.
        val profileModel = UserProfileModel(
            UserProfileModel.ProfileBean(
                AppPreferences.getInt("USER_ID"),
                address.address,
                address.city,
                address.country,
                address.zip
            )
        )

        // If APIService is null no request is sent and addressUpdated becomes false, but the local
        // save below still runs.
        ApiClient.getAPIService()?.updateUserData(profileModel)?.enqueue(UPDATE_USER_DATA)
            ?: addressUpdated.setValue(false)

        // addStatus is set before the server callback can fire, so observers see the local result
        // first. It holds the Boolean returned by the chosen repository call.
        addStatus.value = if (update) {
            addressRepository.updateAddress(address)
        } else {
            addressRepository.addNewAddress(address)
        }
    }


}
