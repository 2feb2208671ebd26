package stubserver

import com.cytavio.torsarex.network.dto.RandomTaskActionResponse
import com.cytavio.torsarex.network.dto.RandomTaskData
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse
import com.cytavio.torsarex.network.dto.RandomTaskTriggerRequest
import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse
import java.time.Duration
import java.time.Instant
import kotlin.random.Random

/**
 * Stand-in backend (not the real service): the random-task part of GameApiService. After a level
 * the app asks for a task; one of the tasks put in [RandomTasks.tasks] is offered with the chance
 * [RandomTasks.chance] (0 until the stand-in's user sets it). An offer is accepted or rejected
 * within OFFER_TIME; an accepted task is to be done within DO_TIME or is failed. The chat that does
 * a task is another service, so no task is completed here and no reward is given.
 */
fun StubServer.randomTaskRoutes() {
    route("POST", "v1/random-tasks/trigger") {
        val req = body<RandomTaskTriggerRequest>()
        val task = store.randomTasks.tasks.randomOrNull()
        if (task == null || Random.nextDouble() >= store.randomTasks.chance) return@route RandomTaskTriggerResponse(false, "本次未触发随机任务")
        val record = TaskRecord(store.nextId(), account.id, task, store.now() + OFFER_TIME)
        store.randomTasks.records += record
        val data = RandomTaskData(record.id, task.id, req.chapterId, req.levelId, task.imageUrl, task.json, record.expires.toString())
        RandomTaskTriggerResponse(true, "完成关卡触发随机任务", data)
    }
    route("POST", "v1/random-tasks/{recordId}/accept") {
        act("TRIGGERED", "ACCEPTED", "任务已接受").also { it.expires = store.now() + DO_TIME }.response()
    }
    route("POST", "v1/random-tasks/{recordId}/reject") { act("TRIGGERED", "REJECTED", "已放弃任务").response() }
    route("POST", "v1/random-tasks/{recordId}/fail") { act("ACCEPTED", "FAILED", "任务未完成").response() }
    route("GET", "v1/random-tasks/{recordId}/result") {
        val record = record()
        RandomTaskResultResponse(record.id, record.task.id, record.status)
    }
}

private val OFFER_TIME = Duration.ofMinutes(10)
private val DO_TIME = Duration.ofMinutes(30)

/** A task the backend can offer: its scene's JSON (background, tasks, ai_role) and picture. */
class RandomTask(val id: Long, val json: String, val imageUrl: String? = null)

class TaskRecord(val id: Long, val userId: String, val task: RandomTask, var expires: Instant) {
    var status = "TRIGGERED"
    var message = ""

    fun response() = RandomTaskActionResponse(id, status, message, expires.toString().takeIf { status == "ACCEPTED" })
}

class RandomTasks {
    val tasks = mutableListOf<RandomTask>()
    /** The chance (0 to 1) that a finished level is offered a task. */
    var chance = 0.0
    val records = mutableListOf<TaskRecord>()
}

private fun Call.record(): TaskRecord =
    store.randomTasks.records.firstOrNull { it.id.toString() == path["recordId"] && it.userId == account.id } ?: fail(404, "任务不存在")

/** Moves the account's record from [from] to [to]; 409 from another status, 400 once its time is up. */
private fun Call.act(from: String, to: String, message: String): TaskRecord {
    val record = record()
    if (record.status != from) fail(409, "任务当前状态不能执行该操作")
    if (store.now().isAfter(record.expires)) fail(400, "任务已过期")
    record.status = to
    record.message = message
    return record
}
