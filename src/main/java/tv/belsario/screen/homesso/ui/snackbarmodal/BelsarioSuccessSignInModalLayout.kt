/*
 * Builds the success sign-in modal card. The init block reads its look from a fixed style resource
 * into private fields, and uses dimension resources when the style lacks an attribute.
 * onFinishInflate then applies those fields to the child views: the icon, the two text
 * appearances, and the padding and margins of the card. The child views are found by id on each
 * access, so they are only present after inflation has added them.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import tv.belsario.screen.homesso.R

class BelsarioSuccessSignInModalLayout(context: Context, attributeSet: AttributeSet) :
    SignInModalLayout(context, attributeSet) {

    private var titleTextAppearance = 0
    private var descriptionTextAppearance = 0
    private var imageStyle = 0
    /**
     * Assigned once in init from the vzb_iconToTitleSpace attribute. The base class also reads it
     * in setContent to set the description's left margin.
     */
    override val iconToTextSpace: Int
    private var background: Drawable? = null
    private var marginRight = 0
    private var marginBottom = 0
    private var paddingHorizontal = 0
    private var paddingVertical = 0

    init {

        // Values come from the default style only; the attribute set is not consulted
        val attrArray = context.obtainStyledAttributes(
            null,
            R.styleable.BelsarioSuccessSignInModalLayout,
            0,
            R.style.BelsarioHomeSSO_BelsarioSignInModalLayout_Success
        )


        titleTextAppearance = attrArray.getResourceId(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_titleTextAppearance,
            R.style.BelsarioHomeSSO_TextAppearance_Title_SignInModal
        )

        descriptionTextAppearance = attrArray.getResourceId(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_descriptionTextAppearance,
            R.style.BelsarioHomeSSO_TextAppearance_Description_SignInModal
        )

        imageStyle = attrArray.getResourceId(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_imageStyle,
            R.style.BelsarioHomeSSO_ImageStyle_SignInModal
        )

        iconToTextSpace = attrArray.getDimensionPixelOffset(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_iconToTitleSpace,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_icon_to_text_space)
        )

        // Stays null when the style defines no vzb_background, and then onFinishInflate leaves the
        // layout's own background in place.
        background = attrArray.getDrawable(R.styleable.BelsarioSuccessSignInModalLayout_vzb_background)

        marginRight = attrArray.getDimensionPixelOffset(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_signInModalMarginRight,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_margin_horizontal)
        )

        marginBottom = attrArray.getDimensionPixelOffset(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_signInModalMarginBottom,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_margin_vertical)
        )

        paddingHorizontal = attrArray.getDimensionPixelOffset(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_signInModalPaddingHorizontal,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_padding_horizontal)
        )

        paddingVertical = attrArray.getDimensionPixelOffset(
            R.styleable.BelsarioSuccessSignInModalLayout_vzb_signInModalPaddingVertical,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_padding_vertical)
        )

        attrArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The drawable must be set before applyImageStyle, because that helper wraps and tints the
        // image view's current drawable and also sets its width and height from imageStyle.
        imageView.let {
            it.setImageResource(R.drawable.vzb_connected)
            applyImageStyle(it, it.context, imageStyle)
        }

        titleTextView.let {
            // The single-argument setTextAppearance exists only from API 23, so older releases
            // need the Context overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.setTextAppearance(titleTextAppearance)
            } else {
                it.setTextAppearance(it.context, titleTextAppearance)
            }
            applyIconToTextSpace(it, iconToTextSpace)
        }

        descriptionTextView.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.setTextAppearance(descriptionTextAppearance)
            } else {
                it.setTextAppearance(it.context, descriptionTextAppearance)
            }
            // This uses the image width that applyImageStyle set in the icon block above, so that
            // block must run first. Example: a 1920 px screen gives a 633 px cap; with 24 px
            // padding, a 48 px image and 16 px space, the text gets 633 - (48 + 48 + 16) = 521 px.
            it.maxWidth =
                computeTextMaxWidth(it.context, paddingHorizontal, imageView.layoutParams.width, iconToTextSpace)
        }

        contentLayout.let {

            background?.let { backgroundDrawable ->
                it.background = backgroundDrawable
            }

            // The padding is the same on left and right, which matches the 2 * paddingHorizontal
            // subtracted in computeTextMaxWidth. The margins set next push the card in from the
            // right and bottom edges only.
            it.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

            (it.layoutParams as LayoutParams).setMargins(
                0,
                0,
                marginRight,
                marginBottom
            )
        }
    }

    /**
     * Each of these getters calls findViewById on every access rather than caching, so these ids
     * must exist in the inflated success layout.
     */
    override val contentLayout: ConstraintLayout
        get() = findViewById(R.id.success_snack_bar_content_layout)

    override val imageView: AppCompatImageView
        get() = findViewById(R.id.success_snack_bar_cast_image_view)

    override val titleTextView: AppCompatTextView
        get() = findViewById(R.id.success_snack_bar_title_text_view)

    override val descriptionTextView: AppCompatTextView
        get() = findViewById(R.id.success_snack_bar_desc_text_view)

    companion object {
        const val TAG = "BelsarioSuccessSignInModalLayout"
    }
}
