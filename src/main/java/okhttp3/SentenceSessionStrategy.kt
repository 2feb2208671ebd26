package okhttp3

import android.content.Context
import com.cytavio.torsarex.R
import strategy.SessionStrategy

/**
 * The sentence drill's session strategy (own code, not OkHttp's):
 * [official] is 1 for an official challenge, whose result is submitted for its level, and 0 for a
 * local practice, which is only reported as practised.
 */
class SentenceSessionStrategy(@JvmField val official: Int) : SessionStrategy {
    override fun exitMessage(context: Context): String =
        context.getString(if (official == 0) R.string.sentence_memory_exit_local else R.string.sentence_memory_exit_official)
}
