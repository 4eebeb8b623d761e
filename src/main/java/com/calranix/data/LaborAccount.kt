/*
 * Groups an access token, its integer expires_in value and a LaborInfo record, none of them
 * nullable.
 */
package com.calranix.data

data class LaborAccount(

    var access_token: String,
    var expires_in: Int,
    var userinfo: LaborInfo
)
