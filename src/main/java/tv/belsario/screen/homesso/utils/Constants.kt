/*
 * Groups shared string constants for sign-in: one event name, the keys under which values are
 * stored, five sign-in status values and two event subtype values.
 */
package tv.belsario.screen.homesso.utils

object Constants {

    const val EVENT_SSO_NAME = "tv.belsario.homesso.signin"
    const val KEY_SUB_TYPE = "sub_type"
    const val KEY_SIGN_IN_STATUS = "sstatus"
    const val KEY_STATE = "sstate"
    const val KEY_CUSTOM_DATA = "custom_data"
    const val KEY_REG_CODE = "regcode"
    const val KEY_START_SIGN_IN_INFO = "sinfo"
    const val KEY_IS_SIGNED_IN = "is_signed_in"
    const val KEY_SIGN_IN_TYPE = "stype"
    const val KEY_DEVICE_MODEL = "device_model"
    const val KEY_DEVICE_OS = "device_os"
    /**
     * These five status values are plain lowercase strings, so anything that compares against them
     * must match the exact text.
     */
    const val SIGN_IN_NOT_STARTED = "not_started"
    const val SIGN_IN_IN_PROGRESS = "in_progress"
    const val SIGN_IN_COMPLETED = "completed"
    const val SIGN_IN_FAILED = "failed"
    const val SIGN_IN_CANCELLED = "cancelled"
    /**
     * These are values for the field named by KEY_SUB_TYPE, not keys themselves.
     */
    const val EVENT_SUBTYPE_START_SIGN_IN = "start_sign_in"
    const val EVENT_SUBTYPE_SIGN_IN_STATUS = "sign_in_status"
}
