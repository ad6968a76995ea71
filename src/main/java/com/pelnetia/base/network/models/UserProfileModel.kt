/*
 * Wraps one mutable profile record, which is built either from just a phone number or from a
 * postal address.
 */
package com.pelnetia.base.network.models

class UserProfileModel(profileBean: ProfileBean) {
    var profile: ProfileBean = profileBean

    class ProfileBean(id: Int, phoneNo: String) {
        var phone: String

        var address = ""

        var city = ""

        var country = ""

        var zip = ""

        var user_id = id

        init {
            phone = phoneNo
        }

        /**
         * Delegates with an empty phone, so a profile built this way has a blank phone and the
         * four address fields set.
         */
        constructor(
            id: Int,
            address: String,
            city: String,
            country: String,
            zip: String
        ) : this(id, "") {
            this.address = address
            this.city = city
            this.country = country
            this.zip = zip
        }
    }
}
