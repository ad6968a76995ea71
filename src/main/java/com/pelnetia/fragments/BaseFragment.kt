package com.pelnetia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pelnetia.activity.MainActivity
import com.pelnetia.utils.AppUtil

/**
 * Subclasses supply only the layout id. The host activity must be a MainActivity, because onCreate
 * casts to it.
 */
abstract class BaseFragment : Fragment() {
    private lateinit var actv: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actv = activity as MainActivity
    }

    abstract fun getLayout(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false)
    }

    protected fun redirectToLogin() {
        AppUtil.sendToLoginScreen(actv as AppCompatActivity?)
    }


    protected fun invalidateOptionMenu() {
        actv.invalidateOptionsMenu()
    }

    protected open fun registerToolbarListener() {
        if (::actv.isInitialized) {
            actv.registerToolbarListener()
        }
    }
    private fun unRegsiterToolbar() {
        if (::actv.isInitialized) {
            actv.unRegisterToolbarListener()
        }
    }
    /**
     * Every resume hides the toolbar and drops its listener. A subclass that wants either must
     * restore it after calling super.onResume().
     */
    override fun onResume() {
        super.onResume()
        hideToolbar(true)
        unRegsiterToolbar()
    }
    private fun hideToolbar(hideToolbar: Boolean) {
         actv.hideToolbar(hideToolbar)
    }


    protected fun toggleToolbar(showSearch: Boolean, title: String) {
        if (::actv.isInitialized) {
            actv.toggleSearchVisibility(showSearch, title)
        }
    }
}
