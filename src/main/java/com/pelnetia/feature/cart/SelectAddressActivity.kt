/*
 * Shows the addresses from CartViewModel's addressList in a RecyclerView and returns the tapped
 * row's index to the caller as an activity result. Each emission of addressList builds a new
 * AddressAdapter. Its row-tap callback sets RESULT_OK and finishes. Its edit callback, like the
 * add button, hands off to CartResource.gotoAddAddress.
 */
package com.pelnetia.feature.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.datalayer.AddressEntity
import com.pelnetia.feature.cart.adapter.AddressAdapter
import com.pelnetia.feature.cart.adapter.AddressClickListener
import com.pelnetia.feature.cart.databinding.ActivitySelectAddressBinding
import com.pelnetia.feature.cart.resource.CartResource

class SelectAddressActivity : BaseActivity() {

    companion object {
        /**
         * The index set by a row tap reaches the caller only if the caller started this activity
         * for a result.
         */
        fun callingIntent(context: Context): Intent {
            return Intent(context, SelectAddressActivity::class.java)
        }
    }

    /**
     * The model is scoped to this activity, so the same CartViewModel survives configuration
     * changes. It is built lazily on its first use inside onCreate.
     */
    private val viewModel: CartViewModel by lazy {
        ViewModelProvider(this).get(CartViewModel::class.java)
    }

    lateinit var binding: ActivitySelectAddressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //set toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Address"
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Every emission replaces the adapter and re-registers the add-button listener, so the
        // button does nothing until addressList first emits.
        viewModel.addressList.observe(this, object : Observer<List<AddressEntity>> {
            override fun onChanged(list: List<AddressEntity>) {
                binding.addressRecyclerView.adapter =
                    AddressAdapter(list, object : AddressClickListener {
                        override fun onClick(position: Int) {
                            val data = Intent()
                            // Only the index into the emitted list is returned, not the entity, so
                            // the caller must read it against the same ordering: position 2 means
                            // list[2].
                            data.putExtra("SELECTED_ADDRESS", position)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }

                        override fun onEdit(position: Int) {
                            // Uses the list captured by this emission, so edit opens the entity
                            // that was shown when the row was bound.
                            CartResource.gotoAddAddress(
                                this@SelectAddressActivity,
                                list[position]
                            )
                        }

                    })
                binding.addressRecyclerView.isNestedScrollingEnabled = false

                binding.addAddressButton.setOnClickListener {
                    // Passes null where onEdit passes the row's entity.
                    CartResource.gotoAddAddress(
                        this@SelectAddressActivity,
                        null
                    )
                }
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes without calling setResult, so the caller gets the default
            // RESULT_CANCELED.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
