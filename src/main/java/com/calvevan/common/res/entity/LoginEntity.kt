/*
 * Holds a login's app, user and terminal identifiers and credentials, with an optional nested
 * token (access token, refresh token, expiry) and user profile (avatar, id, name); every field is
 * mutable and starts null or zero.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

class LoginEntity : Serializable {

  var appId: Int = 0
  var userId: String? = null
  var name: String? = null
  var password: String? = null
  var terminalType: Int = 0
  var token: TokenEntity? = null
  var user: User? = null

  class TokenEntity {

    var accessToken: String? = null
    var expires: Long = 0
    var refreshToken: String? = null
  }

  class User {

    var avatar: String? = null
    var id: Long = 0
    var name: String? = null
  }
}
