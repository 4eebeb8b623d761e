/*
 * Login response carrying the labor account plus result code and message.
 */
package com.calranix.data

data class LoginResponseData(var data: LaborAccount,
                             var resultCode: Int,
                             var resultMsg: String?)
