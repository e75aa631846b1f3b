/*
 * Builds the delivery-instruction panel inside a checkout dialog. set() must run first, because it
 * stores the lateinit instruction data and dialog that the click handlers and the picker read, and
 * it fills in the disclaimer and the current instruction. The user can pick a preset from a bottom
 * list, type and save text, clear it through the atl option, or close the panel. Each exit hides
 * the keyboard and dismisses the dialog, and results go into static fields on Constant and
 * CheckoutActivity instead of being returned.
 */
package com.Galtania.item

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.Galtania.R
import com.Galtania.act.CheckoutActivity
import com.Galtania.ada.ChoseAuthorityAdapter
import com.Galtania.bean.DeliveryInstructionArray
import com.Galtania.utils.Utility
import com.ab.util.AbDialogUtil
import com.framewidget.Constant

class CheckoutAuthority(context: Context?) : Basetem(context) {
    lateinit var authority: TextView
    lateinit var authorityedt: EditText
    lateinit var mImageView_close: ImageView
    lateinit var choseauthority: TextView
    lateinit var save: LinearLayout
    lateinit var atl: TextView
    lateinit var deliveryInstructionArray: DeliveryInstructionArray
    lateinit var dialog: Dialog
    /**
     * set() resets this to false and only the save button sets it to true, so after dismissal it
     * tells whether the user saved.
     */
    var isNeedSave = false

    init {
        LayoutInflater.from(context).inflate(R.layout.item_checkoutauthority, this)
        choseauthority = findViewById(R.id.choseauthority)
        save = findViewById(R.id.save)
        atl = findViewById(R.id.atl)
        mImageView_close = findViewById(R.id.mImageView_close)
        authorityedt = findViewById(R.id.authorityedt)
        authority = findViewById(R.id.authority)
        choseauthority.setOnClickListener(this)
        save.setOnClickListener(this)
        atl.setOnClickListener(this)
        mImageView_close.setOnClickListener(this)

    }

    fun showPopwindow() {
        val conentView = LayoutInflater.from(context).inflate(R.layout.choose_weishiqi, null)
        val mListView = conentView.findViewById(R.id.mListView) as ListView
        mListView.adapter = ChoseAuthorityAdapter(context,
                deliveryInstructionArray.instructionSelectList, -1)
        Utility.setListViewHeightBasedOnChildren(mListView)
        // show the list in a dialog at the bottom
        AbDialogUtil.showDialog(conentView, Gravity.BOTTOM)
        // Picking a preset fills both the label and the edit field and sets CheckoutActivity's atl
        // flag to true.
        mListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            choseauthority.text = deliveryInstructionArray.instructionSelectList[position]
            authorityedt.setText(deliveryInstructionArray.instructionSelectList[position])
            CheckoutActivity.atl = true
            // Removes every leading and trailing character at or below space, so two spaces, Leave
            // here, and a newline become just Leave here.
            CheckoutActivity.instruction = authorityedt.text.toString()
                    .trim({ it <= ' ' })
            AbDialogUtil.removeDialog(conentView)
        }
    }


    operator fun set(deliveryInstructionArray: DeliveryInstructionArray, state: Int,
                     dialog: Dialog) {
        isNeedSave = false
        this.deliveryInstructionArray = deliveryInstructionArray
        this.dialog = dialog
        authority.text = deliveryInstructionArray.atlDisclaimer
        authorityedt.setText(Constant.instruction)
        // Only state 1 shows the atl option; any other value hides it.
        if (state == 1) {
            atl.visibility = View.VISIBLE
        } else {
            atl.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.choseauthority -> showPopwindow()
            R.id.save -> {
                // Saves the edited text to Constant without trimming, unlike the picker, which
                // writes a trimmed copy to CheckoutActivity.
                Constant.instruction = authorityedt.text.toString()
                isNeedSave = true
                closeSoftKey(context)
                dialog.dismiss()
            }
            R.id.atl -> {
                // Clears both the flag and the instruction in Constant and leaves isNeedSave
                // false.
                Constant.atl = false
                Constant.instruction = ""
                closeSoftKey(context)
                dialog.dismiss()
            }
            R.id.mImageView_close -> {
                closeSoftKey(context)
                dialog.dismiss()
            }
        }
    }

    fun closeSoftKey(act: Context) {
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open; the edit field's window
        // token picks the window.
        imm.hideSoftInputFromWindow(authorityedt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
