package com.pelnetia.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.pelnetia.R
import com.pelnetia.base_ui.BaseActivity
import com.pelnetia.viewmodels.SelectedStoreViewModel

/**
 * Looks up the store page whose slug PageAdapter passed in and shows its title and content in
 * WebContentPageActivity. The loader stays until the store pages arrive.
 */
class PageActivity : BaseActivity() {

    private val viewModel: SelectedStoreViewModel by lazy {
        ViewModelProvider(this).get(SelectedStoreViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page)
        val slug = intent.getStringExtra("slug")

        viewModel.storeAppPages.observe(this) { pages ->
            val page = pages.orEmpty().firstOrNull { it.slug == slug }
            if (page != null) {
                startActivity(Intent(this, WebContentPageActivity::class.java).apply {
                    putExtra("title", page.title ?: page.name)
                    putExtra("content", page.content)
                })
            } else {
                Toast.makeText(this, R.string.main_page_not_found, Toast.LENGTH_SHORT).show()
            }
            finish()
        }
        viewModel.getStorePages()
    }
}
