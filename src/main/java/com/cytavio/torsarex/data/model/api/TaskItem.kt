package com.cytavio.torsarex.data.model.api

import java.io.Serializable

/** A follow-up speaking task: how it starts and what it asks for. */
data class TaskItem(
    val task_start: String,
    val task_detail: String
) : Serializable
