package com.calranix.data

/** score is the full score, getScore the score got; isAnalysis marks a finished paper under review. */
data class Paper(var id: Int, var title: String?, var createTime: Long?, var endTime: Long?,
                 var isFinished: Int, var isExpired: Int, var score: Int?, var getScore: Int?,
                 var paperQuestionEntityList: List<PaperQuestion>?) {
    @Transient
    var isAnalysis: Boolean = false
}

/** Answers are option ids joined by commas, answer codes their option codes. */
data class PaperQuestion(var questionId: Int, var questionName: String?,
                         var questionOptionEntityList: List<PaperQuestionOption>?,
                         var questionAnswer: String?, var questionAnswerCode: String?,
                         var yourAnswer: String?, var yourAnswerCode: String?, var questionAnalysis: String?)

data class PaperQuestionOption(var id: Int, var optionCode: String, var optionName: String?, var optionImage: String?)

data class QuestionAnswer(var answer: String, var questionId: Int)
