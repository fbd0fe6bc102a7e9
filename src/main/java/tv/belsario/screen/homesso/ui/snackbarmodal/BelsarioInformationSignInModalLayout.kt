/*
 * Styles the information variant of the sign-in modal. The constructor reads text appearances,
 * image style, spacing, margins, padding and an optional background from a default style resource
 * into fields. onFinishInflate then applies them to the child views once those children exist.
 * Child views are found by id through getters overriding ones declared by the base
 * SignInModalLayout, and the helpers applyImageStyle, applyIconToTextSpace and computeTextMaxWidth
 * are called on that base. The image is always set to the unconnected drawable.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import tv.belsario.screen.homesso.R

class BelsarioInformationSignInModalLayout(context: Context, attributeSet: AttributeSet) :
    SignInModalLayout(context, attributeSet) {

    companion object {
        const val TAG = "BelsarioInformationSignInModalLayout"
    }

    /**
     * Null when the style leaves the background attribute unset; the content layout then keeps the
     * background it already had.
     */
    private val backgroundDrawable: Drawable?
    private val signInMarginRight: Int
    private val signInMarginBottom: Int
    private val titleTextAppearance: Int
    private val descriptionTextAppearance: Int
    private val imageStyle: Int
    private val signInPaddingHorizontal: Int
    private val signInPaddingVertical: Int

    /**
     * Each access runs a fresh findViewById, so these getters are only usable after the children
     * are inflated, as in onFinishInflate.
     */
    override val contentLayout: ConstraintLayout
        get() = findViewById(R.id.information_snack_bar_content_layout)
    override val imageView: AppCompatImageView
        get() = findViewById(R.id.information_snack_bar_cast_image_view)
    override val titleTextView: AppCompatTextView
        get() = findViewById(R.id.information_snack_bar_title_text_view)
    override val descriptionTextView: AppCompatTextView
        get() = findViewById(R.id.information_snack_bar_desc_text_view)
    override val iconToTextSpace: Int

    init {
        // The attribute set argument is null, so values come only from the theme and the
        // Information default style. The second argument of each getter below is the fallback when
        // neither sets the attribute.
        val typedArray = context.obtainStyledAttributes(
            null, R.styleable.BelsarioInformationSignInModalLayout,
            0, R.style.BelsarioHomeSSO_BelsarioSignInModalLayout_Information
        )

        titleTextAppearance = typedArray.getResourceId(R.styleable.BelsarioInformationSignInModalLayout_vzb_titleTextAppearance,
            R.style.BelsarioHomeSSO_TextAppearance_Title_SignInModal)

        descriptionTextAppearance = typedArray.getResourceId(R.styleable.BelsarioInformationSignInModalLayout_vzb_descriptionTextAppearance,
            R.style.BelsarioHomeSSO_TextAppearance_Description_SignInModal)

        imageStyle = typedArray.getResourceId(R.styleable.BelsarioInformationSignInModalLayout_vzb_imageStyle,
            R.style.BelsarioHomeSSO_ImageStyle_SignInModal)

        // getDimensionPixelOffset truncates to whole pixels, so a dimension of 12.6px yields 12.
        iconToTextSpace = typedArray.getDimensionPixelOffset(R.styleable.BelsarioInformationSignInModalLayout_vzb_iconToTitleSpace,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_icon_to_text_space))

        backgroundDrawable = typedArray.getDrawable(R.styleable.BelsarioInformationSignInModalLayout_vzb_background)

        signInMarginRight = typedArray.getDimensionPixelOffset(R.styleable.BelsarioInformationSignInModalLayout_vzb_signInModalMarginRight,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_margin_horizontal))

        signInMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.BelsarioInformationSignInModalLayout_vzb_signInModalMarginBottom,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_margin_vertical))

        signInPaddingHorizontal = typedArray.getDimensionPixelOffset(R.styleable.BelsarioInformationSignInModalLayout_vzb_signInModalPaddingHorizontal,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_padding_horizontal))

        signInPaddingVertical = typedArray.getDimensionPixelOffset(R.styleable.BelsarioInformationSignInModalLayout_vzb_signInModalPaddingVertical,
            context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_padding_vertical))

        // Recycled only after every field is read; the TypedArray must not be touched after this.
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Local copies keep each getter to a single findViewById lookup.
        val imageView = imageView
        imageView.setImageResource(R.drawable.vzb_unconnected)
        applyImageStyle(imageView, imageView.context, imageStyle)

        val titleView = titleTextView
        // The one-argument setTextAppearance exists only from API 23 (M); older devices need the
        // form that also takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setTextAppearance(titleTextAppearance)
        } else {
            titleView.setTextAppearance(titleView.context, titleTextAppearance)
        }
        applyIconToTextSpace(titleView, iconToTextSpace)

        val descriptionView = descriptionTextView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            descriptionView.setTextAppearance(descriptionTextAppearance)
        } else {
            descriptionView.setTextAppearance(descriptionView.context, descriptionTextAppearance)
        }

        // Caps the description width from the horizontal padding, the image's layout width and the
        // icon gap, so long text wraps rather than growing past that cap. The title gets no such
        // cap.
        val maxWidth = computeTextMaxWidth(descriptionView.context, signInPaddingHorizontal,
            imageView.layoutParams.width, iconToTextSpace)

        descriptionView.maxWidth = maxWidth

        val contentLayout = contentLayout
        backgroundDrawable?.let {
            contentLayout.background = it
        }
        // Padding is symmetric: the same horizontal value on left and right, and the same vertical
        // value on top and bottom.
        contentLayout.setPadding(signInPaddingHorizontal, signInPaddingVertical,
            signInPaddingHorizontal, signInPaddingVertical)

        // The cast requires the content layout's parent to be a FrameLayout and throws otherwise.
        // The existing params object is changed in place, setting margins only on the right and
        // bottom.
        val layoutParams = contentLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, signInMarginRight, signInMarginBottom)
    }

}
