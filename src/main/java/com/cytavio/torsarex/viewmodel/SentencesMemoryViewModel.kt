/*
 * Runs one sentence-memory practice session. initializeWithJson parses a JSON list of expanded
 * items and builds an ordered list of exercise items, filtered by the toggles stored in KvStore
 * and by connectivity; the UI then walks that list with currentExercise and moveToNextExercise.
 * Distractor options are drawn from copied asset files read at random byte offsets, or from
 * in-memory line lists when a file cannot be opened. Speech audio is cached per user and scope
 * under cacheDir, with a key-to-path index persisted in KvStore, and concurrent requests for the
 * same key share one Deferred through ttsInFlight. Recordings from MediaRecorder are recognized
 * and then compared with the expected text using tolerant token matching. Without a prior
 * setupTtsPersistentCache call, sceneTtsDir is null, so cache lookups find no files and downloads
 * go to timestamp-named files.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.content.Context
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavio.torsarex.model.LevelFinishResult
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AiApiService
import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AiExpandWord
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.AsrSubTaskResult
import com.cytavio.torsarex.network.dto.AsrTaskCreateData
import com.cytavio.torsarex.network.dto.AsrTaskResultData
import com.cytavio.torsarex.network.dto.RandomTaskActionResponse
import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse
import com.cytavio.torsarex.network.dto.TopicStats
import com.cytavio.torsarex.network.dto.TtsRequest
import com.cytavio.torsarex.repository.MembershipRepository
import com.cytavio.torsarex.repository.RiveRepository
import com.cytavio.torsarex.repository.FolderRepository
import com.cytavio.torsarex.repository.UserProfileStore
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.MembershipBenefitCache
import com.cytavio.torsarex.util.TextNormalizer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * Holds the session's mutable state on the main thread and publishes results through flows; many
 * members are internal so that the separate action and lambda classes launched here can reach
 * them.
 */
class SentencesMemoryViewModel(application: Application) :
    AndroidViewModel(application) {

    private val network = NetworkClient.getApiServices(application)
    internal val api: AiApiService = network.aiApi
    internal val gameRepository = RiveRepository(application)
    internal val sceneRepository = FolderRepository(application)
    private val membershipRepository = MembershipRepository(network.membershipApi)
    internal val punchcardRepository = UserProfileStore(application)
    
    /**
     * Parsed items from the last initializeWithJson; every ExerciseItem refers back to one of them
     * through unitIndex.
     */
    private var units: List<AiExpandItem> = emptyList()
    /**
     * Ordered exercises for the session; currentIndex points at the current one and may move past
     * the end.
     */
    private val sequence = mutableListOf<ExerciseItem>()
    private var currentIndex = 0

    /**
     * Both flags are captured once in initializeWithJson; buildSequence and prefetchAllTts read
     * these snapshots rather than checking again.
     */
    private var isOffline: Boolean = false
    private var hasSceneTtsCache: Boolean = false

    /**
     * Handles on the filesDir copies of the word and translation assets; when either one is null,
     * the matching in-memory pool is used instead.
     */
    private var wordsRaf: RandomAccessFile? = null
    private var translationsRaf: RandomAccessFile? = null
    private var wordsPool: List<String> = emptyList()
    private var translationsPool: List<String> = emptyList()
    /**
     * Phrase lines keyed by word count, always read into memory as a fallback for a phrase file
     * that failed to open.
     */
    private var phrasePools: Map<Int, List<String>> = emptyMap()
    /**
     * Keys 2..5 match the upper clamp in choiceWordCount, so every multi-word count has an asset.
     */
    private val phraseAssetNames = mapOf(
        2 to "phrases_2_words.txt",
        3 to "phrases_3_words.txt",
        4 to "phrases_4_words.txt",
        5 to "phrases_5_words.txt"
    )
    private val phraseRafs = mutableMapOf<Int, RandomAccessFile>()
    /**
     * Inner apostrophes and hyphens keep a word whole, so "don't" and "well-known" each count as
     * one word.
     */
    private val englishWordRegex = Regex("[A-Za-z]+(?:['-][A-Za-z]+)*")

    /**
     * Recordings created during this ViewModel's life; the last entry is the "latest" recording,
     * and onCleared deletes all of them.
     */
    private val sessionAudioFiles = mutableListOf<File>()

    private var sceneTtsDir: File? = null
    private var sceneTtsIndexKey: String? = null
    /**
     * Maps a TTS key to the absolute path of its audio file; it is loaded by
     * setupTtsPersistentCacheDirectory and saved by persistSceneTtsIndex.
     */
    private var sceneTtsIndex: MutableMap<String, String> = mutableMapOf()
    /**
     * One pending download per key, shared by playTts and prefetchAllTts; entries are removed with
     * remove(key, value) so that a finished request never drops a newer request for the same key.
     */
    private val ttsInFlight = ConcurrentHashMap<String, Deferred<File?>>()

    internal val _playAudioEvent = MutableSharedFlow<File>()
    val playAudioEvent = _playAudioEvent.asSharedFlow()

    /**
     * The one-slot buffer lets tryEmit hand over the event without suspending when a collector is
     * busy.
     */
    internal val _audioPlayCompletedEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val audioPlayCompletedEvent = _audioPlayCompletedEvent.asSharedFlow()

    /**
     * Has no buffer, so emit suspends until the subscribers take the message.
     */
    @JvmField
    val _toastEvent = MutableSharedFlow<String>()
    val toastEvent = _toastEvent.asSharedFlow()

    private val _randomTaskEvent = MutableSharedFlow<RandomTaskTriggerResponse>()
    val randomTaskEvent = _randomTaskEvent.asSharedFlow()

    @JvmField
    val _randomTaskAcceptedEvent = MutableSharedFlow<RandomTaskActionResponse>()
    val randomTaskAcceptedEvent = _randomTaskAcceptedEvent.asSharedFlow()

    private val _isMember = MutableStateFlow(false)
    val isMember = _isMember.asStateFlow()

    /**
     * Emitted with tryEmit from non-suspending initializeWithJson, so the one-slot buffer is what
     * lets it get through.
     */
    private val _noNetworkEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val noNetworkEvent = _noNetworkEvent.asSharedFlow()

    /**
     * Initial values stand until a punch-card status query sets them.
     */
    internal val _hasPunchedToday = MutableStateFlow(true)
    val hasPunchedToday = _hasPunchedToday.asStateFlow()
    internal val _consecutiveDays = MutableStateFlow(0)
    val consecutiveDays = _consecutiveDays.asStateFlow()
    internal val _totalDays = MutableStateFlow(0)
    val totalDays = _totalDays.asStateFlow()

    private var mediaRecorder: MediaRecorder? = null
    private var currentRecordFile: File? = null
    private var isRecording = false

    /**
     * Up to 16 level samples can queue for a slow collector; once the buffer is full, tryEmit
     * returns false and the sample is dropped.
     */
    private val _audioLevelEvent = MutableSharedFlow<Float>(extraBufferCapacity = 16)

    /**
     * Stays -1 when the cache scope is a string rather than a scene id; it is only used in a log
     * line.
     */
    private var currentServerSceneId: Long = -1L
    private var currentPhone: String = ""
    private var levelJob: Job? = null
    private var prefetchJob: Job? = null
    /**
     * Set before the request is launched, so at most one random-task request is made per
     * ViewModel, even if that request fails.
     */
    private var hasRequestedRandomTask = false

    fun initializeMembershipState() {
        _isMember.value = KvStore.getBool("membership_is_member", false)
    }

    fun checkPunchcardStatus() {
        viewModelScope.launch { QueryPunchcardStatusLambda(this@SentencesMemoryViewModel)() }
    }

    /**
     * The fresh server answer wins; on Error or Loading, the cached availability is used, and a
     * missing cache counts as false. Whenever the result is false, the five voice toggles are
     * switched off, so the next typesAfterToggles call leaves those exercise types out.
     */
    suspend fun refreshExtraQuestionTypesAccess(): Boolean {
        val cachedAccess = MembershipBenefitCache.loadMembershipBenefitCache()
            ?.availabilities
            ?.get("EXTRA_QUESTION_TYPES")
        return when (val result = membershipRepository.refreshBenefits(listOf("EXTRA_QUESTION_TYPES"))) {
            is Result.Success -> result.data.firstOrNull()?.available == true
            is Result.Error, Result.Loading -> cachedAccess ?: false
        }.also { available ->
            if (!available) {
                disableExtraQuestionTypes()
            }
        }
    }

    /**
     * These are exactly the five keys that typesAfterToggles reads.
     */
    private fun disableExtraQuestionTypes() {
        KvStore.putBool("exercise_voice_choice", false)
        KvStore.putBool("exercise_voice_order", false)
        KvStore.putBool("exercise_word_pronounce", false)
        KvStore.putBool("exercise_sentence_speak", false)
        KvStore.putBool("exercise_word_dictation", false)
    }

    /**
     * Scene-id form of the cache setup: it records the id and uses its decimal string as the
     * directory scope.
     */
    fun setupTtsPersistentCache(serverSceneId: Long) {
        currentServerSceneId = serverSceneId
        setupTtsPersistentCacheDirectory(serverSceneId.toString())
    }

    /**
     * A blank scope is ignored and leaves any earlier cache setup in place.
     */
    fun setupTtsPersistentCache(cacheScope: String) {
        val normalizedScope = cacheScope.trim()
        if (normalizedScope.isBlank()) return
        currentServerSceneId = -1L
        setupTtsPersistentCacheDirectory(normalizedScope)
    }

    /**
     * Files go to cacheDir/tts_cache/<phone or guest>/<scope>, and the index is stored under
     * tts_map_<phone or guest>_<scope>. For example, a blank phone with scope 42 gives
     * tts_cache/guest/42 and the key tts_map_guest_42. A missing or unparsable index starts out
     * empty; a parse failure is logged.
     */
    private fun setupTtsPersistentCacheDirectory(cacheScope: String) {
        currentPhone = KvStore.getString("user_phone", "") ?: ""
        val phoneScope = if (currentPhone.isBlank()) "guest" else currentPhone

        val root = File(getApplication<Application>().cacheDir, "tts_cache")
        val dir = File(root, "$phoneScope/$cacheScope")
        if (!dir.exists()) dir.mkdirs()
        sceneTtsDir = dir

        val indexKey = "tts_map_${phoneScope}_$cacheScope"
        sceneTtsIndexKey = indexKey
        val json = KvStore.getString(indexKey, null)
        sceneTtsIndex = if (!json.isNullOrBlank()) {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                (Gson().fromJson<Map<String, String>?>(json, type) ?: emptyMap()).toMutableMap()
            } catch (e: Exception) {
                XLog.w("SentencesMemoryViewModel: parse scene tts index failed", e)
                mutableMapOf()
            }
        } else {
            mutableMapOf()
        }
    }

    /**
     * Does nothing until an index key has been set up; write failures are swallowed, so only the
     * in-memory map keeps the entry.
     */
    private fun persistSceneTtsIndex() {
        try {
            val k = sceneTtsIndexKey ?: return
            KvStore.putString(k, Gson().toJson(sceneTtsIndex as Map<String, String>))
        } catch (_: Exception) {
        }
    }

    /**
     * Non-positive ids are rejected before the flag is set, so a call with bad ids does not use up
     * the single request.
     */
    fun triggerRandomTaskOnce(chapterId: Long, levelId: Long) {
        if (hasRequestedRandomTask || chapterId <= 0L || levelId <= 0L) return
        hasRequestedRandomTask = true

        viewModelScope.launch { SentencesMemoryLoader(this@SentencesMemoryViewModel, chapterId, levelId)() }
    }

    /**
     * Emits only when the response says it was triggered and also carries a task.
     */
    suspend fun emitRandomTaskIfTriggered(data: RandomTaskTriggerResponse?) {
        if (data?.triggered == true && data.task != null) {
            _randomTaskEvent.emit(data)
        }
    }

    fun acceptRandomTask(recordId: Long) {
        viewModelScope.launch { SentencesMemoryRecordFlowLambda(this@SentencesMemoryViewModel, recordId).invoke(this) }
    }

    /**
     * The rejection result is collected on IO by the shared collector instance.
     */
    fun rejectRandomTask(recordId: Long) {
        viewModelScope.launch {
            gameRepository.rejectRandomTask(recordId).flowOn(Dispatchers.IO).collect(RandomTaskRejectCollector.INSTANCE)
        }
    }

    /**
     * The steps run in a set order. Units are parsed first, because the cache check and
     * buildSequence both iterate them. buildSequence runs before ensureSceneTtsIndexConsistency,
     * because that check reads the built sequence. Null or blank JSON returns before any state
     * changes. Any later exception is logged and leaves the state as far as it got.
     */
    fun initializeWithJson(context: Context, json: String?) {
        try {
            if (json.isNullOrBlank()) {
                XLog.w("SentencesMemoryViewModel: empty json")
                return
            }
            val type = object : TypeToken<List<AiExpandItem>>() {}.type
            val parsed: List<AiExpandItem>? = Gson().fromJson(json, type)

            units = parsed ?: emptyList()
            XLog.d("SentencesMemoryViewModel: parsed units=${units.size}")

            // Opening the files again closes earlier handles first, so calling this method more
            // than once does not leak them.
            prepareRandomFiles(context)
            preparePhraseRandomFiles(context)
            phrasePools = readPhrasePools(context)
            // Both line lists are loaded if either file failed, because word and translation
            // pickers each check only their own handle.
            if (wordsRaf == null || translationsRaf == null) {
                wordsPool = readAssetLines(context, "words.txt")
                translationsPool = readAssetLines(context, "translations.txt")
            }

            // Connectivity is checked only here; a later change of network does not rebuild the
            // sequence.
            isOffline = !isNetworkAvailable()
            hasSceneTtsCache = hasTtsCacheForCurrentScene()
            if (isOffline) {
                _noNetworkEvent.tryEmit(Unit)
            }

            buildSequence()
            try {
                // A failure here is ignored, so the sequence stays usable even if the cache cannot
                // be checked.
                ensureSceneTtsIndexConsistency()
            } catch (_: Exception) {
            }
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: initialize error", e)
        }
    }

    /**
     * Counts the device as online when the active network has a cellular, Wi-Fi, Ethernet or
     * Bluetooth transport; any exception counts as offline.
     */
    private fun isNetworkAvailable(): Boolean {
        return try {
            val cm = getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val active = cm.activeNetwork ?: return false
            val caps: NetworkCapabilities = cm.getNetworkCapabilities(active) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns true when no audio is needed at all. Otherwise every expected key must resolve,
     * through the index path or the hashed file name, to an existing non-empty file.
     */
    private fun hasTtsCacheForCurrentScene(): Boolean {
        val types = typesAfterToggles()
        val expected = computeExpectedTtsKeys(types)
        if (expected.isEmpty()) return true
        for (key in expected) {
            val indexPath = sceneTtsIndex[key]
            val file = if (!indexPath.isNullOrBlank()) File(indexPath) else fileForKey(key)
            if (file == null || !file.exists() || file.length() <= 0L) return false
        }
        return true
    }

    /**
     * Mirrors the two passes of buildSequence. Pass one uses the scene word, or for word-driven
     * types a valid extension word; pass two adds extension words for the other types. Only
     * sentence-audio types and WORD_PRONOUNCE produce keys. The set merges duplicates: a
     * VOICE_CHOICE unit with both a scene and an extension word yields one "<id>|sentence" key,
     * not two.
     */
    private fun computeExpectedTtsKeys(selectedTypes: List<ExerciseType>): Set<String> {
        val out = linkedSetOf<String>()
        val wordTypes = setOf(
            ExerciseType.WORD_ORDER,
            ExerciseType.VOICE_ORDER,
            ExerciseType.SENTENCE_SPEAK
        )
        val sentenceTextTypes = setOf(
            ExerciseType.VOICE_CHOICE,
            ExerciseType.VOICE_ORDER,
            ExerciseType.SENTENCE_SPEAK,
            ExerciseType.WORD_DICTATION
        )

        for (t in selectedTypes) {
            for (u in units) {
                val w = if (t in wordTypes) (u.sceneWord ?: takeIfValidWord(u.extensionWord)) else u.sceneWord
                if (w == null) continue

                if (t in sentenceTextTypes) {
                    val sentence = u.sentence.trim()
                    if (sentence.isNotEmpty()) out.add(keyFor(t, sentence))
                    continue
                }
                if (t == ExerciseType.WORD_PRONOUNCE) {
                    val word = (w.word ?: "").trim()
                    if (word.isNotEmpty()) out.add(keyFor(t, word))
                }
            }
        }
        for (t in selectedTypes.filter { it !in wordTypes }) {
            for (u in units) {
                val w = takeIfValidWord(u.extensionWord) ?: continue

                if (t in sentenceTextTypes) {
                    val sentence = u.sentence.trim()
                    if (sentence.isNotEmpty()) out.add(keyFor(t, sentence))
                    continue
                }
                if (t == ExerciseType.WORD_PRONOUNCE) {
                    val word = (w.word ?: "").trim()
                    if (word.isNotEmpty()) out.add(keyFor(t, word))
                }
            }
        }
        return out
    }

    /**
     * Gathers the audio keys of the exercises from currentIndex on, drops keys whose files already
     * exist, and downloads the rest with a pool of workers. A new call cancels the previous
     * prefetch. A concurrency of 0 or less is raised to 1 worker.
     */
    fun prefetchAllTts(concurrency: Int = 2) {
        if (isOffline) return

        val all = linkedSetOf<String>()
        for (idx in currentIndex until sequence.size) {
            val item = sequence[idx]
            when (item.type) {
                ExerciseType.VOICE_CHOICE,
                ExerciseType.VOICE_ORDER,
                ExerciseType.SENTENCE_SPEAK,
                ExerciseType.WORD_DICTATION -> {
                    val s = item.sentence.trim()
                    if (s.isNotEmpty()) all.add(keyFor(item.type, s))
                }
                ExerciseType.WORD_PRONOUNCE -> {
                    val w = (item.targetWord.word ?: "").trim()
                    if (w.isNotEmpty()) all.add(keyFor(item.type, w))
                }
                else -> Unit
            }
        }

        val missing = mutableListOf<String>()
        for (k in all) {
            val idxPath = sceneTtsIndex[k]
            val f = if (!idxPath.isNullOrBlank()) File(idxPath) else fileForKey(k)
            if (f == null || !f.exists() || f.length() <= 0L) {
                missing.add(k)
            }
        }
        if (missing.isEmpty()) return

        prefetchJob?.cancel()
        prefetchJob = viewModelScope.launch {
            // The unlimited capacity lets all keys be sent before any worker starts, and closing
            // the channel ends each worker's for-loop once it is drained.
            val queue = kotlinx.coroutines.channels.Channel<String>(capacity = Int.MAX_VALUE)
            for (k in missing) queue.send(k)
            queue.close()

            val workers = (1..concurrency.coerceAtLeast(1)).map {
                launch {
                    for (k in queue) {
                        // Keys have the form "<type id>|<text>"
                        val text = k.substringAfter("|")
                        val deferred = ttsInFlight.getOrPut(k) {
                            // The async belongs to the prefetch job, so cancelling prefetchJob
                            // also cancels downloads that playTts may be awaiting through the
                            // shared entry.
                            async { requestTtsFile(k, text, isImageWriting = false) }
                        }
                        // A failed download is ignored here; the file stays missing, and a later
                        // playTts call asks for it again.
                        try { deferred.await() } catch (_: Exception) { null }
                        ttsInFlight.remove(k, deferred)
                    }
                }
            }
            workers.forEach { it.join() }
        }
    }

    /**
     * When an index was stored earlier but lacks any key that the remaining sequence needs, every
     * file in the scene directory and the stored index are deleted, so the audio is fetched again.
     * Only key presence is checked, not file existence. When no index was stored yet, nothing is
     * removed.
     */
    private fun ensureSceneTtsIndexConsistency() {
        val dir = sceneTtsDir ?: return
        val indexKey = sceneTtsIndexKey ?: return

        val expectedKeys = linkedSetOf<String>()
        for (idx in currentIndex until sequence.size) {
            val item = sequence[idx]
            when (item.type) {
                ExerciseType.VOICE_CHOICE,
                ExerciseType.VOICE_ORDER,
                ExerciseType.SENTENCE_SPEAK,
                ExerciseType.WORD_DICTATION -> {
                    val s = item.sentence.trim()
                    if (s.isNotEmpty()) expectedKeys.add(keyFor(item.type, s))
                }
                ExerciseType.WORD_PRONOUNCE -> {
                    val w = (item.targetWord.word ?: "").trim()
                    if (w.isNotEmpty()) expectedKeys.add(keyFor(item.type, w))
                }
                else -> Unit
            }
        }

        val mmkv = if (KvStore.isSharedKey(indexKey)) KvStore.globalMmkv else KvStore.userMmkv
        if (mmkv.containsKey(indexKey) && !sceneTtsIndex.keys.containsAll(expectedKeys)) {
            try {
                dir.listFiles()?.forEach { it.delete() }
            } catch (_: Exception) {
            }
            sceneTtsIndex.clear()
            KvStore.remove(indexKey)
            XLog.d("Scene TTS index invalidated for scene=$currentServerSceneId, phone=$currentPhone")
        }
    }

    /**
     * Returns an empty list when the asset cannot be read, and the pickers then have nothing to
     * draw from.
     */
    private fun readAssetLines(context: Context, name: String): List<String> {
        return try {
            context.assets.open(name).bufferedReader().use { it.readLines() }
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: read asset $name failed", e)
            emptyList()
        }
    }

    private fun preparePhraseRandomFiles(context: Context) {
        phraseRafs.values.forEach { raf ->
            try {
                raf.close()
            } catch (_: Exception) {
            }
        }
        phraseRafs.clear()
        phraseAssetNames.forEach { (wordCount, assetName) ->
            openPhraseRandomFile(context, wordCount, assetName)
        }
    }

    /**
     * A failure affects only this word count; wordChoiceRaf returns null for it, and the in-memory
     * pool is used instead.
     */
    private fun openPhraseRandomFile(context: Context, wordCount: Int, assetName: String) {
        try {
            val file = ensureAssetCopied(context, assetName)
            phraseRafs[wordCount] = RandomAccessFile(file, "r")
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: prepare phrase file $assetName failed", e)
        }
    }

    private fun readPhrasePools(context: Context): Map<Int, List<String>> {
        return phraseAssetNames.mapValues { (_, assetName) -> readAssetLines(context, assetName) }
    }

    /**
     * RandomAccessFile needs a real file, so the asset is copied into filesDir once. A missing or
     * zero-length copy is copied again; a non-empty copy is reused as it is.
     */
    private fun ensureAssetCopied(context: Context, assetName: String): File {
        val outFile = File(context.filesDir, assetName)
        if (!outFile.exists() || outFile.length() == 0L) {
            context.assets.open(assetName).use { input ->
                outFile.outputStream().use { output -> input.copyTo(output) }
            }
        }
        return outFile
    }

    /**
     * Any failure clears both handles, so words and translations then both fall back to the
     * in-memory lists.
     */
    private fun prepareRandomFiles(context: Context) {
        try {
            wordsRaf?.close()
        } catch (_: Exception) {
        }
        try {
            translationsRaf?.close()
        } catch (_: Exception) {
        }
        try {
            val wordsFile = ensureAssetCopied(context, "words.txt")
            val translationsFile = ensureAssetCopied(context, "translations.txt")
            wordsRaf = RandomAccessFile(wordsFile, "r")
            translationsRaf = RandomAccessFile(translationsFile, "r")
            XLog.d("SentencesMemoryViewModel: RandomAccessFile ready. words=${wordsFile.length()} bytes, translations=${translationsFile.length()} bytes")
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: prepareRandomFiles failed", e)
            wordsRaf = null
            translationsRaf = null
        }
    }

    /**
     * Reads single bytes up to '\n' or end of file and drops '\r', so "ab\r\n" gives the bytes of
     * "ab". It returns null at end of file and also for an empty line.
     */
    private fun readLineBytes(raf: RandomAccessFile): ByteArray? {
        val buf = ByteArrayOutputStream()
        var b = raf.read()
        if (b == -1) return null
        while (b != -1 && b != '\n'.code) {
            if (b != '\r'.code) buf.write(b)
            b = raf.read()
        }
        return buf.toByteArray().takeIf { it.isNotEmpty() }
    }

    /**
     * Seeks to a random offset in 0..len-1, discards the rest of the line it lands in (which may
     * start mid-character), and decodes the next full line. So the first line is never picked, a
     * landing in the last line returns null, and a line that follows a long line is picked more
     * often. Callers retry within their guard limits.
     */
    private fun pickRandomLineUtf8(raf: RandomAccessFile): String? {
        val len = raf.length()
        if (len <= 0L) return null
        val pos = (Random().nextLong().let { abs(it % len) })
        raf.seek(pos)
        readLineBytes(raf) // skip current partial line
        val lineBytes = readLineBytes(raf) ?: return null
        return String(lineBytes, Charsets.UTF_8).trim()
    }

    /**
     * The five voice types are off unless their toggle is set; every other type is always kept.
     * Order follows the enum declaration.
     */
    private fun typesAfterToggles(): List<ExerciseType> {
        val enableVoiceChoice = KvStore.getBool("exercise_voice_choice", false)
        val enableVoiceOrder = KvStore.getBool("exercise_voice_order", false)
        val enableWordPronounce = KvStore.getBool("exercise_word_pronounce", false)
        val enableSentenceSpeak = KvStore.getBool("exercise_sentence_speak", false)
        val enableWordDictation = KvStore.getBool("exercise_word_dictation", false)

        XLog.d("enableVoiceChoice:$enableVoiceChoice,enableVoiceOrder:$enableVoiceOrder,enableWordPronounce:$enableWordPronounce,enableSentenceSpeak:$enableSentenceSpeak,enableWordDictation:$enableWordDictation")
        return ExerciseType.values().filter { t ->
            when (t) {
                ExerciseType.VOICE_CHOICE -> enableVoiceChoice
                ExerciseType.VOICE_ORDER -> enableVoiceOrder
                ExerciseType.WORD_PRONOUNCE -> enableWordPronounce
                ExerciseType.SENTENCE_SPEAK -> enableSentenceSpeak
                ExerciseType.WORD_DICTATION -> enableWordDictation
                else -> true
            }
        }
    }

    /**
     * Rebuilds from scratch, type by type, with one item per eligible unit. For example, with
     * types [WORD_ORDER, CLOZE_CHOICE] and units A (scene and extension word), B (scene only) and
     * C (extension only): pass one gives WORD_ORDER A, B, C (C not a scene word) and CLOZE_CHOICE
     * A, B; pass two gives CLOZE_CHOICE A, C. That makes 7 items.
     */
    private fun buildSequence() {
        sequence.clear()
        currentIndex = 0
        var selected = typesAfterToggles()
        // Offline, WORD_PRONOUNCE and SENTENCE_SPEAK are always removed; the other three voice
        // types are removed only when this scene's audio is not fully cached.
        if (isOffline) {
            val blocked = if (hasSceneTtsCache) {
                setOf(
                    ExerciseType.WORD_PRONOUNCE,
                    ExerciseType.SENTENCE_SPEAK
                )
            } else {
                setOf(
                    ExerciseType.VOICE_CHOICE,
                    ExerciseType.VOICE_ORDER,
                    ExerciseType.WORD_PRONOUNCE,
                    ExerciseType.SENTENCE_SPEAK,
                    ExerciseType.WORD_DICTATION
                )
            }
            selected = selected.filter { it !in blocked }
        }

        val wordDriven = setOf(
            ExerciseType.WORD_ORDER,
            ExerciseType.VOICE_ORDER,
            ExerciseType.SENTENCE_SPEAK
        )
        for (t in selected) {
            units.forEachIndexed { idx, u ->
                if (t in wordDriven) {
                    val w = u.sceneWord ?: takeIfValidWord(u.extensionWord) ?: return@forEachIndexed
                    sequence.add(buildItem(t, idx, u.sceneWord != null, u, w))
                } else {
                    val w = u.sceneWord ?: return@forEachIndexed
                    sequence.add(buildItem(t, idx, true, u, w))
                }
            }
        }
        for (t in selected.filter { it !in wordDriven }) {
            units.forEachIndexed { idx, u ->
                val w = takeIfValidWord(u.extensionWord) ?: return@forEachIndexed
                sequence.add(buildItem(t, idx, false, u, w))
            }
        }

        XLog.d("SentencesMemoryViewModel: built sequence size=${sequence.size}")
    }

    /**
     * VOICE_CHOICE and CLOZE_CHOICE get word choices for the target word, and both order types get
     * sentence tokens plus distractors. TRANSLATE_CHOICE gets part-of-speech-prefixed
     * translations; every other type gets no options.
     */
    private fun buildItem(t: ExerciseType, idx: Int, isScene: Boolean, u: AiExpandItem, word: AiExpandWord): ExerciseItem {
        val options = when (t) {
            ExerciseType.VOICE_CHOICE -> buildWordChoices(word.word ?: "")
            ExerciseType.VOICE_ORDER -> buildOrderTokens(u.sentence)
            ExerciseType.CLOZE_CHOICE -> buildWordChoices(word.word ?: "")
            ExerciseType.TRANSLATE_CHOICE -> buildTranslationChoices(word.translation ?: "", word.pos ?: "")
            ExerciseType.WORD_ORDER -> buildOrderTokens(u.sentence)
            else -> emptyList()
        }
        return ExerciseItem(
            type = t,
            unitIndex = idx,
            isSceneWord = isScene,
            sentence = u.sentence,
            translation = u.translation,
            targetWord = word,
            choices = options
        )
    }

    private fun buildOrderTokens(sentence: String, wrongCount: Int = 3): List<String> {
        val cleaned = TextNormalizer.normalizeApostrophes(sentence).replace("\n", " ").replace("\r", " ")
        val chunks = cleaned.split(Regex("[^A-Za-z0-9']+")).filter { it.isNotBlank() }.toMutableList()

        val raf = wordsRaf
        val rnd = java.util.Random()
        var guard = 0
        val target = chunks.size + wrongCount

        while (chunks.size < target && guard++ < 100) {
            val raw = if (raf != null) {
                pickRandomLineUtf8(raf)
            } else {
                wordsPool.getOrNull(rnd.nextInt(wordsPool.size))
            } ?: continue

            val w = raw.trim()
            if (w.isEmpty()) continue
            // A candidate is skipped when it is a substring of any token, so "he" is rejected
            // while "the" is present.
            if (chunks.none { it.contains(w) }) chunks.add(w)
        }
        return chunks.toList()
    }

    // Rejects a candidate that contains the correct answer or is already covered by a chosen option
    private fun isNewWrongChoice(existing: Set<String>, correct: String, candidate: String): Boolean {
        // The substring test is case-sensitive, so "Apple" is not rejected for a correct "apple".
        if (candidate.contains(correct)) return false
        return existing.none { it.contains(candidate) }
    }

    /**
     * "take off" counts as 2 and draws from the two-word phrase file; text with no English word
     * counts as 1, and anything over 5 words counts as 5.
     */
    private fun choiceWordCount(correct: String): Int {
        return englishWordRegex.findAll(correct).count().coerceAtLeast(1).coerceAtMost(5)
    }

    /**
     * Word count 1 uses the single-word file; 2..5 use the phrase files, and a count whose file
     * failed returns null.
     */
    private fun wordChoiceRaf(wordCount: Int): RandomAccessFile? {
        return if (wordCount <= 1) wordsRaf else phraseRafs[wordCount]
    }

    private fun wordChoicePool(wordCount: Int): List<String> {
        return if (wordCount <= 1) wordsPool else phrasePools[wordCount].orEmpty()
    }

    /**
     * Trims the value and skips null or empty ones; the LinkedHashSet drops exact duplicates.
     */
    private fun addChoiceIfValid(choices: LinkedHashSet<String>, correct: String, raw: String?) {
        val value = raw?.trim().orEmpty()
        if (value.isNotEmpty() && isNewWrongChoice(choices, correct, value)) {
            choices.add(value)
        }
    }

    /**
     * choiceCount includes the correct answer already in the set, and the loop stops after 100
     * draws even if the set is still short.
     */
    private fun addChoicesFromRaf(
        choices: LinkedHashSet<String>,
        correct: String,
        choiceCount: Int,
        raf: RandomAccessFile
    ) {
        var guard = 0
        while (choices.size < choiceCount && guard++ < 100) {
            addChoiceIfValid(choices, correct, pickRandomLineUtf8(raf))
        }
    }

    private fun addChoicesFromPool(
        choices: LinkedHashSet<String>,
        correct: String,
        choiceCount: Int,
        pool: List<String>
    ) {
        val rnd = java.util.Random()
        var guard = 0
        while (choices.size < choiceCount && pool.isNotEmpty() && guard++ < 100) {
            addChoiceIfValid(choices, correct, pool[rnd.nextInt(pool.size)])
        }
    }

    /**
     * The in-memory pool is used only when no file handle exists, not when the file yields too few
     * valid lines.
     */
    private fun addWordChoiceDistractors(
        choices: LinkedHashSet<String>,
        correct: String,
        choiceCount: Int,
        wordCount: Int
    ) {
        val raf = wordChoiceRaf(wordCount)
        if (raf != null) {
            addChoicesFromRaf(choices, correct, choiceCount, raf)
        } else {
            addChoicesFromPool(choices, correct, choiceCount, wordChoicePool(wordCount))
        }
    }

    /**
     * The correct answer goes in first and stays first, because the set keeps insertion order.
     * Distractors come from the same word count; a multi-word answer that is still short is topped
     * up with single words. For example, "look after" with two valid phrases gets one single word
     * to reach 4. An empty answer gives an empty list, because every candidate contains "".
     */
    private fun buildWordChoices(correct: String, choiceCount: Int = 4): List<String> {
        val choices = linkedSetOf<String>()
        val corr = correct.trim()
        if (corr.isNotEmpty()) {
            choices.add(corr)
        }

        val wordCount = choiceWordCount(corr)
        addWordChoiceDistractors(choices, corr, choiceCount, wordCount)
        if (choices.size < choiceCount && wordCount > 1) {
            addWordChoiceDistractors(choices, corr, choiceCount, wordCount = 1)
        }

        val list = choices.toList()
        return if (list.size >= choiceCount) list.take(choiceCount) else list
    }

    /**
     * The correct entry becomes "<pos>.<translation>", so pos "v" with "run" gives "v.run". A
     * distractor is rejected only if it contains that string; distractors are not checked against
     * each other. With a blank pos and translation, the correct entry is empty, and every
     * candidate is rejected.
     */
    private fun buildTranslationChoices(correct: String, pos: String?, choiceCount: Int = 4): List<String> {
        val choices = linkedSetOf<String>()
        var corr = correct.trim()
        if (!pos.isNullOrBlank()) {
            corr = "${pos.trim()}." + corr
        }
        if (corr.isNotEmpty()) {
            choices.add(corr)
        }
        val raf = translationsRaf
        var guard = 0
        if (raf != null) {
            while (choices.size < choiceCount && guard++ < 100) {
                val wRaw = pickRandomLineUtf8(raf)
                val t = wRaw?.trim().orEmpty()
                if (t.isNotEmpty() && !t.contains(corr)) choices.add(t)
            }
        } else {
            val pool = translationsPool
            val rnd = java.util.Random()
            while (choices.size < choiceCount && pool.isNotEmpty() && guard++ < 100) {
                val t = pool[rnd.nextInt(pool.size)].trim()
                if (t.isNotEmpty() && !t.contains(corr)) choices.add(t)
            }
        }
        val list = choices.toList()
        return if (list.size >= choiceCount) list.take(choiceCount) else list
    }

    /**
     * The prefix keeps image-writing audio separate from normal audio for the same type and text.
     */
    private fun ttsKey(type: ExerciseType, text: String, isImageWriting: Boolean): String {
        val base = keyFor(type, text)
        return if (isImageWriting) "IMAGE_WRITING|$base" else base
    }

    /**
     * The index path is tried first, then the hashed file name. A zero-length file returns null,
     * but its index entry stays, because only a file that does not exist causes removal.
     */
    private fun cachedTtsFile(key: String): File? {
        val indexPath = sceneTtsIndex[key]
        val f = if (!indexPath.isNullOrBlank()) {
            File(indexPath)
        } else {
            fileForKey(key)
        }

        return if (f != null && f.exists() && f.length() > 0) {
            // 兼容：如果是 fallback 命中但 index 里没记录，补一条
            if (indexPath.isNullOrBlank()) {
                sceneTtsIndex[key] = f.absolutePath
                persistSceneTtsIndex()
            }
            f
        } else {
            // 清理脏 index
            if (f != null && !f.exists()) {
                sceneTtsIndex.remove(key)
                persistSceneTtsIndex()
            }
            null
        }
    }

    /**
     * A cached file is emitted at once. Otherwise the call joins a pending download for the key or
     * starts one in this coroutine, so two quick taps share one request.
     */
    private fun playTts(type: ExerciseType, text: String, isImageWriting: Boolean) {
        viewModelScope.launch {
            val key = ttsKey(type, text, isImageWriting)
            val cached = cachedTtsFile(key)
            if (cached != null) {
                _playAudioEvent.emit(cached)
                return@launch
            }
            val request = ttsInFlight.getOrPut(key) {
                async { TtsFileRequest(this@SentencesMemoryViewModel, key, text, isImageWriting)(this) }
            }
            emitTtsResult(key, request)
        }
    }

    /**
     * A null file or any exception produces the failure toast. The finally block removes only this
     * Deferred, so the next call for the key starts a fresh download.
     */
    private suspend fun emitTtsResult(key: String, request: Deferred<File?>) {
        try {
            val file = request.await()
            if (file != null) {
                _playAudioEvent.emit(file)
            } else {
                _toastEvent.emit("TTS失败")
            }
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: TTS 播放失败", e)
            _toastEvent.emit("TTS失败")
        } finally {
            ttsInFlight.remove(key, request)
        }
    }

    /**
     * A mode of "sync" in any letter case carries its results in the create response; any other
     * mode polls by task id.
     */
    internal suspend fun resolveAsrResult(createData: AsrTaskCreateData, isImageWriting: Boolean): String? {
        val mode = createData.mode?.lowercase(Locale.ENGLISH)
        if (mode == "sync") {
            return parseSyncAsrResult(createData.taskStatus.orEmpty(), createData.results)
        }
        return pollAsrResult(createData.taskId, isImageWriting)
    }

    /**
     * Status is matched by substring; anything that has not succeeded, including FAILED, returns
     * null.
     */
    private fun parseSyncAsrResult(taskStatus: String, results: List<AsrSubTaskResult>?): String? {
        return when {
            taskStatus.contains("SUCCEEDED") -> extractSucceededText(results)
            taskStatus.contains("FAILED") -> null
            else -> null
        }
    }

    /**
     * Returns the text of the first subtask that succeeded with non-blank text, or null.
     */
    private fun extractSucceededText(results: List<AsrSubTaskResult>?): String? {
        return results.orEmpty().firstOrNull {
            it.subtaskStatus.contains("SUCCEEDED") && !it.text.isNullOrBlank()
        }?.text
    }

    /**
     * Both strings are normalized first; blank text never matches, and identical text always
     * matches. The expected text's token count chooses the rule: one token uses the lenient word
     * test, more tokens use the sentence test. For example, "Hello!" and "hello" both normalize to
     * "hello" and match.
     */
    internal fun isRecognizedMatch(expected: String, recognized: String): Boolean {
        val expectedNorm = normalize(expected)
        val recognizedNorm = normalize(recognized)
        if (expectedNorm.isBlank() || recognizedNorm.isBlank()) return false
        if (expectedNorm == recognizedNorm) return true
        return if (tokenize(expectedNorm).size <= 1) {
            isWordMatch(expectedNorm, recognizedNorm)
        } else {
            isSentenceMatch(expectedNorm, recognizedNorm)
        }
    }

    /**
     * For example, text "  Hi " gives "<type id>|Hi".
     */
    private fun keyFor(type: ExerciseType, text: String): String = "${type.id}|${text.trim()}"

    /**
     * The hex digest becomes the cache file name; if MD5 is unavailable, the string's hashCode is
     * used instead.
     */
    private fun md5Hex(s: String): String = try {
        val d = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        d.joinToString("") { "%02x".format(it) }
    } catch (_: Exception) {
        s.hashCode().toString()
    }

    /**
     * Returns null until a cache directory has been set up.
     */
    internal fun fileForKey(key: String): File? {
        val dir = sceneTtsDir ?: return null
        val name = md5Hex(key)
        return File(dir, "$name.mp3")
    }

    fun getTotalExercisesCount(): Int = sequence.size

    /**
     * One-based and capped at the size, so it stays "n/n" after the end and shows "0/0" for an
     * empty sequence.
     */
    fun getProgressText(): String = "${(currentIndex + 1).coerceAtMost(sequence.size)}/${sequence.size}"

    fun notifyAudioPlayCompleted() {
        viewModelScope.launch { EmitAudioPlayCompletedLambda(this@SentencesMemoryViewModel)(this) }
    }

    /**
     * Deletes this session's recordings, cancels prefetch and pending TTS downloads, releases the
     * recorder, closes the random-access files and stops the level sampler. Each step is guarded
     * so that one failure does not skip the rest.
     */
    override fun onCleared() {
        super.onCleared()
        try {
            sessionAudioFiles.forEach { f ->
                if (f.exists()) f.delete()
            }
            sessionAudioFiles.clear()
        } catch (_: Exception) {
        }
        try {
            prefetchJob?.cancel()
        } catch (_: Exception) {
        }
        try {
            ttsInFlight.values.forEach { it.cancel() }
        } catch (_: Exception) {
        }
        try {
            mediaRecorder?.release()
        } catch (_: Exception) {
        }
        closeRandomFiles()
        mediaRecorder = null
        isRecording = false
        levelJob?.cancel()
        levelJob = null
    }

    private fun closeRandomFiles() {
        try {
            wordsRaf?.close()
        } catch (_: Exception) {
        }
        try {
            translationsRaf?.close()
        } catch (_: Exception) {
        }
        phraseRafs.values.forEach { raf ->
            try {
                raf.close()
            } catch (_: Exception) {
            }
        }
        wordsRaf = null
        translationsRaf = null
        phraseRafs.clear()
    }

    /**
     * Null when the sequence is empty or the index has moved past the end.
     */
    val currentExercise: ExerciseItem?
        get() = sequence.getOrNull(currentIndex)

    /**
     * Keeps the word if any one of word, pos or translation is non-blank, so a word with only a
     * translation passes while its word text may still be null.
     */
    private fun takeIfValidWord(word: AiExpandWord?): AiExpandWord? {
        val w = word ?: return null
        return if (!(w.word.isNullOrBlank() && w.pos.isNullOrBlank() && w.translation.isNullOrBlank())) {
            w
        } else {
            null
        }
    }

    /**
     * Increments without a bound; past the end it returns null, and getProgressText caps the
     * displayed count.
     */
    fun moveToNextExercise(): ExerciseItem? {
        currentIndex++
        return sequence.getOrNull(currentIndex)
    }

    /**
     * Chooses the image-writing or normal endpoint, then writes to the hashed cache file, or to a
     * timestamp-named file when no cache directory is set. Only a successful write records the
     * path in the index and saves it. Any exception returns null.
     */
    internal suspend fun requestTtsFile(key: String, text: String, isImageWriting: Boolean): File? {
        return try {
            val response = if (isImageWriting) {
                api.imageWritingTts(TtsRequest(text))
            } else {
                api.tts(TtsRequest(text))
            }

            val cacheFile = fileForKey(key)
            val f = if (cacheFile != null) downloadTtsToCache(response, cacheFile) else downloadTtsToCache(response)

            if (f != null) {
                val finalFile = if (cacheFile != null && cacheFile.exists()) cacheFile else f
                sceneTtsIndex[key] = finalFile.absolutePath
            }

            if (f != null) persistSceneTtsIndex()
            f
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: TTS 请求失败", e)
            null
        }
    }

    /**
     * Creates the parent directory if needed, streams the body into the target file, and returns
     * null on any write error.
     */
    private fun downloadTtsToCache(body: ResponseBody, target: File): File? {
        return try {
            val parent = target.parentFile
            if (parent != null && !parent.exists()) parent.mkdirs()
            target.outputStream().use { out -> body.byteStream().use { inp -> inp.copyTo(out) } }
            target
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: downloadTtsToCache(target) error", e)
            null
        }
    }

    /**
     * The timestamp name leaves this file out of the hashed-name scheme, so only the index entry
     * can find it again.
     */
    private fun downloadTtsToCache(body: ResponseBody): File? {
        return try {
            val dir = File(getApplication<Application>().cacheDir, "tts_cache")
            if (!dir.exists()) dir.mkdirs()
            val out = File(dir, System.currentTimeMillis().toString() + ".mp3")
            out.outputStream().use { outStream -> body.byteStream().use { inp -> inp.copyTo(outStream) } }
            out
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: downloadTtsToCache error", e)
            null
        }
    }

    /**
     * Makes up to 50 attempts; failed responses and exceptions count as attempts too. Each attempt
     * is followed by a delay: 300 ms after attempts 1-19, 600 ms after 20-39 and 1000 ms after
     * 40-50. That is 5.7 s + 12 s + 11 s = 28.7 s of waiting in total before null is returned.
     */
    private suspend fun pollAsrResult(taskId: String, isImageWriting: Boolean): String? {
        var tries = 0
        while (tries < 50) {
            try {
                val response: ApiResponse<AsrTaskResultData> = withContext(Dispatchers.IO) {
                    fetchAsrTaskResult(taskId, isImageWriting)
                }
                val data = response.data
                if (response.isSuccess && data != null) {
                    val status = data.taskStatus
                    if (status.contains("SUCCEEDED")) {
                        return extractSucceededText(data.results)
                    } else if (status.contains("FAILED")) {
                        return null
                    }
                }
            } catch (e: Exception) {
                XLog.e("SentencesMemoryViewModel: pollAsrResult error", e)
            }
            tries++
            val delayMs = when {
                tries < 20 -> 300L
                tries < 40 -> 600L
                else -> 1000L
            }
            delay(delayMs)
        }
        return null
    }

    /**
     * Ignored while a recording is running. The previous latest recording is deleted first. The
     * new file is added to sessionAudioFiles before the recorder starts, so onCleared can remove
     * it even if start fails. On failure, all recorder state is reset and a toast is sent.
     */
    fun startRecording() {
        if (isRecording) return
        try {
            getLatestRecordingFile()?.let { deleteRecordingFile(it) }
        } catch (_: Exception) { }
        try {
            val cacheDir = getApplication<Application>().cacheDir
            val dir = File(cacheDir, "sentence_recordings")
            if (!dir.exists()) dir.mkdirs()
            val out = File(dir, System.currentTimeMillis().toString() + ".m4a")
            sessionAudioFiles.add(out)

            // From API 31, MediaRecorder takes a context; older releases use the deprecated
            // no-argument constructor.
            mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(getApplication<Application>())
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
            // Records mono AAC at 96 kbps and 44.1 kHz into an MPEG-4 file; prepare must come
            // after setOutputFile and before start.
            mediaRecorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1)
                setAudioEncodingBitRate(96000)
                setAudioSamplingRate(44100)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
            isRecording = true
            currentRecordFile = out

            levelJob?.cancel()
            levelJob = viewModelScope.launch(Dispatchers.Default) {
                // Publishes the recorder's amplitude as a 0..1 level while recording
                while (isActive && isRecording) {
                    val amplitude = try { mediaRecorder?.maxAmplitude ?: 0 } catch (_: Exception) { 0 }
                    // maxAmplitude is the peak since the last call, up to 32767, so 16384 becomes
                    // about 0.5; the sampler runs every 100 ms.
                    _audioLevelEvent.tryEmit((amplitude / 32767f).coerceIn(0f, 1f))
                    delay(100L)
                }
            }
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: startRecording error", e)
            _toastEvent.tryEmit("录音启动失败：${e.message}")
            isRecording = false
            currentRecordFile = null
            try {
                mediaRecorder?.release()
            } catch (_: Exception) { }
            mediaRecorder = null
            levelJob?.cancel()
            levelJob = null
        }
    }

    val audioLevelEvent = _audioLevelEvent.asSharedFlow()

    /**
     * When nothing is recording, onDone gets null right away. stop and release are guarded
     * separately, so release still runs if stop throws. The finally block resets state and sends a
     * 0 level to clear the meter. A non-empty file goes to recognition; otherwise the toast is
     * shown and onDone gets null.
     */
    private fun stopRecordingAndRecognize(onDone: (String?) -> Unit) {
        if (!isRecording) {
            onDone(null)
            return
        }
        try {
            mediaRecorder?.let { mr ->
                try {
                    mr.stop()
                } catch (e: Exception) {
                    XLog.w("MediaRecorder stop warn", e)
                }
                try {
                    mr.release()
                } catch (_: Exception) { }
            }
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: stopRecording error", e)
        } finally {
            mediaRecorder = null
            isRecording = false

            levelJob?.cancel()
            levelJob = null
            _audioLevelEvent.tryEmit(0f)
        }

        val file = currentRecordFile
        currentRecordFile = null
        if (file != null && file.exists() && file.length() > 0) {
            viewModelScope.launch(block = AsrRecognizeAction(onDone, this, file))
        } else {
            _toastEvent.tryEmit("录音失败，请重试")
            onDone(null)
        }
    }

    /**
     * The word and sentence variants share one path; the word or sentence rule is picked later by
     * the expected text's token count, not by which method was called.
     */
    fun stopRecordingAndCheckWord(expected: String, callback: (Boolean) -> Unit) {
        stopRecordingAndCheckBoolean(expected, callback)
    }

    fun stopRecordingAndCheckSentence(expected: String, callback: (Boolean) -> Unit) {
        stopRecordingAndCheckBoolean(expected, callback)
    }

    fun stopRecordingAndCheckWordDetailed(expected: String, callback: (MatchStatus) -> Unit) {
        stopRecordingAndCheckDetailedGeneric(expected, callback)
    }

    fun stopRecordingAndCheckSentenceDetailed(expected: String, callback: (MatchStatus) -> Unit) {
        stopRecordingAndCheckDetailedGeneric(expected, callback)
    }

    private fun stopRecordingAndCheckBoolean(
        expected: String,
        callback: (Boolean) -> Unit
    ) {
        stopRecordingAndRecognize(RecognitionMatchCallback(this, expected, callback))
    }

    private fun stopRecordingAndCheckDetailedGeneric(
        expected: String,
        callback: (MatchStatus) -> Unit
    ) {
        stopRecordingAndRecognize(RecognitionMatchLambda(this, expected, callback))
    }

    private fun checkFileDetailedCommon(
        file: File,
        expected: String,
        callback: (MatchStatus) -> Unit
    ) {
        viewModelScope.launch { compareAsr(file, expected, callback) }
    }

    /**
     * Deletes the file and removes the session entries that the path predicate matches, so it no
     * longer counts as the latest recording.
     */
    fun deleteRecordingFile(file: File) {
        try {
            if (file.exists()) file.delete()
        } catch (_: Exception) {
        }
        try {
            sessionAudioFiles.removeAll(FilePathMatchPredicate(file))
        } catch (_: Exception) {
        }
    }

    fun checkSentenceFileDetailed(file: File, expected: String, callback: (MatchStatus) -> Unit) {
        checkFileDetailedCommon(file, expected, callback)
    }

    fun checkWordFileDetailed(file: File, expected: String, callback: (MatchStatus) -> Unit) {
        checkFileDetailedCommon(file, expected, callback)
    }

    /**
     * When nothing is recording, returns the latest recording of the session instead. Otherwise it
     * stops the recorder and returns the file only if it is non-empty. The file is not deleted
     * here.
     */
    fun stopRecordingOnly(): File? {
        if (!isRecording) return getLatestRecordingFile()
        try {
            mediaRecorder?.let {
                try { it.stop() } catch (e: Exception) { XLog.w("MediaRecorder stop warn", e) }
                try { it.release() } catch (_: Exception) { }
            }
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: stopRecordingOnly error", e)
        } finally {
            mediaRecorder = null
            isRecording = false
            levelJob?.cancel()
            levelJob = null
            _audioLevelEvent.tryEmit(0f)
        }

        val file = currentRecordFile
        currentRecordFile = null

        return try {
            if (file != null && file.exists() && file.length() > 0) {
                file
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Lower-cases the text and turns every run of characters other than a-z or an apostrophe into
     * one space, so "It's 5 o'clock!" becomes "it's o'clock". A curly apostrophe also becomes a
     * space.
     */
    internal fun normalize(s: String): String {
        val lower = s.lowercase(Locale.ENGLISH)
        return lower.replace(Regex("[^a-z']+"), " ").trim()
    }

    /**
     * Dropping apostrophes makes "it's" and "its" the same token.
     */
    private fun compactToken(token: String): String = token.replace("'", "")

    /**
     * Maps a word to homophones or letter names that recognition may return, so "t" is accepted
     * for "tea".
     */
    private val wordPronunciationAliases: Map<String, Set<String>> = mapOf(
        "tea" to setOf("t", "tee"),
        "tee" to setOf("t", "tea"),
        "bee" to setOf("b", "be"),
        "be" to setOf("b", "bee"),
        "see" to setOf("c", "sea"),
        "sea" to setOf("c", "see"),
        "cue" to setOf("q", "queue"),
        "queue" to setOf("q", "cue"),
        "you" to setOf("u", "ewe"),
        "ewe" to setOf("u", "you"),
        "why" to setOf("y"),
        "are" to setOf("r"),
        "eye" to setOf("i"),
        "i" to setOf("eye"),
        "a" to setOf("ay"),
        "to" to setOf("too", "two"),
        "too" to setOf("to", "two"),
        "two" to setOf("to", "too"),
        "for" to setOf("four"),
        "four" to setOf("for"),
        "right" to setOf("write"),
        "write" to setOf("right")
    )

    private fun isPronunciationAliasMatch(expected: String, recognized: String): Boolean {
        val expectedAliases = wordPronunciationAliases[expected] ?: emptySet()
        val recognizedAliases = wordPronunciationAliases[recognized] ?: emptySet()
        // The lookup runs both ways, so a one-sided entry such as "why" to "y" also accepts "why"
        // when "y" is expected.
        return recognized in expectedAliases || expected in recognizedAliases
    }

    /**
     * Same length allows one substitution. Otherwise the shorter string is walked greedily inside
     * the longer one, allowing one skipped character. For example, "apple" against "aple" skips
     * one p and passes, while "ab" against "abcd" skips twice and fails. The length difference
     * itself is checked by the caller.
     */
    private fun isOneEditApart(left: String, right: String): Boolean {
        if (left.length == right.length) {
            var diff = 0
            left.indices.forEach { i ->
                if (left[i] != right[i]) diff++
                if (diff > 1) return false
            }
            return true
        }
        val shorter = if (left.length < right.length) left else right
        val longer = if (left.length < right.length) right else left
        var shortIndex = 0
        var skipped = 0
        longer.forEach { char ->
            if (shortIndex < shorter.length && shorter[shortIndex] == char) {
                shortIndex++
            } else {
                skipped++
                if (skipped > 1) return false
            }
        }
        return true
    }

    /**
     * Only longer words get the one-edit allowance: "house" matches "hous", but "cat" never
     * matches "cut".
     */
    private fun isNearWordToken(expected: String, recognized: String): Boolean {
        if (expected.length < 5 || recognized.length < 4) return false
        if (abs(expected.length - recognized.length) > 1) return false
        return isOneEditApart(expected, recognized)
    }

    /**
     * Exact match first, then a pronunciation alias, and the one-edit allowance only when the
     * caller permits it.
     */
    private fun isTokenMatch(expected: String, recognized: String, allowNearMatch: Boolean): Boolean {
        if (expected == recognized) return true
        if (isPronunciationAliasMatch(expected, recognized)) return true
        return allowNearMatch && isNearWordToken(expected, recognized)
    }

    // Longest common subsequence length over tokens, kept in a single rolling row
    private fun lcsMatchCount(
        expected: List<String>,
        recognized: List<String>,
        allowNearMatch: Boolean = true
    ): Int {
        // dp[j] holds the LCS of the expected tokens processed so far against the first j
        // recognized tokens, and previousDiagonal carries the old dp[j] into the next column. For
        // example, [i, like, tea] against [i, like, t] gives 3, because "t" is an alias of "tea".
        val dp = IntArray(recognized.size + 1)
        expected.forEach { expectedToken ->
            var previousDiagonal = 0
            recognized.indices.forEach { recognizedIndex ->
                val nextPreviousDiagonal = dp[recognizedIndex + 1]
                dp[recognizedIndex + 1] = if (isTokenMatch(expectedToken, recognized[recognizedIndex], allowNearMatch)) {
                    previousDiagonal + 1
                } else {
                    maxOf(dp[recognizedIndex + 1], dp[recognizedIndex])
                }
                previousDiagonal = nextPreviousDiagonal
            }
        }
        return dp[recognized.size]
    }

    /**
     * normalize has already trimmed the text, and apostrophes are stripped from each token; blank
     * pieces are dropped.
     */
    private fun tokenize(normalizedText: String): List<String> {
        return normalizedText.split(Regex("\\s+"))
            .map { compactToken(it) }
            .filter { it.isNotBlank() }
    }

    private fun isWordTokenMatch(expected: String, recognized: String): Boolean {
        return isTokenMatch(expected, recognized, allowNearMatch = true)
    }

    /**
     * Succeeds if any recognized token matches, so "i said apple" is accepted for "apple"; extra
     * words do no harm.
     */
    private fun isWordMatch(expectedNorm: String, recognizedNorm: String): Boolean {
        val expectedToken = compactToken(expectedNorm)
        if (expectedToken.isBlank()) return false
        val recognizedTokens = tokenize(recognizedNorm)
        return recognizedTokens.any { isWordTokenMatch(expectedToken, it) }
    }

    /**
     * Up to 10 expected tokens, no token may be missed; longer sentences may miss 1.
     */
    private fun allowedSentenceMissCount(expectedSize: Int): Int {
        return if (expectedSize <= 10) 0 else 1
    }

    private fun hasValidSentenceLength(expectedSize: Int, recognizedSize: Int): Boolean {
        return abs(expectedSize - recognizedSize) <= allowedSentenceMissCount(expectedSize)
    }

    /**
     * Up to 10 tokens, the counts must be equal and every token must match in order. Beyond 10
     * tokens, one miss is allowed, with precision of at least 0.92 and recall of at least 0.85.
     * For example, with 12 expected tokens and 11 matched, precision is 0.9167 and the check
     * fails; with 13 expected, 13 recognized and 12 matched, precision and recall are both 0.923
     * and it passes.
     */
    private fun isSentenceMatch(expectedNorm: String, recognizedNorm: String): Boolean {
        val expTokensRaw = tokenize(expectedNorm)
        val recTokensRaw = tokenize(recognizedNorm)
        if (expTokensRaw.isEmpty() || recTokensRaw.isEmpty()) return false
        if (!hasValidSentenceLength(expTokensRaw.size, recTokensRaw.size)) return false

        val m = lcsMatchCount(expTokensRaw, recTokensRaw, allowNearMatch = false)
        val precision = m / expTokensRaw.size.toFloat()
        val recall = m / recTokensRaw.size.toFloat()
        val missCount = expTokensRaw.size - m
        val minPrecision = if (expTokensRaw.size <= 10) 1.0f else 0.92f
        return missCount <= allowedSentenceMissCount(expTokensRaw.size) && precision >= minPrecision && recall >= 0.85f
    }

    /**
     * Only the last entry is checked; if it is missing or empty, the result is null even when
     * earlier recordings exist.
     */
    fun getLatestRecordingFile(): File? {
        return try {
            val f = sessionAudioFiles.lastOrNull()
            if (f != null && f.exists() && f.length() > 0) f else null
        } catch (_: Exception) {
            null
        }
    }

    fun recognizeRecording(file: File, callback: (String) -> Unit) {
        viewModelScope.launch { RecognizeRecordingAction(this@SentencesMemoryViewModel, file, callback).run() }
    }

    fun recognizeImageWritingRecording(file: File, callback: (String) -> Unit) {
        viewModelScope.launch {
            // A null recognition result reaches the callback as an empty string.
            callback(asrRecognize("IMAGE_WRITING_SPEAKING", file, isImageWriting = true) ?: "")
        }
    }

    /**
     * Unlike deleteRecordingFile, the entry stays in sessionAudioFiles; getLatestRecordingFile
     * ignores it once the file is gone.
     */
    fun discardRecording(file: File?) {
        if (file != null && file.exists()) file.delete()
    }

    fun playAudioFile(file: File) {
        viewModelScope.launch { PlayAudioCoroutine(this@SentencesMemoryViewModel, file)() }
    }

    fun playImageWritingTts(text: String) {
        // Cached under the SENTENCE_SPEAK key with the IMAGE_WRITING prefix, so it is kept apart
        // from the normal audio for the same text.
        playTts(ExerciseType.SENTENCE_SPEAK, text, isImageWriting = true)
    }

    fun playTtsFor(type: ExerciseType, text: String) {
        playTts(type, text, isImageWriting = false)
    }

    fun reportLocalSentencePracticeCompleted(
        serverSceneId: Long,
        durationSeconds: Int,
        totalCount: Int,
        correctCount: Int,
        wrongCount: Int
    ) {
        // Non-positive scene ids are not reported.
        if (serverSceneId <= 0L) return
        viewModelScope.launch {
            SentencesMemoryReportLambda(this@SentencesMemoryViewModel, serverSceneId, durationSeconds, totalCount, correctCount, wrongCount).invoke(this)
        }
    }

    fun finishLevel(
        levelId: Long,
        chapterId: Long,
        pageId: Long,
        sceneId: Long,
        stage1Stats: TopicStats?,
        stage2Stats: TopicStats,
        duration: Int,
        winningStreakNum: Int,
        losingStreakNum: Int,
        maxTryError: Int,
        isRetry: Boolean = false,
        onResult: (Boolean, String?, Int?, LevelFinishResult?) -> Unit
    ) {
        viewModelScope.launch {
            FinishLevelLambda(
                stage1Stats, stage2Stats, levelId, chapterId, pageId, sceneId, duration, winningStreakNum,
                losingStreakNum, maxTryError, onResult, this@SentencesMemoryViewModel, isRetry
            ).invoke(this)
        }
    }

}
