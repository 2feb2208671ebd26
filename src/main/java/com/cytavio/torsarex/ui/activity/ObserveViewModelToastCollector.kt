/*
 * Shows operation results as toasts, with success text for the short duration, error messages for
 * the long one, and loading results producing nothing.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

/** UI 态收集者：处理操作结果 */
internal class ObserveViewModelToastCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<Result<String>> {
    override suspend fun emit(value: Result<String>) {
        when (value) {
            is Result.Success -> {
                // The activity may claim this success text as a silent recognition message; when
                // it returns true, no toast appears for it.
                if (activity.consumeSilentRecognitionAnnotationToast(value.data)) return
                // Only success text that was not claimed reaches this point and is shown as a
                // short toast.
                android.widget.Toast.makeText(
                    activity,
                    value.data,
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }

            is Result.Error -> android.widget.Toast.makeText(
                activity,
                value.message,
                android.widget.Toast.LENGTH_LONG
            ).show()

            is Result.Loading -> Unit
        }
    }
}
