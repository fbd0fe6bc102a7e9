package tv.belsario.screen.homesso

import android.os.Looper
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tv.belsario.screen.api.Belsario
import tv.belsario.screen.api.messages.CustomEvent
import tv.belsario.screen.api.messages.SenderInfo
import tv.belsario.screen.homesso.model.BelsarioSenderSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.utils.BelsarioError
import tv.belsario.utils.ICommandCallback
import tv.belsario.utils.appstatemonitor.AppStateMonitor
import java.time.Duration

/** Plays the TV app and its sender for the tests: the adapter, the host's start and what reaches the log. */
object TestTv : IBelsarioHomeSSOAdapter {
    val SENDER = SenderInfo("Ana's phone", "phone-1", "android", "session-1")
    var signInList: List<BelsarioSignInInfo> = emptyList()
    var failure: BelsarioError? = null
    var answers = true
    val started = mutableListOf<Pair<BelsarioSenderSignInInfo, BelsarioSignInStatusCallback>>()

    /** The host's start, as the TV app does it, with a signed-out TV. */
    fun start() {
        signInList = emptyList()
        failure = null
        answers = true
        started.clear()
        AppStateMonitor.getInstance().start(RuntimeEnvironment.getApplication())
        BelsarioHomeSSOManager.initialize(RuntimeEnvironment.getApplication(), this)
    }

    override fun getSignInInfo(callback: ICommandCallback<List<BelsarioSignInInfo>>) {
        if (!answers) return
        val error = failure
        if (error != null) callback.onFailure(error) else callback.onSuccess(signInList)
    }

    override fun onStartSignIn(senderSignInInfo: BelsarioSenderSignInInfo, statusCallback: BelsarioSignInStatusCallback) {
        started += senderSignInInfo to statusCallback
    }

    /** The sender's message, as its connection hands it to the host's event manager. */
    fun send(sinfo: JSONObject?, subType: String = "start_sign_in", eventType: String = "tv.belsario.homesso.signin") {
        val data = JSONObject().put("sub_type", subType).putOpt("sinfo", sinfo)
        Belsario.getInstance().eventManager.onEventReceived(CustomEvent(eventType, data, SENDER))
        idle(0)
    }

    fun sinfo(type: String, senderSignedIn: Boolean, customData: JSONObject = JSONObject()): JSONObject =
        JSONObject().put("stype", type).put("is_signed_in", senderSignedIn).put("custom_data", customData)

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun logged(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Each metrics event of that name as the metrics backend got it. */
    fun metrics(event: String): List<JSONObject> =
        logged("BelsarioMetrics").filter { it.startsWith("$event ") }.map { JSONObject(it.substringAfter(' ')) }

    /** What went to the sender. */
    fun sent(): List<JSONObject> = logged("BelsarioEventManager").map { JSONObject(it.substringAfter(' ')) }
}
