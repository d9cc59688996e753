/*
 * Shows a progress dialog from a DialogFragment. show stores the message's string resource id in
 * the arguments, and onCreateDialog reads it back when the dialog is built.
 */
package com.cytaria.systems.optimization.master.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A progress dialog with a message, shown by XTBasehActivity.showProgressDialog.
 */
class ProgressDialogFragment : DialogFragment() {

    fun show(fragmentManager: FragmentManager, @StringRes messageId: Int, cancelable: Boolean) {
        // Arguments are kept when the fragment is recreated, so the same message returns after a
        // configuration change.
        arguments = Bundle().apply { putInt(MESSAGE_ID, messageId) }
        isCancelable = cancelable
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(requireContext())
        // requireArguments throws if the fragment was shown without going through this show
        // overload, which is what sets the arguments.
        dialog.setMessage(getString(requireArguments().getInt(MESSAGE_ID)))
        return dialog
    }

    companion object {
        private const val TAG = "ProgressDialogFragment"
        private const val MESSAGE_ID = "message_id"

        fun newInstance() = ProgressDialogFragment()
    }
}
