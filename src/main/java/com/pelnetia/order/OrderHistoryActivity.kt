/*
 * Shows the signed-in user's order history and routes each order action to another screen or to
 * the view model. The layout is bound to OrderHistoryViewModel, and the activity only toggles an
 * empty-state group from the list LiveData. Row taps, status changes and pay actions come back
 * from OrderHistoryAdapter through OrderClickListener. The list is fetched again on every resume
 * and after each successful status change. Payment runs in WebViewNavigationActivity, and its
 * result returns through onActivityResult under REQUEST_FOR_PAYMENT_CODE.
 */
package com.pelnetia.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelnetia.R
import com.pelnetia.activity.MainActivity
import com.pelnetia.base.network.models.order.OrderHistoryItem
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.databinding.ActivityOrderHistoryBinding
import com.pelnetia.payment.WebViewNavigationActivity
import com.pelnetia.utils.AppUtil
import com.pelnetia.viewmodels.OrderHistoryViewModel

class OrderHistoryActivity : BaseActivity(), OrderHistoryAdapter.OrderClickListener {

    /**
     * Scoped to this activity, so it survives rotation; it is first created when onCreate assigns
     * it to the binding.
     */
    private val viewModel: OrderHistoryViewModel by lazy {
        ViewModelProvider(this).get(OrderHistoryViewModel::class.java)
    }
    private lateinit var orderAdapter: OrderHistoryAdapter
    private lateinit var orderHistoryBinding: ActivityOrderHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orderHistoryBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_history)
        // Needed so LiveData used in layout expressions updates the views while this activity is
        // active.
        orderHistoryBinding.lifecycleOwner = this

        findViewById<Toolbar>(R.id.tool_bar)?.let { setSupportActionBar(it) }
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.tool_bar)?.setNavigationOnClickListener {
            onBackPressed()
        }

        if (::orderHistoryBinding.isInitialized) {
            orderHistoryBinding.orderHistoryModel = viewModel
        }

        orderAdapter = OrderHistoryAdapter()
        // Registering the activity routes the adapter's tap, status change and pay actions to the
        // overrides below.
        orderAdapter.setOrderClickListener(this)

        findViewById<RecyclerView>(R.id.order_list)?.apply {
            setLayoutManager(LinearLayoutManager(this@OrderHistoryActivity))
            adapter = orderAdapter
        }

        // Any emitted value sends the user to login; the value itself is ignored.
        viewModel.tokenExpiryStatus.observe(this) {
            redirectToLogin()
        }
        // Refetches so the changed order shows its new status in the list.
        viewModel.orderStatusChangeSuccessful.observe(this) {
            viewModel.fetchOrderHistoryData()
        }
        viewModel.statusMessage.observe(this) { message ->
            AppUtil.showToastMessage(message, this@OrderHistoryActivity)
        }

        // Only switches the empty-state group: an empty list shows it, and one or more orders hide
        // it.
        viewModel.orderHistoryLiveData.observe(this) { orderHistories ->
            val noOrdersGroup: Group = findViewById(R.id.noordersgroup)

            if (orderHistories.isEmpty()) {
                noOrdersGroup.visibility = View.VISIBLE

            } else
                noOrdersGroup.visibility = View.GONE
        }


        findViewById<MaterialButton>(R.id.btnContinueShopping).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP reuses an existing MainActivity in the back stack and removes the
                // screens above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            finish()
        }
    }

    override fun onNavigateUp(): Boolean {
        onBackPressed()
        return super.onNavigateUp()
    }

    override fun orderClicked(model: OrderHistoryItem) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("order", model)
        startActivity(intent)
    }

    override fun changeOrderStatus(model: OrderHistoryItem) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.status_message_dialog)
        // Exact, case-sensitive match: "NEW" or "PROCESSING" gives "CANCEL ORDER", and any other
        // status, such as "SHIPPED", gives "RETURN ORDER".
        val orderStatusText = if (model.status == "NEW" || model.status == "PROCESSING") "CANCEL" else "RETURN"
        val statusMsg = "$orderStatusText ORDER"
        dialog.findViewById<TextView>(R.id.changeOrderStatusButton).apply {
            text = statusMsg
        }
        dialog.findViewById<TextView>(R.id.changeOrderStatusButton).setOnClickListener {
            // An untouched field passes an empty string as the message; the dialog closes right
            // after the request is sent.
            val statusMessage = dialog.findViewById<EditText>(R.id.statusMessageEditText).text.toString()
            viewModel.changeOrderStatus(model, statusMessage)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun payNow(model: OrderHistoryItem) {
        val intent = Intent(this, WebViewNavigationActivity::class.java)
        intent.putExtra("token", model.paymentToken)
        intent.putExtra("order_no", model.id)
        // The payment token and order id go to the web payment screen; its outcome is read in
        // onActivityResult.
        startActivityForResult(intent, AppConstants.REQUEST_FOR_PAYMENT_CODE)

    }

    protected fun redirectToLogin() {
        AppUtil.sendToLoginScreen(this)
    }

    override fun onResume() {
        super.onResume()
        // Also runs when returning from the detail or payment screens, so the list reflects
        // changes made there.
        viewModel.fetchOrderHistoryData()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, other request codes and results with no data are ignored without any
        // message.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.REQUEST_FOR_PAYMENT_CODE && data != null) {
            val isSuccess: Boolean = data.getBooleanExtra("payment_transaction", false)
            val orderNo: String? = data.getStringExtra("order_no")
            // With no order_no nothing happens; if the success flag is missing, it defaults to
            // false and the error dialog is shown.
            orderNo?.let {
                if (isSuccess) {
                    redirectToSuccessfulOrder(orderNo)
                } else {
                    showGeneralErrorMessage()
                }
            }
        }
    }
    private fun redirectToSuccessfulOrder(orderNo: String) {
        startActivity(
            Intent(this, OrderStatusActivity::class.java).apply {
                putExtra("order_no", orderNo)
            }
        )
        // Finishing keeps Back on the status screen from returning to this history list.
        finish()
    }


    private fun showGeneralErrorMessage() {
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.payment_error))
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
