/*
 * Styles the progress variant of the sign-in modal and runs a looping icon animation in its image
 * view. The constructor reads text appearances, image style, spacing, margins, padding and an
 * optional background from the Progress default style into fields. onFinishInflate then builds and
 * starts the animation, applies the text styles, caps the description width, and pads and
 * positions the content layout. Child views are found by id through overridden getters, so all
 * view work waits until inflation finishes. The helpers applyImageStyle, applyIconToTextSpace and
 * computeTextMaxWidth are called on the base SignInModalLayout.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tv.belsario.screen.homesso.R
import tv.belsario.utils.Logger

class BelsarioProgressSignInModalLayout(context: Context, attributeSet: AttributeSet) :
    SignInModalLayout(context, attributeSet) {

    companion object {
        /**
         * Log tag for the warning written when the animation fails to start.
         */
        const val TAG = "BelsarioProgressSignInModalLayout"
    }

    /**
     * Null when the style leaves the background attribute unset; the content layout then keeps its
     * existing background.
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
     * are inflated.
     */
    override val contentLayout: ConstraintLayout
        get() = findViewById(R.id.progress_snack_bar_content_layout)
    override val imageView: AppCompatImageView
        get() = findViewById(R.id.progress_snack_bar_cast_image_view)
    override val titleTextView: AppCompatTextView
        get() = findViewById(R.id.progress_snack_bar_title_text_view)
    override val descriptionTextView: AppCompatTextView
        get() = findViewById(R.id.progress_snack_bar_desc_text_view)
    override val iconToTextSpace: Int

    init {
        // The attribute set argument is null, so values come only from the theme and the Progress
        // default style. The second argument of each getter below is the fallback when neither
        // sets the attribute.
        val typedArray = context.obtainStyledAttributes(
            null, R.styleable.BelsarioProgressSignInModalLayout,
            0, R.style.BelsarioHomeSSO_BelsarioSignInModalLayout_Progress
        )

        titleTextAppearance =
            typedArray.getResourceId(R.styleable.BelsarioProgressSignInModalLayout_vzb_titleTextAppearance,
                R.style.BelsarioHomeSSO_TextAppearance_Title_SignInModal)

        descriptionTextAppearance =
            typedArray.getResourceId(R.styleable.BelsarioProgressSignInModalLayout_vzb_descriptionTextAppearance,
                R.style.BelsarioHomeSSO_TextAppearance_Description_SignInModal)

        imageStyle = typedArray.getResourceId(R.styleable.BelsarioProgressSignInModalLayout_vzb_imageStyle,
            R.style.BelsarioHomeSSO_ImageStyle_SignInModal)

        iconToTextSpace =
            typedArray.getDimensionPixelOffset(R.styleable.BelsarioProgressSignInModalLayout_vzb_iconToTitleSpace,
                context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_icon_to_text_space))

        backgroundDrawable = typedArray.getDrawable(R.styleable.BelsarioProgressSignInModalLayout_vzb_background)

        signInMarginRight =
            typedArray.getDimensionPixelOffset(R.styleable.BelsarioProgressSignInModalLayout_vzb_signInModalMarginRight,
                context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_margin_horizontal))

        signInMarginBottom =
            typedArray.getDimensionPixelOffset(R.styleable.BelsarioProgressSignInModalLayout_vzb_signInModalMarginBottom,
                context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_margin_vertical))

        signInPaddingHorizontal =
            typedArray.getDimensionPixelOffset(R.styleable.BelsarioProgressSignInModalLayout_vzb_signInModalPaddingHorizontal,
                context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_padding_horizontal))

        signInPaddingVertical =
            typedArray.getDimensionPixelOffset(R.styleable.BelsarioProgressSignInModalLayout_vzb_signInModalPaddingVertical,
                context.resources.getDimensionPixelOffset(R.dimen.sign_in_modal_padding_vertical))

        // Recycled only after every field is read; the TypedArray must not be touched after this.
        typedArray.recycle()
    }

    // Builds a looping frame animation of the connection progress icons and shows it in the image view.
    private fun createProgressAnimation(imageView: ImageView): AnimationDrawable {
        val animationDrawable = AnimationDrawable()
        // Not one-shot, so after the last frame the animation returns to the first frame and
        // repeats.
        animationDrawable.isOneShot = false
        // Frames run 0, 1, 2, 1 at 500 ms each, so one cycle lasts 2000 ms and the icon steps up
        // and back down before restarting at 0. A drawable that fails to load is skipped, and each
        // skipped frame shortens the cycle by 500 ms.
        ContextCompat.getDrawable(context, R.drawable.vzb_connection_progress_0)
            ?.let { animationDrawable.addFrame(it, 500) }
        ContextCompat.getDrawable(context, R.drawable.vzb_connection_progress_1)
            ?.let { animationDrawable.addFrame(it, 500) }
        ContextCompat.getDrawable(context, R.drawable.vzb_connection_progress_2)
            ?.let { animationDrawable.addFrame(it, 500) }
        ContextCompat.getDrawable(context, R.drawable.vzb_connection_progress_1)
            ?.let {
                animationDrawable.addFrame(it, 500)
            }
        // Set as the image before returning, so the instance the caller starts is the one on
        // screen.
        imageView.setImageDrawable(animationDrawable)
        return animationDrawable
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val imageView = imageView
        // The animation is installed before applyImageStyle runs, so the style is applied to a
        // view that already holds it.
        val animation = createProgressAnimation(imageView)
        applyImageStyle(imageView, imageView.context, imageStyle)
        // Stopping first makes start begin from the first frame. A failure to start is only logged
        // as a warning, and the rest of the setup still runs.
        animation.stop()
        try {
            animation.start()
        } catch (e: Exception) {
            Logger.w(TAG, "Drawable animation exception $e")
        }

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
        // icon gap. The title gets no such cap.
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
        // The params are changed in place, setting margins only on the right and bottom.
        val layoutParams = contentLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, signInMarginRight, signInMarginBottom)
    }
}
