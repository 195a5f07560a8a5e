/*
 * Lists the fonts described in the asset font_list.json and lets the user filter them by a
 * language chosen in a dropdown. Tapping a font that has finished loading asks for confirmation,
 * and a positive answer requests that family from a downloadable-font provider, with the fetch run
 * on a HandlerThread created with the view. On success the family is saved under FONT_FAMILY and
 * the fragment pops itself off the back stack; on failure only a toast is shown. The language
 * filter and the family waiting for the dialog are saved and restored across recreation.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay.font

import activity.ParentActivity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.slideshow_lib.R
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.model.FontItem
import app.util.SettingsStore
import java.io.BufferedReader
import java.io.InputStreamReader

class SelectGoogleFontsFragment: Fragment(), ConfirmDialogFragment.OnConfirmDialogListener {

	/**
	 * Assigned in onAttach and used as the Context for toasts, settings and font requests.
	 */
	private lateinit var parent: ParentActivity
	/**
	 * The full decoded list; the adapter's filter narrows what is shown.
	 */
	private lateinit var itemList: List<FontItem>

	private lateinit var fontListView: RecyclerView
	/**
	 * Created and started in onViewCreated and quit in onDestroyView, so its lifetime matches the
	 * view's.
	 */
	private lateinit var handlerThread: HandlerThread
	private lateinit var handler: Handler

	/**
	 * The label and value form a pair taken from the same position of the two language arrays;
	 * "all" is the filter value used before any choice.
	 */
	private var languageLabel = "All languages"
	private var languageValue = "all"
	/**
	 * Family the user tapped and is being asked to confirm; lateinit, so onSaveInstanceState
	 * checks isInitialized first.
	 */
	private lateinit var tmpFontFamily: String

	//region LIFECYCLE METHODS
	override fun onAttach(context: Context) {
		super.onAttach(context)
		parent = context as ParentActivity
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_select_google_fonts,container,false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		handlerThread = HandlerThread("FontThread")
		handlerThread.start()
		handler = Handler(handlerThread.looper)
		fontListView = view.findViewById<RecyclerView>(R.id.rv_for_font_list)!!
		// Restores the language filter after recreation. onSaveInstanceState always writes both
		// keys, so the non-null assertions hold. A family that waits for the dialog comes back too.
		savedInstanceState?.let { bundle ->
			languageLabel = bundle.getString(BUNDLE_KEY_LANGUAGE_LABEL)!!
			languageValue = bundle.getString(BUNDLE_KEY_LANGUAGE_VALUE)!!
			bundle.getString(BUNDLE_KEY_FONT_FAMILY)?.let { tmpFontFamily = it }
		}

		// The saved family, or "" when none is set, is passed to the adapter to mark the current
		// selection.
		val typefaceName = SettingsStore.getString(parent, "FONT_FAMILY", "")
		itemList = loadFontList()

		val adapter = FontAdapter(itemList).also { adapter ->
			adapter.setSelectedFontFamily(typefaceName)
			// Applies the current filter value, which is the restored one after recreation.
			adapter.filter.filter(languageValue)
			adapter.setOnItemClickListener(object : FontAdapter.OnItemClickListener {
				override fun onItemClick(view: View, font: FontItem, isLoading: Boolean) {
					// While the adapter reports the item as loading, only a toast is shown and no
					// dialog opens.
					if (!isLoading) {
						tmpFontFamily = font.family
						val message = getString(R.string.confirm_to_select_font,font.family)
						showConfirmDialog(message)
					} else {
						Toast.makeText(parent, getString(R.string.please_waiting_font_loading), Toast.LENGTH_SHORT).show()
					}
				}
			})
		}

		fontListView.adapter = adapter
		fontListView.layoutManager = LinearLayoutManager(parent)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putString(BUNDLE_KEY_LANGUAGE_LABEL, languageLabel)
		outState.putString(BUNDLE_KEY_LANGUAGE_VALUE,languageValue)
		// Written only once a font has been tapped.
		if (::tmpFontFamily.isInitialized) outState.putString(BUNDLE_KEY_FONT_FAMILY, tmpFontFamily)
		super.onSaveInstanceState(outState)
	}

	override fun onResume() {
		super.onResume()

		// Rebuilt on each resume, so the dropdown and its listener are set again after returning
		// to this screen.
		view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)!!.also { textView ->
			val languageList = resources.getStringArray(R.array.font_languages)
			// Must match languageList in length and order, because one position indexes both
			// arrays.
			val languageValueList = resources.getStringArray(R.array.font_languages_value)
			val adapter = ArrayAdapter(textView.rootView.context,android.R.layout.simple_list_item_1,languageList)

			textView.setAdapter(adapter)
			// Passing false sets the label without filtering the dropdown's suggestions.
			textView.setText(languageLabel,false)
			textView.setOnItemClickListener { parent, view, position, id ->
				onLanguageSelected(languageList, languageValueList, parent, view, position, id)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaching the adapter drops the list's reference to it, and quitting the thread stops
		// its looper.
		fontListView.adapter = null
		handlerThread.quit()
	}
	//endregion

	private fun applyFont(fontFamily: String) {
		// The query is the bare family name; the certificates array lets the provider be verified.
		val request = FontRequest(
			"com.google.android.gms.fonts",
			"com.google.android.gms",
			fontFamily,
			R.array.com_google_android_gms_fonts_certs
		)
		val callback = object : FontsContractCompat.FontRequestCallback() {
			override fun onTypefaceRetrieved(typeface: Typeface) {
				Toast.makeText(
					parent,
					getString(R.string.success_apply_font,"set font"),
					Toast.LENGTH_SHORT
				).show()

				// Saved only after the typeface was retrieved, so FONT_FAMILY holds only families
				// the provider returned.
				SettingsStore.putString(parent, "FONT_FAMILY", fontFamily)
				parentFragmentManager.popBackStack()
			}

			// The reason code is ignored; FONT_FAMILY stays unchanged and the fragment stays open.
			override fun onTypefaceRequestFailed(reason: Int) {
				Toast.makeText(
					parent,
					getString(R.string.fail_to_apply_font,"set font. This font is unavailable now. Sorry"),
					Toast.LENGTH_SHORT
				).show()
			}
		}
		// The handler passed here is the one on the HandlerThread, so the fetch is done there.
		FontsContractCompat.requestFont(parent, request, callback, handler)

	}

	private fun loadFontList(): List<FontItem> {
		// use closes the reader after reading; a missing asset throws from open.
		val data = BufferedReader(InputStreamReader(resources.assets.open("font_list.json"))).use { it.readText() }
		val json = Json {
			// Unknown keys in the JSON are skipped instead of failing the decode.
			ignoreUnknownKeys = true
		}
		return json.decodeFromString<List<FontItem>>(data)
	}

	private fun onLanguageSelected(
		languageList: Array<String>,
		languageValueList: Array<String>,
		parent: AdapterView<*>,
		view: View,
		position: Int,
		id: Long
	) {
		languageLabel = languageList[position]
		languageValue = languageValueList[position]
		val adapter = fontListView.adapter as FontAdapter
		// Filters the adapter's list by the value paired with the chosen label.
		adapter.filter.filter(languageValue)
	}

	//region ConfirmDialog
	override fun onDialogButtonClick(positive: Boolean, tag: String?) {
		// Only a positive answer on the font dialog applies a font.
		if (positive && tag == DIALOG_TAG_FOR_SELECT_FONT) {
			applyFont(tmpFontFamily)
		}
	}

	private fun showConfirmDialog(message: String) {
		val fragment = ConfirmDialogFragment()
		val bundle = Bundle()
		bundle.putString(KEY_TITLE, message)
		fragment.arguments = bundle
		// Not cancelable, so the dialog closes only through its buttons, and the answer arrives
		// through onDialogButtonClick with this tag.
		fragment.isCancelable = false
		fragment.show(childFragmentManager, DIALOG_TAG_FOR_SELECT_FONT)
	}
	//endregion

	companion object {
		private const val BUNDLE_KEY_LANGUAGE_LABEL = "BUNDLE_KEY_LANGUAGE_LABEL"
		private const val BUNDLE_KEY_LANGUAGE_VALUE = "BUNDLE_KEY_LANGUAGE_VALUE"
		private const val BUNDLE_KEY_FONT_FAMILY = "BUNDLE_KEY_FONT_FAMILY"
		private const val DIALOG_TAG_FOR_SELECT_FONT = "TAG_DIALOG_FOR_SELECT_FONT"
		private const val KEY_TITLE = "KEY_TITLE"
	}
}
