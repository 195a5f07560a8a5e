/*
 * Shows a filterable list of font families as RecyclerView rows, each drawn in its own typeface
 * once that typeface has been fetched. Binding a row whose family has no answer yet sends one
 * provider request per family, with a HandlerThread that is made on first need and quit when the
 * adapter leaves its RecyclerView. Each answer is stored in typefaces and redraws that family's
 * row if the row is shown. The filter only swaps the shown list, while the constructor's full list
 * stays the source for every filtering.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay.font

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.FontItem
import com.prirator.slideshow_lib.R

/**
 * Lists the font families, each in its own typeface once the Google Fonts provider has sent it,
 * with the stored family checked. The filter takes a language value ("all" for every family) and
 * keeps the families whose subsets include it.
 */
class FontAdapter(private val fonts: List<FontItem>) : RecyclerView.Adapter<FontAdapter.ViewHolder>(), Filterable {

	/**
	 * Receives a row tap with its font and whether that family's typeface request is still
	 * unanswered.
	 */
	interface OnItemClickListener {
		fun onItemClick(view: View, font: FontItem, isLoading: Boolean)
	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val name = view.findViewById<CheckedTextView>(R.id.font_family)!!
		val loading = view.findViewById<ProgressBar>(R.id.font_loading)!!
	}

	/**
	 * The rows on screen: the full list until a filter publishes its result.
	 */
	private var shown: List<FontItem> = fonts
	private var selectedFontFamily = ""
	private var listener: OnItemClickListener? = null
	// A family is here once its request has answered; null when it could not be had.
	private val typefaces = HashMap<String, Typeface?>()
	/**
	 * Families whose request has been sent, so a row that is bound again while waiting doesn't
	 * send a second request.
	 */
	private val requested = HashSet<String>()
	private var handlerThread: HandlerThread? = null

	fun setSelectedFontFamily(family: String) {
		selectedFontFamily = family
		notifyDataSetChanged()
	}

	fun setOnItemClickListener(listener: OnItemClickListener) {
		this.listener = listener
	}

	override fun getItemCount() = shown.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_font_family, parent, false))

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val font = shown[position]
		// A failed request leaves a null entry, so that row stops showing progress and keeps the
		// default typeface.
		val isLoading = !typefaces.containsKey(font.family)
		holder.name.text = font.family
		holder.name.typeface = typefaces[font.family] ?: Typeface.DEFAULT
		holder.name.isChecked = font.family == selectedFontFamily
		holder.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
		// The loading flag is read again at tap time, so a tap after the typeface arrived reports
		// it as loaded even if the row has not been rebound.
		holder.itemView.setOnClickListener { view ->
			listener?.onItemClick(view, font, !typefaces.containsKey(font.family))
		}
		if (isLoading) requestTypeface(holder.itemView.context, font.family)
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		handlerThread?.quit()
		handlerThread = null
	}

	private fun requestTypeface(context: Context, family: String) {
		if (!requested.add(family)) return
		val thread = handlerThread ?: HandlerThread("FontPreviewThread").also { it.start(); handlerThread = it }
		val request = FontRequest(
			"com.google.android.gms.fonts",
			"com.google.android.gms",
			family,
			R.array.com_google_android_gms_fonts_certs
		)
		FontsContractCompat.requestFont(context, request, object : FontsContractCompat.FontRequestCallback() {
			override fun onTypefaceRetrieved(typeface: Typeface) = loaded(family, typeface)
			override fun onTypefaceRequestFailed(reason: Int) = loaded(family, null)
		}, Handler(thread.looper))
	}

	private fun loaded(family: String, typeface: Typeface?) {
		typefaces[family] = typeface
		// The family may have been filtered out since it was requested; then only the cache
		// changes.
		val position = shown.indexOfFirst { it.family == family }
		if (position >= 0) notifyItemChanged(position)
	}

	override fun getFilter() = object : Filter() {
		override fun performFiltering(constraint: CharSequence?): FilterResults {
			// A null constraint lists every family, the same as "all".
			val language = constraint?.toString() ?: "all"
			val list = if (language == "all") fonts else fonts.filter { language in it.subsets }
			return FilterResults().also { it.values = list; it.count = list.size }
		}

		@Suppress("UNCHECKED_CAST")
		override fun publishResults(constraint: CharSequence?, results: FilterResults) {
			shown = results.values as List<FontItem>
			notifyDataSetChanged()
		}
	}
}
