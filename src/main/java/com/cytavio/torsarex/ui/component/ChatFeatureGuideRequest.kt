package com.cytavio.torsarex.ui.component

import android.view.View

/** 聊天功能引导请求 */
data class ChatFeatureGuideRequest(val step: GuideType, val targetProvider: () -> View?)
