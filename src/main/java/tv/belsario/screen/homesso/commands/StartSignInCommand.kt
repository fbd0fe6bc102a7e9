/*
 * Wraps the adapter's getSignInInfo as a Command, so callers receive the list of sign-in info
 * through an ICommandCallback under a configured timeout.
 */
package tv.belsario.screen.homesso.commands

import tv.belsario.config.api.ConfigManager
import tv.belsario.screen.homesso.IBelsarioHomeSSOAdapter
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.utils.Command
import tv.belsario.utils.ICommandCallback

class StartSignInCommand(private val adapter: IBelsarioHomeSSOAdapter) :
    Command<List<BelsarioSignInInfo>>() {

    companion object {
        private const val TIMEOUT_KEY = "api.timeout"
        private const val DEFAULT_TIMEOUT_MS = 60000
    }

    init {
        // Reads the api.timeout feature config, falling back to 60000 ms when it is not set.
        setTimeout(ConfigManager.getInstance().getFeatureIntegerConfig(TIMEOUT_KEY, DEFAULT_TIMEOUT_MS))
    }

    override fun action(callback: ICommandCallback<List<BelsarioSignInInfo>>) {
        adapter.getSignInInfo(callback)
    }
}
