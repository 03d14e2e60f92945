/*
 * Runs the search screen's data side. searchWords asks CommonServices.wordSearch for matches and
 * maps each SearchWord to a Word before calling showSearchResult. The history file is read by
 * loadSearchCache, which calls showHistory, rewritten by saveSearchWord and removed by
 * deleteSearchCache. Each method works from the current AppConfig session, so switching users
 * points it at a different file.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.search

import android.content.Context

import com.google.gson.Gson
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseCallback
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.media.model.SearchWord
import com.quanevan.service.media.model.Word
import com.quanevan.service.user.model.SearchWordResponse
import com.quanevan.service.user.model.TodayStudyWordResponse
import com.quanevan.tyty.common.app.AppConfig

import contract.SearchWordsView

import java.io.File
import java.nio.charset.StandardCharsets

import util.FileUtils
import utils.JsonUtils

/**
 * Search history is kept per user as one JSON file,
 * cacheDir/search/<institutionId>-<userId>SearchWords.json. Every method rebuilds this path the
 * same way.
 */
class SearchWordsPresenter : BasePresenter<SearchWordsView>() {
	
	/**
	 * Removes the whole history file for the current user.
	 */
	fun deleteSearchCache(){
		var cacheDir: String = AppConfig.appContext.cacheDir.path
		cacheDir = cacheDir + File.separator + "search"
		var historyFileName = AppConfig.session.institution.id
		historyFileName += "-" + AppConfig.session.user.userId + "SearchWords"
		var historyFilePath = cacheDir + File.separator + historyFileName+ ".json"
		FileUtils.deleteFile(File(historyFilePath).path)
	}
	
	/**
	 * Reads the history file and calls showHistory only if the file exists and holds at least one
	 * word. A missing or empty history produces no callback, so the screen keeps its current
	 * state.
	 */
	fun loadSearchCache(){
		var cacheDir: String = AppConfig.appContext.cacheDir.path
		cacheDir = cacheDir + File.separator + "search"
		var historyFileName = AppConfig.session.institution.id
		historyFileName += "-" + AppConfig.session.user.userId + "SearchWords"
		var historyFilePath = cacheDir + File.separator + historyFileName+ ".json"
		var historyFile = File(historyFilePath)
		if(historyFile.exists()){
			var historyJson = FileUtils.readFile(historyFilePath)
			var historyData = JsonUtils.fromJson(historyJson, TodayStudyWordResponse::class.java)
			if(historyData.words != null && historyData.words!!.size > 0) {
				getView().showHistory(historyData.words)
			}
		}
	}
	
	// 保存搜索的内容到   搜索记录
	fun saveSearchWord(word: Word){
		var cacheDir: String = AppConfig.appContext.cacheDir.path
		cacheDir = cacheDir + File.separator + "search"
		var historyFileName = AppConfig.session.institution.id
		historyFileName += "-" + AppConfig.session.user.userId + "SearchWords"
		FileUtils.createDirs(cacheDir)
		var isHasWord = false
		
		var writeWords = mutableListOf<Word>()
		
		// Number of older entries kept when a new word is added, so the file holds at most 20
		// words.
		var pageCount = 19
		var historyFilePath = cacheDir + File.separator + historyFileName+ ".json"
		var historyFile  = File(historyFilePath)
		
		if(historyFile.exists()){
			var historyFileData = FileUtils.readFile(historyFilePath)
			var historyTodayStudyData = JsonUtils.fromJson(historyFileData, TodayStudyWordResponse::class.java)
			var historyWordIndex = -1
			// Words are matched by their text alone. If several entries match, the last one found
			// is used.
			if(historyTodayStudyData.words != null && historyTodayStudyData.words!!.size > 0) {
				var index = 0
				for (hisWord in historyTodayStudyData.words!!) {
					if (hisWord.word == word.word) {
						isHasWord = true
						historyWordIndex = index
					}
					index = index + 1
				}
			}
			if(isHasWord){
				//将搜索到的单词放到第一位，其余顺序不变
				var reorderedWords = mutableListOf<Word>()
				historyTodayStudyData.words?.let { it ->
					reorderedWords.add(it.get(historyWordIndex))
					var otherWords = historyTodayStudyData.words!!
					otherWords = otherWords.filterIndexed{ i , w -> i != historyWordIndex }.toMutableList()
					reorderedWords.addAll(otherWords)
					writeWords = reorderedWords
				}
			}else{
				writeWords.add(word)
				// A new word goes first. With 25 stored words, the new word plus the first 19 are
				// written, 20 in all; a shorter list is kept whole behind it.
				if(historyTodayStudyData.words!!.size >=  pageCount) {
					var index = 0
					for (tempWord in historyTodayStudyData.words!!) {
						if (index < pageCount) {
							writeWords.add(tempWord)
						}
						index = index + 1
					}
				}else{
					writeWords.addAll(historyTodayStudyData.words!!)
				}
			}
			// The old file is deleted before the new list is written to the same path.
			FileUtils.deleteFile(historyFile.path)
		}else{
			writeWords.add(word)
		}
		//写入文件
		var history = TodayStudyWordResponse()
		history.words = writeWords
		var historyJson = Gson().toJson(history)
		FileUtils.writeBytes(historyFile.path, historyJson.toByteArray(StandardCharsets.UTF_8))
	}
	
	/** The text of the latest search: answers to earlier ones are dropped. */
	private var query: String? = null
	
	/**
	 * Each call records its text in query before sending the request, so only the latest search
	 * can reach the view.
	 */
	fun searchWords(context: Context, word: String) {
		query = word
		CommonServices.wordSearch.search(0,19, word, object : ResponseCallback<SearchWordResponse> {
			
			override fun onResponse(response: SearchWordResponse?, e: Exception?) {
				// Ignores a response whose word no longer matches query, and any response that
				// ResponseChecker.check rejects. A response with null words still shows an empty
				// list.
				if (word == query && ResponseChecker.check(context, response, e, "", false, true)) {
					val wordDetails = mutableListOf<Word>()
					response!!.words?.let { words ->
						for (searchWord in words) {
							wordDetails.add(toWord(searchWord))
						}
					}
					getView().showSearchResult(wordDetails)
				}
			}
		})
	}
	
	/**
	 * Copies the search fields into a Word, renaming translation to chinese, example to sample and
	 * cnTrans to sampleChinese. Newlines in cnTrans become spaces.
	 */
	fun toWord(searchWord: SearchWord): Word {
		val word = Word()
		word.id = searchWord.id
		word.word = searchWord.word
		word.phonetic = searchWord.phonetic
		word.chinese = searchWord.translation
		word.audio = searchWord.wordAudio
		word.sample = searchWord.example
		word.sampleChinese = searchWord.cnTrans.replace("\n", " ")
		word.sampleAudio = searchWord.exampleAudioUrl
		word.photourl = searchWord.photourl
		word.dictionaryType = searchWord.dictionaryType
		return word
	}
}
