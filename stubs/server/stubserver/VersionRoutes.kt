package stubserver

import com.cytavio.torsarex.network.dto.VersionLatestData

/**
 * Stand-in backend (not the real service): VersionApiService — compares the app's versionCode
 * with the releases in Store.releases (none until one is added there).
 */
fun StubServer.versionRoutes() {
    route("GET", "/v1/version/latest", auth = false) {
        val current = query("versionCode")!!.toInt()
        val latest = store.releases.maxByOrNull { it.versionCode }
        when {
            latest == null -> VersionLatestData(false, false, "", current, "", "", "", null, null)
            latest.versionCode <= current -> latest.copy(hasUpdate = false, forceUpdate = false)
            // an update is forced when any release the app lacks was marked so
            else -> latest.copy(hasUpdate = true, forceUpdate = store.releases.any { it.versionCode > current && it.forceUpdate })
        }
    }
}
