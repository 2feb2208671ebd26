package okhttp3

import android.content.Context
import com.cytavio.torsarex.R
import strategy.SessionStrategy

/**
 * The sentence drill's session strategy, under the shrunk name its caller uses (not OkHttp's):
 * [a_4] is 1 for an official challenge, whose result is submitted for its level, and 0 for a
 * local practice, which is only reported as practised.
 */
class a0_2(@JvmField val a_4: Int) : SessionStrategy {
    override fun x(context: Context): String =
        context.getString(if (a_4 == 0) R.string.sentence_memory_exit_local else R.string.sentence_memory_exit_official)
}
