package com.quanevan.tyty.inst.ui.memorizeWords.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.quanevan.service.media.model.Word
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.ColorFilterTextView
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.memorizeWords.wordDetail.WordDetailPreviewActivity
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout

import contract.SearchWordsView

import app.dialog.MessageDialog

import resource.ResourceUtils

import tracking.ClickTracker

import style.ViewStyler

import toast.ToastUtils

/**
 * Search screen that shows one of three states: saved history when the field is empty, search
 * results, or the no-data layout. A search runs on every text change, not only on submit.
 */
class SearchWordsActivity : ViewBaseActivity<SearchWordsView, SearchWordsPresenter>(), SearchWordsView,
    TextWatcher, TextView.OnEditorActionListener {
	
	private lateinit var root_layout: ViewGroup
	private lateinit var recycleSearch: RecyclerView
	private lateinit var recycleHistory: RecyclerView
	private lateinit var edText : EditText
	private lateinit var tvCancel : ColorFilterTextView
	private lateinit var ivClear : ColorFiltImageView
	private lateinit var noDataLayout: AutoLinearLayout
	private lateinit var historyLayout: AutoFrameLayout
	private var searchAdapter: SearchWordsAdapter? = null
	private var historyAdapter: SearchWordsAdapter? = null
	
	override fun createPresenter(): SearchWordsPresenter {
		return SearchWordsPresenter()
	}
	
	override fun getContentLayoutId(): Int {
		return R.layout.activity_search_words
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		findView<View>(R.id.root_layout)?.let {
			it.fitsSystemWindows = true
		}
		// Keyboard handling is turned on so the layout adjusts when the soft keyboard opens. The
		// listener ignores its events.
		ImmersionBar.with(activity)
			.keyboardEnable(true, 37)
			.setOnKeyboardListener { isPopup, keyboardHeight ->
			}
			.init()
		noDataLayout = findView(R.id.layout_no_data)
		historyLayout = findView(R.id.layout_history)
		root_layout = findView(R.id.fl_search_root)
		tvCancel = findView(R.id.tv_cancel)
		root_layout = findViewById(R.id.fl_search_root)
		edText = findViewById(R.id.ed_text)
		recycleHistory = findView(R.id.recycle_history_search)
		recycleSearch = findView(R.id.recycle_search)
		recycleSearch.layoutManager = LinearLayoutManager(this)
		recycleHistory.layoutManager = LinearLayoutManager(this)
		tvCancel.setOnClickListener {
			ClickTracker.onClick(it)
			finishRequested = true
			finish()
		}
		edText.addTextChangedListener(this)
		edText.setOnEditorActionListener(this)
		ivClear = findViewById(R.id.iv_clear)
		ivClear.setOnClickListener {
			ClickTracker.onClick(it)
			// Clearing the text fires afterTextChanged, which hides results and loads history.
			// That load is ignored if the no-data view is still showing, hence the second load
			// below.
			edText.setText("")
			ViewStyler.hideKeyboard(edText)
			// Both views must be GONE before history loads, because showHistory returns early
			// while either is visible.
			noDataLayout.visibility = View.GONE
			recycleSearch.visibility = View.GONE
			presenter.loadSearchCache()
		}
		// Shows a search key on the keyboard and keeps the editor out of full-screen extract mode.
		edText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEARCH
		edText.requestFocus()
		presenter.loadSearchCache()
		findView<ColorFilterTextView>(R.id.tv_clear_history).setOnClickListener {
			ClickTracker.onClick(it)
			var messageDialog: MessageDialog =
				MessageDialog(activity)
			messageDialog.setMessageRes(R.string.description_word_search_qdqklsjl)
			messageDialog.addCancelAction(ResourceUtils.getString(R.string.button_q_xiao)) { view ->
				
			}
			// Deletes the history file and hides the list. The adapter keeps its old rows until
			// the next showHistory.
			messageDialog.addConfirmButton(ResourceUtils.getString(R.string.button_q_ding)) { view ->
				presenter.deleteSearchCache()
				historyLayout.visibility = View.GONE
			}
			messageDialog.show()
		}
	}
	
	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		val text = edText.text.toString()
		ivClear.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
	}
	
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	}
	
	/**
	 * Any non-empty text goes to search(), whitespace included. search() clears whitespace-only
	 * text, which re-enters here with empty text and loads history.
	 */
	override fun afterTextChanged(s: Editable?) {
		if (s.toString().length > 0) {
			search()
		} else {
			recycleSearch.visibility = View.GONE
			presenter.loadSearchCache()
		}
	}
	
	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		// Results already follow each keystroke, so the search key only hides the keyboard.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			ViewStyler.hideSoftKeyboard(activity, edText)
			return true
		}
		// Hardware Enter carries no search action id. It arrives as a key event and submits
		// explicitly.
		if (event != null) {
			if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
				ViewStyler.hideSoftKeyboard(activity, edText)
				submitSearch()
				return true
			}
		}
		return false
	}
	
	/**
	 * Reloads on return from the word detail screen so the word just saved moves to the top of the
	 * visible history.
	 */
	override fun onRestart() {
		super.onRestart()
		if(historyLayout.visibility == View.VISIBLE){
			presenter.loadSearchCache()
		}
	}
	
	private fun submitSearch() {
		edText.clearFocus()
		search()
	}
	
	
	private fun search() {
		historyLayout.visibility = View.GONE
		noDataLayout.visibility = View.GONE
		if (!TextUtils.isEmpty(edText.text.toString().trim())) {
			// The emptiness check trims, but the query sent keeps any leading and trailing spaces.
			presenter.searchWords(activity, edText.text.toString())
		} else {
			edText.setText("")
			ToastUtils.showToast(activity, ResourceUtils.getString(R.string.description_qsrnr))
		}
	}
	
	override fun showSearchResult(word: List<Word>) {
		// A response that arrives after the field is cleared is dropped, so it cannot cover
		// history.
		if((edText.text?.toString()?.trim()?.length ?: 0) > 0) {
			// The adapter is created on the first result and reused for later queries.
			if (searchAdapter == null) {
				searchAdapter = SearchWordsAdapter(object : SearchWordsAdapter.OnWordClickListener {
					override fun onWordSelected(word: Word) {
						WordDetailPreviewActivity.start(activity, word)
						presenter.saveSearchWord(word)
					}
				})
				recycleSearch.adapter = searchAdapter
			}
			// An empty response swaps the list for the no-data layout.
			if (word.isNotEmpty()) {
				searchAdapter!!.setNewData(word)
				recycleSearch.visibility = View.VISIBLE
				noDataLayout.visibility = View.GONE
			} else {
				recycleSearch.visibility = View.GONE
				noDataLayout.visibility = View.VISIBLE
			}
		}
	}
	
	override fun showHistory(words: List<Word>) {
		if((edText.text?.toString()?.trim()?.length ?: 0) > 0) {
			// 如果已显示搜索结果 不显示历史
			return
		}
		
		// A history load started before a search can return after results or the no-data view
		// appeared. Those states take precedence over history.
		if(recycleSearch.visibility != View.GONE){
			return
		}
		
		if(noDataLayout.visibility != View.GONE){
			return
		}
		
		if (historyAdapter == null) {
			historyAdapter = SearchWordsAdapter(object : SearchWordsAdapter.OnWordClickListener {
				override fun onWordSelected(word: Word) {
					WordDetailPreviewActivity.start(activity, word)
					presenter.saveSearchWord(word)
				}
			})
			recycleHistory.adapter = historyAdapter
		}
		// Replaces all rows with the cached list, newest first.
		historyAdapter!!.setNewData(words)
		recycleSearch.visibility = View.GONE
		noDataLayout.visibility = View.GONE
		historyLayout.visibility = View.VISIBLE
	}
	
	private var finishRequested: Boolean = false
	
	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, SearchWordsActivity::class.java))
		}
	}
	
}
