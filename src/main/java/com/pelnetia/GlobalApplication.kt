/*
 * Connects the cart and product feature modules to this app's screens and keeps two app-wide
 * configuration objects. onCreate runs the base setup first, then registers the web view and order
 * status intents, an address form callback and a search callback. The two configs are stored
 * through the set methods and read through the get methods.
 */
package com.pelnetia

import android.content.Intent
import com.pelnetia.activity.AddAddressActivity
import com.pelnetia.activity.SearchActivity
import com.pelnetia.base.network.models.AppConfigModel
import com.pelnetia.base.network.models.PublicStoreDataModel
import com.pelnetia.feature.cart.resource.CartResource
import com.pelnetia.feature.product.resource.ProductResource
import com.pelnetia.order.OrderStatusActivity
import com.pelnetia.payment.WebViewNavigationActivity

class GlobalApplication : PelnetiaApplication() {

    /**
     * Both config fields are lateinit, so a get method called before its matching set method
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var appPublicStoreConfig: PublicStoreDataModel

    private lateinit var appConfigModel: AppConfigModel

    override fun onCreate() {
        super.onCreate()
        // The feature modules reach the app's own screens through these hooks.
        CartResource.addIntentWebView(Intent(this, WebViewNavigationActivity::class.java))
        CartResource.addIntentOrderSuccess(Intent(this, OrderStatusActivity::class.java))
        // A null address opens an empty form; otherwise the address is passed as the "address"
        // extra.
        CartResource.addGotoAddAddress { context, address ->
            val intent = Intent(context, AddAddressActivity::class.java)
            if (address != null) intent.putExtra("address", address)
            context.startActivity(intent)
        }
        // Started from the application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK; category_id is always 0 here.
        ProductResource.addGotoSearch {
            startActivity(Intent(this, SearchActivity::class.java)
                .putExtra("category_id", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun getPublicStoreConfig(): PublicStoreDataModel {
        return appPublicStoreConfig
    }

    fun setPublicStoreConfig(appPublicStoreConfig: PublicStoreDataModel) {
        this.appPublicStoreConfig = appPublicStoreConfig
    }

    fun getAppConfigModel(): AppConfigModel {
        return appConfigModel
    }

    fun setAppConfig(appConfigModel: AppConfigModel) {
        this.appConfigModel = appConfigModel
    }

}
