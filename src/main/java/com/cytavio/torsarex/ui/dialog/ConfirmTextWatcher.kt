/*
 * Reacts to edits in a dialog's text field, picking the target dialog by mode. Modes 0–2 clear
 * that field's error and pass the new text to the dialog's updateConfirmButton, with null text
 * sent as an empty string. Any other mode resets the search state of a WordInputDialog. Only
 * afterTextChanged does any work.
 */
package com.cytavio.torsarex.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.DialogFragment

class ConfirmTextWatcher(

    private val dialog: DialogFragment,

    private val mode: Int

) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {

        // The mode must match the dialog's concrete type; for example, mode 1 given a
        // CreateFolderDialog throws ClassCastException at the cast.
        when (mode) {

            0 -> {

                (dialog as CreateFolderDialog).binding.tilFolderName.error = null

                dialog.updateConfirmButton(s?.toString().orEmpty())

            }

            1 -> {

                (dialog as DeleteFolderDialog).binding.tilConfirmName.error = null

                dialog.updateConfirmButton(s?.toString().orEmpty())

            }

            2 -> {

                (dialog as EditFolderDialog).binding.tilFolderName.error = null

                dialog.updateConfirmButton(s?.toString().orEmpty())

            }

            else -> {

                s?.toString()?.trim()

                dialog as WordInputDialog

                // Text set programmatically does not reset the search state
                if (!dialog.isUpdatingText) {

                    // Drops the last query and the view model's results and hides both result
                    // views, then re-evaluates the confirm button and clears the word error.
                    dialog.lastQueriedWord = ""

                    dialog.viewModel.clearAll()

                    dialog.binding.rvSearchResults.visibility = View.GONE

                    dialog.binding.cardWordDetail.visibility = View.GONE

                    dialog.updateConfirmButton()

                    dialog.binding.tilWord.error = null

                }

            }

        }

    }

}
