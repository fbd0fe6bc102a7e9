/*
 * Holds the layout logic shared by sign-in modal cards. Subclasses supply the four child views and
 * the icon-to-text spacing, and they call the styling helpers here while inflating.
 * applyImageStyle, applyIconToTextSpace and computeTextMaxWidth size and style the icon and the
 * text. setContent, which BaseSnackbar.showSnackbar calls right after inflating, fills in the
 * texts and rewires the description's constraints depending on whether there is a title.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import tv.belsario.screen.homesso.R
import tv.belsario.utils.Logger

abstract class SignInModalLayout(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    /**
     * Implementations must return children of this layout, because setContent clones and rewrites
     * this layout's constraints using the ids of the other three views.
     */
    abstract val contentLayout: ConstraintLayout
    abstract val imageView: AppCompatImageView
    abstract val titleTextView: AppCompatTextView
    abstract val descriptionTextView: AppCompatTextView
    abstract val iconToTextSpace: Int

    fun applyImageStyle(
        imageView: AppCompatImageView,
        context: Context,
        styleReference: Int
    ) {

        // The typed array's indices follow the order of this array, so they are looked up with
        // indexOf below rather than hard-coded.
        val STYLEABLE_ARRAY = intArrayOf(
            android.R.attr.layout_width,
            android.R.attr.layout_height, // Index = 1
            android.R.attr.tint // Index = 2
        )

        val typedArray = context.obtainStyledAttributes(
            styleReference,
            STYLEABLE_ARRAY
        )

        try {

            val widthIndex = STYLEABLE_ARRAY.indexOf(android.R.attr.layout_width)
            // getLayoutDimension accepts both pixel sizes and match_parent or wrap_content, and
            // falls back to WRAP_CONTENT when the attribute is missing.
            val imageWidth = typedArray.getLayoutDimension(widthIndex, ViewGroup.LayoutParams.WRAP_CONTENT)

            val heightIndex = STYLEABLE_ARRAY.indexOf(android.R.attr.layout_height)
            val imageHeight = typedArray.getLayoutDimension(heightIndex, ViewGroup.LayoutParams.WRAP_CONTENT)

            imageView.layoutParams.width = imageWidth
            imageView.layoutParams.height = imageHeight

            val tintIndex = STYLEABLE_ARRAY.indexOf(android.R.attr.tint)
            val tintColor = typedArray.getColor(
                tintIndex,
                ContextCompat.getColor(context, R.color.vzb_tertiary_color)
            )

            // Tinting goes through a wrapped copy from DrawableCompat, and that copy has to be set
            // back on the view for the tint to show.
            val wrappedDrawable = DrawableCompat.wrap(imageView.drawable)
            DrawableCompat.setTint(wrappedDrawable, tintColor)

            imageView.setImageDrawable(wrappedDrawable)
        } finally {
            typedArray.recycle()
        }
    }

    fun applyIconToTextSpace(textView: AppCompatTextView, iconToTextSpace: Int) {
        // The parent must supply MarginLayoutParams. Assigning the params back makes the view lay
        // out again with the new margin.
        val marginLayoutParams = textView.layoutParams as MarginLayoutParams
        marginLayoutParams.leftMargin = iconToTextSpace
        textView.layoutParams = marginLayoutParams
    }

    fun computeTextMaxWidth(
        context: Context,
        paddingHorizontal: Int,
        imageWidth: Int,
        iconToTextSpace: Int
    ): Int {
        val metrics = context.resources.displayMetrics

        // The modal may take up to a third of the screen width
        val maxAllowedWidth = (metrics.widthPixels * 0.33).toInt()

        // Example: a widthPixels of 1080 gives a maxAllowedWidth of 356. With 24 px padding, a 48
        // px image and 16 px space, the text may use 356 - 112 = 244 px.
        val textMaxWidth = maxAllowedWidth - (
                2 * paddingHorizontal + imageWidth + iconToTextSpace
                )

        Logger.v(
            TAG, "Snackbar max width: " + maxAllowedWidth + "\n" +
                    " Image width: " + imageWidth + " \n" +
                    " Icon to text space: " + iconToTextSpace + "\n" +
                    " Text max width: " + textMaxWidth
        )

        return textMaxWidth
    }

    fun setContent(title: String, description: String) {
        titleTextView.text = title
        descriptionTextView.text = description

        // Only an exactly empty title hides the title view; a title of just spaces stays visible.
        titleTextView.visibility = when (title) {
            "" -> View.GONE
            else -> View.VISIBLE
        }

        when (title) {
            "" -> {
                // With no title, the description moves to the right of the icon and is centred on
                // it vertically, because its top and bottom are pinned to the icon's top and
                // bottom.
                val constraintSet = ConstraintSet()
                constraintSet.clone(contentLayout)
                constraintSet.clear(descriptionTextView.id, ConstraintSet.START)
                constraintSet.clear(descriptionTextView.id, ConstraintSet.TOP)
                constraintSet.clear(descriptionTextView.id, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    descriptionTextView.id,
                    ConstraintSet.START,
                    imageView.id,
                    ConstraintSet.END
                )
                constraintSet.connect(
                    descriptionTextView.id,
                    ConstraintSet.TOP,
                    imageView.id,
                    ConstraintSet.TOP
                )
                constraintSet.connect(
                    descriptionTextView.id,
                    ConstraintSet.BOTTOM,
                    imageView.id,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(contentLayout)

                // The gap is cut to three quarters, so an iconToTextSpace of 16 px becomes 12 px.
                applyIconToTextSpace(descriptionTextView, (iconToTextSpace * 0.75).toInt())
            }
            else -> {
                // With a title, the description lines up with the title's start and sits below it.
                // Its bottom constraint is cleared and left unconnected.
                val constraintSet = ConstraintSet()
                constraintSet.clone(contentLayout)
                constraintSet.clear(descriptionTextView.id, ConstraintSet.START)
                constraintSet.clear(descriptionTextView.id, ConstraintSet.TOP)
                constraintSet.clear(descriptionTextView.id, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    descriptionTextView.id,
                    ConstraintSet.START,
                    titleTextView.id,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    descriptionTextView.id,
                    ConstraintSet.TOP,
                    titleTextView.id,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(contentLayout)
            }
        }
    }

    companion object {
        const val TAG = "SignInModalLayout"
    }
}
