package app.bridge

import support.ReplyResult

/** Records the answers a handler gives to one call. */
class RecordingResult : ReplyResult({}, channels.StandardCodec.INSTANCE) {
    val calls = mutableListOf<List<Any?>>()
    override fun success(result: Any?) { calls.add(listOf("success", result)) }
    override fun error(code: String?, message: String?, details: Any?) { calls.add(listOf("error", code, message)) }
    override fun notImplemented() { calls.add(listOf("notImplemented")) }
}
