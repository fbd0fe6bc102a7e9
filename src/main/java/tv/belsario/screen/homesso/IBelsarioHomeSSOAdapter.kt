package tv.belsario.screen.homesso

import tv.belsario.screen.homesso.model.BelsarioSenderSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.utils.ICommandCallback

/**
 * Implemented by the TV app and handed to [BelsarioHomeSSOManager.initialize].
 */
interface IBelsarioHomeSSOAdapter {

    /**
     * Answers the TV's sign-in list through the callback.
     */
    fun getSignInInfo(callback: ICommandCallback<List<BelsarioSignInInfo>>)

    /**
     * Starts the sign-in that the sender asked for and reports it through statusCallback.
     */
    fun onStartSignIn(senderSignInInfo: BelsarioSenderSignInInfo, statusCallback: BelsarioSignInStatusCallback)
}
