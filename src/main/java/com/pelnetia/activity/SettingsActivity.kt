/*
 * Shows the user's stored phone number and the first saved address, and sends edit and add taps to
 * other screens. The phone text is read from AppPreferences under USER_PHONE_NO in onCreate. It is
 * read again when ContactInfoActivity returns RESULT_OK for request 101. Address display follows
 * the view model's addressList: a non-empty list shows the first entry and hides the add link, and
 * an empty list does the reverse. selectedAddress gets a value only after a non-empty list has
 * arrived.
 */
package com.pelnetia.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.products.ProductsViewModel
import com.pelnetia.utils.AppPreferences

class SettingsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set only by the addressList observer to the list's first entry. It is handed to
     * AddAddressActivity when the edit-address icon is tapped.
     */
    private lateinit var selectedAddress: AddressEntity

    /**
     * Created on first access, which is the observe call in onCreate. ViewModelProvider scopes it
     * to this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        // The stored number fills the placeholder in mobile_number_value. The second argument is
        // returned when no number has been saved under the key.
        findViewById<TextView>(R.id.mobile_number)?.let {
            it.text = String.format(
                resources.getString(R.string.mobile_number_value),
                AppPreferences.getString("USER_PHONE_NO", "0000000000")
            )
        }

        // Each of these clickable views uses this activity as its listener, and onClick tells them
        // apart by view id.
        findViewById<ImageView>(R.id.edit_mobile_number)?.run {
            setOnClickListener(this@SettingsActivity)
        }

        findViewById<ImageView>(R.id.edit_address)?.run {
            setOnClickListener(this@SettingsActivity)
        }

        findViewById<TextView>(R.id.add_address)?.run {
            setOnClickListener(this@SettingsActivity)
        }

        findViewById<AppCompatImageView>(R.id.ic_arrowBack)?.run {
            setOnClickListener(this@SettingsActivity)
        }

        // Observed with this activity as the lifecycle owner, so each new list value re-runs the
        // whole show-or-hide decision.
        viewModel.addressList.observe(this, Observer {
            it.run {
                if (this.isNotEmpty()) {
                    // Only index 0 is used. With three saved addresses, the first one is shown and
                    // offered for editing.
                    selectedAddress = this[0]
                    findViewById<Group>(R.id.address_group)?.run {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.add_address)?.run {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.address)?.run {
                        text = "${selectedAddress.address}, " +
                                "${selectedAddress.city}, " +
                                "${selectedAddress.zip}, " +
                                "${selectedAddress.country}"
                    }
                } else {
                    findViewById<Group>(R.id.address_group)?.run {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.add_address)?.run {
                        visibility = View.VISIBLE
                    }
                }
            }
        })

    }

    override fun onClick(v: View?) {
        val id = v?.id
        // A null view gives a null id, so no branch runs.
        if (id != null && id == R.id.edit_mobile_number) {
            val intent = Intent(
                this@SettingsActivity,
                ContactInfoActivity::class.java
            )
            // The same value, 101, goes in the extra and in the request code, and onActivityResult
            // matches on it.
            intent.putExtra("action_constant", 101)
            startActivityForResult(
                intent, 101
            )
        } else if (id != null && id == R.id.edit_address) {
            val intent = Intent(
                this@SettingsActivity,
                AddAddressActivity::class.java
            )
            // putExtra only compiles here if AddressEntity is Serializable or Parcelable.
            intent.putExtra("address", selectedAddress)
            startActivity(intent)
        } else if (id != null && id == R.id.add_address) {
            startActivity(Intent(this@SettingsActivity, AddAddressActivity::class.java))
        } else if (id != null && id == R.id.ic_arrowBack) {
            onBackPressed()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The new number is re-read from AppPreferences, and the returned Intent's contents are
        // not used.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            findViewById<TextView>(R.id.mobile_number)?.let {
                it.text = String.format(
                    resources.getString(R.string.mobile_number_value),
                    AppPreferences.getString("USER_PHONE_NO", "0000000000")
                )
            }
        }

    }
}
