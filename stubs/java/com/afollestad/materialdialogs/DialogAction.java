// A small stand-in for material-dialogs 0.9's DialogAction, written from this app's calls.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
