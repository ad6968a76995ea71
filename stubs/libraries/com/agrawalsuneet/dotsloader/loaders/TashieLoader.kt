// Stand-in for the dotsloader library's TashieLoader, which no registry here serves: a row of dots that
// shows while the view is visible, declared in layouts and shown or hidden by the app.
package com.agrawalsuneet.dotsloader.loaders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class TashieLoader(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        gravity = Gravity.CENTER
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(3) {
            addView(View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.GRAY) }
            }, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }
}
