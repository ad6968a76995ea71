/*
 * Gives fragments a shared base that inflates the layout named by getLayout and forwards toolbar,
 * options-menu and login actions to the hosting MainActivity. The activity reference is captured
 * once in onCreate, and every helper goes through it.
 */
package com.pelnetia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelnetia.activity.MainActivity
import com.pelnetia.utils.AppUtil

abstract class BaseFragment : Fragment() {
    private lateinit var mainActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not a MainActivity, so every subclass must be hosted by
        // one.
        mainActivity = activity as MainActivity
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
        AppUtil.sendToLoginScreen(mainActivity)
    }


    protected fun invalidateOptionMenu() {
        mainActivity.invalidateOptionsMenu()
    }

    protected open fun registerToolbarListener() {
        // This guard lets the helper run before onCreate without an uninitialized-property
        // exception.
        if (::mainActivity.isInitialized) {
            mainActivity.registerToolbarListener()
        }
    }
    private fun unRegisterToolbar() {
        if (::mainActivity.isInitialized) {
            mainActivity.unRegisterToolbarListener()
        }
    }
    /**
     * Each resume passes true to hideToolbar and unregisters the listener. Subclasses that change
     * the toolbar must do so after calling super.
     */
    override fun onResume() {
        super.onResume()
        hideToolbar(true)
        unRegisterToolbar()
    }
    private fun hideToolbar(visibility: Boolean) {
         mainActivity.hideToolbar(visibility)
    }


    protected fun toggleToolbar(showSearch: Boolean, title: String) {
        if (::mainActivity.isInitialized) {
            mainActivity.toggleSearchVisibility(showSearch, title)
        }
    }
}
