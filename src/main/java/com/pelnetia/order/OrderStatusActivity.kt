package com.pelnetia.order

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.pelnetia.R
import com.pelnetia.activity.MainActivity
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.databinding.OrderStatusActivityBinding

/**
 * The order placed screen. It shows the order number passed as "order_no"; continue shopping
 * returns to the main screen.
 */
class OrderStatusActivity : BaseActivity() {

    private lateinit var binding: OrderStatusActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.order_status_activity)

        intent.getStringExtra("order_no")?.let {
            binding.orderNoText.text = getString(R.string.cart_order_no, it)
        }

        binding.btnContinueShopping.setOnClickListener {
            startActivity(MainActivity.getCallingIntent(this).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
            finish()
        }
    }
}
