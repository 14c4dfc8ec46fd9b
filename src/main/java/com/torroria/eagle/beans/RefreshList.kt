/*
 * Declares an empty class with no state, compared by identity.
 */
package com.torroria.eagle.beans

class RefreshList
