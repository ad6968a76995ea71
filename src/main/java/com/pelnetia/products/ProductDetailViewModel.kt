/*
 * Wraps cart repository writes for a product variant and keeps AppPreferences.cartItemCount in
 * step with them. Each method gets a Boolean from the repository, changes the shared counter only
 * when it is true, and returns that Boolean.
 */
package com.pelnetia.products

import android.app.Application
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.datalayer.CartFunctionsRepository
import com.pelnetia.utils.AppPreferences
import com.pelnetia.viewmodels.BaseViewModel

class ProductDetailViewModel(application: Application) : BaseViewModel(application) {
    private val cartFunctionsRepository = CartFunctionsRepository(application)
    fun addToCart(model: VariantModel) : Boolean {

        var isUpdated: Boolean
        // A non-null result means the variant is already in the cart, so its quantity is raised
        // and updated in place rather than added again.
        val existingItemModel = cartFunctionsRepository.checkItemExists(model.id)
        if (existingItemModel != null) {
            existingItemModel.addedQuantity += 1
            isUpdated = cartFunctionsRepository.updateItemInCart(existingItemModel)

        } else {
            isUpdated = cartFunctionsRepository.addItemToCart(model)

        }

        // The counter moves only when the write succeeded, so a failed insert or update leaves it
        // unchanged.
        if(isUpdated){
            AppPreferences.cartItemCount+=1
        }

        return isUpdated
    }

    // action: 1 increases the item quantity, 2 decreases it
    fun updateCart(model: VariantModel,action : Int) : Boolean {
        var isUpdated = false
        // An action matching neither constant leaves isUpdated false and the counter untouched.
        when(action){
            AppConstants.INCREASE_CART ->{
                model.addedQuantity += 1

                val existingItemModel = cartFunctionsRepository.checkItemExists(model.id)
                if (existingItemModel != null) {
                    existingItemModel.addedQuantity += 1
                    isUpdated = cartFunctionsRepository.updateItemInCart(existingItemModel)

                } else {
                    isUpdated = cartFunctionsRepository.addItemToCart(model)
                }

                if (isUpdated) {
                    AppPreferences.cartItemCount += 1
                }
            }

            AppConstants.DECREASE_CART ->{
                model.addedQuantity -= 1
                // Reaching zero removes the item instead of storing a zero quantity; for example,
                // a quantity of 1 decremented to 0 calls deleteItemFromCart.
                if (model.addedQuantity == 0) {
                    isUpdated = cartFunctionsRepository.deleteItemFromCart(model)
                } else {
                    isUpdated = cartFunctionsRepository.updateItemInCart(model)
                }

                if(isUpdated){
                    AppPreferences.cartItemCount-=1
                }
            }

        }


        return isUpdated
    }

    fun deleteItemFromCart(model: VariantModel) : Boolean {
        val isDeleted = cartFunctionsRepository.deleteItemFromCart(model)
        if(isDeleted){
            // The whole quantity is subtracted, so a variant with addedQuantity 3 lowers the count
            // by 3.
            AppPreferences.cartItemCount-=model.addedQuantity
        }

        return isDeleted

    }


}
