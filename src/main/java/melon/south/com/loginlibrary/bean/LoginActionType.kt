/*
 * Names the account actions, each for phone or email; login has only a phone form.
 */
package melon.south.com.loginlibrary.bean

enum class LoginActionType {
    TYPE_LOGIN_PHONE,
    TYPE_REGISTER_PHONE,
    TYPE_REGISTER_EMAIL,
    TYPE_RESET_PWD_PHONE,
    TYPE_RESET_PWD_EMAIL,
    TYPE_BIND_PHONE,
    TYPE_BIND_EMAIL,
    TYPE_REPLACE_PHONE,
    TYPE_REPLACE_EMAIL
}
