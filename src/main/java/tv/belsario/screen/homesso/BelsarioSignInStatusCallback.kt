package tv.belsario.screen.homesso

import tv.belsario.screen.homesso.model.BelsarioSignInStatus

/**
 * How the TV app reports the progress of a sign-in started by [IBelsarioHomeSSOAdapter.onStartSignIn].
 */
interface BelsarioSignInStatusCallback {
    fun onProgress(progress: BelsarioSignInStatus.Progress)
    fun onSuccess(success: BelsarioSignInStatus.Success)
    fun onFailure(failure: BelsarioSignInStatus.Failure)
}
