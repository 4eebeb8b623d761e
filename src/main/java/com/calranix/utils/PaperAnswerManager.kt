/*
 * Holds one paper's option selections in a single shared instance. init resets all state and, for
 * an analysis paper, loads the saved answers; onAnswerClick toggles selections; getQuestionAnswer
 * reads them back as joined option codes. answerList and answerMap together feed
 * getQuestionAnswer, while yourAnswerList holds the selected option ids as strings. init has to
 * run before a new paper's clicks, because no other call clears the state.
 */
package com.calranix.utils

import com.calranix.data.Paper
import com.calranix.data.PaperQuestionOption
import com.calranix.data.QuestionAnswer

class PaperAnswerManager private constructor() {
    val answerList = ArrayList<QuestionAnswer>()
    /**
     * Maps option id to optionCode. Every click adds an entry, and only init removes entries.
     */
    private val answerMap = HashMap<String, String>()

    val yourAnswerList = ArrayList<String>()

    companion object {
        @Volatile
        private var manager: PaperAnswerManager? = null

        fun getInstance(): PaperAnswerManager {
            if (manager == null) {
                synchronized(PaperAnswerManager) {
                    manager = PaperAnswerManager()
                }
            }
            return manager!!
        }
    }

    // 重置
    fun init(paper: Paper?) {
        answerList.clear()
        answerMap.clear()
        yourAnswerList.clear()

        if (paper == null) {
            return
        }

        if (!paper.isAnalysis) {
            return
        }

        val questionList = paper.paperQuestionEntityList ?: return

        if (questionList.isEmpty()) {
            return
        }

        // A saved yourAnswer such as "12,15" is split into "12" and "15"; a value without a comma
        // is added whole.
        for (item in questionList) {
            if (item.yourAnswer.isNullOrEmpty()) {
                continue
            }

            if (item.yourAnswer!!.contains(',')) {
                item.yourAnswer!!.split(',').forEach {
                    yourAnswerList.add(it)
                }
            } else {
                yourAnswerList.add(item.yourAnswer!!)
            }
        }
    }

    // 点击选项
    fun onAnswerClick(questionId: Int, option: PaperQuestionOption) {
        val answer = QuestionAnswer(option.id.toString(), questionId)
        answerMap[option.id.toString()] = option.optionCode

        // 初始添加
        if (answerList.isEmpty()) {
            answerList.add(answer)
            yourAnswerList.add(option.id.toString())
            return
        }

        // 已选中则取消选择
        for (item in answerList) {
            if (item.questionId == answer.questionId && item.answer == answer.answer) {
                answerList.remove(item)
                yourAnswerList.remove(option.id.toString())
                return
            }
        }
        yourAnswerList.add(option.id.toString())
        answerList.add(answer)
    }

    // 依据问题id获取答案，多个答案的用逗号连接
    fun getQuestionAnswer(id: Int): String {
        if (answerList.isEmpty()) {
            return ""
        }
        // Codes are joined in click order, so options with codes A then C selected for question 3
        // give "A,C". Answers with no map entry are skipped, and no match gives an empty string.
        var result = ""
        answerList.forEach {
            if (it.questionId == id) {
                if (!answerMap.containsKey(it.answer)) {
                    return@forEach
                }
                result = if (result.isEmpty()) {
                    answerMap[it.answer]!!
                } else {
                    "$result," + answerMap[it.answer]!!
                }
            }
        }
        return result
    }
}
