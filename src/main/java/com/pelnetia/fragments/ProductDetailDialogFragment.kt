package com.pelnetia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelnetia.R
import com.pelnetia.base.network.models.product.VariantModel
import com.pelnetia.utils.AppUtil
import com.pelnetia.utils.ImageLoaderUtil

/**
 * A dialog that shows a VariantModel's image, name, description and price per quantity. The model
 * travels in the arguments bundle under "product", and newInstance is the way to build the dialog.
 * onCreate reads the model back, and onViewCreated fills the views only when it is present.
 */
class ProductDetailDialogFragment : DialogFragment() {
    private var product: VariantModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no "product" entry, product stays null and the views are
        // left unfilled.
        product = arguments?.getParcelable<VariantModel>("product")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (product != null) {
            ImageLoaderUtil.getInstance().loadImage(requireView().findViewById<ImageView>(R.id.product_image),product?.imageUrlOriginal)
            requireView().findViewById<TextView?>(R.id.product_title)?.text = product?.parentName
            requireView().findViewById<TextView?>(R.id.product_description)?.text =
                product?.parentDescription
            // The text is built by concatenation. For example, quantity 500 and unit "g" give
            // "<formatted mrp>/500 g". A null quantity or unit is printed as the text "null".
            requireView().findViewById<TextView?>(R.id.product_rate)
                ?.let { rate->
                    rate.text =AppUtil.formatCurrencyToRupees(product?.mrp ?: "") + "/" + product?.quantity + " " + product?.quantityUnit
                }
        }
    }

    companion object {
        fun newInstance(model: VariantModel): ProductDetailDialogFragment {
            val df = ProductDetailDialogFragment()
            val bundle = Bundle()
            // The framework keeps the arguments bundle across recreation, so the model survives
            // when the dialog is rebuilt.
            bundle.putParcelable("product", model)
            df.arguments = bundle
            return df
        }
    }
}
