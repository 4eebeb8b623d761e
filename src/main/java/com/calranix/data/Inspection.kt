package com.calranix.data

/** The four codes are named by InspectionViewModel's dictionaries. */
data class Inspection(var id: Int, var type: String, var checkPart: String?, var inspectType: String?,
                      var troubleType: String?, var troubleMethod: String?, var inspectResult: String?,
                      var content: String?, var createTime: Long?, var deadline: Long?, var status: Int,
                      var logList: ArrayList<InspectionLog>?)

/** operateType 2 is a rectification, 3 and 4 re-examinations. */
data class InspectionLog(var operateType: Int, var operateDate: String?, var operateContent: String?,
                         var attachmentEntityList: ArrayList<Attach>?)

data class Dict(var code: String, var name: String)
