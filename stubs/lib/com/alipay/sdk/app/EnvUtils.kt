package com.alipay.sdk.app

/**
 * Stand-in for Alipay's environment switch (see [PayTask]): it only remembers the chosen
 * environment; payments stay unpaid in both.
 */
object EnvUtils {
    enum class EnvEnum { ONLINE, SANDBOX }

    var env: EnvEnum = EnvEnum.ONLINE
        private set

    @JvmStatic
    fun setEnv(env: EnvEnum) {
        this.env = env
    }
}
