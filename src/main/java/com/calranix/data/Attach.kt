package com.calranix.data

/**
 * An attached file; id and businessId are null where the attachment is shown only.
 */
data class Attach(var id: Int?, var businessId: Int?, var fileName: String?, var filePath: String?,
                  var fileExt: String?, var fileSize: Long?)
