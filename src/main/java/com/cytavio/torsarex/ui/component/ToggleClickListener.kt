package com.cytavio.torsarex.ui.component

import android.view.View

internal class ToggleClickListener(
    private val owner: TaskCardBinder,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            // Mode 0 toggles collapse only while the card is visible; other modes flip expanded
            // and refresh the scenario text.
            0 -> if (owner.visible) owner.setCollapsed(!owner.collapsed)
            else -> { owner.expanded = !owner.expanded; owner.updateScenarioText() }
        }
    }
}
