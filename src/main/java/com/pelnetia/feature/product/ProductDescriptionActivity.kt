/*
 * Shows one product's detail screen, opened with a ProductModel passed as an intent extra under
 * PRODUCT. onCreate fills gaps in the variants' images and thumbnails, shows the first variant,
 * and wires the attribute picker so that a choice goes through updateVariantDetails and
 * matchMapping to pick the variant shown. Cart buttons send changes to ProductsViewModel, then
 * redraw from the variant's addedQuantity. They also invalidate the options menu so the cart badge
 * and the checkout bar are rebuilt in updateCartCount. selectedVariant is the index shared by the
 * click handlers, onRestart and the attribute matching.
 */
package com.pelnetia.feature.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.pelnetia.base.data.AppUtil
import com.pelnetia.base.network.models.product.Attribute
import com.pelnetia.base.network.models.product.AttributeValueMapping
import com.pelnetia.base.network.models.product.ProductImages
import com.pelnetia.base.network.models.product.ProductModel
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.base.utils.AppConstants
import com.pelnetia.base.utils.AppPreferences
import com.pelnetia.base.utils.InjectUtils
import com.pelnetia.base.utils.extension.roundTo
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.feature.cart.CartReviewActivity
import com.pelnetia.feature.product.adapter.AttributeAdapter
import com.pelnetia.feature.product.adapter.AttributeViewHolder
import com.pelnetia.feature.product.adapter.DescriptionAdapter
import com.pelnetia.feature.product.adapter.ProductImageViewPagerAdapter
import com.pelnetia.feature.product.databinding.ActivityProductDescriptionBinding
import com.pelnetia.feature.product.di.DaggerProductComponent
import javax.inject.Inject

class ProductDescriptionActivity : BaseActivity() {
    /**
     * Index into product.variants of the variant on screen; starts at 0 because onCreate first
     * shows variants[0].
     */
    var selectedVariant: Int = 0
    lateinit var product: ProductModel
    lateinit var binding: ActivityProductDescriptionBinding

    private var menu: Menu? = null
    /**
     * Images of the first variant with a non-empty image list; the image pager gets these
     * alongside the shown variant's own images.
     */
    var defaultProductImages: List<ProductImages>? = null
    /**
     * First non-empty thumbnail among the variants; stays null if no variant has one.
     */
    var defaultImageUrlThumb: String? = null
    private val viewModel by lazy {
        ViewModelProvider(this).get(ProductsViewModel::class.java)
    }

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Passed to the attribute adapter so a picked attribute combination comes back into
     * updateVariantDetails.
     */
    lateinit var attributeHandler: AttributeViewHolder.AttributeChangeHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection must run before updateCartCount, which reads appPreferences once the menu is
        // created.
        DaggerProductComponent
            .builder()
            .baseComponent(InjectUtils.provideBaseComponent(applicationContext))
            .build().inject(this)
        // The extra must be present and readable as a Parcelable ProductModel under PRODUCT, or
        // the !! throws.
        product = intent.getParcelableExtra(PRODUCT)!!
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle("")
        supportActionBar?.setHomeAsUpIndicator(com.pelnetia.feature.cart.R.drawable.ic_back_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.screen_title)?.text = product.name

        attributeHandler = object : AttributeViewHolder.AttributeChangeHandler {
            override fun onChange(mapping: ArrayList<AttributeValueMapping>) {
                updateVariantDetails(mapping)
            }

        }

        product?.let { it ->
            it.variants.forEach {
                if (defaultProductImages==null){
                    if (it.images!=null&&it.images.isNullOrEmpty().not())
                        defaultProductImages = it.images
                }

                if (defaultImageUrlThumb==null&&it.imageUrlThumb!=null){
                    if (it.imageUrlThumb!!.isNotEmpty())
                        defaultImageUrlThumb = it.imageUrlThumb
                }

                // showDescription shows parentName, so each variant is given its parent's id, name
                // and description here.
                it.parentId = product.id
                it.parentName = product.name
                it.parentDescription = product.description
            }

            // Variants without a usable thumbnail fall back to the first one found
            it.variants.forEach { variantModel ->
                if (variantModel.imageUrlThumb==null|| variantModel.imageUrlThumb!!.isEmpty()|| variantModel.imageUrlThumb == "https://cdn.storefront.example/uploads/"){
                    // The fallback can itself be null when no variant has a usable thumbnail.
                    variantModel.imageUrlThumb=defaultImageUrlThumb
                }
            }

            Log.i("Tag", "onCreate: $it")
            // Needs at least one variant, or indexing here throws.
            val variantModel = it.variants[0]
            showDescription(variantModel)
            binding.attributesRecyclerView.isNestedScrollingEnabled = false
            if (product.attributes != null) {
                binding.attributesRecyclerView.isVisible = true
                showAttributes(product.attributes, attributeHandler)
            } else {
                binding.attributesRecyclerView.isVisible = false
            }
        }

        // Builds the toast text from the variant's attributes, for example "Shirt (Size: M)".
        binding.addToCartButton.setOnClickListener {
            viewModel.addToCart(product.variants[selectedVariant])
            val toast =
                product.name + " " + getAttributesFromMapping(product.variants[selectedVariant].attributes) + " added to the cart"
            // Redraws from addedQuantity, then invalidateOptionsMenu makes onCreateOptionsMenu run
            // again so the badge shows the new count.
            handleCartButtons(product.variants[selectedVariant])
            invalidateOptionsMenu()
            Toast.makeText(
                this,
                toast,
                Toast.LENGTH_SHORT
            ).show()
        }
        binding.plusButton.setOnClickListener {
            val variant = product.variants[selectedVariant]
            // Nothing is redrawn unless the view model reports that the cart actually changed.
            val isUpdated = viewModel.updateCart(variant, AppConstants.INCREASE_CART)
            if (isUpdated) {
                handleCartButtons(variant)
                invalidateOptionsMenu()
            }
        }
        binding.minusButton.setOnClickListener {
            val variant = product.variants[selectedVariant]
            val isUpdated = viewModel.updateCart(variant, AppConstants.DECREASE_CART)
            if (isUpdated) {
                handleCartButtons(variant)
                invalidateOptionsMenu()
                // The removal toast shows only when this decrement brought the count to zero.
                if (variant.addedQuantity == 0) {
                    val toast =
                        product.name + " " + getAttributesFromMapping(variant.attributes) + " removed from the cart"
                    Toast.makeText(
                        this,
                        toast,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        if (product.description==null){
            binding.descriptionContainer.isGone=true
        }else{
            binding.descriptionContainer.isNestedScrollingEnabled =false
            val adapter = DescriptionAdapter(product.description!!)
            binding.descriptionContainer.adapter = adapter
        }
    }

    /**
     * Redraws every variant-dependent view. It runs on first show, on a new attribute match and on
     * onRestart, so each field is set or hidden on every call.
     */
    fun showDescription(variant: VariantModel) {
        binding.productNameTextView.text = variant.parentName
        binding.priceTextView.text = AppUtil.formatCurrencyToRupees(variant.mrp)
        binding.quantityTextView.text = "${variant.quantity} ${variant.quantityUnit}"
        // The SKU follows the variant shown, hidden when it has none.
        binding.skuIdContainer.isVisible = variant.skuId != null
        binding.skuIdTextView.text = variant.skuId

        // Refreshed before handleCartButtons at the end, which chooses between the add button and
        // the plus/minus counter from this value.
        variant.addedQuantity = viewModel.getProductCount(variant)

        //handle showing of retail price
        binding.descriptionPriceOffPercentageTextView.isVisible = false
        binding.priveOriginalTextView.isVisible = false
        // For example, displayMrp 120 and mrp 100 give a saving of 20 and a percentage of
        // 20*100/120, about 16.7 before rounding. The original price and the percentage show only
        // when the rounded saving is above zero, and displayMrp must parse as a number.
        if (!variant.displayMrp.isNullOrEmpty()) {
            val saving = variant.displayMrp!!.toDouble() - variant.mrp.toDouble()
            val savingRounded = saving.roundTo(2)
            if (savingRounded > 0) {
                binding.descriptionPriceOffTextView.text =
                    "You save " + AppUtil.formatCurrencyToRupees(savingRounded.toString())
                val savingPercentage =
                    (savingRounded * 100 / variant.displayMrp!!.toDouble()).roundTo(0).toInt()
                binding.descriptionPriceOffPercentageTextView.text = "$savingPercentage% off"
                binding.descriptionPriceOffPercentageTextView.isVisible = true
                binding.priveOriginalTextView.text =
                    AppUtil.formatCurrencyToRupees(variant.displayMrp!!)
                binding.priveOriginalTextView.isVisible = true
            }
        }

        if (variant.minOrderQuantity!=null){
            val minMessage="Minimum Order Quantity: ${variant.minOrderQuantity}"
            binding.minQuantityTextView.isVisible=true
            binding.minQuantityTextView.text=minMessage
        }else{
            binding.minQuantityTextView.isVisible=false
        }

        if (variant.maxOrderQuantity!=null){
            val maxMessage="Maximum Order Quantity: ${variant.maxOrderQuantity}"
            binding.maxQuantityTextView.isVisible=true
            binding.maxQuantityTextView.text=maxMessage
        }else{
            binding.maxQuantityTextView.isVisible=false
        }

        handleCartButtons(variant)

        val productImageViewPagerAdapter =
            ProductImageViewPagerAdapter(supportFragmentManager, variant.images,defaultProductImages ?: listOf())
        binding.productImageViewPager.adapter = productImageViewPagerAdapter


        // Passing true makes the tab dots follow the adapter when it is replaced for another
        // variant.
        binding.tabLayout.setupWithViewPager(binding.productImageViewPager, true)
    }

    /**
     * The initial selection in the picker comes from variants[0]'s attributes; nothing is set if
     * either list is null.
     */
    private fun showAttributes(
        attributes: List<Attribute>?,
        attributeHandler: AttributeViewHolder.AttributeChangeHandler
    ) {
        attributes?.let {
            val attributeValueMappings = product.variants[0].attributes
            attributeValueMappings?.let {
                val adapter = AttributeAdapter(attributes, attributeHandler, it)
                binding.attributesRecyclerView.adapter = adapter
            }
        }
    }

    /**
     * Picks the first variant whose own attributes all appear in the chosen mapping. Extra entries
     * in the mapping do not block a match, so a variant with only Size: M matches a choice of
     * Size: M and Color: Red.
     */
    fun updateVariantDetails(mapping: ArrayList<AttributeValueMapping>) {
        var selected = false
        product.variants?.forEachIndexed { index, variant ->
            if (!selected) {
                // The !! throws if a variant reaches this check with null attributes.
                if (matchMapping(variant.attributes!!, mapping)) {
                    selectedVariant = index
                    showDescription(variant)
                    selected = true
                    return@forEachIndexed
                }
            }
        }
        if (!selected) {
            val attr = getAttributesFromMapping(mapping)
            Toast.makeText(
                this,
                "${product.name} $attr variant is not available",
                Toast.LENGTH_SHORT
            ).show()
            // With no match, the picker is rebuilt from variants[0]'s attributes while
            // selectedVariant keeps its old value.
            showAttributes(product.attributes, attributeHandler)
        }
    }

    /**
     * Returns true when every entry of mapping1 has an entry in mapping2 with the same name and
     * value. The check runs one way only, so an empty mapping1 always matches.
     */
    fun matchMapping(
        mapping1: List<AttributeValueMapping>,
        mapping2: List<AttributeValueMapping>
    ): Boolean {
        var matched = true
        mapping1.forEach {
            var pointMatched = false
            mapping2.forEach { other ->
                if (it.name == other.name && it.value == other.value) {
                    pointMatched = true
                    return@forEach
                }
            }
            if (!pointMatched) {
                matched = false
                return matched
            }
        }
        return matched
    }

    /**
     * For example, [Size: M, Color: Red] gives "(Size: M, Color: Red)"; null or empty gives "", so
     * toasts then hold only the product name.
     */
    fun getAttributesFromMapping(attributeValueMappings: List<AttributeValueMapping>?): String {
        if (attributeValueMappings.isNullOrEmpty())
            return ""
        var mappingString = "("
        attributeValueMappings.forEachIndexed { index, attributeValueMapping ->
            if (index < attributeValueMappings.size - 1)
                mappingString += "${attributeValueMapping.name}: ${attributeValueMapping.value}, "
            else
                mappingString += "${attributeValueMapping.name}: ${attributeValueMapping.value}"
        }
        mappingString += ")"
        return mappingString
    }

    /**
     * A count of zero shows the add button. Any other count shows the plus/minus container with
     * that count.
     */
    fun handleCartButtons(variant: VariantModel) {
        if (variant.addedQuantity == 0) {
            findViewById<MaterialButton>(R.id.addToCartButton).isVisible = true
            findViewById<RelativeLayout>(R.id.plusMinusContainer).isVisible = false
        } else {
            findViewById<MaterialButton>(R.id.addToCartButton).isVisible = false
            findViewById<RelativeLayout>(R.id.plusMinusContainer).isVisible = true
            findViewById<TextView>(R.id.countTextView).text = variant.addedQuantity.toString()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.cart_menu2, menu)
        this.menu = menu
        updateCartCount()
        return super.onCreateOptionsMenu(menu)
    }

    /*
    * Update the cart count
    * */
    private fun updateCartCount() {

        // menu is null until onCreateOptionsMenu has run, so an earlier call from onRestart
        // updates only the checkout bar.
        if (menu != null) {
            val item = menu!!.findItem(R.id.cart_menu_item)
            // A new action view is set on every call, so the click listener and badge text are set
            // again on it each time.
            item?.setActionView(R.layout.cart_icon2)
            val constraintLayout =
                item?.actionView as ConstraintLayout

            val badgeTextView =
                constraintLayout.findViewById<TextView>(R.id.txtViewForBadgesCount)
            constraintLayout.setOnClickListener {
                val intent = CartReviewActivity.callingIntent(this)
                startActivity(intent)
            }
            badgeTextView?.let { it.text = appPreferences.getCartItemCount().toString() }

        }
        // The label pluralises from the count, for example 1 gives "1 Item" and 3 gives "3 Items".
        if (appPreferences.getCartItemCount() > 0) {
            binding.cartCheckout.isVisible = true
            var itemCountText = appPreferences.getCartItemCount().toString()
            itemCountText += " Item"
            if (appPreferences.getCartItemCount() > 1) {
                itemCountText += "s"
            }

            binding.itemCount.text = itemCountText

            binding.checkoutPadding.isVisible = true
            binding.cartCheckout.setOnClickListener {
                val intent = CartReviewActivity.callingIntent(this)
                startActivity(intent)
            }
        } else {
            binding.cartCheckout.isVisible = false
            binding.checkoutPadding.isVisible = false
        }

    }

    /**
     * When the screen returns, for example from the cart, the cart may have changed, so the badge,
     * the shown variant's count and its buttons are read again.
     */
    override fun onRestart() {
        super.onRestart()
        updateCartCount()
        val variant = product.variants[selectedVariant]
        variant.addedQuantity = viewModel.getProductCount(variant)
        showDescription(variant)
    }

    companion object {

        /**
         * Key shared by callingIntent and onCreate's getParcelableExtra; both must use the same
         * value.
         */
        const val PRODUCT = "product"

        fun callingIntent(context: Context, product: ProductModel): Intent {
            val intent = Intent(context, ProductDescriptionActivity::class.java)
            intent.putExtra(PRODUCT, product)
            return intent
        }
    }
}
