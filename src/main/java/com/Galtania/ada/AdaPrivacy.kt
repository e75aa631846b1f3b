/*
 * Adapts ModelPrivacy.ListDTO entries to Privacy rows. It makes each row clickable, handing the
 * entry's landingType and landingData together with the context to F.go2Where.
 */
package com.Galtania.ada

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.Galtania.F
import com.Galtania.item.Privacy
import com.Galtania.model.ModelPrivacy
import com.mdx.framework.adapter.MAdapter

class AdaPrivacy(context: Context, list: List<ModelPrivacy.ListDTO>) :
    MAdapter<ModelPrivacy.ListDTO>(context, list) {

    override fun getview(position: Int, mView: View?, parent: ViewGroup): View? {
        val item = get(position)
        var view = mView

        if (view == null) {
            view = Privacy(context)
        }
        try {
            val getbox: Privacy = view as Privacy
            getbox.set(item!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set outside the try, so the row stays clickable even when binding fails. Each getview
        // call replaces the listener, so a recycled row uses the item at its current position.
        view.setOnClickListener {
            val landingType = item.landingType
            val landingData = item.landingData
          F.go2Where(landingType,landingData,context)
        }

        return view

    }
}
