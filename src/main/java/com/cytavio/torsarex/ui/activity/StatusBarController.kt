package com.cytavio.torsarex.ui.activity

/**
 * 用于控制状态栏的接口
 */
interface StatusBarController {
    /**
     * 应用状态栏样式
     */
    fun applyStatusBar()
}
