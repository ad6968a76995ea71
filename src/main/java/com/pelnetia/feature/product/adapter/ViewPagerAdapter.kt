/*
 * Supplies one tab page per subcategory of the given category. Each page is a CategoryFragment
 * built from that subcategory's id and the shared selection callback, and each tab's title is the
 * subcategory's name. A null subcategory list, element, id or name throws NullPointerException
 * through the !! operators.
 */
package com.pelnetia.feature.product.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.pelnetia.base.network.models.category.CategoryModel
import com.pelnetia.feature.product.CategoryFragment

class ViewPagerAdapter(
    val fm: FragmentManager,
    val categoryId: Int,
    val category: CategoryModel,
    val selectedItemListener: (position: Int) -> Unit
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return category.subCategory?.size!!
    }

    override fun getItem(position: Int): Fragment {
        return CategoryFragment(category.subCategory?.get(position)?.id!!, selectedItemListener = selectedItemListener)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return category.subCategory?.get(position)?.name!!
    }
}
