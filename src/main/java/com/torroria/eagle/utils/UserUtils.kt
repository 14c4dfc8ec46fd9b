/*
 * Stores and reads the signed-in User, the account and the password through CacheTool, each call
 * opening the "smart_police" store with the application context. Writes end with flush(). Reads
 * catch any Exception and return null, so callers get the same null for a missing value and for a
 * failed read.
 */
package com.torroria.eagle.utils

import com.torroria.appcore.cache.CacheTool
import com.torroria.appcore.utils.system.AppUtils
import com.torroria.eagle.beans.User

class UserUtils {

    companion object {

        fun getUser(): User? {
            return try {
                // The safe cast as? turns a stored value of any other type into null instead of
                // throwing a ClassCastException.
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getSerializable("user") as? User
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Stores the whole User object under "user". getUser reads it back by the same key, so the
         * two keys must stay in step.
         */
        fun updateUser(user: User) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("user", user)
                    .flush()
        }

        fun clearUser() {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .clear("user")
        }

        fun saveAccount(account: String) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("account", account)
                    .flush()
        }

        fun savePwd(password: String) {
            CacheTool.with(AppUtils.getContext())
                    .open("smart_police")
                    .put("password", password)
                    .flush()
        }

        /**
         * Reads back what saveAccount wrote. getPassword does the same for savePwd under
         * "password".
         */
        fun getAccount(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getString("account")
            } catch (e: Exception) {
                null
            }
        }

        fun getPassword(): String? {
            return try {
                CacheTool.with(AppUtils.getContext())
                        .open("smart_police")
                        .getString("password")
            } catch (e: Exception) {
                null
            }
        }
    }
}
